/*
 * Holds one entry's settings as public fields, copies them through clone, and orders entries
 * through compareTo by priority alone. Sorting by this natural order puts lower priority values
 * first. Entries with equal priority compare as 0 whatever their weight.
 */
package org.telvolin.store.model.obj;

/**
 * The Class Ration.
 */
public class Ration implements Comparable {

	/** The nid. */
	public String nid = "";
	
	/** The type. */
	public int type = 0;
	
	/** The name. */
	public String name = "";
	
	/** The weight. */
	public double weight = 0;
	
	/** The key. */
	public String key = "";
	
	/** The tag. */
	public String tag = "";
	
	/** The third domain. */
	public String thirdDomain = "";
	
	public int priority = 0;
	
	public boolean testmodel = false;
	public boolean isClicked = false;
	
	//cc
	public boolean isCc = false;
	
	//server to server 
	public boolean isS2s = false;
	
	//clickCode
	public String cc = "";
	
	//videoend
	public int videoend = 0;
	
	//is video 
	public int isVideo = 0;
	
	public String videoplaytime = "";
	
	//time out
	public int timeOut = 0;
	
	//ad type limit
	public int ate = -1;
	
    @Override
    public Ration clone(){
        // Builds the copy by assigning each field in turn rather than calling Object.clone, and
        // the Strings are shared because String is immutable. Every field is listed here, so any
        // new field must be added as well, or copies will get its default.
        Ration cloneObject = new Ration();
        cloneObject.nid = this.nid;
        cloneObject.type = this.type;
        cloneObject.name = this.name;
        cloneObject.weight = this.weight;
        cloneObject.key = this.key;
        cloneObject.priority = this.priority;
        cloneObject.testmodel = this.testmodel;
        cloneObject.isClicked = this.isClicked;
        cloneObject.tag = this.tag;
        cloneObject.isS2s = this.isS2s;
        cloneObject.isCc = this.isCc;
        cloneObject.cc = this.cc;
        cloneObject.videoend = this.videoend;
        cloneObject.isVideo = this.isVideo;
        cloneObject.videoplaytime = this.videoplaytime;
        cloneObject.timeOut = this.timeOut;
        cloneObject.thirdDomain = this.thirdDomain;
        cloneObject.ate = this.ate;
    	return cloneObject;
    }
    
	@Override
	public int compareTo(Object another) { 
		
		// Casts without a check, so comparing against an object that is not a Ration throws
		// ClassCastException.
		Ration an = (Ration)another; 
		return compareTo(an); 
	} 
	
	public int compareTo(Ration another){ 
		int anotherPriority = another.priority; 
		// For example, priorities 2 against 5 give -1, 5 against 5 give 0, and 7 against 5 give 1.
		return this.priority<anotherPriority ? -1 : this.priority==anotherPriority ? 0 : 1; 
	}
}
