/*
 * Stand-in for the ad library's BrightRoll settings, which are not rebuilt here: only the category
 * arrays that com.selvoro.settings.AdCode reads.
 */
package com.selvoro.marketing;

public class BrightRoll {
	
	public static String[] WOMAN_APPCATEGORIES = { "Style & Fashion" };
	public static String[] WOMAN_SECTIONCATEGORIES = { "Style & Fashion" };
	public static String[] WOMAN_PAGECATEGORIES = { "Style & Fashion" };
	
}
