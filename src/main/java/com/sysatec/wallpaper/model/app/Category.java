/*
 * Maps the category-list response; posts stays null if the JSON lacks that key.
 */
package com.sysatec.wallpaper.model.app;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The category-list response.
 */
public class Category {

	@SerializedName("posts")
	private List<PostsItem> posts;

	public List<PostsItem> getPosts() {
		return posts;
	}
}
