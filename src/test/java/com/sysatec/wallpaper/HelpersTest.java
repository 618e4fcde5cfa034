/*
 * Checks the interstitial counter, the folder query string and the bitmap sampling helpers. Each
 * test runs on a fresh Robolectric application, so the counter starts at 0.
 */
package com.sysatec.wallpaper;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.sysatec.wallpaper.adapter.ItemAdapter;
import com.sysatec.wallpaper.util.AdsHelper;
import com.sysatec.wallpaper.util.Constants;
import com.sysatec.wallpaper.util.GeneralHelper;
import com.sysatec.wallpaper.util.SharedPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void everySixthCountedTapLoadsTheInterstitial() {
        Context context = RuntimeEnvironment.getApplication();
        int[] loads = {0};
        // Counts the load requests instead of sending them.
        InterstitialAd interstitial = new InterstitialAd(context) {
            @Override
            public void loadAd(AdRequest adRequest) {
                loads[0]++;
            }
        };
        AdsHelper.counterAdsIntersial(interstitial);
        assertEquals(1, SharedPref.getInt(Constants.ADS_COUNTER_TO_SHOW_INTERSIAL));
        for (int tap = 2; tap <= 12; tap++) {
            AdsHelper.counterAdsIntersial(interstitial);
            // Integer division gives the expected loads: taps 2 to 5 give 0, taps 6 to 11 give 1
            // and tap 12 gives 2.
            assertEquals(tap / 6, loads[0]);
        }
        assertEquals(12, SharedPref.getInt(Constants.ADS_COUNTER_TO_SHOW_INTERSIAL));
    }

    @Test
    public void driveQueryAndBitmapSampling() {
        // The query text comes back form-encoded, with quotes as %27 and spaces as +.
        assertEquals("%27abc%27+in+parents", GeneralHelper.getQueryGoogleDriveFolder("abc"));

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 4000;
        options.outHeight = 3000;
        assertEquals(2, ItemAdapter.calculateInSampleSize(options, 1000, 1000));
        assertEquals(16, ItemAdapter.calculateInSampleSize(options, 100, 100));
        // A requested size equal to the image's own size asks for no downsampling.
        assertEquals(1, ItemAdapter.calculateInSampleSize(options, 4000, 3000));

        Bitmap splash = ItemAdapter.decodeSampledBitmapFromResource(
                RuntimeEnvironment.getApplication().getResources(), R.drawable.splash, 24, 24);
        // Decoding the splash drawable for a 24 by 24 request yields a bitmap 24 pixels wide.
        assertEquals(24, splash.getWidth());
    }
}
