package com.selvoro.settings;

/**
 * API keys used by the app.
 */
public class ApiCode {
	/*
	 * Google Key, you should change the below values with your own ID
	 */
	public static String getBillingGooglePlayStoreLicenceKey() {
		// Kept as a method; put the app's licence key in this return value.
		return "";
	}

	//Google analytics key
	public static String GOOGLE_ANALYTICS_ID = "YOUR_GOOGLE_ANALYTICS_ID";

}
