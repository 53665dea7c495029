/*
 * Base screen for the photo app. On creation it styles the title, wires the rate, more-apps and
 * share buttons, shows the ad slider, and finds the ViewPager and its underline indicator. It then
 * makes sure the photo table is filled. If the stored JSON version is older than getJsonVersion(),
 * the table is cleared first. If the table is empty, the asset JSON is parsed and inserted on a
 * background task behind a loading dialog before the pager adapter is attached. Subclasses supply
 * the app id and asset path and may raise the JSON version.
 */
package com.melvolix.picturelib;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvolix.data.PhotoData;
import com.melvolix.data.PhotoDataSource;
import com.melvolix.loadingdialog.LoadingDialog;
import com.melvolix.parse.PhotoParser;
import com.startapp.android.publish.StartAppAd;
import com.viewpagerindicator.IconPagerAdapter;
import com.viewpagerindicator.UnderlinePageIndicator;
import com.melsavex.PushNotification.PushNotificationOneSignal;

import java.util.List;

@SuppressLint("ShowToast")
@SuppressWarnings("ucd")
public abstract class BaseActivity extends BaseAdsActivity{
	/**
	 * Preferences key holding the JSON version last loaded into the database; it reads as 1 when
	 * absent.
	 */
	public static final String PREF_LAST_VERSION = "nativelibphoto.last_version";
	
	private UnderlinePageIndicator mIndicator;
	private ViewPager mPager;
	private LinearLayout mMainContainer;
	
	/**
	 * Cached row count, where 0 means not yet known, so getCountPhoto queries the database again
	 * for as long as it stays 0.
	 */
	private int mCountPhoto;
	private int mTotalPage;
	private int mCountItemPerPage;
	private int mNumColumn;
	private PhotoFragmentAdapter mAdapter;
	
	public static final int NUM_COLUMN = 4;
	private static final int IMAGE_HEIGHT_NORMAL = 200;
	
	/**
	 * Pager adapter whose pages are PhotoGridFragment instances keyed by position; the page count
	 * comes from getTotalPage().
	 */
	class PhotoFragmentAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
		public PhotoFragmentAdapter(FragmentManager fm) {
            super(fm);
        }
		
		@Override
		public int getIconResId( int index ) {
			return 0;
		}
		
		@Override
		public Fragment getItem(int position) {
			return PhotoGridFragment.createInstance( position );
		}
		
