/*
 * Full-screen photo pager over every photo in the local data source, opened at the index passed in
 * EXTRA_ITEM_SELECTED_INDEX. The adapter loads each page's image with Picasso, and a page-change
 * listener keeps the "Photo n/total" label and the previous and next buttons in step. Save, share
 * and set wallpaper record the chosen action id and photo in fields, then ask Picasso to load that
 * photo into mTarget. The callback in mTarget performs the recorded action through
 * ImageActionHelper. With no photos, the activity finishes at once.
 */
package com.melvolix.picturelib;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvolix.data.PhotoData;
import com.melvolix.data.PhotoDataSource;
import com.melvolix.debug.Log;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

@SuppressLint("ShowToast")
public class ImageViewPagerActivity extends FragmentActivity implements View.OnClickListener {
	/** Variable Extra Intent */
	public static final String EXTRA_ITEM_SELECTED_INDEX = "item_selected_index";

	private int mSelectedIndexItem = 0;
	private ImageButton btnNext, btnPrevious, btSave, btSetWallpaper, btShare;
	private ViewPager mPager;
	private PagerAdapter mAdapter;
	private TextView txtImagePager;
	private List<PhotoData> mPhotos;
	/**
	 * Id of the pending action, compared in mTarget against R.id.save, R.id.set_wallpaper and
	 * R.id.share. It is -1 until an action is chosen; any other id leaves the loaded bitmap
	 * unused.
	 */
	private int mMenuItemIdSelected = -1;
	/** The photo shown when the action was chosen; mTarget acts on it when the bitmap arrives. */
	private PhotoData mPhotoDataSelected;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be requested before setContentView, which follows below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		if (getIntent() != null) {
			// Falls back to 0, the first photo, when the extra is absent.
			mSelectedIndexItem = getIntent().getIntExtra(EXTRA_ITEM_SELECTED_INDEX, 0);
		}

		setContentView(R.layout.image_viewpager_activity);

		txtImagePager = (TextView) findViewById(R.id.txtImagePage);
		btnNext = (ImageButton) findViewById(R.id.btnNext);
		btnPrevious = (ImageButton) findViewById(R.id.btnPrevious);
		btSave = (ImageButton) findViewById(R.id.btSave);
		btSetWallpaper = (ImageButton) findViewById(R.id.btSetWallpaper);
		btShare = (ImageButton) findViewById(R.id.btShare);

		btnNext.setOnClickListener(this);
		btnPrevious.setOnClickListener(this);
		btSave.setOnClickListener(this);
		btSetWallpaper.setOnClickListener(this);
		btShare.setOnClickListener(this);

		// Setup font
		try {
			// If the font asset cannot be loaded, the label keeps its default typeface.
			Typeface tf = Typeface.createFromAsset(getAssets(), "LeagueGothic.otf");
			txtImagePager.setTypeface(tf);
		} catch (Exception e) {
			// do nothing
		}

