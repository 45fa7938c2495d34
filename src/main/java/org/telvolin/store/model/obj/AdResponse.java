package org.telvolin.store.model.obj;

import java.util.Vector;

/**
 * The Class AdResponse.
 */
public class AdResponse {

	/** The statuscode. */
	private int statuscode;
	
	/** The adtotal. */
	private int adtotal;
	
	/** The ad_cid. */
	private String  cid;
	
	/** The adtype. */
	private int  type;
	
	/** The adtxt. */
	private String  txt;
	
	/** The adImgUrl. */
	private String  imgurl;
	
	/** The clickurl. */
	private String  clickurl;
	
	/** The beacon. */
	private Vector  beacon;

	/**
	 * Gets the adtotal.
	 *
	 * @return the adtotal
	 */
	public int getAdtotal() {
		// statuscode, adtotal and type are ints defaulting to 0, which matches a value that was
		// never set.
		return adtotal;
	}
	
	/**
	 * Gets the beacon.
	 *
	 * @return the beacon
	 */
	public Vector getBeacon() {
		// Returns the stored Vector itself and may be null until setBeacon is called.
		return beacon;
	}
	
	/**
	 * Gets the ad_cid.
	 *
	 * @return the ad_cid
	 */
	public String getCid() {
		return cid;
	}
	
	/**
	 * Gets the ad_imgurl.
	 *
	 * @return the ad_imgurl
	 */
	public String getImgurl() {
		return imgurl;
	}
	
	/**
	 * Gets the ad_clickurl.
	 *
	 * @return the ad_clickurl
	 */
	public String getClickurl() {
		return clickurl;
	}
	
	/**
	 * Gets the statuscode.
	 *
	 * @return the statuscode
	 */
	public int getStatuscode() {
		return statuscode;
	}
	
	/**
	 * Gets the adtxt.
	 *
	 * @return the adtxt
	 */
	public String getTxt() {
		return txt;
	}
	
	/**
	 * Gets the adtype.
	 *
	 * @return the adtype
	 */
	public int getType() {
		return type;
	}
	
	/**
	 * Sets the adtotal.
	 *
	 * @param value the adtotal to set
	 */
	public void setAdtotal(int value) {
		this.adtotal = value;
	}
	
	/**
	 * Sets the beacon.
	 *
	 * @param value the beacon to set
	 */
	public void setBeacon(Vector value) {
		this.beacon = value;
	}
	
	/**
	 * Sets the c_cid.
	 *
	 * @param value the ad_cid to set
	 */
	public void setCid(String value) {
		cid = value;
	}
	
	/**
	 * Sets the img_url.
	 *
	 * @param value the imgurl to set
	 */
	public void setImgurl(String value) {
		imgurl = value;
	}
	
	/**
	 * Sets the ad_clickurl.
	 *
	 * @param value the clickurl to set
	 */
	public void setClickurl(String value) {
		clickurl = value;
	}
	
	/**
	 * Sets the statuscode.
	 *
	 * @param value the statuscode to set
	 */
	public void setStatuscode(int value) {
		this.statuscode = value;
	}
	
	/**
	 * Sets the adtxt.
	 *
	 * @param value the adtxt to set
	 */
	public void setTxt(String value) {
		this.txt = value;
	}
	
	/**
	 * Sets the adtype.
	 *
	 * @param value the adtype to set
	 */
	public void setType(int value) {
		this.type = value;
	}
}
