/*
 * Drives PickImage under Robolectric and does the host's part by hand: it answers the gallery,
 * finishes the WebView's page loads and runs the timers. setUp leaves a visible activity whose
 * first gallery request is still pending. answerGallery replies to the latest request, runTimer
 * drains the main looper around the Timer delay, and shownHtml reads the last page given to
 * loadDataWithBaseURL.
 */
package com.selvoro.imagefaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.webkit.WebView;

import com.selvoro.imagefaker.hairstylesfunandfashion.R;
import com.selvoro.marketing.VideoAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PickImageTest {

	private PickImage activity;
	private WebView webView;
	private File picture;

	@Before
	public void setUp() throws Exception {
		// setup() runs create, start and resume, and visible() attaches the window so views are
		// measured and can be clicked.
		activity = Robolectric.buildActivity(PickImage.class).setup().visible().get();
		webView = activity.findViewById(R.id.WebViewPickImageBackground);
		// The host's renderer finishes each page that PickImage loads.
		shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
		// A real, decodable PNG that is wider than tall, so picking it counts as a valid picture.
		picture = new File(activity.getFilesDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Answers the gallery request that PickImage sent last. */
	private void answerGallery(Uri data) {
		// Reading the request removes it from the shadow's queue, so each call answers a different
		// request.
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(data));
	}

	/** Runs what is posted to the main looper, then what the Timer posts after its delay. */
	private void runTimer() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		// Lets the Timer's background thread fire and post its work; the sleep must outlast that
		// delay, or the second idle finds nothing to run.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String shownHtml() {
		ShadowWebView.LoadDataWithBaseURL load = shadowOf(webView).getLastLoadDataWithBaseURL();
		return load == null ? null : load.data;
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	@Test
	public void startAsksGalleryAndHidesLoadingDialog() {
		// Built only up to create, so the loading dialog can be seen showing before start and
		// resume hide it.
		ActivityController<PickImage> controller = Robolectric.buildActivity(PickImage.class).create();
		Dialog loadingScreen = ShadowDialog.getLatestDialog();
		assertTrue(loadingScreen.isShowing());
		controller.start().resume();
		assertFalse(loadingScreen.isShowing());
		Intent request = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, request.getAction());
		assertEquals("image/*", request.getType());
	}

	@Test
	public void pickShowsPictureAndCentresIt() throws Exception {
		answerGallery(Uri.fromFile(picture));
		int widthPixels = activity.getResources().getDisplayMetrics().widthPixels;
		// The expected padding is twice the screen height, and the image width is three fifths of
		// the screen width with the division done first: a 320-pixel width gives 320 / 5 * 3 =
		// 192.
		int padding = activity.getResources().getDisplayMetrics().heightPixels * 2;
		int imageWidth = widthPixels / 5 * 3;
		assertTrue(shownHtml().contains("padding:" + padding + "px"));
		assertTrue(shownHtml().contains("src='" + Uri.fromFile(picture) + "' style=\"width:" + imageWidth + "px; -webkit-transform: rotate(0deg)"));
		runTimer();
		float scale = webView.getScale();
		// The scroll should land at the scaled padding less half the room left beside the scaled
		// image, which centres the image: with scale 1, padding 940, width 320 and image 192, that
		// is 940 - (320 - 192) / 2 = 876.
		assertEquals((int) (padding * scale) - (widthPixels - (int) (imageWidth * scale)) / 2, webView.getScrollX());
	}

	@Test
	public void pickWithoutDataOrWithUnreadablePictureIsNotValid() throws Exception {
		answerGallery(null);
		assertEquals("Image is not valid", ShadowToast.getTextOfLatestToast());
		// Cleared so the second check cannot pass on the first toast.
		ShadowToast.reset();
		File text = new File(activity.getFilesDir(), "notes.txt");
		try (FileWriter writer = new FileWriter(text)) {
			writer.write("not a picture");
		}
		// Open asks the gallery again, which gives a fresh request to answer.
		click(R.id.ImageViewPickImageNavOpen);
		answerGallery(Uri.fromFile(text));
		assertEquals("Image is not valid", ShadowToast.getTextOfLatestToast());
		assertNull(shownHtml());
	}

	@Test
	public void openAsksGalleryAgain() {
		// Discards the request made at start, so the next one read comes from the Open click.
		shadowOf(activity).getNextStartedActivityForResult();
		click(R.id.ImageViewPickImageNavOpen);
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, request.getAction());
		assertEquals("image/*", request.getType());
	}

	@Test
	public void rotateTurns45DegreesAndWrapsAfter315() {
		click(R.id.ImageViewPickImageNavRotate);
		assertNull(shownHtml());
		answerGallery(Uri.fromFile(picture));
		// Each tap adds 45 degrees, and the tap after 315 wraps to 0.
		for (int degrees = 45; degrees <= 315; degrees += 45) {
			click(R.id.ImageViewPickImageNavRotate);
			assertTrue(shownHtml().contains("rotate(" + degrees + "deg)"));
		}
		click(R.id.ImageViewPickImageNavRotate);
		assertTrue(shownHtml().contains("rotate(0deg)"));
	}

	@Test
	public void rotateBeforeKitKatLoadsWholePage() {
		answerGallery(Uri.fromFile(picture));
		int sdk = Build.VERSION.SDK_INT;
		// Pretends API 18 to take the pre-KitKat path; SDK_INT is a static shared with later
		// tests, so finally restores it.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.JELLY_BEAN_MR2);
		try {
			click(R.id.ImageViewPickImageNavRotate);
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
		String data = shadowOf(webView).getLastLoadData().data;
		// A data URI has no fragment only if it holds no raw '#', so the colour's '#' must arrive
		// percent-encoded, as decoding shows.
		assertNull(Uri.parse("data:text/html," + data).getFragment());
		assertTrue(Uri.decode(data).contains("background-color:#000000"));
	}

	@Test
	public void centreAlternatesOnePixelLowerOnlyAfterPick() throws Exception {
		click(R.id.ImageViewPickImageNavCenter);
		assertEquals(0, webView.getScrollX());
		assertEquals(0, webView.getScrollY());
		answerGallery(Uri.fromFile(picture));
		runTimer();
		int scrollX = webView.getScrollX();
		int scrollY = webView.getScrollY();
		click(R.id.ImageViewPickImageNavCenter);
		assertEquals(scrollX, webView.getScrollX());
		// Each tap keeps X and moves one pixel lower, then back.
		assertEquals(scrollY + 1, webView.getScrollY());
		click(R.id.ImageViewPickImageNavCenter);
		assertEquals(scrollY, webView.getScrollY());
	}

	@Test
	public void nextWithoutPictureExplains() {
		// Pops the gallery request made at start, so the final null check sees only what Next
		// started.
		shadowOf(activity).getNextStartedActivity();
		click(R.id.ImageViewPickImageNavNext);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.pickimage_next_title), shadowOf(dialog).getTitle().toString());
		assertEquals(activity.getString(R.string.pickimage_next_text), shadowOf(dialog).getMessage().toString());
		assertEquals(activity.getString(R.string.all_ok), dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void nextSavesSnapshotAndOpensVideoAd() throws Exception {
		answerGallery(Uri.fromFile(picture));
		// Gives the WebView bounds matching its measured size, so it has an area to draw the
		// snapshot from.
		webView.setRight(webView.getMeasuredWidth());
		webView.setBottom(webView.getMeasuredHeight());
		click(R.id.ImageViewPickImageNavNext);
		runTimer();
		Bitmap snapshot = BitmapFactory.decodeFile(activity.getCacheDir() + "/" + PickImage.IMAGE_FILENAME);
		assertNotNull(snapshot);
		assertEquals(320, snapshot.getWidth());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoAd.class.getName(), next.getComponent().getClassName());
		assertEquals(ShowImage.class.getName(), next.getStringExtra("ExtraActivityTarget"));
	}
}