		// Update page label and navigation buttons when the page changes.
		mPager = (ViewPager) findViewById(R.id.pager);
		final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				// The label is 1-based; for example, position 0 of 5 photos reads "Photo  1/5".
				txtImagePager.setText("Photo  " + (position + 1) + "/" + mPhotos.size());
				// Previous is hidden on the first page and next on the last. INVISIBLE keeps their
				// layout space so the label does not shift.
				btnPrevious.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
				btnNext.setVisibility(position == mPhotos.size() - 1 ? View.INVISIBLE : View.VISIBLE);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		};
		// Registered before the adapter is set, so the jump made by setCurrentItem in onCreate is
		// reported to this listener.
		mPager.setOnPageChangeListener(pageChangeListener);

		mPhotos = getAllPhoto();
		if (mPhotos != null && mPhotos.size() > 0) {
			mAdapter = new ImageAdapter();
			mPager.setAdapter(mAdapter);
			// Page 0 is already the default, so only a nonzero index needs moving. The pager never
			// reports that first page as selected, so its label and buttons are set here.
			if (mSelectedIndexItem != 0) {
				setCurrentItem(mSelectedIndexItem);
			} else {
				pageChangeListener.onPageSelected(0);
			}
		} else {
			finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.photo_gallery, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The photo is fixed now from the current page. The action itself happens later, when
		// Picasso delivers the bitmap to mTarget.
		mMenuItemIdSelected = item.getItemId();

		int position = mPager.getCurrentItem();
		mPhotoDataSelected = mPhotos.get(position);
		Picasso.with(this).load(mPhotoDataSelected.url).into(mTarget);

		return true;
	}

	/**
	 * Creates one page per photo on demand and removes it on destroy. The page view itself is the
	 * key object, so isViewFromObject compares identity.
	 */
	private class ImageAdapter extends PagerAdapter {
		public ImageAdapter() {
		}

		@Override
		public int getCount() {
			return mPhotos.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		/**
		 * The older View-based overload forwards to the ViewGroup version.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			return instantiateItem((ViewGroup) container, position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// Inflated without attaching to the container; it is added below and removed again in
			// destroyItem.
			View imageLayout = LayoutInflater.from(ImageViewPagerActivity.this).inflate(R.layout.image_fragment, container, false);

			final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
			final ProgressBar progressBar = (ProgressBar) imageLayout.findViewById(R.id.progressBar);

			PhotoData mPhotoData = mPhotos.get(position);
			// On success the image is shown and the spinner hidden. On error nothing changes, so
			// the spinner stays.
			Picasso.with(ImageViewPagerActivity.this).load(mPhotoData.url).into(imageView, new com.squareup.picasso.Callback() {
				@Override
				public void onSuccess() {
					imageView.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
				}

				@Override
				public void onError() {
				}
			});
			container.addView(imageLayout);
			return imageLayout;
		}
	}

	/**
	 * Positions outside [0, size) are ignored, so previous on the first page or next on the last
	 * does nothing. Valid moves are animated.
	 */
	private void setCurrentItem(int pPosition) {
		Log.i("setCurrentItem.... " + mPager.getCurrentItem() + " --- " + pPosition);
		// validate position
		if (pPosition < 0 || pPosition >= mPhotos.size()) {
			return;
		}

		this.mPager.setCurrentItem(pPosition, true);
	}

	/**
	 * Loads all photos from the local data source.
	 */
	private List<PhotoData> getAllPhoto() {
		// Opens the data source, reads every photo and closes it again. onCreate handles a null or
		// empty result.
		PhotoDataSource datasource = new PhotoDataSource(this);
		datasource.open();
		List<PhotoData> data = datasource.getAllPhotoData();
		datasource.close();
		return data;
	}

	@Override
	public void onClick(View v) {
		int selectPosition = mPager.getCurrentItem();
		if (v == btnPrevious) {
			// Prefix decrement and increment change the local before it is passed, giving the
			// neighbouring page.
			setCurrentItem(--selectPosition);
		} else if (v == btnNext) {
			setCurrentItem(++selectPosition);
		} else if (v == btSave) {
			Log.w("Clicked", "btSave");
			mMenuItemIdSelected = R.id.save;
			int position = mPager.getCurrentItem();
			mPhotoDataSelected = mPhotos.get(position);
			Picasso.with(this).load(mPhotoDataSelected.url).into(mTarget);
		} else if (v == btShare) {
			Log.w("Clicked", "btShare");
			mMenuItemIdSelected = R.id.share;
			int position = mPager.getCurrentItem();
			mPhotoDataSelected = mPhotos.get(position);
			Picasso.with(this).load(mPhotoDataSelected.url).into(mTarget);
		} else if (v == btSetWallpaper) {
			Log.w("Clicked", "btSetWallpaper");
			mMenuItemIdSelected = R.id.set_wallpaper;
			int position = mPager.getCurrentItem();
			mPhotoDataSelected = mPhotos.get(position);
			Picasso.with(this).load(mPhotoDataSelected.url).into(mTarget);
		}
	}

	/**
	 * Held in a field because Picasso keeps only a weak reference to a Target, which could
	 * otherwise be collected before the bitmap arrives.
	 */
	private Target mTarget = new Target() {

		@Override
		public void onPrepareLoad(Drawable placeHolderDrawable) {

		}

		@Override
		public void onBitmapFailed(Drawable errorDrawable) {
		}

		@Override
		public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom arg1) {
			// Acts on the photo chosen with the action, even if the pager has moved since.
			PhotoData mPhotoData = mPhotoDataSelected;

			if (mMenuItemIdSelected == R.id.save) {
				ImageActionHelper.saveBitmapToSDCard(ImageViewPagerActivity.this, mPhotoData, bitmap, true);
			} else if (mMenuItemIdSelected == R.id.set_wallpaper) {
				ImageActionHelper.saveBitmapToWallpaper(ImageViewPagerActivity.this, mPhotoData, bitmap);
			} else if (mMenuItemIdSelected == R.id.share) {
				// Sharing writes photoId.jpg to the external storage root, overwriting any earlier
				// copy, and shares only if that write succeeded.
				String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + mPhotoData.photoId + ".jpg";
				if (ImageActionHelper.saveBitmapToSDcard(ImageViewPagerActivity.this, bitmap, filePath))
				ImageActionHelper.shareImage(ImageViewPagerActivity.this, filePath);
			}
		}

	};

}
