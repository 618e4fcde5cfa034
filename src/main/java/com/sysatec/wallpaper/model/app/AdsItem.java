/*
 * Holds one recommended app from the configuration. Gson fills it from the config JSON, and it is
 * stored in Realm inside the ads list of ConfApp; the class exposes getters only.
 */
package com.sysatec.wallpaper.model.app;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * Another app that the configuration recommends.
 */
public class AdsItem extends RealmObject {

	@SerializedName("text")
	private String text;

	@SerializedName("url")
	private String url;

	@SerializedName("image")
	private String image;

	public String getText() {
		return text;
	}

	public String getUrl() {
		return url;
	}

	public String getImage() {
		return image;
	}
}
