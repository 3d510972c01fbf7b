package com.selvoro.settings;

import com.selvoro.marketing.BrightRoll;

/**
 * Ad network identifiers used by the app.
 */
public class AdCode {
	/*
	 * General Ad code, you should change the below values with your own IDs
	 */
	//AdMob ID
	public static String ADMOB_ID = "YOUR_ADMOB_ID";
	public static String ADMOB_INTERSTITIAL = "YOUR_ADMOB_INTERSTITIAL_ID";
	//DFP ID
	public static String ADX_ID = "YOUR_ADX_ID";
	public static String ADX_INTERSTITIAL ="YOUR_ADX_INTERSTITIAL_ID";

	// Video ad providers that should not be used
	public static String VIDEOAD_PROVIDER_BLACKLIST = "";
	 
	// Ad server url, domain id and query parameters for YuMe
	public static String YUME_ADSERVERURL = "http://plg2.yumenetworks.com/";
	public static String YUME_DOMAINID = "YOUR_YUME_DOMAIN_ID";
	public static String YUME_QSPARAMS = "pubchannel=talkingcat";
	 

	
	/**
	 * Like every field in this class these are not final, so other code can overwrite them at run
	 * time before they are read.
	 */
	public static int BRIGHTROLL = 0;
	public static int BRIGHTROLL_TABLET = 0;
	/**
	 * These refer to the very arrays held by BrightRoll, not copies, so changing an element here
	 * changes it there too.
	 */
	public static String[] BRIGHTROLL_APPCATEGORIES = BrightRoll.WOMAN_APPCATEGORIES;
	public static String[] BRIGHTROLL_SECTIONCATEGORIES = BrightRoll.WOMAN_SECTIONCATEGORIES;
	public static String[] BRIGHTROLL_PAGECATEGORIES = BrightRoll.WOMAN_PAGECATEGORIES;

	// ViewsterVideoProvider
	public static String VIEWSTER_PARTNER_ID = "YOUR_VIEWSTER_PARTNER_ID";
	public static String VIEWSTER_GENRE = "android_business";


	public static String ADCOLONY = "YOUR_ADCOLONY_APP_ID";
	public static String ADCOLONY_ZONE_ID = "YOUR_ADCOLONY_ZONE_ID";

	public static String VUNGLE = "YOUR_VUNGLE_APP_ID";
	
	public static String APPLIFIER = "YOUR_APPLIFIER_ID";
	
	public static String TREMOR = "YOUR_TREMOR_ID";
	
	public static String AMAZON = "YOUR_AMAZON_APP_KEY";

}
