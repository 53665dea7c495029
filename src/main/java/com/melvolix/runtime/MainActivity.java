package com.melvolix.runtime;

import com.melvolix.picturelib.BaseActivity;

public class MainActivity extends BaseActivity {

	@Override
	public String getAssetFilePath() {
		// The path is relative to the app's assets folder.
		return "data.json";
	}

	@Override
	protected int getJsonVersion() {
		/**
		 * Bạn tăng phiên bản của file data.json lên 2
		 */
		return 2;
	}

	@Override
	protected long getAppId() {
		/**
		 * Đây là App id của app
		 */
		return 0;
	}

}
