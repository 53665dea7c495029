/*
 * Creates the photo_db table in photo.db at version 1 and, on any version change upward, drops and
 * recreates it, so every stored row is lost then.
 */
package com.melvolix.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Owns the database file that holds the photo_db table read by PhotoDataSource.
 */
public class MySQLiteHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "photo.db";
	private static final int DATABASE_VERSION = 1;
	
	/**
	 * The _id column autoincrements, so each new row gets a larger id; the other columns hold free
	 * text, with size kept as written, such as "480 x 800".
	 */
	private static final String DATABASE_CREATE = "create table photo_db ("
			+ "_id integer primary key autoincrement, "
			+ "photo_id text, "
			+ "url text, "
			+ "thumb_url text, "
			+ "size text);";
	
	public MySQLiteHelper( Context context ) {
		super( context, DATABASE_NAME, null, DATABASE_VERSION );
	}
	
	@Override
	public void onCreate( SQLiteDatabase db ) {
		// SQLiteOpenHelper calls this only when the database file does not exist yet, on the first
		// open.
		db.execSQL( DATABASE_CREATE );
	}
	
	@Override
	public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion ) {
		// The rows come from the bundled JSON, so a new schema starts empty and is imported again.
		db.execSQL( "drop table if exists photo_db" );
		onCreate( db );
	}
}
