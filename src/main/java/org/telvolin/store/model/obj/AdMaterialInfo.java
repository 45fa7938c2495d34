package org.telvolin.store.model.obj;

/**
 * The Class AdMaterialInfo.
 */
public class AdMaterialInfo {

	/** The image. */
	private String  image; 
		 
	/** The image text url. */
	private String  imageTextUrl;
	
	/** The click url. */
	private String clickUrl; 
	
	/** The clickTrackUrl. */
	private String clickTrackUrl; 
	
	/** The resourceBase. */
	private String resourceBaseUrl;
			
	/** The text. */
	private String text;
	
	/** The type. */
	private String type;


	/**
	 * Gets the image.
	 *
	 * @return the image
	 */
	public String getImg() {
		// The short accessor names (Img, Itu, Cu, Ctu, Rbu, Txt) are the property names other code
		// uses, so renaming them breaks those callers.
		return image;
	}
		
	/**
	 * Gets the image text url.
	 *
	 * @return the image text url
	 */
	public String getItu() {
		return imageTextUrl;
	}
	
	/**
	 * Gets the click url.
	 *
	 * @return the click url
	 */
	public String getCu() {
		return clickUrl;
	}
	
	/**
	 * Gets the click track url.
	 *
	 * @return the click track url
	 */
	public String getCtu() {
		return clickTrackUrl;
	}
	
	/**
	 * Gets the resource base url.
	 *
	 * @return the resource base url
	 */
	public String getRbu() {
		return resourceBaseUrl;
	}
	
	/**
	 * Gets the txt.
	 *
	 * @return the txt
	 */
	public String getTxt() {
		return text;
	}
	
	/**
	 * Gets the type.
	 *
	 * @return the type
	 */
	public String getType() {
		return type;
	}
	
	/**
	 * Sets the image.
	 *
	 * @param image the image to set
	 */
	public void setImg(String image) {
		this.image = image;
	}

	/**
	 * Sets the image text url.
	 *
	 * @param imageTextUrl the imageTextUrl to set
	 */
	public void setItu(String imageTextUrl) {
		this.imageTextUrl = imageTextUrl;
	}

	/**
	 * Sets the click url.
	 *
	 * @param clickUrl the clickUrl to set
	 */
	public void setCu(String clickUrl) {
		this.clickUrl = clickUrl;
	}

	/**
	 * Sets the click track url.
	 *
	 * @param clickTrackUrl the clickTrackUrl to set
	 */
	public void setCtu(String clickTrackUrl) {
		this.clickTrackUrl = clickTrackUrl;
	}

	/**
	 * Sets the resource base url.
	 *
	 * @param resourceBaseUrl the resourceBaseUrl to set
	 */
	public void setRbu(String resourceBaseUrl) {
		this.resourceBaseUrl = resourceBaseUrl;
	}

	/**
	 * Sets the txt.
	 *
	 * @param text the new txt
	 */
	public void setTxt(String text) {
		this.text = text;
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
