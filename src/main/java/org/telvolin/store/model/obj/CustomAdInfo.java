package org.telvolin.store.model.obj;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain holder with public fields; lists such as impUrls and clickUrls stay null until assigned.
 */
public class CustomAdInfo 
{
	//cc
	public boolean isCc = false;
	
	//type
	public int type;
	
	//adType
	public String adt;
	
	//pkgName
	public String pn; 
	
	//appname
	public String appName;
	
	//ad des,description
	public String appDes;
	
	//adText
	public String adText;
	
	//launchType
	public int launchType;
	
	//allowLaunch
	public int al;
	
	
	//impressionurl,array
	public ArrayList impUrls;
	
	//imp,string
	public String impUrlStrings;
	
	//clkUrlStrings
	public String clickUrlStrings;
	
	//clkurl,array
	public ArrayList clickUrls;
	
	//link url
	public String link;
	
	//link type
	public int linkType;
	
	
	//icon
	public String iconLink;
	
	//image
	public String imageLink;
	/**
	 * A second image link, kept separate from imageLink.
	 */
	public String imageLink1;
	
	//image urls
	public List imageUrlList;
	
	//package name
	public String cpapkg;
	
	//cpa install url
	public String cpaiurl;
	
	//cparurl log url
	public String cparurl;
    
    //cpadurl . logurl
    public String cpadurl;
	
	
	//banner ad res url
	public String ad_res_url;
	
	//banner ad click url
	public String ad_res_clkUrl;
	
	//custom type
	public int ad_res_type = 0;
	
	//custom closable
	public int ad_res_closable = 0;
	
	//ad_res_ext
	public String ad_res_ext;
	
	//ad size
	public String ad_size;
	
	//whether it is rm ad
	public boolean isRm = false;
	
	//adExtra
	public String ade;
	
	//is allow client to call activity
	//0:not allow call 1:allow call 
	public int promptInstall = 0;
	
	//achivenment
	public int ach;
	
	/**
	 * Defaults to false like isCc and isRm.
	 */
	public boolean isExtend = false;
	
	//click code
	public String cc;
	
	//campaign id
	public String cid;
	
	public CustomAdInfo()
	{
		
	}
}
