package com.selvoro.imagefaker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.selvoro.imagefaker.hairstylesfunandfashion.R;

/**
 * Sets the snapshot that PickImage saved into each template picture that Options describes, and
 * shows them one at a time; a tap on the picture shows the next one.
 */
public class ShowImage extends Activity implements View.OnClickListener {

	private ImageView imageView;
	
	private Bitmap userImage;
	
	private int imageCurrent = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_image);
		
		// PickImage goes on even when the snapshot could not be written.
		userImage = BitmapFactory.decodeFile(getCacheDir() + "/" + PickImage.IMAGE_FILENAME);
		if (userImage == null) {
			Toast.makeText(this, "Image is not valid", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		
		imageView = findViewById(R.id.ImageViewShowImagePicture);
		imageView.setOnClickListener(this);
		
		imageView.setImageBitmap(createImage(imageCurrent));
	}
	
	private Bitmap createImage(int index) {
		int templateId = getResources().getIdentifier("image_" + index, "drawable", getPackageName());
		Bitmap template = BitmapFactory.decodeResource(getResources(), templateId);
		
		Bitmap image = Bitmap.createBitmap(template.getWidth(), template.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(image);
		canvas.drawBitmap(template, 0, 0, null);
		
		// The square at the snapshot's centre, corners from top-left clockwise, goes onto the
		// template's four corners.
		float side = userImage.getWidth();
		float top = (userImage.getHeight() - side) / 2;
		float[] square = { 0, top, side, top, side, top + side, 0, top + side };
		Matrix matrix = new Matrix();
		matrix.setPolyToPoly(square, 0, Options.IMAGE_COORDINATE[index], 0, 4);
		
		canvas.concat(matrix);
		canvas.clipRect(0, top, side, top + side);
		canvas.drawBitmap(userImage, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
		
		// These rows list their corners turned 90 degrees clockwise, so the picture turns back.
		for (int rotate : Options.IMAGE_ROTATE) {
			if (rotate == index) {
				Matrix rotation = new Matrix();
				rotation.postRotate(-90);
				image = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), rotation, true);
			}
		}
		
		return image;
	}
	
	public void onClick(View v) {
		imageCurrent++;
		if (imageCurrent >= Options.IMAGE_COORDINATE.length) {
			imageCurrent = 0;
		}
		imageView.setImageBitmap(createImage(imageCurrent));
	}
	
}
