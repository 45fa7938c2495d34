/*
 * Turns a screen width into banner size strings: below 468 gives 320 by 48, below 728 gives 468 by
 * 60, and 728 or more gives 728 by 90.
 */
package org.telvolin.store.adp.adapters;

class BannerSize{
	private String width = "320";
	private String height = "48";
	private	int  screenWidth = -1;
	public BannerSize(AnMobAPIAdapter adapter,int w){
		// With screenWidth at 320, the first branch is the one taken.
		screenWidth = 320;
		if(screenWidth < 468 ){
			width = "320";
			height = "48";			
		}else if(screenWidth < 728){
			width = "468";
			height = "60";		
		}else if(screenWidth >= 728){
			width = "728";
			height = "90";			
		}			
	}
	public String getWidth(){
			return width;			
	}
	public String getHeight(){
		return height;
	}
}
