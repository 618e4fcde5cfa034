// Stand-in for the interface that Realm's annotation processor writes for PostsItem: one
// accessor pair a stored field.
package io.realm;

public interface com_sysatec_wallpaper_model_app_PostsItemRealmProxyInterface {
    int realmGet$categoryId();
    void realmSet$categoryId(int value);
    String realmGet$updatedAt();
    void realmSet$updatedAt(String value);
    String realmGet$imageUrl();
    void realmSet$imageUrl(String value);
    boolean realmGet$isPublished();
    void realmSet$isPublished(boolean value);
    String realmGet$createdAt();
    void realmSet$createdAt(String value);
    int realmGet$id();
    void realmSet$id(int value);
    String realmGet$title();
    void realmSet$title(String value);
    String realmGet$slug();
    void realmSet$slug(String value);
    String realmGet$content();
    void realmSet$content(String value);
    RealmList<com.sysatec.wallpaper.model.app.ContentModel> realmGet$contentModelList();
    void realmSet$contentModelList(RealmList<com.sysatec.wallpaper.model.app.ContentModel> value);
}
