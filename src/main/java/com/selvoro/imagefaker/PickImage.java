/*
 * Lets the user pick a gallery picture and shows it in a WebView as an HTML page, where it can be
 * rotated in 45-degree steps and re-centred. On Next it snapshots the WebView, saves a PNG of it
 * to the cache directory and starts VideoAd with ShowImage as the target. onActivityResult stores
 * the picked Intent and works out the display size, and showImage builds the page from those
 * fields. Each finished page load schedules centerImage through timer[0] and the main-thread
 * handler. A null intentImage means nothing has been picked yet.
 */
package com.selvoro.imagefaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.selvoro.imagefaker.hairstylesfunandfashion.R;
import com.selvoro.marketing.VideoAd;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class PickImage extends Activity implements View.OnClickListener {

	private WebView webView;
	
	private Intent intentImage;
	
	private final int PICK_IMAGE = 1;
	
	/**
	 * The height the picture takes when drawn imageWidth wide; only centerImage reads it.
	 */
	private int imageHeight;
	private int imageWidth;
	
	private DisplayMetrics displayMetrics;
	
	private int imageRotationCurrent = 0;
	/**
	 * imageRotationCurrent indexes this array, and onClick wraps it back to 0 after 315.
	 */
	private final int[] imageRotation = { 0, 45, 90, 135, 180, 225, 270, 315 };
	
	/**
	 * Body padding on every side, which leaves blank space around the picture so that centerImage
	 * can scroll it to the middle.
	 */
	private int imagePadding;
	
	/**
	 * timer[0] centres after each page load and timer[1] takes the Next snapshot; onStop cancels
	 * both.
	 */
	private Timer[] timer = new Timer[2];
	private Handler handler = new Handler();
	
	private ProgressDialog loadingScreen;
	
	public static final String IMAGE_FILENAME = "UserImage";
	
	private boolean offset;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pick_image);
		
		findViewById(R.id.ImageViewPickImageNavOpen).setOnClickListener(this);
		findViewById(R.id.ImageViewPickImageNavCenter).setOnClickListener(this);
		findViewById(R.id.ImageViewPickImageNavRotate).setOnClickListener(this);
		findViewById(R.id.ImageViewPickImageNavNext).setOnClickListener(this);
		
		webView = findViewById(R.id.WebViewPickImageBackground);
		
		// The gallery opens at once, and no page is loaded until a valid result comes back.
		openMediaGallery();
		
		webView.getSettings().setBuiltInZoomControls(true);
		
		webView.setBackgroundColor(Color.BLACK);
		
		webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		
		webView.setWebViewClient(new LinkWebViewClient());
		
		displayMetrics = getResources().getDisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		
		loadingScreen = ProgressDialog.show(this, "", "Creating funny pictures.\nPlease wait...", true);
		
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Cancels the dialog from onCreate or nextActivity each time this activity comes back to
		// the front.
		if (loadingScreen.isShowing()) {
			loadingScreen.cancel();
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		for (Timer eachTimer : timer) {
			if (eachTimer != null) {
				eachTimer.cancel();
			}
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
	
	@Override
	protected void onActivityResult(int reqCode, int resCode, Intent data) {
		if (reqCode == PICK_IMAGE) {
			if (resCode == Activity.RESULT_OK) {
				
				// A newly picked picture always starts unrotated.
				imageRotationCurrent = 0;
				// A pick that is not valid keeps the picture already shown.
				Intent intentPrevious = intentImage;
				intentImage = data;
				
				if (intentImage.getData() == null) {
					intentImage = intentPrevious;
					Toast.makeText(this, "Image is not valid", Toast.LENGTH_LONG).show();
				} else {
					
					imagePadding = displayMetrics.heightPixels * 2;
					
					// Integer division runs first, so a 1080px-wide screen gives 1080 / 5 = 216,
					// then 216 * 3 = 648.
					imageWidth = displayMetrics.widthPixels / 5 * 3;
					
					InputStream inputStream = null;
					
					try {
						inputStream = getContentResolver().openInputStream(intentImage.getData());
					} catch (FileNotFoundException e) {
						
					}
					
					BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
					// Decoding at 1/8 of each side is enough here, because only the picture's
					// proportions are used below.
					bitmapOptions.inSampleSize = 8;
					bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
					Bitmap image = BitmapFactory.decodeStream(inputStream, null, bitmapOptions);
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (IOException e) {
							
						}
					}
					
					if (image == null) {
						intentImage = intentPrevious;
						Toast.makeText(this, "Image is not valid", Toast.LENGTH_LONG).show();
					} else {
						
						// For example, a 500x375 decode at sample size 8 stands for 4000x3000, so
						// scaleFactor = 4000 / 648 ≈ 6.17 and imageHeight = 3000 / 6.17 = 486.
						float scaleFactor = (float) (image.getWidth() * bitmapOptions.inSampleSize) / imageWidth;
						imageHeight = (int) (image.getHeight() * bitmapOptions.inSampleSize / scaleFactor);
						
						// false clears only the in-memory cache, not the cache files on disk.
						webView.clearCache(false);
						
						showImage();
						
					}
					
				}
				
			}
		}
	}
	
	private void openMediaGallery() {
		Intent intentGallery = new Intent(Intent.ACTION_PICK, null);
		intentGallery.setType("image/*");
		startActivityForResult(intentGallery, PICK_IMAGE);
	}
	
	private void showImage() {
		// The img source is the picked content URI, and only its width is set, so its height
		// follows the picture's aspect ratio; rotation is applied by the CSS transform.
		String html = "<html><head></head><body style=\"background-color:#000000; padding:" + imagePadding + "px; margin:0px;\">"
		+ "<center><img src='" + intentImage.getDataString() + "' style=\"width:" + imageWidth + "px; -webkit-transform: rotate(" + imageRotation[imageRotationCurrent] + "deg);\"/></center>" +
		"</body></html>";
		
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			// loadData reads a raw # as the start of a fragment.
			webView.loadData(html.replace("#", "%23"), "text/html", "UTF-8");
			webView.reload();
		} else {
			webView.loadDataWithBaseURL("content://", html, "text/html", "UTF-8", null);
		}
		
	}
	
	private void centerImage() {
		// getScale is the current zoom factor, so these are the picture's on-screen pixel sizes.
		int width = (int) (imageWidth * webView.getScale());
		int height = (int) (imageHeight * webView.getScale());
		
		int scrollX = (displayMetrics.widthPixels - width) / 2;
		int scrollY = (displayMetrics.heightPixels - height) / 2;
		
		// With a 1080x1920 screen, scale 1, width 648 and height 486: scrollX = 3840 - 216 = 3624
		// and scrollY = 3840 - 717 = 3123.
		scrollX = (int) (imagePadding * webView.getScale()) - scrollX;
		scrollY = (int) (imagePadding * webView.getScale()) - scrollY;
		// alternate a 1px vertical offset on every call
		scrollY = scrollY + (offset ? 1 : 0);
		
		offset = !offset;
		
		webView.scrollTo(scrollX, scrollY);
		
	}
	
	private void nextActivity() {
		// Without a picked picture, Next shows an explanatory dialog instead.
		if (intentImage == null) {
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.pickimage_next_title);
			builder.setMessage(R.string.pickimage_next_text);
			builder.setCancelable(true);
			builder.setNeutralButton(R.string.all_ok, new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
				
			});
			
			AlertDialog alert = builder.create();
			alert.show();
			
		} else {
			// The snapshot waits 200ms, then runs on the main thread through the handler, since
			// TimerTask runs on the timer's own thread.
			loadingScreen.show();
			timer[1] = new Timer();
			timer[1].schedule(new TimerTask() {
				
				public void run() {
					handler.post(new Runnable() {
						
						public void run() {
							webView.buildDrawingCache();
							Bitmap sourceImage = webView.getDrawingCache();
							float imageWidthLimit = 320;
							
							// A 1080px-wide snapshot gives a scale of 320 / 1080 ≈ 0.296, so a
							// 1920px height becomes about 569.
							float imageScale = imageWidthLimit / sourceImage.getWidth();
							Matrix matrix = new Matrix();
							matrix.postScale(imageScale, imageScale);
							Bitmap scaledImage = Bitmap.createBitmap(sourceImage, 0, 0, sourceImage.getWidth(), sourceImage.getHeight(), matrix, false);
							
							try {
								FileOutputStream outputStream = new FileOutputStream(getCacheDir() + "/" + IMAGE_FILENAME);
								// PNG is lossless, so the quality value 90 has no effect.
								scaledImage.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
								outputStream.close();
							} catch (Exception e) {
								
							}
							
							// ShowImage is passed only by class name, as an extra on the Intent
							// that starts VideoAd.
							Intent intentVideoAd = new Intent(PickImage.this, VideoAd.class);
							intentVideoAd.putExtra("ExtraActivityTarget", ShowImage.class.getName());
							startActivity(intentVideoAd);
							
						}
						
					});
				}
				
			}, 200);
		}
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ImageViewPickImageNavOpen:
				openMediaGallery();
				break;
			case R.id.ImageViewPickImageNavCenter:
				// Centre and Rotate do nothing until a picture has been picked.
				if (intentImage != null) {
					centerImage();
				}
				break;
			case R.id.ImageViewPickImageNavRotate:
				if (intentImage != null) {
					// Each press adds 45 degrees and reloads the page, which triggers
					// onPageFinished and so centres the picture again.
					imageRotationCurrent++;
					if (imageRotationCurrent >= imageRotation.length) {
						imageRotationCurrent = 0;
					}
					showImage();
				}
				break;
			case R.id.ImageViewPickImageNavNext:
				nextActivity();
				break;
			default:
				break;
		}
	}
	
	/**
	 * Re-centres the picture after every page load.
	 */
	public class LinkWebViewClient extends WebViewClient {
		
		@Override
		public void onPageFinished(WebView view, String url) {
			// Centring waits 100ms after each load, including every load caused by a rotation. The
			// previous load's timer is cancelled, so that its thread ends.
			if (timer[0] != null) {
				timer[0].cancel();
			}
			timer[0] = new Timer();
			timer[0].schedule(new TimerTask() {
				
				public void run() {
					// The handler was created on the main thread, so the posted centerImage runs
					// there and can touch the WebView.
					handler.post(new Runnable() {
						
						public void run() {
							centerImage();
						}
						
					});
				}
				
			}, 100);
		}
		
	}
	
}
