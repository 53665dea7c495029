/*
 * Reads a text asset, such as data.json, fully into a String.
 */
package com.melvolix.parse;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetUtils {
	
	/**
	 * Reads a whole file from the app's assets folder as UTF-8 text. A missing file throws.
	 */
	public static String readFromAssetFile( Context context, String filePath ) throws IOException {
		InputStream is = context.getAssets().open( filePath );
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			// Bytes are collected in 4096-byte chunks first and decoded once at the end.
			while ( ( read = is.read( buffer ) ) != -1 ) {
				bos.write( buffer, 0, read );
			}
			// Decoding the whole buffer at once keeps a UTF-8 character that spans two chunks
			// intact.
			return bos.toString( "UTF-8" );
		} finally {
			// Closed in finally, so a failed read still releases the asset stream.
			is.close();
		}
	}
}
