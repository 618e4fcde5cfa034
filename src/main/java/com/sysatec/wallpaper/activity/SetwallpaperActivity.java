/*
 * Shows one wallpaper full screen with actions to set it as home or lock screen wallpaper, share,
 * download or favorite it. onCreate wires views, ads and listeners, then sets up from the
 * launching intent: a local path gives an offline item without download, favorite or swiping,
 * while an id loads the item and the home list, with position tracking swipes through that list. A
 * status string kept in SharedPref under the item id decides whether the controls or the lock
 * overlay show, and a completed rewarded video stores the unlocked marker. Each image load also
 * runs the ad counters.
 */
package com.sysatec.wallpaper.activity;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.transition.TransitionManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sysatec.wallpaper.GlideApp;
import com.sysatec.wallpaper.R;
import com.sysatec.wallpaper.model.app.ConfApp;
import com.sysatec.wallpaper.model.app.ContentModel;
import com.sysatec.wallpaper.model.app.Favorite;
import com.sysatec.wallpaper.util.AdsHelper;
import com.sysatec.wallpaper.util.BlurTransformation;
import com.sysatec.wallpaper.util.Constants;
import com.sysatec.wallpaper.util.DBHelper;
import com.sysatec.wallpaper.util.FileDownloaderHelper;
import com.sysatec.wallpaper.util.OnSwipeTouchListener;
import com.sysatec.wallpaper.util.SharedPref;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the rewarded video listener in onCreate, so the callbacks near the end drive
 * the unlock button's enabled state and the status text.
 */
public class SetwallpaperActivity extends AppCompatActivity implements RewardedVideoAdListener {

  private ImageView iv_wallpaper;
  private ImageView iv_info;
  private ImageView iv_share;
  private ImageView iv_back;
  private ImageView iv_favorite;
  private Button btn_download;
  private Button btn_set;
  private TextView tv_video_ads_status;
  private TextView tv_title;
  /**
   * Favorite row of the current item, or null when it is not a favorite; refreshed by
   * checkFavoriteAction and read by the favorite icon's listener at click time.
   */
  private Favorite favorite;
  // Google Admob
  private InterstitialAd mInterstitialAd;
  private RewardedVideoAd mRewardedVideoAd;
  private AdView mAdView;
  /**
   * Kept as a field so counterShowIntersialAds can hand the same request to AdsHelper along with
   * the banner.
   */
  private AdRequest adRequest;
  private BottomSheetDialog mBottomSheetDialog;

  private Button btn_unlock;
  private ConstraintLayout layout_view_controls;
  private ConstraintLayout layout_locked_content;

  private ConstraintLayout containerView;

  /**
   * Filled only when the set button's Glide load finishes, just before the bottom sheet opens; the
   * sheet's three actions read it at click time, so it holds the most recently fetched bitmap.
   */
  private Bitmap bitmapWallpaper;

  private Intent intent;
  /**
   * Id extra from the launching intent; used only when no local path is passed.
   */
  private String id;
  private String absolutePath;
  /**
   * The item on screen; replaced on each swipe, and read by the set, share, download, unlock and
   * permission paths.
   */
  private ContentModel itemsItem;

  /**
   * The home list that swipes walk through; stays null in offline mode, where no swipe handlers
   * are installed.
   */
  private RealmResults<ContentModel> itemsItems;

  /**
   * Index of itemsItem in itemsItems; indexOf gives -1 when the item is absent, which blocks both
   * swipe directions. It also feeds the premium rule in saveStatusIfMissing.
   */
  private int position;

  /**
   * Set to the item's link when a download has to wait for the permission dialog.
   */
  private String currentWallpaperUrl;

