/*
 * Wraps the photo_db SQLite table, whose rows map to PhotoData through cursorToData. open() must
 * be called before any query or write, and close() releases the helper's connection. Inserts
 * return the generated row id or a read-back record. Updates and deletes select the row by
 * matching _id against the record's id field. Reads return all rows or one page ordered by _id.
 */
package com.melvolix.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class PhotoDataSource {
	/**
	 * Null until open() runs; every method that queries or writes uses it directly.
	 */
	private SQLiteDatabase mDb;
	private MySQLiteHelper mDbHelper;
	
	// Database fields
	private String[] columns = {
		"_id",
		"photo_id",
		"url",
		"thumb_url",
		"size"
	};
	
	public PhotoDataSource( Context context ) {
		mDbHelper = new MySQLiteHelper( context );
	}
	
	public void open() {
		mDb = mDbHelper.getWritableDatabase();
	}
	
	public void close() {
		mDbHelper.close();
	}
	
	/**
	 * Inserts the row, then reads it back by the id that insert returned, so the resulting
	 * PhotoData carries the generated _id along with the stored values.
	 */
	public PhotoData createPhotoData( String photoId, String url, String thumbUrl, String size ) {
		ContentValues values = new ContentValues();
		values.put( "photo_id", photoId );
		values.put( "url", url );
		values.put( "thumb_url", thumbUrl );
		values.put( "size", size );
		long insertId = mDb.insert( "photo_db", null, values);
		Cursor cursor = mDb.query( "photo_db", columns,
			      "_id" + " = " + insertId, null,
			      null, null, null);
		cursor.moveToFirst();
		PhotoData photoData = cursorToData( cursor );
		cursor.close();
		return photoData;
	}
	
	/**
	 * Returns the new row id from insert, or -1 for null input; the id field of the passed object
	 * is left unchanged.
	 */
	public long createPhotoData(PhotoData photoData) {
		if ( photoData == null ) return -1;
		ContentValues values = new ContentValues();
		values.put( "photo_id", photoData.photoId );
		values.put( "url", photoData.url );
		values.put( "thumb_url", photoData.thumbUrl );
		values.put( "size", photoData.size );
		return mDb.insert( "photo_db", null, values);
	}
	
	public void updatePhotoData( PhotoData photoData ) {
		ContentValues values = new ContentValues();
		values.put( "photo_id", photoData.photoId );
		values.put( "url", photoData.url );
		values.put( "thumb_url", photoData.thumbUrl );
		values.put( "size", photoData.size );
	    // Matches the row by photoData.id, so the object should have been read from this table,
	    // where that id was assigned.
	    mDb.update( "photo_db", values, "_id" + "=" + photoData.id, null );
	}
	
	public void deletePhotoData( PhotoData photoData ) {
		if ( photoData != null ) {
			long id = photoData.id;    
		    mDb.delete( "photo_db", "_id" + " = " + id, null );
		}
	} 
	
	/**
	 * A null WHERE clause deletes every row in photo_db.
	 */
	public void deleteAllData() {
		mDb.delete("photo_db", null, null);
	}
	
	/**
	 * Counts rows by running a full query and reading the size of the cursor.
	 */
	public int getCountPhoto() {
		Cursor cursor = mDb.query( "photo_db", columns, null, null, null, null, null );
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
	
	public List<PhotoData> getAllPhotoData() {
		List<PhotoData> listPhoto = new ArrayList<PhotoData>();
		Cursor cursor = mDb.query( "photo_db", columns, null, null, null, null, null);
		cursor.moveToFirst();
	    while ( !cursor.isAfterLast() ) {
	      PhotoData photoData = cursorToData( cursor );
	      listPhoto.add( photoData );
	      cursor.moveToNext();
	    }
	    cursor.close();
	    return listPhoto;
	}
	
	public List<PhotoData> getListPhotoDataWithPage( int countItemPerPage, int page ) {
		// Passed as the orderBy argument, so the query ends with ORDER BY _id followed by LIMIT
		// and OFFSET; e.g. 20 items on page 2 gives "_id limit 20 offset 40", which returns rows
		// 41 to 60.
		String limitString = "_id" + " limit " + countItemPerPage + " offset " + countItemPerPage * page;
		
		List<PhotoData> listPhoto = new ArrayList<PhotoData>();
		Cursor cursor = mDb.query( "photo_db", columns, null, null, null, null, limitString);
		cursor.moveToFirst();
	    while ( !cursor.isAfterLast() ) {
	      PhotoData photoData = cursorToData( cursor );
	      listPhoto.add( photoData );
	      cursor.moveToNext();
	    }
	    cursor.close();
	    return listPhoto;
	}
	
	/**
	 * Reads the row the cursor is currently on; the caller must already have positioned it on a
	 * row.
	 */
	private PhotoData cursorToData( Cursor cursor ) {
		PhotoData photoData = new PhotoData();
		photoData.id = cursor.getLong( cursor.getColumnIndex( "_id" ) );
		photoData.photoId = cursor.getString( cursor.getColumnIndex( "photo_id" ) );
		photoData.url = cursor.getString( cursor.getColumnIndex( "url" ) );
		photoData.thumbUrl = cursor.getString( cursor.getColumnIndex( "thumb_url" ) );
		photoData.size = cursor.getString( cursor.getColumnIndex( "size" ) );
		return photoData;
	}
}
