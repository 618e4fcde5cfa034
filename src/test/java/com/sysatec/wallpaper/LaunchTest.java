package com.sysatec.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.sysatec.wallpaper.activity.SplashscreenActivity;
import com.sysatec.wallpaper.model.app.ConfApp;
import com.sysatec.wallpaper.model.app.PostsItem;
import com.sysatec.wallpaper.util.DBHelper;
import com.sysatec.wallpaper.util.SharedPref;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class LaunchTest extends RunningApp {

    @Test
    public void firstLaunchStoresEverythingThenOpensMain() {
        Intent next = AppStart.runSplash();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(SharedPref.getBol("first_open"));
        Realm realm = Realm.getDefaultInstance();
        assertEquals(1, realm.where(ConfApp.class).findAll().size());
        assertEquals(3, realm.where(PostsItem.class).findAll().size());
        assertEquals(9, realm.where(PostsItem.class).equalTo("slug", "featured").findFirst().getContentModelList().size());
        assertEquals(15, DBHelper.getHomeList().size());
    }

    @Test
    public void firstLaunchWithoutNetworkAsksToActivateIt() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildActivity(SplashscreenActivity.class).setup();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Try again", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowAlertDialog.getLatestDialog() != dialog && ShadowAlertDialog.getLatestDialog().isShowing());
    }

    @Test
    public void laterLaunchOnlyAsksForTheConfigThenOpensMain() {
        SharedPref.saveBol("first_open", true);
        assertEquals(MainActivity.class.getName(), AppStart.runSplash().getComponent().getClassName());
        assertTrue(Realm.getDefaultInstance().where(ConfApp.class).findAll().isEmpty());

        host.stop();
        assertEquals(MainActivity.class.getName(), AppStart.runSplash().getComponent().getClassName());
    }
}
