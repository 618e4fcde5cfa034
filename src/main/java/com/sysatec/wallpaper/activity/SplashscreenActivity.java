/*
 * Shows a circle-cropped splash image, then uses the FIRST_OPEN preference to choose between a
 * full first-time download and a short config request before opening MainActivity. On the full
 * path, getAppConf stores the ConfApp response in Realm and then calls getData. getData fetches
 * the category list and sends one content request per album, writing each album as a PostsItem.
 * The shared counter realmCounter is compared with sizeAllbum to tell when every album is written,
 * and finishSaveData then sets the preference flags so later launches take the short path. Any
 * failure opens MainActivity with the flags left unset.
 */
package com.sysatec.wallpaper.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.sysatec.wallpaper.GlideApp;
import com.sysatec.wallpaper.MainActivity;
import com.sysatec.wallpaper.R;
import com.sysatec.wallpaper.api.RetrofitArrayAPI;
import com.sysatec.wallpaper.model.app.Category;
import com.sysatec.wallpaper.model.app.ConfApp;
import com.sysatec.wallpaper.model.app.ContentModel;
import com.sysatec.wallpaper.model.app.PostsItem;
import com.sysatec.wallpaper.util.Constants;
import com.sysatec.wallpaper.util.SharedPref;

import io.realm.Realm;
import io.realm.RealmList;

