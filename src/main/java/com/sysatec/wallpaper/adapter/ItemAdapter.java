/*
 * Fills a wallpaper grid from ContentModel items, loading each image with Glide and showing a lock
 * icon on premium items. The premium or free marker for each item id is kept in SharedPref: it is
 * chosen from the position on first bind and reused after that. The Realm app configuration is
 * read once at construction and decides whether thumbnails are blurred. Tapping a thumbnail counts
 * toward an interstitial ad through MainActivity and opens SetwallpaperActivity. Static helpers
 * decode a bundled image resource scaled down to a requested size.
 */
package com.sysatec.wallpaper.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.sysatec.wallpaper.GlideApp;
import com.sysatec.wallpaper.MainActivity;
import com.sysatec.wallpaper.R;
import com.sysatec.wallpaper.activity.SetwallpaperActivity;
import com.sysatec.wallpaper.model.app.ConfApp;
import com.sysatec.wallpaper.model.app.ContentModel;
import com.sysatec.wallpaper.util.BlurTransformation;
import com.sysatec.wallpaper.util.Constants;
import com.sysatec.wallpaper.util.SharedPref;

import io.realm.Realm;

import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.MyViewHolder> {

    private Context mContext;
    private List<ContentModel> listKonten;
    /**
     * Configuration read in the constructor; when it is null or has blur off, images load without
     * the blur transform.
     */
    private ConfApp confApp;

    public ItemAdapter(Context mContext, List<ContentModel> listKonten) {
        Realm mRealm = null;
        this.mContext = mContext;
        this.listKonten = listKonten;
        // The context must be a MainActivity, because this cast fails otherwise and the click
        // handler needs it to count ads.
        mainActivity = (MainActivity) mContext;
        try {
            mRealm = Realm.getDefaultInstance();
            // Takes the first configuration whose slug contains the app-config query value;
            // findFirst gives null when none is stored.
            confApp = mRealm.where(ConfApp.class).contains(Constants.QUERY_SLUG, Constants.QUERY_APP_CONF).findFirst();
        } finally {
            if(mRealm!= null){
                mRealm.close();
            }
        }
    }

    public MainActivity mainActivity;

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_item,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        final ContentModel konten = listKonten.get(position);
        holder.gambar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts the tap toward the interstitial ad before opening the wallpaper screen;
                // the item's id is the only data passed along.
                mainActivity.counterShowIntersialAds();
                Intent intent = new Intent(mContext, SetwallpaperActivity.class);
                intent.putExtra("id", konten.getId());
                mContext.startActivity(intent);
            }
        });

        String statusnya = SharedPref.getString(konten.getId());
        Log.d("PREMIUMSTATUS", "statusnya = " + konten.getId() + " = " + statusnya);

        // Items without a stored status get one: every PREMIUM_MARKER-th position is premium
        if(statusnya==null){
            // Position 0 is always premium, since 0 modulo any marker is 0; with a marker of 4,
            // positions 0, 4 and 8 become premium. The marker is tied to the id, so later binds
            // keep it even if the item's position changes.
            if (position % Constants.PREMIUM_MARKER == 0) {
                SharedPref.saveString(konten.getId(),Constants.MARKER_PREMIUM);
            }else{
                SharedPref.saveString(konten.getId(),Constants.MARKER_FREE);
            }
        }

        // Both branches set the visibility because holders are recycled and would otherwise keep
        // the lock icon of an earlier item; the comparison ignores case.
        if(SharedPref.getString(konten.getId())!=null){
            if(SharedPref.getString(konten.getId()).equalsIgnoreCase(Constants.MARKER_PREMIUM)){
                holder.iv_locked.setVisibility(View.VISIBLE);
            }else{
                holder.iv_locked.setVisibility(View.GONE);
            }
        }else{
            holder.iv_locked.setVisibility(View.GONE);
        }

        // Blur is added only when a stored configuration enables it, and the other two branches
        // load identically. The placeholder shows while loading, the error drawable shows when
        // loading fails, and the fallback shows when the link is null, with a 100 ms cross-fade.
        if(confApp!=null){
            if (confApp.isBlur()) {
                GlideApp.with(mContext)
                        .load(konten.getWebContentLink())
                        .placeholder(R.drawable.ic_loading)
                        .error(R.drawable.ic_error_red_24dp)
                        .fallback(R.mipmap.ic_launcher)
                        .transform(new BlurTransformation(mContext))
                        .transition(DrawableTransitionOptions.withCrossFade(100))
                        .into(holder.gambar);
            } else {
                GlideApp.with(mContext)
                        .load(konten.getWebContentLink())
                        .placeholder(R.drawable.ic_loading)
                        .error(R.drawable.ic_error_red_24dp)
                        .fallback(R.mipmap.ic_launcher)
                        .transition(DrawableTransitionOptions.withCrossFade(100))
                        .into(holder.gambar);
            }
        }else{
            GlideApp.with(mContext)
                    .load(konten.getWebContentLink())
                    .placeholder(R.drawable.ic_loading)
                    .error(R.drawable.ic_error_red_24dp)
                    .fallback(R.mipmap.ic_launcher)
                    .transition(DrawableTransitionOptions.withCrossFade(100))
                    .into(holder.gambar);
        }
    }

    @Override
    public int getItemCount() {
        return listKonten.size();
    }

    /**
     * Picks the largest power-of-two sample size that keeps both decoded sides at or above the
     * request. For 4000x3000 asked at 1000x750, the halves are 2000x1500; the loop goes 1, 2, 4
     * and stops because 2000/4 is below 1000, so 4 is returned and the decode is 1000x750. An
     * image already within the request returns 1.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }


    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId,
                                                         int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the bounds into options without allocating pixels, so the
        // sample size can be computed from outWidth and outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Must be reset, otherwise the second decode would again return only bounds and no bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView textViewTitle;
        public ImageView gambar, iv_locked;

        public MyViewHolder(View itemView) {
            super(itemView);
            gambar = itemView.findViewById(R.id.iv_gambar);
            iv_locked = itemView.findViewById(R.id.iv_locked);
        }
    }
}
