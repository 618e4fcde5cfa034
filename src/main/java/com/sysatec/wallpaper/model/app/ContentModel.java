package com.sysatec.wallpaper.model.app;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One wallpaper of a category's list. A local file has no id and its path as the link.
 */
public class ContentModel extends RealmObject {

	@PrimaryKey
	@SerializedName("id")
	private String id;

	@SerializedName("title")
	private String title;

	@SerializedName("webContentLink")
	private String webContentLink;

	public ContentModel() {
	}

	public ContentModel(String absolutePath) {
		this.webContentLink = absolutePath;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getWebContentLink() {
		return webContentLink;
	}
}
