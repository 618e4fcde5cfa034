package com.sysatec.wallpaper.model.app;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The app configuration, stored as the single row with slug "app_conf".
 */
public class ConfApp extends RealmObject {

	@PrimaryKey
	@SerializedName("slug")
	private String slug;

	@SerializedName("blur")
	private boolean blur;

	@SerializedName("ads")
	private RealmList<AdsItem> ads;

	public boolean isBlur() {
		return blur;
	}

	public RealmList<AdsItem> getAds() {
		return ads;
	}
}
