package org.telvolin.store.ycm.android.ads.listener;

/**
 * The calls an ad page makes through the SDK's older JavaScript bridge (the object "ycmsdk" of
 * AdWebView), each with the page's argument as text.
 */
public interface AdWebOldSdkListener {
	/** Start listening for the user blowing into the microphone. */
	public void startblow();

	/**
	 * Stops the listening that startblow began.
	 */
	public void endblow();

	/** The page asks which sensors the device has. */
	public void supports();

	/** The page asks for the SDK's info. */
	public void loadsdkinfo(String info);

	/**
	 * The page turns sensor input on; closesensor turns it off again.
	 */
	public void opensensor();

	public void closesensor();

	public void share(String url);

	/** A click on the ad; url is the URL-encoded target, empty for the ad's own click URL. */
	public void adClick(String url);

	/** An event the page tracks, by track id. */
	public void actevt(String trackId);

	public void closeweb(String data);

	/** JSON of a calendar event to add. */
	public void addcalendar(String data);

	public void setShareContent(String data);

	/**
	 * targetUrl is the page's argument as given.
	 */
	public void openweb(String targetUrl);

	public void openvideo(String targetUrl);

	/** JSON with the "url" of a picture to save. */
	public void addpicture(String url);

	/** JSON with the "title", "icon" and "url" of a home-screen shortcut. */
	public void addbookmark(String data);

	/** JSON with the "url" to open in the system browser. */
	public void openbysystem(String data);
}
