package org.telvolin.store.model.obj;

/**
 * The Class BXaXiXdXu.
 */
public class BXaXiXdXu {

	/** The image. */
	private String  picurl; 
		
	/** The clickTrackUrl. */
	private String clklogurl; 
		
	/** The app name */
	private String appName;
	
	/** The target link */
	private String curl; 
	
	/** The start tracking Url */
	private String monitorStartUrl;
	
	/** The click tracking Url */
	private String monitorClickUrl;
	
	/** The type */
	private String type;
	
	/** The action */
	private int act;


	/**
	 * act is an int, unlike the other String fields, and defaults to 0.
	 */
	public int getAct() {
		return act;
	}

	/**
	 * appName, like the other String fields, is null until setAppName runs; only act has a
	 * default, 0.
	 */
	public String getAppName() {
		return appName;
	}
	
	/**
	 * Gets the clklogurl.
	 *
	 * @return the clklogurl
	 */
	public String getClklogurl() {
		return clklogurl;
	}
	
	/**
	 * Gets the curl.
	 *
	 * @return the curl
	 */
	public String getCurl() {
		return curl;
	}
	
	/**
	 * Gets the MonitorClickUrl.
	 *
	 * @return the MonitorClickUrl
	 */
	public String getMonC() {
		// MonC and MonS map to the click and start monitor URLs respectively.
		return monitorClickUrl;
	}
	
	/**
	 * Gets the MonitorStartUrl.
	 *
	 * @return the MonitorStartUrl
	 */
	public String getMonS() {
		return monitorStartUrl;
	}
	
	/**
	 * Gets the picurl.
	 *
	 * @return the picurl
	 */
	public String getPicurl() {
		return picurl;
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
	 * @param act the act to set
	 */
	public void setAct(int act) {
		this.act = act;
	}

	/**
	 * Sets the AppName.
	 *
	 * @param appName the AppName to set
	 */
	public void setAppName(String appName) {
		this.appName = appName;
	}

	/**
	 * Sets the ClickTrackUrl.
	 *
	 * @param clklogurl the ClickTrackUrl to set
	 */
	public void setClklogurl(String clklogurl) {
		this.clklogurl = clklogurl;
	}

	/**
	 * Sets the TargetUrl.
	 *
	 * @param curl the TargetUrl to set
	 */
	public void setCurl(String curl) {
		this.curl = curl;
	}

	/**
	 * Sets the MonitorClickUrl.
	 *
	 * @param monitorClickUrl the MonitorClickUrl to set
	 */
	public void setMonC(String monitorClickUrl) {
		// setMonC writes the click URL and setMonS the start URL; swapping them would swap what
		// getMonC and getMonS return.
		this.monitorClickUrl = monitorClickUrl;
	}
	
	/**
	 * Sets the MonitorStartUrl.
	 *
	 * @param monitorStartUrl the MonitorStartUrl to set
	 */
	public void setMonS(String monitorStartUrl) {
		this.monitorStartUrl = monitorStartUrl;
	}

	/**
	 * Sets the PicUrl.
	 *
	 * @param picurl the PicUrl to set
	 */
	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	/**
	 * Sets the type.
	 *
	 * @param type the new type
	 */
	public void setType(String type) {
		this.type = type;
	}
}
