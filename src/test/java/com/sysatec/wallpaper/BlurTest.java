/*
 * Checks that the blur flag in the stored config decides whether Glide blurs the grid images and
 * the single-wallpaper view.
 */
package com.sysatec.wallpaper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.BaseRequestOptions;
import com.google.gson.Gson;
import com.sysatec.wallpaper.activity.SetwallpaperActivity;
import com.sysatec.wallpaper.model.app.ConfApp;
import com.sysatec.wallpaper.util.BlurTransformation;

import io.realm.Realm;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BlurTest extends RunningApp {

    /**
     * Whether Glide's request for the view transforms its bitmap with BlurTransformation.
     */
    private static boolean blurred(ImageView view) throws ReflectiveOperationException {
        // Glide keeps its request in this tag of the target view. The request's options are
        // private, so they are read by reflection to find the transformation registered for
        // bitmaps.
        Object request = view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        Field options = request.getClass().getDeclaredField("requestOptions");
        options.setAccessible(true);
        return ((BaseRequestOptions<?>) options.get(request)).getTransformations().get(Bitmap.class) instanceof BlurTransformation;
    }

    @Test
    public void theBlurFlagBlursTheGridsAndTheWallpaperView() throws ReflectiveOperationException {
        Intent main = AppStart.runSplash();
        ImageView first = ((ViewGroup) Robolectric.buildActivity(MainActivity.class, main).setup().get()
                .findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.iv_gambar);
        // The sample config leaves blur off, so the first grid image is not blurred.
        assertFalse(blurred(first));

        // It has the same slug as the stored row, so insertOrUpdate replaces the config instead of
        // adding a second one.
        Realm.getDefaultInstance().executeTransaction(realm ->
                realm.insertOrUpdate(new Gson().fromJson("{\"slug\":\"app_conf\",\"blur\":true}", ConfApp.class)));
        // A new activity is needed, because the one above already loaded its images with the old
        // flag.
        MainActivity blurredMain = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertTrue(blurred(((ViewGroup) blurredMain.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.iv_gambar)));
        Intent view = new Intent(blurredMain, SetwallpaperActivity.class).putExtra("id", "featured-2");
        assertTrue(blurred(Robolectric.buildActivity(SetwallpaperActivity.class, view).setup().get().findViewById(R.id.iv_wallpaper)));
    }
}
