/*
 * Runs the splash to fill Realm with the sample data, then checks the favorite helpers.
 */
package com.sysatec.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.sysatec.wallpaper.util.DBHelper;

import org.junit.Test;

public class DBHelperTest extends RunningApp {

    @Test
    public void favoritesKeepOneRowAnIdAndNeedAStoredWallpaper() {
        AppStart.runSplash();
        assertNull(DBHelper.getItemsItem("missing"));
        // An unknown id has no wallpaper to copy, so adding it throws and stores nothing.
        assertThrows(NullPointerException.class, () -> DBHelper.doAddFavorite("missing"));
        assertNull(DBHelper.getFavorite("missing"));

        DBHelper.doAddFavorite("city-1");
        // Adding the same id twice keeps one row, since the id of a favorite is its primary key.
        DBHelper.doAddFavorite("city-1");
        assertEquals(1, DBHelper.getFavoriteList().size());
        assertEquals(DBHelper.getItemsItem("city-1").getWebContentLink(), DBHelper.getFavorite("city-1").getWebContentLink());
        DBHelper.doRemoveFavorite(DBHelper.getFavorite("city-1"));
        assertNull(DBHelper.getFavorite("city-1"));
    }
}
