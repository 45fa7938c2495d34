package org.telvolin.store.model.obj;

/**
 * The Class MXoXbXFXoXx.
 */
public class MXoXbXFXoXx {

	/** The type. */
	private String  type; 
		
	/** The htmlString. */
	private String htmlString; 
		
	/** The clicktype. */
	private String clicktype; 
		
	/** The clickurl. */
	private String clickurl; 
	

	/**
	 * Gets the clicktype.
	 *
	 * @return the clicktype
	 */
	public String getClicktype() {
		// Every field is a String; each stays null until set.
		return clicktype;
	}
	
	/**
	 * Gets the clickurl.
	 *
	 * @return the clickurl
	 */
	public String getClickurl() {
		return clickurl;
	}
	
	/**
	 * Gets the htmlString.
	 *
	 * @return the htmlString
	 */
	public String getHtmlString() {
		return htmlString;
	}

	/**
	 * Gets the type.
	 *
	 * @return the type
	 */
	public String getType() {
		// type is kept as text; no numeric range is checked here.
		return type;
	}
	
	/**
	 * Sets the clicktype.
	 *
	 * @param clicktype the clicktype to set
	 */
	public void setClicktype(String clicktype) {
		this.clicktype = clicktype;
	}

	/**
	 * Sets the clickurl.
	 *
	 * @param clickurl the clickurl to set
	 */
	public void setClickurl(String clickurl) {
		this.clickurl = clickurl;
	}

	/**
	 * Sets the htmlString.
	 *
	 * @param htmlString the htmlString to set
	 */
	public void setHtmlString(String htmlString) {
		// The HTML is stored as given, with no escaping or length limit.
		this.htmlString = htmlString;
	}

	/**
	 * Sets the type.
	 *
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}
}