  /**
   * Passed to requestPermissions and matched in onRequestPermissionsResult.
   */
  private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_setwallpaper);

    intent = getIntent();
    iv_wallpaper = findViewById(R.id.iv_wallpaper);
    iv_info = findViewById(R.id.iv_info);
    iv_share = findViewById(R.id.iv_share);
    iv_back = findViewById(R.id.iv_back);
    iv_favorite = findViewById(R.id.iv_favorite);
    btn_download = findViewById(R.id.btn_download);
    btn_set = findViewById(R.id.btn_set);
    btn_unlock = findViewById(R.id.btn_unlock);
    tv_title = findViewById(R.id.tv_wallpaperTitle);
    tv_video_ads_status = findViewById(R.id.tv_video_ads_status);
    layout_view_controls = findViewById(R.id.layout_view_controls);
    layout_locked_content = findViewById(R.id.layout_locked_content);
    containerView = findViewById(R.id.containerView);

    // Initialize the Mobile Ads SDK.
    MobileAds.initialize(this, getString(R.string.google_admob_app_id));

    // VideoRewarded
    mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
    // The listener is attached before the first load so the loaded or failed callback reaches this
    // activity.
    mRewardedVideoAd.setRewardedVideoAdListener(this);
    // Disables the unlock button until onRewardedVideoAdLoaded enables it.
    loadRewardedVideoAd();

    // Create an ad request.
    mAdView = findViewById(R.id.adView);
    adRequest = new AdRequest.Builder().build();
    mAdView.loadAd(adRequest);

    // Intersial
    mInterstitialAd = new InterstitialAd(this);
    mInterstitialAd.setAdUnitId(
        getString(R.string.google_admob_intersial_id));
    mInterstitialAd.loadAd(new AdRequest.Builder().build());
    // After an interstitial closes, another is requested, so a later showIntersialAds can find one
    // loaded.
    mInterstitialAd.setAdListener(new AdListener() {
      @Override
      public void onAdClosed() {
        super.onAdClosed();
        requestIntersialAds();
      }
    });

    // Bottom Sheet
    mBottomSheetDialog = new BottomSheetDialog(this);
    final View sheetView = getLayoutInflater().inflate(R.layout.fragment_dialog_bottom, null);
    mBottomSheetDialog.setContentView(sheetView);
    LinearLayout wallpaper_layout = sheetView.findViewById(R.id.fragment_history_bottom_sheet_wallpaper);
    LinearLayout lock_layout = sheetView.findViewById(R.id.fragment_history_bottom_sheet_lock);
    LinearLayout both_layout = sheetView.findViewById(R.id.fragment_history_bottom_sheet_both);

    // Each row reads bitmapWallpaper when tapped; the set button fills it before the sheet is
    // shown.
    wallpaper_layout.setOnClickListener(view -> setWallpaperOnly(bitmapWallpaper));
    lock_layout.setOnClickListener(view -> setLockScreenOnly(bitmapWallpaper));
    both_layout.setOnClickListener(view -> setWallpaperAndLockScreen(bitmapWallpaper));

    iv_back.setOnClickListener(view -> onBackPressed());
    iv_info.setOnClickListener(view -> showCredits());

    btn_set.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Fetches the full image as a Bitmap instead of taking it from the ImageView, which may
        // carry the blur transformation; the sheet opens only once the bitmap has arrived.
        GlideApp.with(getBaseContext())
            .asBitmap()
            .load(itemsItem.getWebContentLink())
            .into(new SimpleTarget<Bitmap>() {
              @Override
              public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                mBottomSheetDialog.show();
                bitmapWallpaper = resource;
              }
            });
      }
    });

    iv_share.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Share fetches the bitmap the same way and passes it on as soon as it is ready.
        GlideApp.with(getBaseContext())
            .asBitmap()
            .load(itemsItem.getWebContentLink())
            .into(new SimpleTarget<Bitmap>() {
              @Override
              public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                shareWallpaper(resource);
              }
            });
      }
    });

    id = intent.getStringExtra("id");
    absolutePath = intent.getStringExtra(Constants.WALLPAPER_OBJECT);
    // A local path wins over an id; with neither extra, no setup runs and itemsItem stays null.
    if (absolutePath != null) {
      setUpItemsItemOffline();
    } else {
      if (id != null) {
        setUpItemsItemWallpaper();
      }
    }

  }

  /**
   * Offline items get no download, favorite or swipe navigation; only a tap on the image toggles
   * the controls.
   */
  public void setUpItemsItemOffline() {

    itemsItem = new ContentModel(absolutePath);

    // Hide button download if offline
    btn_download.setVisibility(View.INVISIBLE);
    // Hide button favorite if offline
    iv_favorite.setVisibility(View.GONE);

    loadWallpaper(itemsItem);

    // On swipe image
    iv_wallpaper.setOnTouchListener(new OnSwipeTouchListener(SetwallpaperActivity.this) {
      boolean visible;

      @Override
      public void onSwipeTop() {
      }

      @Override
      public void onSwipeBottom() {
      }

      @Override
      public void onClick() {

        // The tap toggles the controls only when the item has no stored status or the unlocked
        // marker; a stored free or premium status leaves them as they are.
        if (SharedPref.getString(itemsItem.getId()) == null || SharedPref.getString(itemsItem.getId()).equalsIgnoreCase(Constants.MARKER_UNLOCKED)) {
          // Animation show hide
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Queues an animation for the visibility change made just below.
            TransitionManager.beginDelayedTransition(containerView);
          }
          // Flips to the opposite of the current state: shown becomes gone and anything else
          // becomes visible.
          visible = layout_view_controls.getVisibility() != View.VISIBLE;
          int visibility = visible ? View.VISIBLE : View.GONE;
          layout_view_controls.setVisibility(visibility);
        }
        super.onClick();
      }
    });
  }

  public void setUpItemsItemWallpaper() {

    // Reads the item and the home list, then finds the item's place; indexOf relies on the item
    // comparing equal to its entry in the list.
    itemsItem = DBHelper.getItemsItem(id);
    itemsItems = DBHelper.getHomeList();
    position = itemsItems.indexOf(itemsItem);

    // Check favorite
    checkFavoriteAction(itemsItem);

    btn_download.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Without write permission the download does not start; the dialog leads to
        // requestPermission, and onRequestPermissionsResult downloads the current item once the
        // permission is granted.
        if (checkPermission() != true) {
          requestPermissionAgain();
          Log.d("MANTULWALLPAPER", "Nilai permission = " + checkPermission());
          currentWallpaperUrl = itemsItem.getWebContentLink();
        } else {
          Log.d("MANTULWALLPAPER", "Nilai permission = " + checkPermission());
          FileDownloaderHelper.downloadFile(SetwallpaperActivity.this, itemsItem.getWebContentLink(), itemsItem.getTitle());
        }
      }
    });

    // displayVideoRewardedAds plays the video only if one is loaded.
    btn_unlock.setOnClickListener(view -> {
      displayVideoRewardedAds();
    });

    // Must run before loadWallpaper, which calls equalsIgnoreCase on the stored status and so
    // needs it set for an item with an id.
    saveStatusIfMissing();
    loadWallpaper(itemsItem);

    // On swipe image
    iv_wallpaper.setOnTouchListener(new OnSwipeTouchListener(SetwallpaperActivity.this) {
      boolean visible;

      @Override
      public void onSwipeTop() {
      }

      @Override
      public void onSwipeBottom() {
      }

      @Override
      public void onSwipeRight() {
        // Swipe right steps back one item; for example position 3 loads index 2, while position 0
        // or -1 shows End of list.
        if (position > 0 && position < itemsItems.size()) {
          loadPrevWallpaper(itemsItems.get(position - 1));
        } else {
          Toast.makeText(SetwallpaperActivity.this, "End of list", Toast.LENGTH_SHORT).show();
        }
      }

      @Override
      public void onSwipeLeft() {
        // Swipe left steps forward; with 10 items, position 9 is the last and shows End of list,
        // as does -1.
        if (position >= 0 && position < itemsItems.size() - 1) {
          loadNextWallpaper(itemsItems.get(position + 1));
        } else {
          Toast.makeText(SetwallpaperActivity.this, "End of list", Toast.LENGTH_SHORT).show();
        }
      }

      @Override
      public void onClick() {

        // Same tap rule as the offline view: only a missing status or the unlocked marker lets the
        // controls toggle.
        if (SharedPref.getString(itemsItem.getId()) == null || SharedPref.getString(itemsItem.getId()).equalsIgnoreCase(Constants.MARKER_UNLOCKED)) {
          // Animation show hide
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            TransitionManager.beginDelayedTransition(containerView);
          }
          visible = layout_view_controls.getVisibility() != View.VISIBLE;
          int visibility = visible ? View.VISIBLE : View.GONE;
          layout_view_controls.setVisibility(visibility);
        }
        super.onClick();
      }
    });
  }

  /**
   * Reloads the favorite field and sets the icon to match; both branches install the same
   * listener, which passes the favorite field as read at click time.
   */
  public void checkFavoriteAction(ContentModel itemsItem) {
    favorite = DBHelper.getFavorite(itemsItem.getId());
    if (favorite != null) {
      iv_favorite.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_white_24dp));
      iv_favorite.setOnClickListener(view -> {
        doFavoriteAction(itemsItem, favorite);
      });
    } else {
      iv_favorite.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_border_white_24dp));
      iv_favorite.setOnClickListener(view -> {
        doFavoriteAction(itemsItem, favorite);
      });
    }
  }

  /**
   * Toggles the favorite state, then calls checkFavoriteAction so the favorite field matches the
   * database and the next tap does the opposite.
   */
  public void doFavoriteAction(ContentModel itemsItem, Favorite favorite) {
    if (favorite != null) {
      DBHelper.doRemoveFavorite(favorite);
      Toast.makeText(SetwallpaperActivity.this, "Item removed from favorite", Toast.LENGTH_SHORT).show();
      iv_favorite.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_border_white_24dp));
      checkFavoriteAction(itemsItem);
    } else {
      DBHelper.doAddFavorite(itemsItem.getId());
      Toast.makeText(SetwallpaperActivity.this, "Item added to favorite", Toast.LENGTH_SHORT).show();
      iv_favorite.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_white_24dp));
      checkFavoriteAction(itemsItem);
    }
  }

  /**
   * Sets the cropped bitmap through WallpaperManager; the sheet is dismissed whether or not
   * setBitmap throws.
   */
  public void setWallpaperOnly(Bitmap bitmap) {
    WallpaperManager wpm = WallpaperManager.getInstance(this);
    try {
      wpm.setBitmap(centerCropWallpaper(bitmap));

    } catch (IOException e) {
      Toast.makeText(this, "Error while setting wallpaper", Toast.LENGTH_SHORT).show();
      e.printStackTrace();
    }
    mBottomSheetDialog.dismiss();
  }

  /**
   * FLAG_LOCK needs API 24, so older devices only see a toast. The null crop hint uses the whole
   * bitmap, and true allows backup.
   */
  public void setLockScreenOnly(Bitmap bitmap) {
    WallpaperManager wpm = WallpaperManager.getInstance(this);
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        wpm.setBitmap(centerCropWallpaper(bitmap), null, true, WallpaperManager.FLAG_LOCK);
      } else {
        Toast.makeText(this, "Sorry, minimum android version is Nougat :(", Toast.LENGTH_SHORT).show();
      }
    } catch (IOException e) {
      Toast.makeText(this, "Error while setting Lock Screen Wallpaper", Toast.LENGTH_SHORT).show();
      e.printStackTrace();
    }
    mBottomSheetDialog.dismiss();
  }

  /**
   * The crop is computed once and reused for both calls; below API 24 neither call is made.
   */
  public void setWallpaperAndLockScreen(Bitmap bitmap) {
    WallpaperManager wpm = WallpaperManager.getInstance(this);
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Bitmap resultBitmap = centerCropWallpaper(bitmap);
        wpm.setBitmap(resultBitmap);
        wpm.setBitmap(resultBitmap, null, true, WallpaperManager.FLAG_LOCK);
      } else {
        Toast.makeText(this, "Sorry, minimum android version is Nougat :(", Toast.LENGTH_SHORT).show();
      }
    } catch (IOException e) {
      Toast.makeText(this, "Error while setting Lock Screen Wallpaper", Toast.LENGTH_SHORT).show();
      e.printStackTrace();
    }
    mBottomSheetDialog.dismiss();
  }

  /**
   * Sends the bitmap as a file uri through a chooser; if writing the file fails, the stream extra
   * is null.
   */
  public void shareWallpaper(Bitmap bitmap) {
    Intent i = new Intent(Intent.ACTION_SEND);
    i.setType("image/*");

    i.putExtra(Intent.EXTRA_STREAM, getLocalBitmapUri(bitmap));
    startActivity(Intent.createChooser(i, "Share Image"));
  }

  public Uri getLocalBitmapUri(Bitmap bmp) {
    Uri bmpUri = null;
    try {
      // Allow sharing a file:// uri
      StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
      StrictMode.setVmPolicy(builder.build());
      // The timestamp in the name gives each share its own file rather than overwriting an earlier
      // one.
      File sharedFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
      FileOutputStream out = new FileOutputStream(sharedFile);
      // PNG is lossless, so the quality value of 100 has no effect here.
      bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
      out.close();
      bmpUri = Uri.fromFile(sharedFile);
    } catch (IOException e) {
      e.printStackTrace();
    }
    return bmpUri;
  }

  /**
   * Scales the bitmap to the screen height, keeping its aspect ratio, then crops the screen's
   * width from the left offset that centres it. Any exception returns the original bitmap
   * unchanged. For example, a 500x1000 image on a 1080x1920 screen gives imageWidth 960 and
   * leftStartPixel 480 - 540 = -60, which createBitmap rejects, so the original is used.
   */
  private Bitmap centerCropWallpaper(Bitmap resource) {
    try {
      DisplayMetrics displayMetrics = new DisplayMetrics();
      getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
      int realWidth = displayMetrics.widthPixels;
      int realHeight = displayMetrics.heightPixels;
      // Width is scaled by the same factor as the height; for example a 2000x3000 image on a
      // 1080x1920 screen gives 1920 / 3000 * 2000 = 1280.
      int imageWidth = (int) (((float) realHeight / resource.getHeight()) * resource.getWidth());
      // Continuing that example, 1280 / 2 - 1080 / 2 = 100, so the crop keeps columns 100 to 1179.
      int leftStartPixel = imageWidth / 2 - realWidth / 2;

      // Passing false turns off filtering, so scaling uses nearest-neighbour sampling.
      Bitmap scaledBitmap = Bitmap.createScaledBitmap(resource, imageWidth, realHeight, false);
      return Bitmap.createBitmap(scaledBitmap, leftStartPixel, 0, realWidth, realHeight);

    } catch (Exception e) {
      return resource;
    }
  }

  /**
   * An item without an id, built from a local path, is always treated as unlocked. Otherwise the
   * status stored under the id decides. "free" and "unlocked" show the controls; "premium" shows
   * the lock overlay and makes sure a rewarded video is loading. Any other value leaves visibility
   * as it was. An item with an id that no grid has shown gets its status from saveStatusIfMissing
   * first.
   */
  public void loadWallpaper(ContentModel itemsItem) {
    if (itemsItem.getId() == null) {
      loadWallpaperImage(itemsItem);
      layout_view_controls.setVisibility(View.VISIBLE);
      layout_locked_content.setVisibility(View.GONE);
    } else {
      if (SharedPref.getString(itemsItem.getId()).equalsIgnoreCase(Constants.MARKER_FREE)
          || SharedPref.getString(itemsItem.getId()).equalsIgnoreCase(Constants.MARKER_UNLOCKED))
      {
        loadWallpaperImage(itemsItem);
        layout_view_controls.setVisibility(View.VISIBLE);
        layout_locked_content.setVisibility(View.GONE);
      } else if (SharedPref.getString(itemsItem.getId()).equalsIgnoreCase(Constants.MARKER_PREMIUM)) {
        loadWallpaperImage(itemsItem);
        layout_view_controls.setVisibility(View.GONE);
        layout_locked_content.setVisibility(View.VISIBLE);
        // checkVideoAds starts a new load only if none is loaded and a network is present.
        checkVideoAds();
      }
    }
  }

  public void loadWallpaperImage(ContentModel itemsItem) {

    // Reads the app config row from Realm and closes the instance before Glide starts; a missing
    // row means no blur.
    Realm realm = Realm.getDefaultInstance();
    ConfApp confApp = realm.where(ConfApp.class).contains(Constants.QUERY_SLUG, Constants.QUERY_APP_CONF).findFirst();
    boolean blur = confApp != null && confApp.isBlur();
    realm.close();

    if (blur) {
      // Both branches use the same placeholder, error and fallback images and a 50 ms cross-fade;
      // only the blur transformation differs.
      GlideApp.with(this)
          .load(itemsItem.getWebContentLink())
          .placeholder(R.drawable.ic_loading)
          .error(R.drawable.ic_error_red_24dp)
          .fallback(R.mipmap.ic_launcher)
          .transition(DrawableTransitionOptions.withCrossFade(50))
          .transform(new BlurTransformation(this))
          .into(iv_wallpaper);
    } else {
      GlideApp.with(this)
          .load(itemsItem.getWebContentLink())
          .placeholder(R.drawable.ic_loading)
          .error(R.drawable.ic_error_red_24dp)
          .fallback(R.mipmap.ic_launcher)
          .transition(DrawableTransitionOptions.withCrossFade(50))
          .into(iv_wallpaper);
    }

    // Show Intersial Ads
    counterShowIntersialAds();
  }

  /**
   * itemsItem is replaced first so the favorite, status and later click handlers all see the new
   * item, and position moves before saveStatusIfMissing so the premium rule uses the new index.
   */
  public void loadNextWallpaper(ContentModel itemsItem) {
    this.itemsItem = itemsItem;
    loadWallpaperImage(itemsItem);
    checkFavoriteAction(itemsItem);
    // Increase counter position
    position = position + 1;
    saveStatusIfMissing();
    // Disable bottombar control if premium
    if (SharedPref.getString(itemsItem.getId()).equalsIgnoreCase(Constants.MARKER_FREE)
        || SharedPref.getString(itemsItem.getId()).equalsIgnoreCase(Constants.MARKER_UNLOCKED))
    {
      layout_view_controls.setVisibility(View.VISIBLE);
      layout_locked_content.setVisibility(View.GONE);
    } else if (SharedPref.getString(itemsItem.getId()).equalsIgnoreCase(Constants.MARKER_PREMIUM)) {
      layout_view_controls.setVisibility(View.GONE);
      layout_locked_content.setVisibility(View.VISIBLE);
      // Check ads are ready
      checkVideoAds();
    }
  }

  /**
   * Mirror of loadNextWallpaper that moves one place back; the same order of steps applies.
   */
  public void loadPrevWallpaper(ContentModel itemsItem) {
    this.itemsItem = itemsItem;
    loadWallpaperImage(itemsItem);
    checkFavoriteAction(itemsItem);
    // Decrease position
    position = position - 1;
    saveStatusIfMissing();
    // Disable bottombar control if premium
    if (SharedPref.getString(itemsItem.getId()).equalsIgnoreCase(Constants.MARKER_FREE)
        || SharedPref.getString(itemsItem.getId()).equalsIgnoreCase(Constants.MARKER_UNLOCKED))
    {
      layout_view_controls.setVisibility(View.VISIBLE);
      layout_locked_content.setVisibility(View.GONE);
    } else if (SharedPref.getString(itemsItem.getId()).equalsIgnoreCase(Constants.MARKER_PREMIUM)) {
      layout_view_controls.setVisibility(View.GONE);
      layout_locked_content.setVisibility(View.VISIBLE);
      // Check ads video reward : ready or not
      checkVideoAds();
    }
  }

  /**
   * Only ItemAdapter stores a status, for the grid places it has shown. An item without one gets
   * it here by the same rule, from its place in the home list.
   */
  private void saveStatusIfMissing() {
    if (SharedPref.getString(itemsItem.getId()) == null) {
      // Positions that are multiples of PREMIUM_MARKER, including 0, become premium. Java's
      // remainder keeps the dividend's sign, so position -1 gives a non-zero result unless
      // PREMIUM_MARKER is 1 and is stored as free. Once saved, the status is not recomputed when
      // positions change.
      SharedPref.saveString(itemsItem.getId(), position % Constants.PREMIUM_MARKER == 0 ? Constants.MARKER_PREMIUM : Constants.MARKER_FREE);
    }
  }

  public void showCredits() {
    // Builds a new sheet on each call; this local hides the field used for the wallpaper actions.
    BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(this);
    View credits_layout = getLayoutInflater().inflate(R.layout.fragment_dialog_credits, null);
    mBottomSheetDialog.setContentView(credits_layout);
    mBottomSheetDialog.show();
  }

  /**
   * Shows the waiting text and disables unlock; onRewardedVideoAdLoaded or
   * onRewardedVideoAdFailedToLoad updates both again.
   */
  private void loadRewardedVideoAd() {
    tv_video_ads_status.setText(R.string.please_wait_loading_ads);
    btn_unlock.setEnabled(false);
    mRewardedVideoAd.loadAd(getString(R.string.google_admob_video_id), new AdRequest.Builder().build());
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The rewarded ad is resumed, paused and destroyed along with the activity lifecycle.
    mRewardedVideoAd.resume(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    mRewardedVideoAd.pause(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    mRewardedVideoAd.destroy(this);
  }

  /**
   * AdsHelper receives the interstitial and the banner first, then the interstitial is shown when
   * the counter read from SharedPref is a multiple of ADS_COUNTER_TIMES_INTERSIAL.
   */
  public void counterShowIntersialAds() {
    AdsHelper.counterAdsIntersial(mInterstitialAd);
    AdsHelper.counterAdsBanner(mAdView, adRequest);

    if (countShowIntersialAds() % Constants.ADS_COUNTER_TIMES_INTERSIAL == 0) {
      showIntersialAds();
    }
  }

  public void showIntersialAds() {
    // When no interstitial is ready, a load is requested and nothing is shown on this call.
    if (mInterstitialAd.isLoaded()) {
      mInterstitialAd.show();
    } else {
      requestIntersialAds();
      Log.d("TAG", "The interstitial wasn't loaded yet.");
    }
  }

  /**
   * Reads the counter that decides when counterShowIntersialAds shows an interstitial.
   */
  public int countShowIntersialAds() {
    return SharedPref.getInt(Constants.ADS_COUNTER_TO_SHOW_INTERSIAL);
  }

  public void requestIntersialAds() {
    mInterstitialAd.loadAd(new AdRequest.Builder().build());
  }

  @Override
  public void onRewarded(RewardItem reward) {
    // Reward the user.
    if (itemsItem != null) {
      SharedPref.saveString(itemsItem.getId(), Constants.MARKER_UNLOCKED);
      loadWallpaper(itemsItem);

      String status = SharedPref.getString(itemsItem.getId());
      Log.d("PREMIUMSTATUS", "statusnya = "+itemsItem.getId() + " = "+ status);
    }
  }

  @Override
  public void onRewardedVideoAdLeftApplication() {

  }

  @Override
  public void onRewardedVideoAdClosed() {
    // A rewarded ad is used once, so a new one is loaded after each close.
    loadRewardedVideoAd();
  }

  @Override
  public void onRewardedVideoAdFailedToLoad(int errorCode) {
    tv_video_ads_status.setText(R.string.video_ads_failed_to_load);
    // Unlock stays disabled after a failure; checkVideoAds can start another load when a premium
    // item is shown.
    btn_unlock.setEnabled(false);
  }

  @Override
  public void onRewardedVideoAdLoaded() {
    btn_unlock.setEnabled(true);
    tv_video_ads_status.setText(R.string.your_ads_ready);
  }

  @Override
  public void onRewardedVideoAdOpened() {

  }

  @Override
  public void onRewardedVideoStarted() {

  }

  @Override
  public void onRewardedVideoCompleted() {
  }

  public void displayVideoRewardedAds() {
    // Does nothing when no ad is loaded; the unlock button is enabled only after a load succeeds.
    if (mRewardedVideoAd.isLoaded()) {
      mRewardedVideoAd.show();
    }
  }

  /*
   * Check internet is on/off
   * */
  private boolean isNetworkConnected() {
    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    // True whenever an active network exists, whether or not it reaches the internet.
    return cm.getActiveNetworkInfo() != null;
  }

  public boolean isInternetAvailable() {
    try {
      // A failed host lookup throws, and any exception makes the method return false.
      InetAddress ipAddr = InetAddress.getByName("google.com");
      return !ipAddr.equals("");

    } catch (Exception e) {
      return false;
    }
  }

  public void checkVideoAds() {
    if (isNetworkConnected() && isInternetAvailable()) {
      // Load video ads
      // Check loaded or not
      if (!mRewardedVideoAd.isLoaded()) {
        loadRewardedVideoAd();
      }
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  public boolean checkPermission() {
    Log.d("LOGPERMISSION", "Requesting permission");
    // Only write permission is checked, though requestPermission asks for read as well.
    int result = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
    return result == PackageManager.PERMISSION_GRANTED;
  }

  /**
   * Collects read and write permissions that are not yet granted and requests them together; when
   * both are already granted, nothing is asked.
   */
  public void requestPermission() {
    // First check if permissions was granted
    List<String> permissions_to_request = new ArrayList<>();
    List<String> permissions_rationale = new ArrayList<>();

    if (!addPermission(permissions_to_request, READ_EXTERNAL_STORAGE))
      permissions_rationale.add("Read Files");
    if (!addPermission(permissions_to_request, WRITE_EXTERNAL_STORAGE))
      permissions_rationale.add("Write Files");

    // Then request permission which was not granted yet
    if (permissions_to_request.size() > 0) {
      String[] array_to_request = permissions_to_request.toArray(
          new String[permissions_to_request.size()]
      );
      ActivityCompat.requestPermissions(this, array_to_request, REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
    }
  }

  /**
   * Returns true when the permission is already granted; otherwise it adds the permission to the
   * list and returns whether the system would show a rationale for it.
   */
  public boolean addPermission(List<String> arr_permissions, String permission) {
    if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
      arr_permissions.add(permission);
      // If there is no permission was granted
      return ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
    }
    return true;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    switch (requestCode) {
      case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:
        // An interrupted request comes back with no results.
        if (grantResults.length > 0 && checkPermission()) {
          FileDownloaderHelper.downloadFile(this, itemsItem.getWebContentLink(), itemsItem.getTitle());
        } else if (grantResults.length > 0) {
          requestPermissionAgain();
        } else {
          Toast
              .makeText(this,
                  getString(R.string.message_please_enable_permission),
                  Toast.LENGTH_SHORT).show();
        }
        break;
    }

  }

  private void requestPermissionAgain() {
    // The dialog cannot be dismissed by tapping outside; OK asks for permission again and No only
    // closes it.
    AlertDialog.Builder alert = new AlertDialog.Builder(this)
        .setCancelable(false)
        .setMessage(getString(R.string.message_request_permission_again))
        .setPositiveButton("OK, I agree", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int i) {
            requestPermission();
          }
        })
        .setNegativeButton("No", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int i) {

          }
        });
    alert.show();
  }

}
