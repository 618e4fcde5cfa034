/*
 * Runs the splash against the sample data served by the host field it inherits from RunningApp. It
 * checks which activity the splash opens, and what it leaves in Realm and SharedPref, on first and
 * later launches, with the network off and with requests failing.
 */
package com.sysatec.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
import com.sysatec.wallpaper.util.Constants;
import com.sysatec.wallpaper.util.DBHelper;
import com.sysatec.wallpaper.util.SharedPref;

import datahost.DataHost;

import io.realm.Realm;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class LaunchTest extends RunningApp {

    @Test
    public void firstLaunchStoresEverythingThenOpensMain() {
        Intent next = AppStart.runSplash();

        // A full first launch stores the one config row, all 3 categories, 9 wallpapers under
        // featured and 15 in the home list, and it sets first_open.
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
        // With no active network, the splash should offer a retry instead of starting anything.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildActivity(SplashscreenActivity.class).setup();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Try again", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Retrying while still offline shows a new dialog.
        assertTrue(ShadowAlertDialog.getLatestDialog() != dialog && ShadowAlertDialog.getLatestDialog().isShowing());
    }

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Serves a copy of the sample data in which the given files are missing (404) or empty.
     */
    private void serve(String[] missing, String... empty) throws IOException {
        // The running host is stopped first; a new one serving the copy replaces it, and the base
        // URL is pointed at it.
        host.stop();
        Path from = Paths.get("stubs/data");
        Path root = temp.newFolder().toPath();
        // Files.walk visits a folder before its contents, so each folder exists before its files
        // are copied into it.
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, root.resolve(from.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        for (String file : missing) {
            Files.delete(root.resolve(file));
        }
        for (String file : empty) {
            Files.write(root.resolve(file), new byte[0]);
        }
        host = new DataHost(root.toFile());
        Constants.BASE_URL_DB = host.url();
    }

    @Test
    public void firstLaunchOpensMainOnceWhateverRequestFails() throws IOException {
        // With no server at all every request fails to connect, yet the splash still opens
        // MainActivity.
        host.stop();
        assertEquals(MainActivity.class.getName(), AppStart.runSplash().getComponent().getClassName());
        // Neither a missing nor an empty Colonywpapp.json stops the launch.
        serve(new String[] {"s/12i4q68707il80n/Colonywpapp.json"});
        assertEquals(MainActivity.class.getName(), AppStart.runSplash().getComponent().getClassName());
        serve(new String[0], "s/12i4q68707il80n/Colonywpapp.json");
        assertEquals(MainActivity.class.getName(), AppStart.runSplash().getComponent().getClassName());

        // Without two of the category lists the splash still opens MainActivity, and the
        // half-second wait checks that it does not open it a second time. first_open stays false,
        // so a later launch fetches everything again.
        serve(new String[] {"s/lists/featured.json", "s/lists/city.json"});
        SplashscreenActivity splash = Robolectric.buildActivity(SplashscreenActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        long settled = System.currentTimeMillis() + 500;
        AppStart.waitFor(() -> System.currentTimeMillis() > settled);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(SharedPref.getBol("first_open"));

        // Without app_conf.json the categories are still stored in full and first_open is set.
        serve(new String[] {"s/4qrz2oopissvm0u/app_conf.json"});
        assertEquals(MainActivity.class.getName(), AppStart.runSplash().getComponent().getClassName());
        assertTrue(SharedPref.getBol("first_open"));
        assertEquals(15, DBHelper.getHomeList().size());
    }

    @Test
    public void laterLaunchOnlyAsksForTheConfigThenOpensMain() {
        SharedPref.saveBol("first_open", true);
        assertEquals(MainActivity.class.getName(), AppStart.runSplash().getComponent().getClassName());
        // The later launch stores no config row, and with the host stopped it still opens
        // MainActivity.
        assertTrue(Realm.getDefaultInstance().where(ConfApp.class).findAll().isEmpty());

        host.stop();
        assertEquals(MainActivity.class.getName(), AppStart.runSplash().getComponent().getClassName());
    }
}
