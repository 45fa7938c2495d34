/*
 * Public-field record whose constructor sets the Strings to "" and versionCode to 0. ut defaults
 * to 24, both in its declaration and again in the constructor.
 */
package org.telvolin.store.model.obj;

public class UpdateInfo {

	public int versionCode;
	public String packageName;
	public String appName;
	public String version;
	public String date;
	public String description;
	public String download_url;
	public int ut = 24;
	
	public UpdateInfo() {
		versionCode = 0;
		packageName = "";
		appName = "";
		version = "";
		date = "";
		description = "";
		download_url = "";
		ut = 24;
	}
}
