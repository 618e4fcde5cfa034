/*
 * Runs the app's main screen: a bottom navigation switches between two fragment screens shown in a
 * frame and two two-column list screens, built on the spot from the favorites in Realm and from
 * the files in the download folder. Only one of the frame and the list layout is visible at a
 * time. Fragments call back into it to refresh the data, to open the menu actions and to count
 * taps for ads. A refresh chains three kinds of requests and stores each answer in Realm. Once the
 * last one has answered, it rebuilds the current fragment so that it reads the new rows.
 */
package com.sysatec.wallpaper;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sysatec.wallpaper.adapter.DownloadAdapter;
import com.sysatec.wallpaper.adapter.FavoriteAdapter;
import com.sysatec.wallpaper.adapter.RecommendationAdapter;
import com.sysatec.wallpaper.api.RetrofitArrayAPI;
import com.sysatec.wallpaper.fragment.CategoryFragment;
import com.sysatec.wallpaper.fragment.HomeFragment;
import com.sysatec.wallpaper.model.app.AdsItem;
import com.sysatec.wallpaper.model.app.Category;
import com.sysatec.wallpaper.model.app.ConfApp;
import com.sysatec.wallpaper.model.app.ContentModel;
import com.sysatec.wallpaper.model.app.PostsItem;
import com.sysatec.wallpaper.util.AdsHelper;
import com.sysatec.wallpaper.util.Constants;
import com.sysatec.wallpaper.util.DBHelper;
import com.sysatec.wallpaper.util.SharedPref;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Hosts Home and Categories as fragments and Favorites and Downloads as a list screen, switched
 * by the bottom navigation. The fragments call into it to refresh, for the menu actions and for
 * the ad counter.
 */
