package org.telvolin.store.model.obj;

/**
 * Defaults apply until a parsed config overwrites these public fields.
 */
public class Extra {
	public int locationOn = 1;
	public String bgColor = "000000";
	public String textColor = "FFFFFF";
	/**
	 * cycleTime and insc both default to 30 and are kept as separate values.
	 */
	public int cycleTime = 30;
	public int transition = 6;
	public int improveClick = 1;
	public String timestamp = "";
	public int version = 0;
	public String packageName = "";
	public int SDKversion = 0;
	public int adFirst = 0;
	public int closeAdOn = 0;
	public String rate = "";
	public boolean cl = true;
	public int ach = 0;
	public int transitionResult = 0;
	
	
	/**
	 * Holds 1 by default; the comment states 1 allows banner loading.
	 */
	public int ib = 1; //is this extra allow load banner 
	public int insc = 30;//interstital cycle time 
	
	public int bai = 1; //banner ad refresh interval
}
