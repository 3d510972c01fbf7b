package com.selvoro.imagefaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.selvoro.imagefaker.hairstylesfunandfashion.R;
import com.selvoro.marketing.VideoAd;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, its host here: mvn test -Dtest=Start -Dimage=PATH. It does the
 * host's part only (the gallery's answer, the WebView's page loads and frame, the activity starts)
 * and saves what PickImage and ShowImage show as target/PickImage.png and target/ShowImage.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void run() throws Exception {
		PickImage pickImage = Robolectric.buildActivity(PickImage.class).setup().visible().get();
		WebView webView = pickImage.findViewById(R.id.WebViewPickImageBackground);
		shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
		
		Intent request = shadowOf(pickImage).getNextStartedActivityForResult().intent;
		Uri picture = Uri.fromFile(new File(System.getProperty("image")));
		shadowOf(pickImage).receiveResult(request, Activity.RESULT_OK, new Intent().setData(picture));
		runTimers();
		
		// The renderer stand-in draws no page: it paints only the background colour that PickImage set.
		webView.setBackground(new ColorDrawable(shadowOf(webView).getBackgroundColor()));
		webView.setRight(webView.getMeasuredWidth());
		webView.setBottom(webView.getMeasuredHeight());
		save(pickImage, "PickImage");
		
		pickImage.findViewById(R.id.ImageViewPickImageNavNext).performClick();
		runTimers();
		
		Intent intentVideoAd = shadowOf(pickImage).getNextStartedActivity();
		VideoAd videoAd = Robolectric.buildActivity(VideoAd.class, intentVideoAd).setup().get();
		Intent intentShowImage = shadowOf(videoAd).getNextStartedActivity();
		save(Robolectric.buildActivity(ShowImage.class, intentShowImage).setup().visible().get(), "ShowImage");
	}
	
	/** Runs what is posted to the main looper, then what PickImage's Timers post after their delay. */
	private static void runTimers() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	private static void save(Activity activity, String name) throws Exception {
		View decorView = activity.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(), Bitmap.Config.ARGB_8888);
		decorView.draw(new Canvas(screen));
		File file = new File("target", name + ".png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(file);
	}
	
}