public class MainActivity extends AppCompatActivity implements HomeFragment.OnFragmentInteractionListener,
        CategoryFragment.OnFragmentInteractionListener {

    /**
     * Loaded in onCreate and reused by the tap counter, which either shows it or asks for a new
     * load.
     */
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    /**
     * Kept so the banner helper can load the banner again with the same request.
     */
    private AdRequest adRequest;

    /**
     * The fragment frame and the list layout below are toggled together: showFragment and showList
     * each hide one and show the other.
     */
    private FrameLayout container;
    private LinearLayout layout_list;
    private TextView tv_list_title;
    private RecyclerView rv_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        container = findViewById(R.id.container);
        layout_list = findViewById(R.id.layout_list);
        tv_list_title = findViewById(R.id.tv_list_title);
        rv_list = findViewById(R.id.rv_list);

        // Initialised before either ad is requested.
        MobileAds.initialize(this, getString(R.string.google_admob_app_id));
        mAdView = findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.google_admob_intersial_id));
        // Loaded ahead of time, so the ad may be ready by the first tap that qualifies for it.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        BottomNavigationView navigation = findViewById(R.id.navigation);
        // Returning true marks the tapped item as selected, and false leaves the selection as it
        // was. Each tap builds a new fragment or adapter, so a list shows the favorites or files
        // as they are at that moment.
        navigation.setOnItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    showFragment(new HomeFragment());
                    return true;
                case R.id.navigation_category:
                    showFragment(new CategoryFragment());
                    return true;
                case R.id.navigation_favorite:
                    showList(R.string.text_favorites, new FavoriteAdapter(this, DBHelper.getFavoriteList()));
                    return true;
                case R.id.navigation_download:
                    showList(R.string.text_downloads, new DownloadAdapter(this, getDownloadedFiles()));
                    return true;
                default:
                    return false;
            }
        });

        // On recreation the fragment manager brings back the previous fragment itself; adding Home
        // here as well would replace it.
        if (savedInstanceState == null) {
            showFragment(new HomeFragment());
        }
    }

    private void showFragment(Fragment fragment) {
        layout_list.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Clears the category screens pushed by addFragmentCategoryItems, so Back after a tab
        // switch does not return into them.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
    }

    /**
     * The list screen reuses one RecyclerView; each call swaps in a fresh two-column grid and the
     * given adapter.
     */
    private void showList(int title, RecyclerView.Adapter<?> adapter) {
        container.setVisibility(View.GONE);
        layout_list.setVisibility(View.VISIBLE);
        tv_list_title.setText(title);
        rv_list.setLayoutManager(new GridLayoutManager(this, 2));
        rv_list.setAdapter(adapter);
    }

    /**
     * The files FileDownloaderHelper saved: the folder named after the app on external storage.
     */
    private File[] getDownloadedFiles() {
        // listFiles gives null when the folder does not exist yet or cannot be read; the empty
        // array then yields an empty list.
        File[] files = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name)).listFiles();
        return files == null ? new File[0] : files;
    }

    /**
     * Shows the wallpapers of one category; Back returns to the categories.
     */
    public void addFragmentCategoryItems(String slug) {
        // Added to the back stack so Back undoes the replace and shows the categories again.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, HomeFragment.newInstance(slug, null))
                .addToBackStack(null)
                .commit();
    }

    /**
     * Pull-to-refresh: fetches the configuration and the category data again into Realm, as the
     * splash does on first launch, then shows the current screen again with what was stored.
     */
    public void getAppConf() {
        // A new client is built on each refresh, and the same service is handed on to getData for
        // the category requests.
        final RetrofitArrayAPI service = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL_DB)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(RetrofitArrayAPI.class);
        service.getConfApp().enqueue(new Callback<ConfApp>() {
            @Override
            public void onResponse(Call<ConfApp> call, Response<ConfApp> response) {
                // A null body, as on an error status, skips storing but still moves on to the
                // categories; only a failed connection ends the chain.
                if (response.body() != null) {
                    store(response.body());
                }
                getData(service);
            }

            @Override
            public void onFailure(Call<ConfApp> call, Throwable t) {
                showFailure();
            }
        });
    }

    /**
     * Fetches the category list, then sends one content request per category and stores each one
     * in Realm as it arrives.
     */
    private void getData(final RetrofitArrayAPI service) {
        service.getCategory().enqueue(new Callback<Category>() {
            @Override
            public void onResponse(Call<Category> call, Response<Category> response) {
                // With nothing to fetch, the refresh ends at once so the indicator stops.
                if (response.body() == null || response.body().getPosts().isEmpty()) {
                    showCurrentScreenAgain();
                    return;
                }
                final List<PostsItem> postsItems = response.body().getPosts();
                // Counts the open content requests. On success or failure each callback takes one
                // off, and the callback that reaches zero redraws: with 3 categories the screen is
                // rebuilt once, after the third answer, in any order. A plain array is enough
                // because Retrofit on Android runs these callbacks on the main thread.
                final int[] pending = {postsItems.size()};
                for (final PostsItem postsItem : postsItems) {
                    service.getCategoryDetailContent(postsItem.getContent()).enqueue(new Callback<RealmList<ContentModel>>() {
                        @Override
                        public void onResponse(Call<RealmList<ContentModel>> call, Response<RealmList<ContentModel>> response) {
                            if (response.body() != null) {
                                // The content list is attached to its category before storing, so
                                // both go into Realm in one write.
                                postsItem.setContentModelList(response.body());
                                store(postsItem);
                            }
                            if (--pending[0] == 0) {
                                showCurrentScreenAgain();
                            }
                        }

                        @Override
                        public void onFailure(Call<RealmList<ContentModel>> call, Throwable t) {
                            if (--pending[0] == 0) {
                                showCurrentScreenAgain();
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<Category> call, Throwable t) {
                showFailure();
            }
        });
    }

    /**
     * Writes one object with its linked objects in a synchronous transaction on the calling
     * thread; insertOrUpdate replaces a row that has the same primary key instead of adding
     * another.
     */
    private void store(final RealmObject object) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(r -> r.insertOrUpdate(object));
        } finally {
            // Closed in finally so the instance is released even when the transaction throws.
            realm.close();
        }
    }

    /**
     * Used when the config or category request cannot connect; it still ends the refresh so the
     * indicator does not keep spinning.
     */
    private void showFailure() {
        Toast.makeText(this, "Failed to connect server. Make sure you have Internet connection", Toast.LENGTH_SHORT).show();
        showCurrentScreenAgain();
    }

    /**
     * Builds the current fragment's view again, so that it reads Realm anew, and stops its refresh
     * indicator, which the attach restores from the saved view state.
     */
    private void showCurrentScreenAgain() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment != null) {
            // commitNow runs each step before the next line, so the rebuilt view exists by the
            // time its refresh indicator is looked up below.
            getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
            getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
            ((SwipeRefreshLayout) fragment.requireView().findViewById(R.id.swiperefresh)).setRefreshing(false);
        }
    }

    /**
     * Counts a tap as SetwallpaperActivity does, and tries the interstitial on every
     * ADS_COUNTER_TIMES_INTERSIAL-th.
     */
    public void counterShowIntersialAds() {
        AdsHelper.counterAdsIntersial(mInterstitialAd);
        AdsHelper.counterAdsBanner(mAdView, adRequest);
        // The helper calls above have already counted this tap, so the first tap reads 1, not 0.
        if (SharedPref.getInt(Constants.ADS_COUNTER_TO_SHOW_INTERSIAL) % Constants.ADS_COUNTER_TIMES_INTERSIAL == 0) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                // Not ready yet: this requests another load so that a later qualifying tap can
                // show it, and this tap shows nothing.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        }
    }

    /**
     * Shares one line of text, the app name and its store link, through the system chooser.
     */
    public void shareApp() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + ": " + getStoreLink());
        startActivity(Intent.createChooser(intent, "Share app"));
    }

    public void ratingAction() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getStoreLink())));
    }

    public void goToPrivacyPolicy() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_url))));
    }

    /**
     * Lists the other apps that the stored configuration carries, in a sheet.
     */
    public void otherApps() {
        ConfApp confApp = Realm.getDefaultInstance().where(ConfApp.class).contains(Constants.QUERY_SLUG, Constants.QUERY_APP_CONF).findFirst();
        // With no stored config, or no ads in it, the sheet opens empty instead of failing.
        List<AdsItem> adsItems = confApp == null || confApp.getAds() == null ? new ArrayList<>() : confApp.getAds();
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecommendationAdapter(this, adsItems));
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(recyclerView);
        dialog.show();
    }

    /**
     * Built from the package name, so it follows the application id.
     */
    private String getStoreLink() {
        return "https://play.google.com/store/apps/details?id=" + getPackageName();
    }

    /**
     * Required by both fragment listener interfaces; nothing is done with the URI.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {
    }
}
