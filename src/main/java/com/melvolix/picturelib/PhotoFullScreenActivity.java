/*
 * Shows one photo full screen, passed as a serializable PhotoData extra, and lets the user save it
 * or set it as the wallpaper. Picasso loads the photo's URL into target, whose callback keeps the
 * bitmap in mBitmap, displays it, hides the progress bar and enables both buttons. The click
 * handler then passes that bitmap to ImageActionHelper. Without a PhotoData extra, the activity
 * finishes at once.
 */
package com.melvolix.picturelib;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.melvolix.data.PhotoData;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class PhotoFullScreenActivity extends Activity implements View.OnClickListener {

	public static final String EXTRA_PHOTO_DATA = "photo_data";

	private ImageView mImageView;
	private Button btnSetWallpaper, btnSave;
	private ProgressBar mProgressBar;
	private PhotoData mPhotoData;
	private Bitmap mBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		if (getIntent() != null) {
			mPhotoData = (PhotoData) getIntent().getSerializableExtra(EXTRA_PHOTO_DATA);
		}

		if (mPhotoData == null) {
			finish();
			// Returning here skips setContentView and the load, since there is nothing to show.
			return;
		}

		setContentView(R.layout.photo_full_screen_activity);

		mImageView = (ImageView) findViewById(R.id.image);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		btnSave = (Button) findViewById(R.id.btnSave);
		btnSetWallpaper = (Button) findViewById(R.id.btnSetWallpaper);
		btnSave.setOnClickListener(this);
		btnSetWallpaper.setOnClickListener(this);
		Picasso.with(this).load(mPhotoData.url).into(target);
	}

	/**
	 * Kept in a field because Picasso holds only a weak reference to a Target.
	 */
	private Target target = new Target() {
		@Override
		public void onPrepareLoad(Drawable placeHolderDrawable) {
		}

		@Override
		public void onBitmapFailed(Drawable errorDrawable) {
		}

		@Override
		public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom arg1) {
			mBitmap = bitmap;
			mImageView.setImageBitmap(bitmap);
			mImageView.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.GONE);

			// The buttons are enabled only here, once mBitmap holds the loaded image that onClick
			// will use.
			btnSave.setEnabled(true);
			btnSetWallpaper.setEnabled(true);
		}
	};

	@Override
	public void onClick(View v) {
		if (v == btnSave) {
			ImageActionHelper.saveBitmapToSDCard(this, mPhotoData, mBitmap, true);
		} else if (v == btnSetWallpaper) {
			ImageActionHelper.saveBitmapToWallpaper(this, mPhotoData, mBitmap);
		}
	}
}
