/*
 * Backs a grid with one ImageView per PhotoData, loading each thumbUrl through Picasso and showing
 * a small placeholder until the thumbnail arrives.
 */
package com.melvolix.picturelib;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.melvolix.data.PhotoData;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * One grid cell per photo, showing its thumbnail.
 */
public class PhotoStaggeredAdapter extends ArrayAdapter<PhotoData> {
	
	public PhotoStaggeredAdapter(Activity activity, List<PhotoData> objects) {
		// ArrayAdapter keeps the list, and getItem(position) reads from it.
		super(activity, R.layout.photo_gallery_item, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds only while photo_gallery_item's root is an ImageView; a recycled
		// convertView is reused as it is.
		ImageView v = (ImageView) convertView;
		if (v == null) {
			// attachToRoot false returns the view unattached, as an adapter must, while still
			// taking layout params from the grid.
			v = (ImageView) LayoutInflater.from(getContext()).inflate(
					R.layout.photo_gallery_item, parent, false);
		}

		// Picasso replaces an earlier request on the same ImageView, so a recycled cell does not
		// get a stale thumbnail.
		Picasso.with(getContext()).load(getItem(position).thumbUrl)
				.placeholder(R.drawable.place_holder_small).into(v);

		return v;
	}
}
