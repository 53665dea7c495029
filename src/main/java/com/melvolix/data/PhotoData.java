/*
 * Serializable record of one photo, holding its database row id plus identifier, image URL,
 * thumbnail URL and size, filled from a JSON object, a cursor row or another record.
 */
package com.melvolix.data;

import java.io.Serializable;

import org.json.JSONObject;

public class PhotoData implements Serializable {
	private static final long serialVersionUID = -7713374226598281620L;
	
	public long id;
	public String photoId;
	public String url;
	public String thumbUrl;
	public String size;
	
	public String toString() {
		return id + " : " + url + " -- " + thumbUrl;
	}
	
	@Override
	public boolean equals(Object o) {
		if ( o instanceof PhotoData ) {
			PhotoData other = ( PhotoData ) o;
			// Equality uses only the database id, so records parsed but not yet stored all have id
			// 0 and compare equal.
			return other.id == this.id;
		}
		return false;
	}
	
	/**
	 * Copies every field except id, so the target keeps its own row identity.
	 */
	public void copyData(PhotoData photoData) {
		photoId = photoData.photoId;
		url = photoData.url;
		thumbUrl = photoData.thumbUrl;
		size = photoData.size;
	}
	
	/**
	 * Returns false as soon as any of the four keys is missing; fields read before the failing key
	 * stay set on this object.
	 */
	public boolean parse(JSONObject jso) {
		try {
			photoId = jso.getString("photoId");
			url = jso.getString("url");
			thumbUrl = jso.getString("thumb");
			size = jso.getString("size");
		} catch (Exception e) {
			return false;
		}
		return true;
	}
}
