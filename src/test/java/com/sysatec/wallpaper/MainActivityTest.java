/*
 * Drives MainActivity under Robolectric against the DataHost server that RunningApp starts before
 * each test, checking the Home grid, the category list, pull-to-refresh, the toolbar menu, and the
 * Favorites and Downloads tabs. Most tests start from AppStart.launch, act through views, menu
 * listeners or the bottom navigation, and idle the main looper so posted work runs before they
 * assert. Tests seed and read the app's state through SharedPref, DBHelper and Realm. The last
 * test also opens SetwallpaperActivity with the intent MainActivity started, to check its offline
 * mode.
 */
package com.sysatec.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sysatec.wallpaper.activity.SetwallpaperActivity;
import com.sysatec.wallpaper.adapter.CategoryAdapter;
import com.sysatec.wallpaper.adapter.ItemAdapter;
import com.sysatec.wallpaper.model.app.PostsItem;
import com.sysatec.wallpaper.util.Constants;
import com.sysatec.wallpaper.util.DBHelper;
import com.sysatec.wallpaper.util.SharedPref;

import io.realm.Realm;
import io.realm.RealmList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends RunningApp {

    /**
     * Looked up on each call, so a test gets the list on screen after navigation or a refresh has
     * replaced views.
     */
    private static RecyclerView grid(MainActivity main) {
        return main.findViewById(R.id.recyclerView);
    }

    /**
     * Setting the selected item runs the navigation listener as a tap would; idling the main
     * looper then lets work the listener posted finish before the test reads views.
     */
    private static void select(MainActivity main, int item) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(item);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * After launch the grid holds nine items in two columns. The first shows the lock icon and the
     * second does not, and SharedPref holds the matching premium and free marks for featured-1 and
     * featured-2. The test ends only once AppStart reports the grid's images loaded.
     */
    @Test
    public void homeShowsTheAppKeyCategoryWithEverySeventhLocked() {
        MainActivity main = AppStart.launch();

        RecyclerView grid = grid(main);
        assertTrue(grid.getAdapter() instanceof ItemAdapter);
        assertEquals(9, grid.getAdapter().getItemCount());
        assertEquals(2, ((androidx.recyclerview.widget.GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.iv_locked).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.iv_locked).getVisibility());
        assertEquals("premium", SharedPref.getString("featured-1"));
        assertEquals("free", SharedPref.getString("featured-2"));
        AppStart.waitFor(() -> AppStart.imagesLoaded(grid));
    }

    @Test
    public void homeWithAnEmptyCategoryShowsTheNoDataText() {
        // Realm is seeded before the activity exists, so at start it finds a Featured category
        // whose content list is empty.
        Realm.getDefaultInstance().executeTransaction(realm -> {
            PostsItem empty = new PostsItem(1, null, null, true, null, 1, "Featured", "featured", null);
            empty.setContentModelList(new RealmList<>());
            realm.insertOrUpdate(empty);
        });
        // Built with Robolectric directly rather than through AppStart.launch, so the activity
        // starts on the Realm data seeded above.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(View.VISIBLE, main.findViewById(R.id.textViewNoData).getVisibility());

        main.addFragmentCategoryItems("nature");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.textViewNoData).getVisibility());
    }

    /**
     * The category list puts City before Featured. One tap on City raises the interstitial counter
     * in SharedPref by exactly one and opens City's three items under the title City Wallpapers.
     */
    @Test
    public void categoriesAreSortedByTitleAndATapOpensThatCategory() {
        MainActivity main = AppStart.launch();
        select(main, R.id.navigation_category);

        RecyclerView grid = grid(main);
        assertTrue(grid.getAdapter() instanceof CategoryAdapter);
        assertEquals("City", ((TextView) grid.getChildAt(0).findViewById(R.id.textViewTitle)).getText().toString());
        assertEquals("Featured", ((TextView) grid.getChildAt(1).findViewById(R.id.textViewTitle)).getText().toString());
        // Read before the tap so that the check is for an increase of one, whatever earlier
        // launches left in the counter.
        int counted = SharedPref.getInt(Constants.ADS_COUNTER_TO_SHOW_INTERSIAL);
        grid.getChildAt(0).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(counted + 1, SharedPref.getInt(Constants.ADS_COUNTER_TO_SHOW_INTERSIAL));
        assertEquals("City Wallpapers", ((TextView) main.findViewById(R.id.tv_toolbar_title)).getText().toString());
        assertEquals(3, grid(main).getAdapter().getItemCount());
    }

    /**
     * What a pull does: the spinner turns and the refresh listener runs.
     */
    private static SwipeRefreshLayout pull(MainActivity main) throws Exception {
        SwipeRefreshLayout swipe = main.findViewById(R.id.swiperefresh);
        // setRefreshing(true) only turns the spinner. SwipeRefreshLayout does not call its
        // listener for a change made in code, so the listener is read from the private mListener
        // field and called by hand.
        swipe.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        return swipe;
    }

    /**
     * With first_open set, launch leaves the grid without an adapter. The first pull must fill it
     * with nine items, store fifteen Home items, and stop the spinner. After the server stops, a
     * second pull must toast the connection failure. The SwipeRefreshLayout found afterwards is a
     * different object from the pulled one and is not refreshing.
     */
    @Test
    public void pullToRefreshFetchesTheDataAgainAndShowsItThenStopsAlsoOnFailure() throws Exception {
        SharedPref.saveBol("first_open", true);
        MainActivity main = AppStart.launch();
        assertNull(grid(main).getAdapter());

        pull(main);
        AppStart.waitFor(() -> grid(main).getAdapter() != null);
        assertEquals(9, grid(main).getAdapter().getItemCount());
        assertEquals(15, DBHelper.getHomeList().size());
        assertFalse(((SwipeRefreshLayout) main.findViewById(R.id.swiperefresh)).isRefreshing());

        // With the server stopped, the next fetch cannot connect.
        host.stop();
        SwipeRefreshLayout pulled = pull(main);
        AppStart.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Failed to connect server"));
        assertTrue(main.findViewById(R.id.swiperefresh) != pulled);
        assertFalse(((SwipeRefreshLayout) main.findViewById(R.id.swiperefresh)).isRefreshing());
    }

    /**
     * Each menu item is run through the click listener that the popup's shadow records, not
     * through a tap on the opened menu.
     */
    @Test
    public void theMenuSharesRatesAndOpensThePrivacyPolicyAndOtherApps() {
        MainActivity main = AppStart.launch();
        main.findViewById(R.id.toolbar_more).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        PopupMenu.OnMenuItemClickListener menu = shadowOf(popup).getOnMenuItemClickListener();
        String store = "https://play.google.com/store/apps/details?id=com.sysatec.wallpaper";

        menu.onMenuItemClick(popup.getMenu().findItem(R.id.action_share_app));
        // Share starts a chooser, so the ACTION_SEND intent is the one wrapped in the chooser's
        // EXTRA_INTENT.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(store));
        menu.onMenuItemClick(popup.getMenu().findItem(R.id.action_rate));
        assertEquals(store, shadowOf(main).getNextStartedActivity().getDataString());
        menu.onMenuItemClick(popup.getMenu().findItem(R.id.action_privacypolicy));
        assertEquals(main.getString(R.string.privacy_policy_url), shadowOf(main).getNextStartedActivity().getDataString());

        menu.onMenuItemClick(popup.getMenu().findItem(R.id.action_other_app));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The list is reached from the first row's title. This relies on textViewTitle sitting
        // directly in the row's root view, whose parent is the RecyclerView.
        RecyclerView apps = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.textViewTitle).getParent().getParent();
        assertEquals(2, apps.getAdapter().getItemCount());
        assertEquals("Sample App One", ((TextView) apps.getChildAt(0).findViewById(R.id.textViewTitle)).getText().toString());
        apps.getChildAt(0).performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.one", view.getDataString());
    }

    @Test
    public void favoritesListTheMarkedWallpapersAndOpenThemById() {
        MainActivity main = AppStart.launch();
        // Called before the tab is selected, so the list the tab builds already holds nature-2.
        DBHelper.doAddFavorite("nature-2");
        select(main, R.id.navigation_favorite);

        RecyclerView list = main.findViewById(R.id.rv_list);
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).findViewById(R.id.iv_gambar).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SetwallpaperActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("nature-2", open.getStringExtra("id"));
    }

    /**
     * The Downloads tab must list the one-byte file written to the app-named folder in external
     * storage before the tab is chosen. A tap passes the file's absolute path as wallpaper_object.
     */
    @Test
    public void downloadsListTheSavedFilesAndOpenThemOffline() throws IOException {
        MainActivity main = AppStart.launch();
        File folder = new File(Environment.getExternalStorageDirectory(), main.getString(R.string.app_name));
        folder.mkdirs();
        File saved = new File(folder, "Nature 1");
        try (FileOutputStream out = new FileOutputStream(saved)) {
            out.write(new byte[]{1});
        }
        select(main, R.id.navigation_download);

        RecyclerView list = main.findViewById(R.id.rv_list);
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).findViewById(R.id.iv_gambar).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(saved.getAbsolutePath(), open.getStringExtra("wallpaper_object"));

        // Built from that very intent, SetwallpaperActivity shows no download button or favorite
        // icon but does show its controls. A drag from 100 to 100 moves nowhere, so it counts as a
        // tap and hides the controls.
        SetwallpaperActivity offline = Robolectric.buildActivity(SetwallpaperActivity.class, open).setup().get();
        assertEquals(View.INVISIBLE, offline.findViewById(R.id.btn_download).getVisibility());
        assertEquals(View.GONE, offline.findViewById(R.id.iv_favorite).getVisibility());
        assertEquals(View.VISIBLE, offline.findViewById(R.id.layout_view_controls).getVisibility());
        drag(offline.findViewById(R.id.iv_wallpaper), 100, 100);
        assertEquals(View.GONE, offline.findViewById(R.id.layout_view_controls).getVisibility());
    }
}
