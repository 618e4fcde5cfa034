/*
 * Binds Favorite entries to image tiles loaded from each entry's web content link, blurred when
 * the stored app config has its blur flag set. A lock icon is shown when SharedPref holds the
 * premium marker under the favorite's id. The config is read once in the constructor. A tap counts
 * toward an interstitial ad through the hosting MainActivity, then opens SetwallpaperActivity with
 * the favorite's id.
 */
package com.sysatec.wallpaper.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.sysatec.wallpaper.GlideApp;
import com.sysatec.wallpaper.MainActivity;
import com.sysatec.wallpaper.R;
import com.sysatec.wallpaper.activity.SetwallpaperActivity;
import com.sysatec.wallpaper.model.app.ConfApp;
import com.sysatec.wallpaper.model.app.Favorite;
import com.sysatec.wallpaper.util.BlurTransformation;
import com.sysatec.wallpaper.util.Constants;
import com.sysatec.wallpaper.util.SharedPref;

import io.realm.Realm;

import java.util.List;

public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.MyViewHolder> {
    private Context mContext;
    private List<Favorite> listKonten;
    public MainActivity mainActivity;
    private ConfApp confApp;

    public FavoriteAdapter(Context mContext, List<Favorite> listKonten) {
        this.mContext = mContext;
        this.listKonten = listKonten;
        // The context must be a MainActivity, or this cast throws ClassCastException.
        this.mainActivity = (MainActivity) mContext;
        Realm realm = null;
        try{
            realm = Realm.getDefaultInstance();
            // First ConfApp whose slug field contains QUERY_APP_CONF, or null when none is stored.
            this.confApp = realm.where(ConfApp.class).contains(Constants.QUERY_SLUG, Constants.QUERY_APP_CONF).findFirst();
        }finally {
            if(realm!=null){
                realm.close();
            }
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final  Favorite konten = listKonten.get(position);

        // The listener captures this position's favorite and is replaced on every bind.
        holder.gambar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.counterShowIntersialAds();
                Intent intent = new Intent(mContext, SetwallpaperActivity.class);
                // The id is sent under the literal key "id", where DownloadAdapter uses
                // WALLPAPER_OBJECT.
                intent.putExtra("id",konten.getId());
                mContext.startActivity(intent);
            }
        });
        // Every branch sets the lock's visibility, so a recycled holder never keeps the previous
        // item's lock state.
        if(SharedPref.getString(konten.getId())==null){
            holder.iv_locked.setVisibility(View.GONE);
        }else{
            // Compared ignoring case: a stored value that matches MARKER_PREMIUM in any casing
            // shows the lock, and any other stored value hides it.
            if(SharedPref.getString(konten.getId()).equalsIgnoreCase(Constants.MARKER_PREMIUM)){
                holder.iv_locked.setVisibility(View.VISIBLE);
            }else{
                holder.iv_locked.setVisibility(View.GONE);
            }
        }

        // The blurred and plain requests differ only in the BlurTransformation.
        if(confApp!=null&&confApp.isBlur()){
            GlideApp.with(mContext)
                    .load(konten.getWebContentLink())
                    .placeholder(R.drawable.ic_loading)
                    .error(R.drawable.ic_error_red_24dp)
                    .fallback(R.mipmap.ic_launcher)
                    .transform(new BlurTransformation(mContext))
                    .transition(DrawableTransitionOptions.withCrossFade(100))
                    .into(holder.gambar);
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
     * Caches the image and lock views found in the item_item layout.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder  {
        public ImageView gambar;
        public ImageView iv_locked;
        public TextView textViewTitle;

        public MyViewHolder(View view) {
            super(view);
            gambar = view.findViewById(R.id.iv_gambar);
            iv_locked = view.findViewById(R.id.iv_locked);
        }
    }
}
