package org.telvolin.store.model.obj;

/**
 * The Class FXtXaXd.
 */
public class FXtXaXd {

	/** The version. */
	private String  version;
	
	/** The adviewtype. */
	private int  adviewtype;
	
	/** The adviewurl1. */
	private String  adviewurl1;
	
	/** The adviewurl2. */
	private String  adviewurl2;
	
	/** The adviewparam1. */
	private String  adviewparam1;
	
	/** The adviewparam2. */
	private String  adviewparam2;
	
	/** The adtitle. */
	private String  adtitle;
	
	/** The addesc. */
	private String  addesc;
	
	/** The adcontent. */
	private String  adcontent;
	
	/** The adcontents. */
	private String  adcontents;
	
	/** The adclicktype. */
	private String  adclicktype;
	
	/** The adclickurl1. */
	private String  adclickurl1;
	
	/** The adclickurl2. */
	private String  adclickurl2;
	
	/** The adclickurl3. */
	private String  adclickurl3;
	
	/** The adclickslogan. */
	private String adclickslogan;
	
	/** The beacon. */
	private String beacon;

	/**
	 * Gets the adclickslogan.
	 *
	 * @return the adclickslogan
	 */
	public String getAdclickslogan() {
		// Each getter returns null until the matching setter runs; only adviewtype, an int,
		// defaults to 0.
		return adclickslogan;
	}
	
	/**
	 * Gets the adclicktype.
	 *
	 * @return the adclicktype
	 */
	public String getAdclicktype() {
		// adclicktype is a String, unlike adviewtype, so it is compared as text, not as a number.
		return adclicktype;
	}
	
	/**
	 * Gets the adclickurl1.
	 *
	 * @return the adclickurl1
	 */
	public String getAdclickurl1() {
		// The three click URLs are separate fields; none is filled from another, so an unset one
		// stays null.
		return adclickurl1;
	}
	
	/**
	 * Gets the adclickurl2.
	 *
	 * @return the adclickurl2
	 */
	public String getAdclickurl2() {
		return adclickurl2;
	}
	
	/**
	 * Gets the adclickurl3.
	 *
	 * @return the adclickurl3
	 */
	public String getAdclickurl3() {
		return adclickurl3;
	}

	/**
	 * Gets the adcontent.
	 *
	 * @return the adcontent
	 */
	public String getAdcontent() {
		return adcontent;
	}
	
	/**
	 * Gets the adcontents.
	 *
	 * @return the adcontents
	 */
	public String getAdcontents() {
		return adcontents;
	}
	
	/**
	 * Gets the addesc.
	 *
	 * @return the addesc
	 */
	public String getAddesc() {
		return addesc;
	}
	
	/**
	 * Gets the adtitle.
	 *
	 * @return the adtitle
	 */
	public String getAdtitle() {
		return adtitle;
	}
	
	/**
	 * Gets the adviewparam1.
	 *
	 * @return the adviewparam1
	 */
	public String getAdviewparam1() {
		return adviewparam1;
	}
	
	/**
	 * Gets the adviewparam2.
	 *
	 * @return the adviewparam2
	 */
	public String getAdviewparam2() {
		return adviewparam2;
	}
	
	/**
	 * Gets the adviewtype.
	 *
	 * @return the adviewtype
	 */
	public int getAdviewtype() {
		return adviewtype;
	}
	
	/**
	 * Gets the adviewurl1.
	 *
	 * @return the adviewurl1
	 */
	public String getAdviewurl1() {
		return adviewurl1;
	}
	
	/**
	 * Gets the adviewurl2.
	 *
	 * @return the adviewurl2
	 */
	public String getAdviewurl2() {
		return adviewurl2;
	}
	
	/**
	 * Gets the beacon.
	 *
	 * @return the beacon
	 */
	public String getBeacon() {
		// The beacon is a single String here, unlike the Vector in AdResponse and the arrays in
		// AdTrackingInfo.
		return beacon;
	}
	
	/**
	 * Gets the version.
	 *
	 * @return the version
	 */
	public String getVersion() {
		return version;
	}
	
	/**
	 * Sets the adclickslogan.
	 *
	 * @param adclickslogan the adclickslogan to set
	 */
	public void setAdclickslogan(String adclickslogan) {
		this.adclickslogan = adclickslogan;
	}
	
	/**
	 * Sets the adclicktype.
	 *
	 * @param adclicktype the adclicktype to set
	 */
	public void setAdclicktype(String adclicktype) {
		this.adclicktype = adclicktype;
	}
	
	/**
	 * Sets the adclickurl1.
	 *
	 * @param adclickurl1 the adclickurl1 to set
	 */
	public void setAdclickurl1(String adclickurl1) {
		this.adclickurl1 = adclickurl1;
	}
	
	/**
	 * Sets the adclickurl2.
	 *
	 * @param adclickurl2 the adclickurl2 to set
	 */
	public void setAdclickurl2(String adclickurl2) {
		this.adclickurl2 = adclickurl2;
	}
	
	/**
	 * Sets the adclickurl3.
	 *
	 * @param adclickurl3 the adclickurl3 to set
	 */
	public void setAdclickurl3(String adclickurl3) {
		this.adclickurl3 = adclickurl3;
	}
	
	/**
	 * Sets the adcontent.
	 *
	 * @param adcontent the adcontent to set
	 */
	public void setAdcontent(String adcontent) {
		this.adcontent = adcontent;
	}
	
	/**
	 * Sets the adcontents.
	 *
	 * @param adcontents the adcontents to set
	 */
	public void setAdcontents(String adcontents) {
		this.adcontents = adcontents;
	}
	
	/**
	 * Sets the addesc.
	 *
	 * @param addesc the addesc to set
	 */
	public void setAddesc(String addesc) {
		this.addesc = addesc;
	}
	
	/**
	 * Sets the adtitle.
	 *
	 * @param adtitle the adtitle to set
	 */
	public void setAdtitle(String adtitle) {
		this.adtitle = adtitle;
	}
	
	/**
	 * Sets the adviewparam1.
	 *
	 * @param adviewparam1 the adviewparam1 to set
	 */
	public void setAdviewparam1(String adviewparam1) {
		this.adviewparam1 = adviewparam1;
	}
	
	/**
	 * Sets the adviewparam2.
	 *
	 * @param adviewparam2 the adviewparam2 to set
	 */
	public void setAdviewparam2(String adviewparam2) {
		this.adviewparam2 = adviewparam2;
	}
	
	/**
	 * Sets the adviewtype.
	 *
	 * @param adviewtype the adviewtype to set
	 */
	public void setAdviewtype(int adviewtype) {
		// Any int is accepted; no range is checked here.
		this.adviewtype = adviewtype;
	}
	
	/**
	 * Sets the adviewurl1.
	 *
	 * @param adviewurl1 the adviewurl1 to set
	 */
	public void setAdviewurl1(String adviewurl1) {
		this.adviewurl1 = adviewurl1;
	}
	
	/**
	 * Sets the adviewurl2.
	 *
	 * @param adviewurl2 the adviewurl2 to set
	 */
	public void setAdviewurl2(String adviewurl2) {
		this.adviewurl2 = adviewurl2;
	}
	
	/**
	 * Sets the beacon.
	 *
	 * @param beacon the beacon to set
	 */
	public void setBeacon(String beacon) {
		// The beacon is stored as given; null or an empty String is accepted.
		this.beacon = beacon;
	}
	
	/**
	 * Sets the version.
	 *
	 * @param version the version to set
	 */
	public void setVersion(String version) {
		this.version = version;
	}
}
