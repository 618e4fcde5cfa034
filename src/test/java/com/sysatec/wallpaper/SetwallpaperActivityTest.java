/*
 * Drives SetwallpaperActivity under Robolectric: swipes through the Home list, the lock on premium
 * items and its reward unlock, setting the screen wallpapers, sharing, favorites and downloading.
 * Each test opens the activity for a stored id through open. When the database has no Home list
 * yet, open first launches MainActivity, so the data comes from the DataHost server and the Home
 * grid marks items free or premium in SharedPref. Touch goes through drag and dialogs are awaited
 * through shownDialog. No video ad ever loads, so a reward is given by calling onRewarded
 * directly.
 */
package com.sysatec.wallpaper;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.sysatec.wallpaper.activity.SetwallpaperActivity;
import com.sysatec.wallpaper.model.app.ContentModel;
import com.sysatec.wallpaper.util.DBHelper;
import com.sysatec.wallpaper.util.SharedPref;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SetwallpaperActivityTest extends RunningApp {

    /**
     * The wallpaper view of a stored item, after the first launch; the Home grid has marked the
     * items it showed free or premium.
     */
    private static SetwallpaperActivity open(String id) {
        // A test that already ran the launch or the splash finds the Home list filled and skips
        // this launch.
        if (DBHelper.getHomeList().isEmpty()) {
            AppStart.launch();
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetwallpaperActivity.class).putExtra("id", id);
        SetwallpaperActivity activity = Robolectric.buildActivity(SetwallpaperActivity.class, intent).setup().get();
        // Runs work posted to the main looper during setup before any view is read. This includes
        // the no-fill report that the RewardedVideoAd shown here posts for each load.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static int visibility(SetwallpaperActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Polls until the latest dialog exists and is showing, then returns that dialog.
     */
    private static Dialog shownDialog() {
        AppStart.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The first two Home items are marked premium and free by hand, and the second is opened. A
     * drag to the right goes back one item: from index 1 it reaches the premium index 0, which
     * shows the lock and hides the controls. A second such drag at index 0 toasts End of list, and
     * a drag to the left returns to the free item.
     */
    @Test
    public void swipesMoveThroughTheHomeListToItsEnds() {
        AppStart.launch();
        List<ContentModel> home = DBHelper.getHomeList();
        SharedPref.saveString(home.get(0).getId(), "premium");
        SharedPref.saveString(home.get(1).getId(), "free");
        SetwallpaperActivity activity = open(home.get(1).getId());
        View wallpaper = activity.findViewById(R.id.iv_wallpaper);
        assertEquals(View.VISIBLE, visibility(activity, R.id.layout_view_controls));

        drag(wallpaper, 0, 300);
        assertEquals(View.VISIBLE, visibility(activity, R.id.layout_locked_content));
        assertEquals(View.GONE, visibility(activity, R.id.layout_view_controls));
        drag(wallpaper, 0, 300);
        assertEquals("End of list", ShadowToast.getTextOfLatestToast());
        drag(wallpaper, 300, 0);
        assertEquals(View.GONE, visibility(activity, R.id.layout_locked_content));
        assertEquals(View.VISIBLE, visibility(activity, R.id.layout_view_controls));

        activity.findViewById(R.id.iv_info).performClick();
        // The credits text is the first child of the bottom sheet that the info icon opens.
        TextView credits = (TextView) ((android.view.ViewGroup) shownDialog().findViewById(R.id.design_bottom_sheet)).getChildAt(0);
        assertEquals(activity.getString(R.string.text_credits), credits.getText().toString());
    }

    /**
     * runSplash fills the Home list, so open launches nothing. Opening index 7 marks it premium,
     * and swiping back marks index 6 free. From index 6 the loop makes size minus 6 drags to the
     * left. With 15 items that is 9 drags: 8 reach index 14 and the ninth toasts End of list.
     * Index 13 is left free, and index 14 premium and locked.
     */
    @Test
    public void swipesOntoWallpapersNoGridHasShownGiveThemTheGridsStatusRule() {
        AppStart.runSplash();
        List<ContentModel> home = DBHelper.getHomeList();
        SetwallpaperActivity activity = open(home.get(7).getId());
        View wallpaper = activity.findViewById(R.id.iv_wallpaper);
        assertEquals("premium", SharedPref.getString(home.get(7).getId()));
        assertEquals(View.VISIBLE, visibility(activity, R.id.layout_locked_content));

        drag(wallpaper, 0, 300);
        assertEquals("free", SharedPref.getString(home.get(6).getId()));
        assertEquals(View.VISIBLE, visibility(activity, R.id.layout_view_controls));
        for (int i = 6; i < home.size(); i++) {
            drag(wallpaper, 300, 0);
        }
        assertEquals("End of list", ShadowToast.getTextOfLatestToast());
        assertEquals("free", SharedPref.getString(home.get(13).getId()));
        assertEquals("premium", SharedPref.getString(home.get(14).getId()));
        assertEquals(View.VISIBLE, visibility(activity, R.id.layout_locked_content));
    }

    /**
     * featured-1 is marked premium by the launch in open. With no fill, the status shows the
     * failed-to-load text and unlock is disabled. performClick still calls the listener on a
     * disabled view, and the item stays premium. After a direct onRewarded with a null item it is
     * unlocked, and zero-length drags act as taps that hide and then show the controls.
     */
    @Test
    public void premiumStaysLockedWithoutAVideoUntilRewardedThenTapsToggleTheControls() {
        SetwallpaperActivity activity = open("featured-1");
        assertEquals(View.VISIBLE, visibility(activity, R.id.layout_locked_content));
        assertEquals(activity.getString(R.string.video_ads_failed_to_load),
                ((TextView) activity.findViewById(R.id.tv_video_ads_status)).getText().toString());
        assertFalse(activity.findViewById(R.id.btn_unlock).isEnabled());
        activity.findViewById(R.id.btn_unlock).performClick();
        assertEquals("premium", SharedPref.getString("featured-1"));

        activity.onRewarded(null);
        assertEquals("unlocked", SharedPref.getString("featured-1"));
        assertEquals(View.GONE, visibility(activity, R.id.layout_locked_content));
        View wallpaper = activity.findViewById(R.id.iv_wallpaper);
        drag(wallpaper, 100, 100);
        assertEquals(View.GONE, visibility(activity, R.id.layout_view_controls));
        drag(wallpaper, 100, 100);
        assertEquals(View.VISIBLE, visibility(activity, R.id.layout_view_controls));
    }

    /**
     * The qualifiers fix the screen size. The lock option must give only FLAG_LOCK a bitmap of the
     * screen's pixel size and leave FLAG_SYSTEM empty. A second Set with the wallpaper option then
     * fills FLAG_SYSTEM.
     */
    @Test
    @Config(qualifiers = "w300dp-h800dp")
    public void setPutsTheBitmapCroppedToTheScreenOnTheHomeAndLockScreens() {
        SetwallpaperActivity activity = open("featured-2");
        WallpaperManager wallpapers = WallpaperManager.getInstance(activity);

        activity.findViewById(R.id.btn_set).performClick();
        shownDialog().findViewById(R.id.fragment_history_bottom_sheet_lock).performClick();
        Bitmap lock = shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_LOCK);
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        assertEquals(screen.widthPixels + "x" + screen.heightPixels, lock.getWidth() + "x" + lock.getHeight());
        assertNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));

        activity.findViewById(R.id.btn_set).performClick();
        shownDialog().findViewById(R.id.fragment_history_bottom_sheet_wallpaper).performClick();
        assertNotNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void shareSavesAPngAndSendsIt() {
        SetwallpaperActivity activity = open("featured-2");
        activity.findViewById(R.id.iv_share).performClick();

        // nextStarted polls, since the chooser may start after the click has returned. The
        // ACTION_SEND inside must carry a non-empty .png file in the app's external Pictures
        // folder.
        Intent send = nextStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        File png = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), png.getParentFile());
        assertTrue(png.getName().endsWith(".png") && png.length() > 0);
    }

    @Test
    public void favoriteTogglesInRealmWithItsIconAndToast() {
        SetwallpaperActivity activity = open("featured-2");
        ImageView favorite = activity.findViewById(R.id.iv_favorite);

        // Each tap flips the state. The first tap adds featured-2 to Realm's favorites and shows
        // the filled heart. The second removes it and brings back the outlined heart.
        favorite.performClick();
        assertEquals("Item added to favorite", ShadowToast.getTextOfLatestToast());
        assertEquals("featured-2", DBHelper.getFavoriteList().get(0).getId());
        assertEquals(R.drawable.ic_favorite_white_24dp, shadowOf(favorite.getDrawable()).getCreatedFromResId());

        favorite.performClick();
        assertEquals("Item removed from favorite", ShadowToast.getTextOfLatestToast());
        assertTrue(DBHelper.getFavoriteList().isEmpty());
        assertEquals(R.drawable.ic_favorite_border_white_24dp, shadowOf(favorite.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void downloadAsksForPermissionThenSavesIntoTheAppFolderAndToastsAFailure() {
        SetwallpaperActivity activity = open("featured-2");
        Application app = RuntimeEnvironment.getApplication();
        // The positive button of the alert that the first tap shows leads to a permission request
        // that includes WRITE_EXTERNAL_STORAGE.
        activity.findViewById(R.id.btn_download).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(java.util.Arrays.asList(request.requestedPermissions).contains(WRITE_EXTERNAL_STORAGE));

        // Denied once, the system wants a rationale; the agreed re-request still asks.
        int[] denied = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, true);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The right argument is evaluated after the left, so the old request is compared with the
        // new one, and request then holds the new one for the grant below.
        assertNotSame(request, request = shadowOf(activity).getLastRequestedPermission());

        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        // A new int array holds zeros, and PERMISSION_GRANTED is 0, so every permission is
        // reported granted.
        int[] granted = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // Robolectric records a started service without running it, so the test builds the service
        // from that intent and delivers one start command.
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
        File saved = new File(Environment.getExternalStorageDirectory(), "Wallpapers/Featured 2");
        File served = new File("stubs/data/img/featured2.png");
        // The download is done once the saved file is as long as stubs/data/img/featured2.png on
        // disk.
        AppStart.waitFor(() -> saved.length() == served.length());

        saved.delete();
        // With the file deleted and the server stopped, a second tap must toast Download failed.
        host.stop();
        activity.findViewById(R.id.btn_download).performClick();
        AppStart.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Download failed."));
    }
}
