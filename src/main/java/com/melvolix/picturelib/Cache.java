package com.melvolix.picturelib;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;

/**
 * Cache - Quản lý cache Bitmap
 */
public class Cache {

	/**
	 * Both paths stay null until initCache runs, and every other method builds its file path from
	 * MEDIA_CACHE_DIR without checking, so call initCache first.
	 */
	private static String CACHE_DIR = null;
	private static String MEDIA_CACHE_DIR = null;

	/**
	 * Khởi tạo cache media
	 * 
	 * @param context
	 */
	public static void initCache(Context context) {
		
		// Only the first call does any work; later calls keep the directory taken from the first
		// context.
		if(CACHE_DIR == null) {
			File fileCache = context.getDir("cache", Context.MODE_PRIVATE);
			CACHE_DIR = fileCache.getAbsolutePath();
			File media = new File(fileCache, "media");
			if (!media.exists())
				media.mkdirs();
			MEDIA_CACHE_DIR = media.getAbsolutePath();
		}
	}

	/**
	 * Kiểm tra ảnh của url đã được cache chưa
	 * 
	 * @param url
	 *            - URL của ảnh
	 * @return True nếu đã có file cache
	 */
	public static boolean isCachedMedia(String url) {

		boolean result = false;
		try {
			// The URL is URL-encoded so that slashes and other characters become one flat file
			// name. Writers and readers must use the same encoding. Any exception counts as not
			// cached.
			File cachedFile = new File(MEDIA_CACHE_DIR + "/" + URLEncoder.encode(url, "utf-8"));
			result = cachedFile.exists();
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Cache bitmap with url
	 * 
	 * @param url
	 *            - URL của ảnh, dùng làm tên file cache
	 * @param poster
	 *            - Bitmap
	 * @param recycleOnDone
	 *            - True or False
	 */
	public static void cacheMediaWithUrl(String url, Bitmap poster, boolean recycleOnDone) {

		try {
			String path = MEDIA_CACHE_DIR + "/" + URLEncoder.encode(url, "utf-8");
			File imageFileCache = new File(path);
			FileOutputStream fos = new FileOutputStream(imageFileCache.getAbsoluteFile());
			try {
				// PNG is lossless, so the quality value 100 is ignored.
				poster.compress(Bitmap.CompressFormat.PNG, 100, fos);
			} finally {
				fos.close();
			}
			// Recycling happens only after the file is written and closed; if anything throws
			// first, the bitmap is left alone.
			if (recycleOnDone)
				poster.recycle();
		} catch (Exception e) {
		}
	}

	/**
	 * Cache bitmap with videoId
	 * 
	 * @param videoId
	 *            - Id của Video
	 * @param poster
	 *            - Bitmap
	 * @param recycleOnDone
	 *            - True or False
	 * @return đường dẫn lưu ảnh đã cache, trả về null nếu có lỗi xảy ra trong
	 *         quá trình lưu ảnh đã cache
	 */
	public static String cacheMediaWithVideoId(String videoId, Bitmap poster, boolean recycleOnDone) {

		// Unlike URL keys, the videoId is used as the file name without encoding.
		String path = MEDIA_CACHE_DIR + "/" + videoId;
		try {
			File imageFileCache = new File(path);
			FileOutputStream fos = new FileOutputStream(imageFileCache.getAbsoluteFile());
			try {
				poster.compress(Bitmap.CompressFormat.PNG, 100, fos);
			} finally {
				fos.close();
			}
			if (recycleOnDone)
				poster.recycle();
		} catch (Exception e) {
			// A null return tells the caller the write failed.
			path = null;
		}
		return path;
	}

	/**
	 * Lấy Bitmap đã cache với videoId
	 * 
	 */
	public static Bitmap getBitmapFromCacheWithVideoId(String videoId) {
		return getBitmapFromCacheWithVideoId(videoId, 1, 1);
	}
	/**
	 * Lấy Bitmap đã cache với videoId
	 * 
	 */
	public static Bitmap getBitmapFromCacheWithVideoId(String videoId, int scaleRatio, int retries) {
		Bitmap map = null;
		try {
			String path = MEDIA_CACHE_DIR + "/" + videoId;
			map = BitmapHelper.loadLocalBitmap(path, scaleRatio, retries);
		} catch (Exception e) {
			map = null;
		}
		return map;
	}

	/**
	 * Lấy Bitmap đã cache với URL
	 * 
	 */
	public static Bitmap getBitmapFromCacheWithUrl(String imageUrl) {
		return getBitmapFromCacheWithUrl(imageUrl, 1, 1);
	}
	/**
	 * Lấy Bitmap đã cache với URL
	 * 
	 */
	public static Bitmap getBitmapFromCacheWithUrl(String imageUrl, int scaleRatio, int retries) {
		Bitmap map = null;
		try {
			// Encoded exactly as in cacheMediaWithUrl, so files written there are found here.
			String path = MEDIA_CACHE_DIR + "/" + URLEncoder.encode(imageUrl, "utf-8");

			map = BitmapHelper.loadLocalBitmap(path,scaleRatio, retries);
		} catch (Exception e) {
			map = null;
		}
		return map;
	}

}
