/*
 * Holds process-wide mutable layout and date values that the chart views read in onDraw and that
 * other code writes, as ListProfilesActivity does with screenWidth.
 */
package com.torlanix.ibio;

public class CommonValue {
	public static int left = 15; 
	public static int top = 15; 
	public static int axisHeight = 100;
	
	public static int screenWidth=320;
	/**
	 * This is copied once when the class loads, so a later assignment to screenWidth leaves
	 * contentWidth unchanged.
	 */
	public static int contentWidth=screenWidth;
	
	public static int setDom=10; //1-31
	
	public static int allDays=0; //days pass
	public static int toFDMallDays=0;
	public static int daysOfSelMonth=30;
	
	public static int modHP=0;
	public static int modMP=0;
	public static int modEM=0;
	public static int modIT=0;
	
	public static int FDMmodHP=0;
	public static int FDMmodMP=0;
	public static int FDMmodEM=0;
	public static int FDMmodIT=0;
	
}
