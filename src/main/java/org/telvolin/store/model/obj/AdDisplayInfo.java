package org.telvolin.store.model.obj;

/**
 * The Class AdDisplayInfo.
 */
public class AdDisplayInfo {

	/** The Id. */
	private String  adid;
	
	/** The reqid. */
	private String  reqid;
		 
	/** The bg. */
	private String  bg;
	
	/** The showtype */
	private String showtype; 
	
	/** The clicktype */
	private String clicktype; 
	
	/** The feecode */
	private String feecode; 

	/** The clickcontent */
	private String clickcontent; 

	/** The feetype */
	private String feetype; 

	/** text */
	private String text;
	
	/** subtext */
	private String subtext;
	
	/** pic */
	private String pic;
	
	/** icon */
	private String icon;

	/**
	 * Gets the Adid.
	 *
	 * @return the adid
	 */
	public String getAdid() {
		// Every field is a String and starts as null, so callers must check each value before use.
		return adid;
	}
        
	/**
	 * Gets the Adreqid.
	 *
	 * @return the reqid
	 */
	public String getReqid() {
		return reqid;
	}
	
    /**
	 * Gets the bg.
	 *
	 * @return the bg
	 */
	public String getBg() {
		return bg;
	}
	
	/**
	 * Gets the getShowtype.
	 *
	 * @return the showtype
	 */
	public String getShowtype() {
		return showtype;
	}
	
	/**
	 * Gets the getClicktype.
	 *
	 * @return the clicktype
	 */
	public String getClicktype() {
		return clicktype;
	}

	/**
	 * Gets the getFeecode.
	 *
	 * @return the feecode
	 */
	public String getFeecode() {
		return feecode;
	}
	
	/**
	 * Gets the getClickcontent.
	 *
	 * @return the clickcontent
	 */
	public String getClickcontent() {
		return clickcontent;
	}
		
	/**
	 * Gets the getFeetype.
	 *
	 * @return the feetype
	 */
	public String getFeetype() {
		return feetype;
	}	
	
	/**
	 * Gets the Text.
	 *
	 * @return the text
	 */
	public String getText() {
		return text;
	}
	
	/**
	 * Gets the getSubtext.
	 *
	 * @return the subtext
	 */
	public String getSubtext() {
		return subtext;
	}
	
	/**
	 * get pic
	 * @return the pic
	 */
	public String getPic(){
		return pic;
	}
	
	/**
	 * get icon
	 * @return the icon
	 */
	public String getIcon(){
		return icon;
	}

	/**
	 * Sets the adid.
	 *
	 * @param adid the adid to set
	 */
	public void setAdid(String adid) {
		this.adid = adid;
	}

	/**
	 * Sets the reqid.
	 *
	 * @param reqid the reqid to set
	 */
	public void setReqid(String reqid) {
		this.reqid = reqid;
	}

	/**
	 * Sets the bg.
	 * @param bg the bg to set
	 */
	public void setBg(String bg) {
		this.bg = bg;
	}
	
	/**
	 * Sets the Showtype.
	 *
	 * @param showtype the showtype to set
	 */
	public void setShowtype(String showtype) {
		this.showtype = showtype;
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
	 * Sets the feecode.
	 *
	 * @param feecode the feecode to set
	 */
	public void setFeecode(String feecode) {
		this.feecode = feecode;
	}
	
	/**
	 * Sets the clickcontent.
	 *
	 * @param clickcontent the clickcontent to set
	 */
	public void setClickcontent(String clickcontent) {
		this.clickcontent = clickcontent;
	}
	
	/**
	 * Sets the feetype.
	 *
	 * @param feetype the feetype to set
	 */
	public void setFeetype(String feetype) {
		this.feetype = feetype;
	}

	/**
	 * Sets the text.
	 *
	 * @param text the text to set
	 */
	public void setText(String text) {
		this.text = text;
	}
	
	/**
	 * Sets the subtext.
	 *
	 * @param subtext the subtext to set
	 */
	public void setSubtext(String subtext) {
		this.subtext =subtext;
	}
	
	/**
	 * Sets the pic.
	 *
	 * @param pic the pic to set
	 */
	public void setPic(String pic) {
		this.pic =pic;
	}
	
	/**
	 * Sets the icon.
	 *
	 * @param icon the icon to set
	 */
	public void setIcon(String icon) {
		this.icon = icon;
	}
}
