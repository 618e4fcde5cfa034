/*
 * Holds one post record in three forms: Gson fills the fields from JSON through their
 * SerializedName keys, Realm stores it with id as the primary key, and Android's Parcel mechanism
 * copies it between components. writeToParcel writes nine scalar fields in a fixed order. The
 * Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.sysatec.wallpaper.model.app;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm-stored post that Gson fills from JSON and that can be passed between components as a
 * Parcelable.
 */
public class PostsItem extends RealmObject implements Parcelable {

	@SerializedName("category_id")
	private int categoryId;

	@SerializedName("updated_at")
	private String updatedAt;

	/**
	 * The JSON key image_id lands in imageUrl, and folder_id lands in content further down;
	 * toString labels this field image_url.
	 */
	@SerializedName("image_id")
	private String imageUrl;

	@SerializedName("is_published")
	private boolean isPublished;

	@SerializedName("created_at")
	private String createdAt;

	/**
	 * As the Realm primary key, id identifies the stored row, so two posts with the same id refer
	 * to the same row.
	 */
	@SerializedName("id")
	@PrimaryKey
	private int id;

	@SerializedName("title")
	private String title;

	@SerializedName("slug")
	private String slug;

	@SerializedName("folder_id")
	private String content;

	/**
	 * Has no SerializedName key and is left out of writeToParcel, so a copy rebuilt from a parcel
	 * holds only the scalar fields.
	 */
	private RealmList<ContentModel> contentModelList;

	public RealmList<ContentModel> getContentModelList() {
		return contentModelList;
	}

	public void setContentModelList(RealmList<ContentModel> contentModelList) {
		this.contentModelList = contentModelList;
	}

	public PostsItem(int categoryId, String updatedAt, String imageUrl,
			boolean isPublished, String createdAt, int id, String title, String slug,
			String content){
		this.categoryId = categoryId;
		this.updatedAt = updatedAt;
		this.imageUrl = imageUrl;
		this.isPublished = isPublished;
		this.createdAt = createdAt;
		this.id = id;
		this.title = title;
		this.slug = slug;
		this.content = content;
	}

	public void setCategoryId(int categoryId){
		this.categoryId = categoryId;
	}

	public int getCategoryId(){
		return categoryId;
	}

	public void setUpdatedAt(String updatedAt){
		this.updatedAt = updatedAt;
	}

	public String getUpdatedAt(){
		return updatedAt;
	}

	public void setImageUrl(String imageUrl){
		this.imageUrl = imageUrl;
	}

	public String getImageUrl(){
		return imageUrl;
	}

	public void setIsPublished(boolean isPublished){
		this.isPublished = isPublished;
	}

	public boolean isIsPublished(){
		return isPublished;
	}

	public void setCreatedAt(String createdAt){
		this.createdAt = createdAt;
	}

	public String getCreatedAt(){
		return createdAt;
	}

	public void setId(int id){
		this.id = id;
	}

	public int getId(){
		return id;
	}

	public void setTitle(String title){
		this.title = title;
	}

	public String getTitle(){
		return title;
	}

	public void setSlug(String slug){
		this.slug = slug;
	}

	public String getSlug(){
		return slug;
	}

	public void setContent(String content){
		this.content = content;
	}

	public String getContent(){
		return content;
	}

	@Override
 	public String toString(){
		return 
			"PostsItem{" + 
			"category_id = '" + categoryId + '\'' + 
			",updated_at = '" + updatedAt + '\'' + 
			",image_url = '" + imageUrl + '\'' + 
			",is_published = '" + isPublished + '\'' + 
			",created_at = '" + createdAt + '\'' + 
			",id = '" + id + '\'' + 
			",title = '" + title + '\'' + 
			",slug = '" + slug + '\'' + 
			",content = '" + content + '\'' + 
			"}";
		}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.categoryId);
		dest.writeString(this.updatedAt);
		dest.writeString(this.imageUrl);
		// The flag travels as a byte: true becomes 1, and any non-zero byte reads back as true.
		dest.writeByte(this.isPublished ? (byte) 1 : (byte) 0);
		dest.writeString(this.createdAt);
		dest.writeInt(this.id);
		dest.writeString(this.title);
		dest.writeString(this.slug);
		dest.writeString(this.content);
	}

	/**
	 * Realm needs a public no-argument constructor to create managed instances; every field keeps
	 * its default value.
	 */
	public PostsItem() {
	}

	/**
	 * Must read in exactly the order writeToParcel wrote: int, String, String, byte, String, int,
	 * then three Strings. Changing one side alone shifts every later field.
	 */
	protected PostsItem(Parcel in) {
		this.categoryId = in.readInt();
		this.updatedAt = in.readString();
		this.imageUrl = in.readString();
		this.isPublished = in.readByte() != 0;
		this.createdAt = in.readString();
		this.id = in.readInt();
		this.title = in.readString();
		this.slug = in.readString();
		this.content = in.readString();
	}

	@Override
	public int describeContents() {
		// Zero means the parcel holds no file descriptors.
		return 0;
	}

	/**
	 * Android looks up this static CREATOR to rebuild PostsItem objects from a Parcel.
	 */
	public static final Parcelable.Creator<PostsItem> CREATOR = new Parcelable.Creator<PostsItem>() {
		@Override
		public PostsItem createFromParcel(Parcel source) {
			return new PostsItem(source);
		}

		@Override
		public PostsItem[] newArray(int size) {
			return new PostsItem[size];
		}
	};
}
