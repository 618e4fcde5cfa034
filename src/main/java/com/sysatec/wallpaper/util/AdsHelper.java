/*
 * Counts calls in SharedPref, with a separate key for interstitial and banner ads, and requests an
 * ad whenever a counter reaches a multiple of its interval.
 */
package com.sysatec.wallpaper.util;

import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdsHelper {

    /**
     * Method ini digunakan untuk menghitung counter yang digunakan untuk memunculkan interstitial ads di aplikasi
     * */
    public static void counterAdsIntersial(InterstitialAd mInterstitial){
        // A stored 0 is only set to 1, with no ad. After that, each call increments and saves the
        // counter. With the interval of 6 the count runs 2, 3 and so on, and an ad loads at 6, 12
        // and later multiples.
        Integer countTemp = SharedPref.getInt(Constants.ADS_COUNTER_TO_SHOW_INTERSIAL);
        if (countTemp !=0){
            countTemp++;
            SharedPref.saveInt(Constants.ADS_COUNTER_TO_SHOW_INTERSIAL,countTemp);
            Log.d("CurrentCount","nilainya = "+ countTemp);
            if (countTemp % Constants.ADS_COUNTER_TIMES_INTERSIAL == 0){
                // Only loads the ad; showing it is left to the caller.
                mInterstitial.loadAd(new AdRequest.Builder().build());
            }
        }else {
            SharedPref.saveInt(Constants.ADS_COUNTER_TO_SHOW_INTERSIAL,1);
        }
    }

    public static void counterAdsBanner(AdView mAdView,AdRequest request){
        Integer countTemp = SharedPref.getInt(Constants.ADS_COUNTER_TO_SHOW_BANNER);
        if (countTemp !=0){
            countTemp++;
            SharedPref.saveInt(Constants.ADS_COUNTER_TO_SHOW_BANNER,countTemp);
            Log.d("CurrentCount","nilainya = "+ countTemp);
            if (countTemp % Constants.ADS_COUNTER_TIMES_BANNER == 0){
                // Reuses the caller's request rather than building a new one.
                mAdView.loadAd(request);
            }
        }else {
            SharedPref.saveInt(Constants.ADS_COUNTER_TO_SHOW_BANNER,1);
        }
    }
}
