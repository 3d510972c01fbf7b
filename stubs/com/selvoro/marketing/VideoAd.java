/*
 * Stand-in for the ad library's video ad screen, which is not rebuilt here: it shows no ad, opens
 * the activity whose class name the extra ExtraActivityTarget holds, and finishes.
 */
package com.selvoro.marketing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class VideoAd extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intentTarget = new Intent();
		intentTarget.setClassName(this, getIntent().getStringExtra("ExtraActivityTarget"));
		startActivity(intentTarget);
		finish();
	}
	
}