import java.net.InetAddress;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SplashscreenActivity extends AppCompatActivity {
    /**
     * Activity-level Realm opened in onCreate and closed in onDestroy; the network callbacks open
     * and close their own instances instead.
     */
    private Realm realm;
    /**
     * Holds the most recently started delay timer from getAppConfOnly.
     */
    CountDownTimer waitTimer;
    private ProgressBar progressBar;
    private TextView textView;
    private ImageView imageView;
    /**
     * Number of albums written to Realm so far; it reaches sizeAllbum only if every album write
     * succeeds.
     */
    int realmCounter = 0;
    int sizeAllbum = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);
        progressBar = findViewById(R.id.pb_loading);
        textView= findViewById(R.id.tv_loading);
        realm = Realm.getDefaultInstance();
        imageView = findViewById(R.id.imageView);
        GlideApp.with(this)
                .load(R.drawable.splash)
                .placeholder(R.drawable.ic_loading)
                .error(R.drawable.ic_error_red_24dp)
                .fallback(R.mipmap.ic_launcher)
                .transform(new CircleCrop())
                .transition(DrawableTransitionOptions.withCrossFade(100))
                .into(imageView);
        // initialisasi

        boolean isFirstOpenDone = SharedPref.getBol(Constants.FIRST_OPEN);
        // FIRST_OPEN is set only in finishSaveData, so it stays false until one full download has
        // completed.
        if(!isFirstOpenDone){
            // The offline dialog appears only when both checks fail; if either passes, the config
            // request is tried.
            if(!isInternetAvailable()&&!isNetworkConnected()){
                showRequestInternetDialog();
            }else{
                getAppConf();
            }
        }else{
            getAppConfOnly();
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must go through "Try again". That button re-runs
     * both checks and shows a fresh dialog from the same builder while still offline, or starts
     * getAppConf once a check passes.
     */
    private void showRequestInternetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(R.string.message_activate_internet)
                .setMessage(getString(R.string.message_request_internet));
        builder.setPositiveButton("Try again", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //check internet
                //if is not and give dialog request to active it
                if(!isInternetAvailable()&&!isNetworkConnected()){
                    builder.show();
                }else{
                    getAppConf();
                }
            }
        }).show();
    }
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // Counts any active network as available, without asking whether it is connected.
        return cm.getActiveNetworkInfo() != null;
    }
    /**
     * Any exception during the host-name lookup, including a failed resolution, gives false.
     */
    public boolean isInternetAvailable() {
        try {
            InetAddress ipAddr = InetAddress.getByName("google.com");
            // An InetAddress never equals a String, so a lookup that resolves returns true.
            return !ipAddr.equals("");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Short path for launches after the first full download. The config response is not stored,
     * and success and failure both hide the loading views and open MainActivity after a 200 ms
     * timer.
     */
    private void getAppConfOnly() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL_DB)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        RetrofitArrayAPI service =
                retrofit.create(RetrofitArrayAPI.class);
        Call<ConfApp> call = service.getConfApp();
        call.enqueue(new Callback<ConfApp>() {
            @Override
            public void onResponse(Call<ConfApp> call, Response<ConfApp> response) {
                textView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);

                // Total of 200 ms with a 1000 ms interval and an empty onTick, so only the finish
                // callback does any work.
                waitTimer =  new CountDownTimer(200,1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        startMainActivity();
                    }
                }.start();
            }

            @Override
            public void onFailure(Call<ConfApp> call, Throwable t) {
                textView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);

                waitTimer =  new CountDownTimer(200,1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        startMainActivity();
                    }
                }.start();
            }
        });
    }

    /**
     * First-open path: the config is written to Realm first, then getData downloads the albums.
     */
    private void getAppConf() {
        textView.setText("Loading.. Getting app configuration");
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL_DB)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        RetrofitArrayAPI service =
                retrofit.create(RetrofitArrayAPI.class);
        Call<ConfApp> call = service.getConfApp();
        call.enqueue(new Callback<ConfApp>() {
            @Override
            public void onResponse(Call<ConfApp> call, final Response<ConfApp> response) {
                // A local Realm is opened for this callback and closed in finally, separate from
                // the activity's field.
                Realm realm = null;
                try{
                    realm = Realm.getDefaultInstance();
                    // An error status has no body, and so no config to store.
                    if(response.body()!=null){
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                realm.insertOrUpdate(response.body());
                            }
                        });
                    }
                }finally {
                    if(realm!=null){
                        realm.close();
                    }
                    // Called from finally, so the album download starts even when the response
                    // carried no config body.
                    getData();
                }

            }

            @Override
            public void onFailure(Call<ConfApp> call, Throwable t) {
                // As when an album request fails, MainActivity opens without the flags, and the
                // next launch repeats the full download.
                Toast.makeText(SplashscreenActivity.this, getString(R.string.message_request_internet), Toast.LENGTH_SHORT).show();
                // Opens MainActivity without the preference flags, so the next launch retries the
                // full download.
                startMainActivity();
            }
        });
    }
    private void startMainActivity() {
        startActivity(new Intent(SplashscreenActivity.this,MainActivity.class));
        // Finishing removes the splash from the back stack and makes isFinishing() true, which the
        // album failure handler checks.
        finish();
    }

    /**
     * Loads the category list, then requests every album's content in parallel and stores each
     * album with its content in Realm. Progress is shown by album count.
     */
    public void getData() {
        textView.setText("Loading.. Getting app data");

        Log.d("MantulWallpaper","message = get data");
        final RetrofitArrayAPI service = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL_DB)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(RetrofitArrayAPI.class);
        // A second service built the same way is used only for the per-album content requests.
        final RetrofitArrayAPI serviceItems = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL_DB)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(RetrofitArrayAPI.class);


        service.getCategory().enqueue(new Callback<Category>() {
            @Override
            public void onResponse(Call<Category> call, Response<Category> response) {

                Log.d("MantulWallpaper","message = ada respon = "+ response.toString());

                // A null body or an empty post list leaves nothing to download.
                if(response.body()==null||response.body().getPosts().isEmpty()){
                    // Nothing to store: MainActivity shows its no-data text and can refresh.
                    startMainActivity();
                }else{
                    // The progress bar counts albums: with 5 albums the max is 5, and each
                    // successful write advances it by one.
                    sizeAllbum = response.body().getPosts().size();
                    progressBar.setMax(sizeAllbum);
                    // All album requests are queued at once and may complete in any order, so
                    // completion is tracked by the counter and not by position.
                    for (final  PostsItem postsItem : response.body().getPosts()) {
                        serviceItems.getCategoryDetailContent(postsItem.getContent()).enqueue(new Callback<RealmList<ContentModel>>() {
                            @Override
                            public void onResponse(Call<RealmList<ContentModel>> call, Response<RealmList<ContentModel>> response) {
                                Log.d("MantulWallpaper","message = ada respon album = "+ response.toString());

                                if(response.body()==null){
                                    // An error status is a failed album request.
                                    onFailure(call, new HttpException(response));
                                }else{
                                    // The content list is attached to the album before the write,
                                    // so the album and its content are inserted in one
                                    // transaction.
                                    postsItem.setContentModelList(response.body());
                                    Realm realm = null;
                                    try{
                                        realm = Realm.getDefaultInstance();
                                        realm.executeTransaction(new Realm.Transaction() {
                                            @Override
                                            public void execute(Realm realm) {
                                                realm.insertOrUpdate(postsItem);
                                            }
                                        });
                                    } finally {
                                        if(realm!=null){
                                            realm.close();
                                            // The counter advances only inside the null check,
                                            // after the Realm was opened and closed for this
                                            // album.
                                            realmCounter++;
                                            progressBar.setProgress(realmCounter);
                                            // Example: with 5 albums and one failed request, the
                                            // counter stops at 4, finishSaveData never runs, and
                                            // the flags stay unset.
                                            if(realmCounter==sizeAllbum){
                                                finishSaveData();
                                                Log.d("MantulWallpaper","Berhasil write  ke realm = "+realmCounter+ " dari jumlah album = "+sizeAllbum);
                                            }else{
                                                Log.d("MantulWallpaper","Berhasil write  ke realm = "+realmCounter+ " dari jumlah album = "+sizeAllbum);
                                            }
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<RealmList<ContentModel>> call, Throwable t) {
                                // Only the first failure leaves; later ones find the splash
                                // finishing.
                                if(isFinishing()){
                                    return;
                                }
                                Toast.makeText(SplashscreenActivity.this, getString(R.string.message_request_internet), Toast.LENGTH_SHORT).show();
                                startMainActivity();
                            }
                        });
                    }

                }


            }
            // Failure to fetch the category list opens MainActivity with no albums stored and the
            // flags unset.
            @Override
            public void onFailure(Call<Category> call, Throwable t) {
                Toast.makeText(SplashscreenActivity.this, "Failed to connect server. " +
                        "Make sure you have Internet connection", Toast.LENGTH_SHORT).show();
                Log.d("MantulWallpaper","message = "+t.getLocalizedMessage());
                startMainActivity();
            }
        });
    }

    /**
     * Runs once every album is stored. Setting both flags sends the next launch through
     * getAppConfOnly. The progress bar and counters are reset before MainActivity opens.
     */
    public void finishSaveData() {
        textView.setVisibility(View.GONE);
        SharedPref.saveBol(Constants.FIRST_DATA,true);
        SharedPref.saveBol(Constants.FIRST_OPEN,true);
        progressBar.setMax(100);
        progressBar.setProgress(0);
        progressBar.setVisibility(View.GONE);
        realmCounter = 0;
        sizeAllbum = 0;
        startMainActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes only the instance opened in onCreate; callbacks close their own instances.
        realm.close();
    }
}
