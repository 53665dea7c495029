/*
 * Shows a thumbnail strip of every stored photo with a large preview of the selected one. onCreate
 * reads a starting index from the launching intent, loads all PhotoData from PhotoDataSource and
 * binds them to the Gallery. Each selection starts a Picasso load into the shared Target, which
 * stores the bitmap in mCurrentBitmap and sets mImageLoaded once it arrives. The save and
 * wallpaper menu items act only on that loaded bitmap. Tapping a thumbnail or the preview opens
 * PhotoFullScreenActivity, sometimes only after an offer wall closes, as AdsOfferWallActionHelper
 * decides.
 */
package com.melvolix.picturelib;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvolix.ads.AdsOfferWallActionHelper;
import com.melvolix.data.PhotoData;
import com.melvolix.data.PhotoDataSource;
import com.melvolix.debug.Log;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdDisplayListener;

import java.util.List;

public class PhotoGalleryActivity extends BaseAdsActivity implements
		AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener,
		View.OnClickListener {

	private ImageView mImageView;
	private Gallery mGallery;
	private ProgressBar mProgressBar;
	private TextView txtImageSize;

	private List<PhotoData> mPhotos;
	private Picasso mPicasso;

	/**
	 * Gallery position to preselect, overwritten from EXTRA_ITEM_SELECTED_INDEX in onCreate.
	 */
	private int mSelectedIndexItem = 0;
	/**
	 * True only from a finished bitmap load until the next selection starts loading, so menu
	 * actions never use the previous selection's bitmap while a new one is loading.
	 */
	private boolean mImageLoaded = false;

	public static final String EXTRA_ITEM_SELECTED_INDEX = "item_selected_index";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Remove title bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// A missing extra falls back to 0.
		if (getIntent() != null) {
			mSelectedIndexItem = getIntent().getIntExtra(
					EXTRA_ITEM_SELECTED_INDEX, 0);
		}

		mPicasso = Picasso.with(getApplicationContext());

		// Runs after requestWindowFeature, because window features must be requested before the
		// content view is set.
		setContentView(R.layout.photo_gallery_activity);

		mImageView = (ImageView) findViewById(R.id.image);
		mImageView.setOnClickListener(this);

		txtImageSize = (TextView) findViewById(R.id.txtSize);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);

		mGallery = (Gallery) findViewById(R.id.gallery);
		mGallery.setOnItemSelectedListener(this);
		mGallery.setOnItemClickListener(this);

		mPhotos = getAllPhoto();
		mGallery.setAdapter(new PhotoGalleryAdapter(this, mPhotos));

		// Index 0 is left to the Gallery's default selection; out-of-range values, such as 7 with
		// 5 photos, are ignored.
		if (mSelectedIndexItem > 0 && mSelectedIndexItem < mPhotos.size()) {
			mGallery.setSelection(mSelectedIndexItem, true);
		}
	}

	/**
	 * Last bitmap delivered to mTarget; it stays set across selections until the next load
	 * replaces it.
	 */
	private Bitmap mCurrentBitmap;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater _menuInflater = getMenuInflater();

		_menuInflater.inflate(R.menu.photo_gallery, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean _fRet = false;
		// _fRet becomes true whenever a loaded bitmap and a selected item both exist, whichever
		// menu item was chosen; otherwise the method returns false.
		if (mCurrentBitmap != null && mImageLoaded) {
			PhotoData mPhotoData = (PhotoData) mGallery.getSelectedItem();
			if (mPhotoData != null) {
				if (item.getItemId() == R.id.save) {
					ImageActionHelper.saveBitmapToSDCard(this, mPhotoData,
							mCurrentBitmap, true);
				} else if (item.getItemId() == R.id.set_wallpaper) {
					ImageActionHelper.saveBitmapToWallpaper(this, mPhotoData,
							mCurrentBitmap);
				}

				_fRet = true;
			}

		}
		return _fRet;
	}

	/**
	 * When start load Image
	 * 
	 * @param photoData
	 */
	private void onStartLoadImage(PhotoData photoData) {
		// Hides the preview and shows the spinner; the size text is filled now but stays hidden
		// until onLoadImageFinished.
		mImageLoaded = false;
		mImageView.setVisibility(View.GONE);
		mProgressBar.setVisibility(View.VISIBLE);

		txtImageSize.setText(photoData.size);
		txtImageSize.setVisibility(View.GONE);
	}

	/**
	 * When load image on finished
	 */
	private void onLoadImageFinished() {
		mImageView.setVisibility(View.VISIBLE);
		txtImageSize.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);

		mImageLoaded = true;
	}

	/**
	 * Target interface
	 */
	private Target mTarget = new Target() {

		@Override
		public void onPrepareLoad(Drawable arg0) {
		}

		@Override
		public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom arg1) {
			// Picasso calls Target methods on the main thread, so the views can be updated here
			// directly.
			mCurrentBitmap = bitmap;
			mImageView.setImageBitmap(mCurrentBitmap);

			// OnLoad image finished
			onLoadImageFinished();
		}

		// On failure nothing changes: the spinner stays visible and mImageLoaded stays false, so
		// the menu actions stay inactive.
		@Override
		public void onBitmapFailed(Drawable arg0) {
		}
	};

	/**
	 * OnItemSelectedListener interface
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		Log.i("onItemSelected... " + position);

		// The position indexes mPhotos directly because the adapter wraps the same list.
		PhotoData photoData = mPhotos.get(position);
		onStartLoadImage(photoData);

		// mTarget is kept in a field because Picasso holds targets only weakly; loading into the
		// same target again cancels the earlier request, so quick scrolling shows only the last
		// selection.
		mPicasso.load(photoData.url).into(mTarget);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * OnItemClickListener interface
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		showFullPhoto(position);
	}

	/**
	 * OnClick listener
	 */
	@Override
	public void onClick(View v) {
		if (v == mImageView) {
			// Can be INVALID_POSITION (-1) when nothing is selected; showFullPhoto filters it out.
			int selectedPosition = mGallery.getSelectedItemPosition();
			showFullPhoto(selectedPosition);
		}
	}

	private void showFullPhoto(final int position) {
		// Rejects -1 and indices past the end of mPhotos.
		if (position >= 0 && position < mPhotos.size()) {
			// When action() returns true, the full-screen view opens only from adHidden, so if the
			// offer wall is never displayed no navigation happens.
			boolean _fRet = AdsOfferWallActionHelper.instance().action();
			if (_fRet) {
				showOfferWall(new AdDisplayListener() {

					@Override
					public void adNotDisplayed(Ad arg0) {
					}

					@Override
					public void adHidden(Ad arg0) {
						pickPhotoFullScreenActivity(position);
					}

					@Override
					public void adDisplayed(Ad arg0) {
					}

					@Override
					public void adClicked(Ad arg0) {
					}
				});
			} else {
				pickPhotoFullScreenActivity(position);
			}
		}
	}

	private void pickPhotoFullScreenActivity(int position) {
		PhotoData _data = mPhotos.get(position);

		Intent i = new Intent(getApplicationContext(),
				PhotoFullScreenActivity.class);
		i.putExtra(PhotoFullScreenActivity.EXTRA_PHOTO_DATA, _data);
		startActivity(i);
	}

	/**
	 * PhotoGalleryAdapter
	 * 
	 */
	private class PhotoGalleryAdapter extends ArrayAdapter<PhotoData> {
		/**
		 * Thumbnail width in pixels taken from R.dimen.image_size.
		 */
		private int mWidth;

		public PhotoGalleryAdapter(Context context, List<PhotoData> objects) {
			super(context, R.layout.photo_gallery_item, objects);
			mWidth = getResources().getDimensionPixelSize(R.dimen.image_size);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled views already have their layout params, so only newly inflated ones get
			// them; Picasso cancels any earlier load into a reused view.
			ImageView v = (ImageView) convertView;
			if (v == null) {
				LayoutInflater viewInflater = LayoutInflater
						.from(getApplicationContext());
				// Inflated without a parent, so the Gallery layout params must be set explicitly.
				v = (ImageView) viewInflater.inflate(
						R.layout.photo_gallery_item, null);

				Gallery.LayoutParams lp = new Gallery.LayoutParams(mWidth,
						Gallery.LayoutParams.MATCH_PARENT);
				v.setLayoutParams(lp);
			}

			PhotoData data = mPhotos.get(position);

			Picasso.with(getApplicationContext()).load(data.thumbUrl)
					.placeholder(R.drawable.place_holder_small).into(v);

			return v;
		}
	}

	/**
	 * Opens the data source, reads all photos and closes it again, synchronously on the calling
	 * thread (onCreate).
	 */
	private List<PhotoData> getAllPhoto() {
		PhotoDataSource datasource = new PhotoDataSource(this);
		datasource.open();

		List<PhotoData> _photos = datasource.getAllPhotoData();
		datasource.close();

		return _photos;
	}
}
