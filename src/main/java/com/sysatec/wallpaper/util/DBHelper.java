/*
 * Realm reads and writes for content and favorites. Each method opens the default Realm itself and
 * closes it in a finally block. That way every call releases its own instance even when the query
 * or the transaction throws. Favorites and ContentModel rows are both matched on the id field.
 */
package com.sysatec.wallpaper.util;

import com.sysatec.wallpaper.model.app.ContentModel;
import com.sysatec.wallpaper.model.app.Favorite;

import io.realm.Realm;
import io.realm.RealmResults;

public class DBHelper {

    public static RealmResults<ContentModel> getHomeList(){
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            // findAll returns an empty result rather than null when no rows exist.
            return realm.where(ContentModel.class).findAll();
        }finally {
            if (realm != null){
                realm.close();
            }
        }
    }

    public static RealmResults<Favorite> getFavoriteList(){
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            return realm.where(Favorite.class).findAll();
        }finally {
            if (realm != null){
                realm.close();
            }
        }
    }

    public static ContentModel getItemsItem(String id){
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            // findFirst returns null when no ContentModel has this id.
            return realm.where(ContentModel.class).equalTo(Constants.QUERY_ID, id).findFirst();
        }finally {
            if (realm != null){
                realm.close();
            }
        }
    }

    public static Favorite getFavorite(String id){
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            // Returns null when no Favorite has this id.
            return realm.where(Favorite.class).equalTo(Constants.QUERY_ID, id).findFirst();
        }finally {
            if (realm != null){
                realm.close();
            }
        }
    }

    public static void doRemoveFavorite(final Favorite favorite){
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            // Realm allows deletes only inside a write transaction. The favorite passed in must be
            // a managed, valid object for deleteFromRealm to succeed.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    favorite.deleteFromRealm();
                }
            });

        }finally {
            if (realm != null){
                realm.close();
            }
        }
    }

    public static void doAddFavorite(final String id){
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            // Looked up before the transaction starts. If no row has this id, itemsItem is null,
            // the getWebContentLink call inside execute throws, and executeTransaction cancels the
            // write and rethrows.
            final ContentModel itemsItem= realm.where(ContentModel.class).equalTo(Constants.QUERY_ID, id).findFirst();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    Favorite favorite = new Favorite(id,itemsItem.getWebContentLink());
                    realm.insertOrUpdate(favorite);
                }
            });

        }finally {
            if (realm != null){
                realm.close();
            }
        }
    }
}
