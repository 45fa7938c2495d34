package org.telvolin.store.model.obj;

/**
 * The Class AXdXwXo.
 */
public class AXdXwXo {

	/** The Id. */
	private String  adid;
	
	/** The adtype. */
	private String  adtype;
		 
	/** The adurl*/
	private String  adurl;
	
	/** The adclickinfo */
	private String adclickinfo; 
	
	/** The actiontype */
	private String actiontype; 
	
	/** The adother */
	private String adother; 

	/** The showbeaconurl */
	private String[] showbeaconurl;

	/** The beaconurl */
	private String[] beaconurl;
	
	/** chargeurl**/
	private String chargeurl;

	/**
	 * Gets the adtype.
	 *
	 * @return the adtype
	 */
	public String getAdtype() {
		// Every getter here returns null until its setter has run; nothing checks or trims the
		// values.
		return adtype;
	}
	
	/**
	 * Gets the adurl.
	 *
	 * @return the adurl
	 */
	public String getAdurl() {
		return adurl;
	}
	
    /**
	 * Gets the adclickinfo.
	 *
	 * @return the adclickinfo
	 */
	public String getAdclickinfo() {
		return adclickinfo;
	}
	
	/**
	 * Gets the getActiontype.
	 *
	 * @return the actiontype
	 */
	public String getActiontype() {
		return actiontype;
	}
	
	/**
	 * Gets the getAdother.
	 *
	 * @return the adother
	 */
	public String getAdother() {
		return adother;
	}

	/**
	 * Gets the showbeaconurl.
	 *
	 * @return the showbeaconurl
	 */
	public String[] getShowbeaconurl() {
		// Returns the stored array itself; changes made by a caller are visible through this
		// object.
		return showbeaconurl;
	}
	
	/**
	 * Gets the beaconurl.
	 *
	 * @return the beaconurl
	 */
	public String[] getBeaconurl() {
		// Like getShowbeaconurl, this returns the stored array itself, so a caller's change to an
		// element shows through this object.
		return beaconurl;
	}
	
	/**
	 * get chargeurl
	 * @return the chargeurl
	 */
	public String getChargeurl(){
		return chargeurl;
	}

	/**
	 * Sets the adtype.
	 *
	 * @param adtype the adtype to set
	 */
	public void setAdtype(String adtype) {
		this.adtype = adtype;
	}

	/**
	 * Sets the adurl.
	 *
	 * @param adurl the adurl to set
	 */
	public void setAdurl(String adurl) {
		this.adurl = adurl;
	}

	/**
	 * Sets the adclickinfo.
	 * @param adclickinfo the adclickinfo to set
	 */
	public void setAdclickinfo(String adclickinfo) {
		this.adclickinfo = adclickinfo;
	}
	/**
	 * Sets the actiontype.
	 *
	 * @param actiontype the actiontype to set
	 */
	public void setActiontype(String actiontype) {
		this.actiontype = actiontype;
	}
	
	/**
	 * Sets the adother.
	 *
	 * @param adother the adother to set
	 */
	public void setAdother(String adother) {
		this.adother = adother;
	}
	
	/**
	 * Sets the showbeaconurl.
	 *
	 * @param showbeaconurl the showbeaconurl to set
	 */
	public void setShowbeaconurl(String[] showbeaconurl) {
		// Stores the caller's array reference without copying it.
		this.showbeaconurl = showbeaconurl;
	}
	
	/**
	 * Sets the beaconurl.
	 *
	 * @param beaconurl the beaconurl to set
	 */
	public void setBeaconurl(String[] beaconurl) {
		// The array is kept as given, not copied; null is accepted and later returned as null.
		this.beaconurl =beaconurl;
	}
	
	/**
	 * set chargeurl
	 * @param chargeurl the chargeurl to set
	 */
	public void setChargeurl(String chargeurl){
		this.chargeurl =chargeurl;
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
	 * Gets the Id.
	 *
	 * @return the adid
	 */
	public String getAdid() {
		return adid;
	}
}
