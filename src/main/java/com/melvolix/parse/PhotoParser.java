/*
 * Reads a JSON array of photo objects from an asset file into PhotoData records, then inserts them
 * into the photo table. parse() skips objects that lack a field and returns whatever it collected
 * before any error. commitListDataToDB writes the rows either on the calling thread or on a new
 * background task.
 */
package com.melvolix.parse;

import android.content.Context;
import android.os.AsyncTask;

import com.melvolix.data.PhotoData;
import com.melvolix.data.PhotoDataSource;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhotoParser {
	public String mAssetFilePath;
	public Context mContext;
	
	public PhotoParser( Context context, String jsonFilePath ) {
		mContext = context;
		mAssetFilePath = jsonFilePath;
	}
	
	public List<PhotoData> parse() {
		List<PhotoData> listPhoto = new ArrayList<PhotoData>();
		try {
			// Any exception here or inside the loop is caught below, so for example a non-object
			// fifth element returns only the valid items among the first four.
			JSONArray jsA = new JSONArray( AssetUtils.readFromAssetFile( mContext, mAssetFilePath ) );
			int count = jsA.length();
			for (int i = 0; i < count; ++i) {
				JSONObject jso = jsA.getJSONObject( i );
				PhotoData photoData = new PhotoData();
				boolean success = photoData.parse( jso );
				if ( success == false ) continue;
				listPhoto.add( photoData );
			}
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		return listPhoto;
	}
	
	/**
	 * Null or empty lists do nothing. Offline mode inserts on the calling thread, which suits
	 * callers already on a worker thread such as BaseActivity's loader. Otherwise the inserts run
	 * in an AsyncTask and this method returns at once, before any rows exist.
	 */
	public void commitListDataToDB( final List<PhotoData> listPhoto, boolean usingInOfflineMode ) {
		if ( listPhoto == null || listPhoto.size() == 0 ) return;
		if ( usingInOfflineMode ) {
			PhotoDataSource datasource = new PhotoDataSource(mContext);
			datasource.open();
			for ( PhotoData photoData: listPhoto ) {
				datasource.createPhotoData( photoData );
			}
			datasource.close();
		} else {
			AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					PhotoDataSource datasource = new PhotoDataSource(mContext);
					datasource.open();
					for ( PhotoData photoData: listPhoto ) {
						datasource.createPhotoData( photoData );
					}
					datasource.close();
					return null;
				}
				
				@Override
				protected void onPostExecute( Void result ) {
				}
			};
			task.execute();
		}
	}
}