		@Override
		public int getCount() {
			return getTotalPage();
		}
	}
	
	protected abstract long getAppId();	
	public abstract String getAssetFilePath();
	/**
	 * Subclasses return a higher number when the bundled JSON changes, which makes initData clear
	 * the table and reload it.
	 */
	protected int getJsonVersion() {
		return 1;
	}
	
	/**
	 * E.g. a stored 1 with getJsonVersion() 2 gives true; with nothing stored, the default 1 means
	 * version 1 never counts as an upgrade.
	 */
	private boolean isUpgradeJsonFile() {
		int version = getPreferences( MODE_PRIVATE ).getInt( PREF_LAST_VERSION, 1 );
		if ( version < getJsonVersion() )
			return true;
		return false;
	}
	
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // Window features must be requested before setContentView, which comes next; requesting
        // one after content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView( R.layout.main_activity );
        
        setTitleStyle();
        
        makeButtons();
        
        StartAppAd.showSlider(this);
        
        mMainContainer = (LinearLayout) findViewById( R.id.mainContainer );
        mPager = (ViewPager) findViewById(R.id.pager);
        mIndicator = (UnderlinePageIndicator) findViewById(R.id.indicator);
        mIndicator.setSelectedColor( getResources().getColor( R.color.indicator_selected ) );
        mIndicator.setBackgroundColor( getResources().getColor( R.color.indicator_bg ) );
        
        // Must run after mPager and mIndicator are found, since it may attach the adapter to them
        // right away.
        initData(); // check json file
        
        // Subclass hook; when a background load was started, it runs before that load finishes, so
        // the pager may not have an adapter yet.
        onCreatedView();
        
        //Create push-notification
        PushNotificationOneSignal.CreatePushNotification(this);
    }
    
    private void setTitleStyle() {
    	// Any failure, such as a missing font asset or title view, leaves the default typeface in
    	// place.
    	try {
    		TextView text = (TextView) findViewById(R.id.title);
        	Typeface tf = Typeface.createFromAsset(getAssets(), "LeagueGothic.otf");
        	text.setTypeface(tf);
		} catch (Exception e) {
		}
	}
    
    /**
     * Touches views, so it is called on the UI thread, either directly from initData or from
     * onPostExecute.
     */
    private void onLoadedPhotoFromJsonFile() {
		mAdapter = new PhotoFragmentAdapter(getSupportFragmentManager());
        mPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mPager);
        mIndicator.setFades(false);
	}
    
    private void initData() {
		if ( isUpgradeJsonFile() ) {
			// The new version is saved before the table is cleared, so the wipe happens once for
			// each version increase.
			getPreferences( MODE_PRIVATE ).edit().putInt( PREF_LAST_VERSION, getJsonVersion() ).commit();
			PhotoDataSource datasource = new PhotoDataSource( this );
			datasource.open();
			datasource.deleteAllData();
			datasource.close();
		}
		// Reading the count here caches it unless it is 0; a cleared or never-filled table takes
		// the loading branch.
		int countPhotos = getCountPhoto(); 
		if ( countPhotos == 0 ) {
			final LoadingDialog loadingDialog = new LoadingDialog( this );
			if ( loadingDialog.isShowing() == false )
				loadingDialog.show();
			AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void ... params) {
					// Parsing and inserting both run off the UI thread; offline mode is passed so
					// commitListDataToDB inserts within this task instead of starting another.
					PhotoParser parser = new PhotoParser( getApplicationContext(), 
							getAssetFilePath() );
					List<PhotoData> mPhotos = parser.parse();
					parser.commitListDataToDB( mPhotos, true );
					
					return null;
				}
				
				@Override
				protected void onPostExecute(Void result) {
					// The adapter is attached only after the rows are committed, so the grid pages
					// find data when they query it.
					onLoadedPhotoFromJsonFile();
					loadingDialog.dismiss();
				}
			};
			task.execute();
		} else {
			onLoadedPhotoFromJsonFile();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Asks the pager to refresh its pages after the configuration change.
		mAdapter.notifyDataSetChanged();
	}
    
    protected int getMinItemWithOrientation() {
		return getCountPhoto();
	}

	/**
	 * Recomputes the per-page count, which at present equals the total photo count.
	 */
	private void recalculateCountItemPerPage() {
		mCountItemPerPage = 0;
		mCountItemPerPage = getCountItemPerPage();
	}
	
	/**
	 * Returns the total photo count, so every photo falls on one page, matching getTotalPage()
	 * returning 1.
	 */
	public int getCountItemPerPage() {
		return getCountPhoto();
	}
	
	public int getCountPhoto() {
		if ( mCountPhoto == 0 ) {
			PhotoDataSource datasource = new PhotoDataSource( this );
			datasource.open();
			mCountPhoto = datasource.getCountPhoto();
			datasource.close();
		}
		return mCountPhoto;
	}
	
	/**
	 * This return the total number of pages in the ViewPager
	 * @return number of pages
	 */
	public int getTotalPage() {
		return 1;
	}
	
	/**
	 * Wires the three link buttons; each launch is wrapped so that a missing store or share target
	 * shows a toast instead of throwing.
	 */
	private void makeButtons() {
		ImageButton buttonRate = ( ImageButton ) findViewById( R.id.buttonRate );
		buttonRate.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText( getApplicationContext(), getString( R.string.msg_rate_5stars ), Toast.LENGTH_LONG ).show();
				// The market URI opens the store page for this app's own package.
				Uri uri = Uri.parse( "market://details?id=" + getPackageName() );
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(goToMarket);
				} catch (Exception ex) {
					Toast.makeText( getApplicationContext(), getString( R.string.msg_launch_market_fail ), Toast.LENGTH_LONG ).show();
				}
			}
		});
		
		ImageButton buttonMore = ( ImageButton ) findViewById( R.id.buttonMore );
		buttonMore.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse( String.format("market://search?q=pub:\"%s\"", getString( R.string.developer_name ) ));
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(goToMarket);
				} catch (Exception ex) {
					Toast.makeText( getApplicationContext(), getString( R.string.msg_launch_market_fail ), Toast.LENGTH_LONG ).show();
				}
			}
		});
		
		ImageButton buttonShare = ( ImageButton ) findViewById( R.id.buttonShare );
		buttonShare.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent sharingIntent = new Intent( Intent.ACTION_SEND);
				sharingIntent.setType("text/html");
				String shareSubject = getString( R.string.app_name );
				sharingIntent.putExtra( Intent.EXTRA_SUBJECT, shareSubject);
				String shareBody = "\nLet me recommend you this application\n\n";
				shareBody += String.format("https://play.google.com/store/apps/details?id=%s \n\n", getPackageName());
				sharingIntent.putExtra( Intent.EXTRA_TEXT, shareBody);
				try {
					startActivity(Intent.createChooser(sharingIntent, "Share using"));
				} catch (Exception ex) {
					Toast.makeText( getApplicationContext(), getString(R.string.msg_share_fail ), Toast.LENGTH_LONG ).show();
				}
			}
		});
		
		// Resource flag where the string "1" hides all three buttons; INVISIBLE keeps the space
		// they take up in the layout.
		if( "1".equals( getString( R.string.hide_link_buttons ) ) ) {
			buttonMore.setVisibility( View.INVISIBLE );
			buttonRate.setVisibility( View.INVISIBLE );
			buttonShare.setVisibility( View.INVISIBLE );
		}
	}
}
