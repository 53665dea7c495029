/*
 * Turns a downloaded Bitmap into user actions: saving it as a JPEG on external storage,
 * registering it with the media scanner, sharing the file, and setting it as the device wallpaper.
 * The photo-level saveBitmapToSDCard calls saveBitmapToSDcard once per candidate location, then
 * galleryAddPic announces the file. Wallpaper changes run either inline or in an AsyncTask: a
 * LoadingDialog is shown on the UI thread, the WallpaperManager work runs in the background, and
 * the dialog is then dismissed and the result shown as a toast. Every method is static, and the
 * class keeps no state besides the log tag.
 */
package com.melvolix.picturelib;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.melvolix.data.PhotoData;
import com.melvolix.loadingdialog.LoadingDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageActionHelper {
	/**
	 * Tag for shareImage's error log.
	 */
	static final String TAG = "ImageActionHelper";

	/**
	 * Picks a decode subsampling factor from options.outWidth and options.outHeight, which must
	 * already hold the image bounds. The factor stays 1 unless either side exceeds the request.
	 * Otherwise it takes the smaller of the two rounded ratios. For example, height 2000 and width
	 * 1000 against an 800x800 request give round(2.5)=3 and round(1.25)=1, so the result is 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			// Calculate ratios of height and width to requested height and
			// width
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = (heightRatio < widthRatio) ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	/**
	 * Writes the bitmap as a quality-100 JPEG to filePath and returns true only when compress
	 * reports success. A null bitmap, or any exception such as a missing directory or no write
	 * permission, yields false.
	 */
	public static boolean saveBitmapToSDcard(Context context, Bitmap mBitmap, String filePath) {
		boolean success = false;
		if (mBitmap != null) {
			try {
				File mFile = new File(filePath);

				// The result is ignored because an existing file is simply truncated and
				// overwritten by the stream below.
				mFile.createNewFile();
				FileOutputStream fos = new FileOutputStream(mFile);
				boolean compressed;
				// The finally block closes the stream even if compress throws. That exception then
				// reaches the outer catch, and the method returns false.
				try {
					compressed = mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				} finally {
					fos.close();
				}

				success = compressed;
			} catch (Exception e) {
			}
		}

		return success;
	}

	/**
	 * Streams the file at filePath into WallpaperManager and shows its own success or failure
	 * toast. Only IOException is caught, which includes the FileNotFoundException for a missing
	 * file; other runtime exceptions propagate to the caller.
	 */
	public static boolean setWallpaper(Context context, String filePath) {
		boolean success = false;
		try {
			WallpaperManager myWallpaperManager = WallpaperManager.getInstance(context);

			// first, get the image
			File image = new File(filePath);
			InputStream fis = new FileInputStream(image);
			// set wallpaper
			try {
				myWallpaperManager.setStream(fis);
			} finally {
				fis.close();
			}
			Toast.makeText(context, R.string.set_wallpaper_succesful, Toast.LENGTH_SHORT).show();
			success = true;
		} catch (IOException e) {
			// handle exception
			e.printStackTrace();
			Toast.makeText(context, R.string.set_wallpaper_fail, Toast.LENGTH_SHORT).show();
		}
		return success;
	}

	/**
	 * Sets mBitmap as the wallpaper either on the calling thread (isSyncCall true) or in an
	 * AsyncTask behind a LoadingDialog. Both paths end with a success or failure toast. A null
	 * bitmap does nothing and shows no toast.
	 */
	public static void saveBitmapToWallpaper(final Context context, final Bitmap mBitmap, boolean isSyncCall) {
		if (mBitmap != null) {
			if (isSyncCall) {
				try {
					scaleBitmapAndSetWallpaper(context, mBitmap);
					Toast.makeText(context, R.string.set_wallpaper_succesful, Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(context, R.string.set_wallpaper_fail, Toast.LENGTH_SHORT).show();
				}
			} else {
				// The dialog is shown before the task starts and is dismissed in onPostExecute,
				// which runs back on the UI thread.
				final LoadingDialog _loadingDialog = new LoadingDialog(context);
				_loadingDialog.show();
				AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
					@Override
					protected Boolean doInBackground(Void... params) {
						// Every exception is caught here, so onPostExecute always receives a
						// non-null Boolean to unbox and the dialog is always closed.
						try {
							scaleBitmapAndSetWallpaper(context, mBitmap);
							return true;
						} catch (Exception e) {
							e.printStackTrace();
						}
						return false;
					}

					protected void onPostExecute(Boolean result) {
						// Close progress dialog
						if (_loadingDialog != null && _loadingDialog.isShowing()) {
							_loadingDialog.dismiss();
						}

						// Show message to User
						if (result) {
							Toast.makeText(context, R.string.set_wallpaper_succesful, Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(context, R.string.set_wallpaper_fail, Toast.LENGTH_SHORT).show();
						}
					};
				};
				task.execute();
			}
		}
	}

	// Replace the current wallpaper with the given bitmap as is
	private static void scaleBitmapAndSetWallpaper(final Context context, final Bitmap wallpaperBitmap) throws IOException {
		WallpaperManager myWallpaperManager = WallpaperManager.getInstance(context);
		// The current wallpaper is cleared before the new bitmap is set. An IOException goes to
		// the caller, which logs it and shows the failure toast.
		myWallpaperManager.clear();
		myWallpaperManager.setBitmap(wallpaperBitmap);
	}

	/**
	 * Writes photoId.jpg to the public Pictures directory. If that fails, it falls back to an
	 * app-named folder and then to the external storage root. The fallback branches return early
	 * and skip the gallery scan and the toast below. Returns null when no write succeeds.
	 */
	public static String saveBitmapToSDCard(Activity activity, PhotoData mPhotoData, Bitmap mBitmap, boolean showToast) {

		String filePath = null;
		try {
			filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + mPhotoData.photoId + ".jpg";
			// A false return is turned into an exception so that the fallback chain in the catch
			// handles a failed write and a thrown error the same way.
			if (!saveBitmapToSDcard(activity, mBitmap, filePath)) {
				throw new IOException("Can not write " + filePath);
			}
		} catch (Exception e) {
			try {
				// Second choice: a folder named by the app_name string resource directly under
				// external storage. If the folder is absent, it is created with mkdir, which
				// creates only that one level.
				File folder = new File(Environment.getExternalStorageDirectory() + "/" + activity.getResources().getString(R.string.app_name));
				boolean success = true;
				if (!folder.exists()) {
					success = folder.mkdir();
				}
				filePath = folder.getAbsolutePath() + "/" + mPhotoData.photoId + ".jpg";

				// If mkdir failed, the path switches to the storage root rather than pointing into
				// a folder that does not exist.
				if (!success) {
					filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + mPhotoData.photoId + ".jpg";
				}
				if (saveBitmapToSDcard(activity, mBitmap, filePath)) {
					return filePath;
				}
				filePath = null;
			} catch (Exception ex) {
				// Third attempt at the storage root, reached only when the second block throws
				// instead of returning after a write.
				try {
					filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + mPhotoData.photoId + ".jpg";
					if (saveBitmapToSDcard(activity, mBitmap, filePath)) {
						return filePath;
					}
					filePath = null;
				} catch (Exception fe) {
					Log.e("saveBitmapToSDCard", fe.toString());
				}
			}
		}

		if (filePath != null) {
			galleryAddPic(activity, filePath);
			if (showToast) {
				// The msg_photo_saved string is formatted with the saved path.
				Toast.makeText(activity, activity.getString(R.string.msg_photo_saved, filePath), Toast.LENGTH_SHORT).show();
			}
		}

		return filePath;
	}

	/**
	 * Always takes the asynchronous wallpaper path, so the loading dialog and the result toast
	 * come from the background task.
	 */
	public static boolean saveBitmapToWallpaper(Activity activity, PhotoData mPhotoData, Bitmap mBitmap) {
		saveBitmapToWallpaper(activity, mBitmap, false);

		return false;
	}

	/**
	 * Broadcasts a media-scanner request for the file's URI so the new JPEG is indexed and visible
	 * to gallery apps. A null path is ignored, and failures are only printed.
	 */
	public static void galleryAddPic(Activity activity, String filePath) {
		if (filePath != null) {
			try {
				Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				File f = new File(filePath);
				Uri contentUri = Uri.fromFile(f);
				mediaScanIntent.setData(contentUri);
				activity.sendBroadcast(mediaScanIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Opens a chooser to send the file at filePath as image/jpeg. Any failure, such as no activity
	 * to handle the intent, is only logged.
	 */
	public static void shareImage(Activity activity, String filePath) {
		try {
			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			Uri photoUri = Uri.fromFile(new File(filePath));
			sharingIntent.setData(photoUri);
			// setType clears the data set on the line above, so the file reaches the receiving app
			// through EXTRA_STREAM.
			sharingIntent.setType("image/jpeg");

			sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, photoUri);
			activity.startActivity(Intent.createChooser(sharingIntent, "Share Via"));
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * Sets cropBitmap as the wallpaper in the background, stretched to twice the screen width by
	 * the screen height. The same size is passed to WallpaperManager as the desired dimensions.
	 * The dialog and toasts behave as in saveBitmapToWallpaper.
	 */
	@SuppressWarnings("deprecation")
	public static void SetMyWallpaperMELSAVEX(final Activity activity, final Bitmap cropBitmap){
		final LoadingDialog _loadingDialog = new LoadingDialog(activity);
		_loadingDialog.show();
		AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				DisplayMetrics metrics = new DisplayMetrics();
				activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
				int screenHeight = metrics.heightPixels;
				// Twice the display width; for example, a 1080x1920 screen yields a 2160x1920
				// wallpaper bitmap.
				int maxWidth = metrics.widthPixels * 2;

				final BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				options.inSampleSize = calculateInSampleSize(options, maxWidth, screenHeight);
				options.inJustDecodeBounds = false;

				try {
					WallpaperManager myWallpaperManager = WallpaperManager.getInstance(activity);
					myWallpaperManager.suggestDesiredDimensions(maxWidth, screenHeight);
					myWallpaperManager.setBitmap(Bitmap.createScaledBitmap(cropBitmap, maxWidth, screenHeight, true));
					return true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}

			protected void onPostExecute(Boolean result) {
				// Close progress dialog
				if (_loadingDialog != null && _loadingDialog.isShowing()) {
					_loadingDialog.dismiss();
				}

				// Show message to User
				if (result) {
					Toast.makeText(activity, R.string.set_wallpaper_succesful, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(activity, R.string.set_wallpaper_fail, Toast.LENGTH_SHORT).show();
				}
			};
		};
		task.execute();
	}

}
