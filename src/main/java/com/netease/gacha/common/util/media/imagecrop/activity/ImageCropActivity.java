/*
 * Shows a source image in a crop view and hands the user's choice back to the caller through
 * setResult. The choice is either a request to reselect or retake, or a confirmed crop that is
 * returned as bytes in the result or saved to a file path. The static start method packs the
 * source path, output size, target path and origin into the intent. onCreate reads those extras,
 * loads the bitmap in a posted task and wires the two buttons, and each button click ends the
 * activity.
 */
package com.netease.gacha.common.util.media.imagecrop.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.util.media.bitmap.BitmapDecoder;
import com.netease.gacha.common.util.media.bitmap.ImageSaver;
import com.netease.gacha.common.util.media.bitmap.ImageSizeConfig;
import com.netease.gacha.common.util.media.imagecrop.view.ImageCropView;
import com.netease.gacha.common.util.media.imagepicker.ImageFrom;

public class ImageCropActivity extends FragmentActivity implements View.OnClickListener {

	private ImageCropView cropImageView;
	private boolean returnData;
	private String filePath;
	private String sourceFrom;

	/**
	 * Launches the screen for a result, which the caller receives with requestCode. No
	 * "return-data" extra is added here, so returnData reads false and the confirmed crop is saved
	 * to filePath.
	 */
	public static void start(Activity activity, String srcImage, int outputX, int outputY, String filePath, String sourceFrom, int requestCode) {
		Intent intent = new Intent(activity, ImageCropActivity.class);
		intent.putExtra("src-file", srcImage);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("file_path", filePath);
		intent.putExtra("from",sourceFrom);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop_image);
		readIntent();
		setupCropView();
		setupButtons();
	}

	@Override
	protected void onDestroy() {
		cropImageView.release();
		super.onDestroy();
	}

	private void readIntent() {
		Intent intent = getIntent();
		returnData = intent.getBooleanExtra("return-data", false);
		filePath = intent.getStringExtra("file_path");
		sourceFrom = intent.getStringExtra("from");
	}

	private void setupCropView() {
		cropImageView = (ImageCropView) findViewById(R.id.cropable_image_view);
		Intent intent = getIntent();
		final String srcFile = intent.getStringExtra("src-file");
		int outputX = intent.getIntExtra("outputX", 0);
		int outputY = intent.getIntExtra("outputY", 0);
		cropImageView.setOutput(outputX, outputY);
		// The output size is set before the image is loaded. Decoding is posted to this thread's
		// message queue, so it runs after onCreate returns rather than inside it.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = BitmapDecoder.decode(srcFile);
				bitmap= ImageSizeConfig.adjustBitmap(srcFile, bitmap);
				cropImageView.setImageBitmap(bitmap);
			}
		});
	}

	private void setupButtons() {
		TextView reselectBtn = (TextView) findViewById(R.id.btn_reselect);
		TextView useBtn = (TextView) findViewById(R.id.btn_use);
		reselectBtn.setOnClickListener(this);
		useBtn.setOnClickListener(this);
		// sourceFrom holds an ImageFrom name as a string. A null or unrecognised value gets the
		// generic reselect label.
		if (ImageFrom.FROM_CAMERA.toString().equals(sourceFrom)) {
			reselectBtn.setText(R.string.retakephoto);
		} else {
			reselectBtn.setText(R.string.reselect);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_reselect:
				Intent i = new Intent();
				i.putExtra("return-data", "crop_reselect");
				if (sourceFrom != null) {
					i.putExtra("from",sourceFrom);
				}
				setResult(RESULT_OK, i);
				finish();
				break;
			case R.id.btn_use:
				Intent intent = new Intent();
				intent.putExtra("return-data", "confirm_use");
				if (sourceFrom != null) {
					intent.putExtra("from",sourceFrom);
				}
				if (returnData) {
					byte[] byteArray = cropImageView.getCroppedImage();
					// If cropping yields null, no result is set, so the caller sees the activity's
					// default cancelled result; a failed save below behaves the same way.
					if (byteArray != null) {
						intent.putExtra("data", byteArray);
						setResult(RESULT_OK, intent);
					}
					finish();
				} else {
					if (cropImageView.saveCroppedImage(filePath)) {
						ImageSaver.registerImage(filePath, this);
						setResult(RESULT_OK, intent);
					}
					finish();
				}
				break;
		}
	}
}
