package com.sysatec.wallpaper.model.app;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_sysatec_wallpaper_model_app_PostsItemRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm-stored post that Gson fills from JSON and that can be passed between components as a
 * Parcelable. Every accessor goes through the realmGet$/realmSet$ methods so that a Realm proxy
 * subclass can override them with managed reads and writes.
 */
public class PostsItem extends RealmObject implements Parcelable,
		com_sysatec_wallpaper_model_app_PostsItemRealmProxyInterface {

	@SerializedName("category_id")
	private int categoryId;

	@SerializedName("updated_at")
	private String updatedAt;

	/**
	 * The JSON key "image_id" fills the field named imageUrl, so the JSON name and the Java name
	 * differ here.
	 */
	@SerializedName("image_id")
	private String imageUrl;

	@SerializedName("is_published")
	private boolean isPublished;

	@SerializedName("created_at")
	private String createdAt;

	/**
	 * Primary key, so two items with the same id map to a single Realm row.
	 */
	@SerializedName("id")
	@PrimaryKey
	private int id;

	@SerializedName("title")
	private String title;

	@SerializedName("slug")
	private String slug;

	/**
	 * The JSON key "folder_id" fills the field named content.
	 */
	@SerializedName("folder_id")
	private String content;

	/**
	 * This list has no JSON name and is not written to the parcel, so an item rebuilt from a
	 * Parcel has it unset.
	 */
	private RealmList<ContentModel> contentModelList;

	public RealmList<ContentModel> getContentModelList() {
		return realmGet$contentModelList();
	}

	public void setContentModelList(RealmList<ContentModel> contentModelList) {
		realmSet$contentModelList(contentModelList);
	}

	public PostsItem(int categoryId, String updatedAt, String imageUrl,
			boolean isPublished, String createdAt, int id, String title, String slug,
			String content){
		// When this runs as a Realm proxy, the object context must be injected before any
		// realmSet$ call, because the proxy setters depend on it.
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
		realmSet$categoryId(categoryId);
		realmSet$updatedAt(updatedAt);
		realmSet$imageUrl(imageUrl);
		realmSet$isPublished(isPublished);
		realmSet$createdAt(createdAt);
		realmSet$id(id);
		realmSet$title(title);
		realmSet$slug(slug);
		realmSet$content(content);
	}

	public void setCategoryId(int categoryId){
		realmSet$categoryId(categoryId);
	}

	public int getCategoryId(){
		return realmGet$categoryId();
	}

	public void setUpdatedAt(String updatedAt){
		realmSet$updatedAt(updatedAt);
	}

	public String getUpdatedAt(){
		return realmGet$updatedAt();
	}

	public void setImageUrl(String imageUrl){
		realmSet$imageUrl(imageUrl);
	}

	public String getImageUrl(){
		return realmGet$imageUrl();
	}

	public void setIsPublished(boolean isPublished){
		realmSet$isPublished(isPublished);
	}

	public boolean isIsPublished(){
		return realmGet$isPublished();
	}

	public void setCreatedAt(String createdAt){
		realmSet$createdAt(createdAt);
	}

	public String getCreatedAt(){
		return realmGet$createdAt();
	}

	public void setId(int id){
		realmSet$id(id);
	}

	public int getId(){
		return realmGet$id();
	}

	public void setTitle(String title){
		realmSet$title(title);
	}

	public String getTitle(){
		return realmGet$title();
	}

	public void setSlug(String slug){
		realmSet$slug(slug);
	}

	public String getSlug(){
		return realmGet$slug();
	}

	public void setContent(String content){
		realmSet$content(content);
	}

	public String getContent(){
		return realmGet$content();
	}

	@Override
 	public String toString(){
		// Labels follow the JSON keys, except image_url, which the JSON names image_id.
		return 
			"PostsItem{" + 
			"category_id = '" + realmGet$categoryId() + '\'' + 
			",updated_at = '" + realmGet$updatedAt() + '\'' + 
			",image_url = '" + realmGet$imageUrl() + '\'' + 
			",is_published = '" + realmGet$isPublished() + '\'' + 
			",created_at = '" + realmGet$createdAt() + '\'' + 
			",id = '" + realmGet$id() + '\'' + 
			",title = '" + realmGet$title() + '\'' + 
			",slug = '" + realmGet$slug() + '\'' + 
			",content = '" + realmGet$content() + '\'' + 
			"}";
		}

	/**
	 * The write order must match the read order in PostsItem(Parcel) exactly. The boolean is
	 * written as a single byte, 1 or 0.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.realmGet$categoryId());
		dest.writeString(this.realmGet$updatedAt());
		dest.writeString(this.realmGet$imageUrl());
		dest.writeByte(this.realmGet$isPublished() ? (byte) 1 : (byte) 0);
		dest.writeString(this.realmGet$createdAt());
		dest.writeInt(this.realmGet$id());
		dest.writeString(this.realmGet$title());
		dest.writeString(this.realmGet$slug());
		dest.writeString(this.realmGet$content());
	}

	public PostsItem() {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	/**
	 * Reads fields in the same order writeToParcel wrote them. Reordering either side shifts every
	 * later field into the wrong setter.
	 */
	protected PostsItem(Parcel in) {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
		this.realmSet$categoryId(in.readInt());
		this.realmSet$updatedAt(in.readString());
		this.realmSet$imageUrl(in.readString());
		// Any non-zero byte reads back as true.
		this.realmSet$isPublished(in.readByte() != 0);
		this.realmSet$createdAt(in.readString());
		this.realmSet$id(in.readInt());
		this.realmSet$title(in.readString());
		this.realmSet$slug(in.readString());
		this.realmSet$content(in.readString());
	}

	@Override
	public int describeContents() {
		return 0;
	}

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

    /**
     * Plain field access. A Realm proxy subclass overrides these methods to read managed data
     * instead.
     */
    @Override
    public int realmGet$categoryId() {
        return categoryId;
    }

	@Override
	public String realmGet$content() {
		return content;
	}

	@Override
	public RealmList realmGet$contentModelList() {
		return contentModelList;
	}

	@Override
	public String realmGet$createdAt() {
		return createdAt;
	}

	@Override
	public int realmGet$id() {
		return id;
	}

	@Override
	public String realmGet$imageUrl() {
		return imageUrl;
	}

	@Override
	public boolean realmGet$isPublished() {
		return isPublished;
	}

	@Override
	public String realmGet$slug() {
		return slug;
	}

	@Override
	public String realmGet$title() {
		return title;
	}

	@Override
	public String realmGet$updatedAt() {
		return updatedAt;
	}

	@Override
	public void realmSet$categoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	@Override
	public void realmSet$content(String content) {
		this.content = content;
	}

	@Override
	public void realmSet$contentModelList(RealmList realmList) {
		this.contentModelList = realmList;
	}

	@Override
	public void realmSet$createdAt(String createdAt) {
		this.createdAt = createdAt;
	}

	@Override
	public void realmSet$id(int id) {
		this.id = id;
	}

	@Override
	public void realmSet$imageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	@Override
	public void realmSet$isPublished(boolean isPublished) {
		this.isPublished = isPublished;
	}

	@Override
	public void realmSet$slug(String slug) {
		this.slug = slug;
	}

	@Override
	public void realmSet$title(String title) {
		this.title = title;
	}

	@Override
	public void realmSet$updatedAt(String updatedAt) {
		this.updatedAt = updatedAt;
	}
}
