/*
 * Shows one page of photos in a grid, one fragment instance per page index. createInstance stores
 * the page in the arguments. onCreateView builds the grid and its click handler. onActivityCreated
 * then reads the page, queries that page's PhotoData using the host BaseActivity's page size, and
 * attaches a PhotoStaggeredAdapter. A click turns the grid position into an index across all pages
 * and opens ImageViewPagerActivity, possibly after an offer wall.
 */
package com.melvolix.picturelib;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.melvolix.ads.AdsOfferWallActionHelper;
import com.melvolix.data.PhotoData;
import com.melvolix.data.PhotoDataSource;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdDisplayListener;

import java.util.List;

public class PhotoGridFragment extends Fragment {

	private GridView mGridView;
	private PhotoStaggeredAdapter mAdapter;

	private List<PhotoData> mPhotos;

	/**
	 * Zero-based page index, read from the arguments in onActivityCreated.
	 */
	private int mPage;

	public static PhotoGridFragment createInstance(int page) {
		PhotoGridFragment fragment = new PhotoGridFragment();

		Bundle args = new Bundle();
		args.putInt("page", page);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.photo_staggered_grid_view, null);
		
		int margin = (int) Utils.convertDpToPx(getMainActivity(), 8.0F);

		mGridView = (GridView) view.findViewById(R.id.gridView);

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					final int position, long arg3) {
				// on item clicked
				boolean _fRet = AdsOfferWallActionHelper.instance().action();
				// Both adNotDisplayed and adHidden navigate, so the user reaches the pager whether
				// or not the offer wall appears.
				if (_fRet) {
					getMainActivity().showOfferWall(new AdDisplayListener() {

						@Override
						public void adNotDisplayed(Ad arg0) {
							pickPhotoGalleryActivity(position);
						}

						@Override
						public void adHidden(Ad arg0) {
							pickPhotoGalleryActivity(position);
						}

						@Override
						public void adDisplayed(Ad arg0) {
						}

						@Override
						public void adClicked(Ad arg0) {
						}
					});
				} else {
					pickPhotoGalleryActivity(position);
				}
			}

		});

		return view;
	}

	private void pickPhotoGalleryActivity(int position) {
		// Converts the position within the page to a global index: with 12 items per page, page 2
		// and position 3 give 27.
		int realPositionOfPhoto = (getMainActivity().getCountItemPerPage() * mPage)
				+ position;

		Intent i = new Intent(getMainActivity(), ImageViewPagerActivity.class);
		i.putExtra(ImageViewPagerActivity.EXTRA_ITEM_SELECTED_INDEX, realPositionOfPhoto);

		getMainActivity().startActivity(i);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Must be read before queryListPhotoData, which pages by mPage.
		mPage = getArguments().getInt("page");
		mPhotos = queryListPhotoData();
		if (mPhotos != null) {
			mAdapter = new PhotoStaggeredAdapter(getMainActivity(), mPhotos);

			// The adapter is set only when a list was returned; otherwise the grid stays empty.
			mGridView.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Returns null when no activity is attached or when the host is not a BaseActivity, since the
	 * ClassCastException is caught.
	 */
	public BaseActivity getMainActivity() {
		BaseActivity _activity = null;
		try {
			_activity = (BaseActivity) getActivity();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return _activity;
	}

	/**
	 * Also assigns mPhotos; with no activity it returns the current mPhotos unchanged, which is
	 * null on the first call.
	 */
	private List<PhotoData> queryListPhotoData() {
		BaseActivity _activity = getMainActivity();
		if (_activity != null) {
			PhotoDataSource mDataSource = new PhotoDataSource(_activity);
			mDataSource.open();
			mPhotos = mDataSource.getListPhotoDataWithPage(
					_activity.getCountItemPerPage(), mPage);
			mDataSource.close();
		}

		return mPhotos;
	}
}
