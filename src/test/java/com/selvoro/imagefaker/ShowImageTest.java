/*
 * Checks ShowImage against a solid blue snapshot written where PickImage saves it, reading colours
 * from the shown bitmap. A template's own colour is taken from its top-left pixel, so a pixel
 * matching it shows the template, and one matching the snapshot colour shows the set-in square.
 * The tests cover the first picture, a full tap cycle with its rotated rows, and a missing
 * snapshot.
 */
package com.selvoro.imagefaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.selvoro.imagefaker.hairstylesfunandfashion.R;

import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShowImageTest {

	private static final int SNAPSHOT_COLOR = Color.BLUE;

	/** Writes a solid snapshot, taller than wide as PickImage's are, where PickImage saves it. */
	private void writeSnapshot() throws Exception {
		// A 320×480 snapshot makes the set-in square span rows 80 to 400, since top = (480 - 320)
		// / 2 = 80.
		Bitmap snapshot = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
		snapshot.eraseColor(SNAPSHOT_COLOR);
		Context context = RuntimeEnvironment.getApplication();
		try (FileOutputStream out = new FileOutputStream(context.getCacheDir() + "/" + PickImage.IMAGE_FILENAME)) {
			snapshot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static Bitmap shown(ImageView imageView) {
		return ((BitmapDrawable) imageView.getDrawable()).getBitmap();
	}

	private static int templateColor(Activity activity, int index) {
		int id = activity.getResources().getIdentifier("image_" + index, "drawable", activity.getPackageName());
		return BitmapFactory.decodeResource(activity.getResources(), id).getPixel(0, 0);
	}

	@Test
	public void setsSnapshotIntoTemplateCorners() throws Exception {
		writeSnapshot();
		ShowImage activity = Robolectric.buildActivity(ShowImage.class).setup().get();
		Bitmap picture = shown(activity.findViewById(R.id.ImageViewShowImagePicture));
		float[] corners = Options.IMAGE_COORDINATE[0];
		// Averaging the four target corners gives a point inside the quad the square is mapped
		// onto, as long as the quad is convex.
		int centreX = (int) ((corners[0] + corners[2] + corners[4] + corners[6]) / 4);
		int centreY = (int) ((corners[1] + corners[3] + corners[5] + corners[7]) / 4);
		assertEquals(SNAPSHOT_COLOR, picture.getPixel(centreX, centreY));
		assertEquals(templateColor(activity, 0), picture.getPixel(0, 0));
		// Only the square at the snapshot's centre is set in, not the snapshot above it.
		assertEquals(templateColor(activity, 0), picture.getPixel(centreX, (int) corners[1] - 20));
	}

	@Test
	public void tapShowsEachPictureInTurnAndTurnsListedRows() throws Exception {
		writeSnapshot();
		ShowImage activity = Robolectric.buildActivity(ShowImage.class).setup().get();
		ImageView imageView = activity.findViewById(R.id.ImageViewShowImagePicture);
		// Starts at 1 because onCreate already shows picture 0.
		for (int index = 1; index < Options.IMAGE_COORDINATE.length; index++) {
			imageView.performClick();
			Bitmap picture = shown(imageView);
			assertEquals(templateColor(activity, index), picture.getPixel(0, 0));
			// binarySearch expects IMAGE_ROTATE in ascending order.
			boolean listed = Arrays.binarySearch(Options.IMAGE_ROTATE, index) >= 0;
			// The test expects a listed row, which is turned by -90 degrees, to come out wider
			// than tall, and every other picture to come out taller than wide.
			assertEquals("picture " + index, listed, picture.getWidth() > picture.getHeight());
		}
		// One more tap past the last index wraps back to picture 0, upright.
		imageView.performClick();
		assertEquals(templateColor(activity, 0), shown(imageView).getPixel(0, 0));
		assertTrue(shown(imageView).getHeight() > shown(imageView).getWidth());
	}

	@Test
	public void missingSnapshotIsNotValid() {
		// No snapshot is written here, so the decode yields null and ShowImage shows a toast and
		// finishes.
		ShowImage activity = Robolectric.buildActivity(ShowImage.class).setup().get();
		assertEquals("Image is not valid", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}
}
