package com.sysatec.wallpaper.model.app;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A wallpaper the user marked, by the id of its ContentModel.
 */
public class Favorite extends RealmObject {

	@PrimaryKey
	private String id;

	private String webContentLink;

	public Favorite() {
	}

	public Favorite(String id, String webContentLink) {
		this.id = id;
		this.webContentLink = webContentLink;
	}

	public String getId() {
		return id;
	}

	public String getWebContentLink() {
		return webContentLink;
	}
}
