/*
 * Decodes bitmaps from a local file path or an HTTP URL with a chosen downsampling factor,
 * returning null when the load fails in one of the handled ways.
 */
package com.melvolix.picturelib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class BitmapHelper {
	/**
	 * Recurses on OutOfMemoryError: e.g. inSampleSize 1 with numRetry 2 tries sizes 1, 2 and 3,
	 * and returns null if the last attempt also runs out of memory.
	 */
	public static Bitmap loadLocalBitmap( String imgPath, int inSampleSize, int numRetry ) {
		Bitmap mBitmap = null;  
		try {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// Values of 0 or below fall back to 1, which decodes at full size.
			opt.inSampleSize = ( inSampleSize > 0 )?( inSampleSize ):( 1 );
			mBitmap = BitmapFactory.decodeFile( imgPath , opt );
		} catch (OutOfMemoryError error) {
			Log.w( "DataLoader.AsynchronousImageLoader", "Can not load image with inSampleSize=" 
					+ inSampleSize + ": MemoryLeakException. Retrying to load it again..." );
			// retry with a larger sample size to use less memory
			if ( numRetry > 0 ) {
				mBitmap = loadLocalBitmap(imgPath, inSampleSize + 1, numRetry - 1);
			}
		} catch (Exception e) {
			// Other exceptions return null with no retry.
			mBitmap = null;
		}
		
		return mBitmap;
	}
	
	/**
	 * Reads the whole response body into memory before decoding; any status other than 200 returns
	 * null.
	 */
	public static Bitmap loadBitmapOnline( String imgUrl, int inSampleSize ) {
		Bitmap mBitmap = null;
		HttpResponse response = null; 
		HttpUriRequest request = null;
		try { 
			request = new HttpGet( imgUrl );  
			DefaultHttpClient httpClient = new DefaultHttpClient();  
			response = httpClient.execute( request );
			StatusLine statusLine = response.getStatusLine();  
	        int statusCode = statusLine.getStatusCode();
	        // check respond status - 200 is OK
	        if (statusCode == 200) {
	        	//  byte[] to bitmap
	        	HttpEntity httpEntity = response.getEntity();
	            byte[] bytes = EntityUtils.toByteArray(httpEntity);
	            
	            // convert
	            int sampleSize = (inSampleSize > 0) ? (inSampleSize) : (1);
	            BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inJustDecodeBounds = false;
				opt.inSampleSize = sampleSize;
				// decodeByteArray itself returns null when the bytes are not a decodable image.
				mBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opt);
	        }
	        
		} catch (IOException exp) {
			// do nothing - mBitmap already set to be null
		} catch (IllegalStateException e) {
			// Aborting releases the request's connection; the method still returns null.
			e.printStackTrace();
			if (request != null) {
				request.abort();
			}
		} catch (OutOfMemoryError err) {
			// do nothing - mBitmap already set to be null
		}  
		return mBitmap;
	}
}
