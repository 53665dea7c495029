package com.melvolix.picturelib;

/**
 * Constants for grid columns and offer-wall frequency, shared across the library.
 */
public class Common {
	
	/** Số cột cho chế độ landscape */
    public final static int NUM_COLUMN_LANDSCAPE = 6;
    
    /** Số cột cho chế độ portrait */
    public final static int NUM_COLUMN_PORTRAIT = 3;

    /** Số lần xử lý action Download, Share, Set thì show Offer Wall cho user */
    public final static int MAX_ACTION_SHOW_OFFER_WALL = 8;
}
