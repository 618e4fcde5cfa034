/*
 * Shows wallpaper image files from a File array as tiles, with each title hidden. Each image is
 * loaded from a file Uri and blurred when the stored app config has its blur flag set. The config
 * is read once in the constructor. Tapping a tile opens SetwallpaperActivity and passes the file's
 * absolute path under WALLPAPER_OBJECT.
 */
package com.sysatec.wallpaper.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.sysatec.wallpaper.GlideApp;
import com.sysatec.wallpaper.R;
import com.sysatec.wallpaper.activity.SetwallpaperActivity;
import com.sysatec.wallpaper.model.app.ConfApp;
import com.sysatec.wallpaper.util.BlurTransformation;
import com.sysatec.wallpaper.util.Constants;

import io.realm.Realm;

import java.io.File;

public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.MyViewHolder> {
    private Context mContext;
    /**
     * Tiles follow the order of this array as the caller passed it.
     */
    private File[] listKonten;
    private ConfApp confApp;

    public DownloadAdapter(Context mContext, File[] listKonten) {
        this.mContext = mContext;
        this.listKonten = listKonten;
        Realm realm = null;
        try{
            realm = Realm.getDefaultInstance();
            // Same config lookup as the other adapters; a null result means images load unblurred.
            this.confApp = realm.where(ConfApp.class).contains(Constants.QUERY_SLUG, Constants.QUERY_APP_CONF).findFirst();
        }finally {
            if(realm!=null){
                realm.close();
            }
        }
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download, parent, false);
        return new MyViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {


        // The title is hidden on every bind, so download tiles show only the image.
        holder.textViewTitle.setVisibility(View.GONE);
        holder.gambar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file is read from the array when the tile is clicked, using the position
                // captured at bind time.
                String uri = listKonten[position].getAbsolutePath();
                Intent intent = new Intent(mContext, SetwallpaperActivity.class);
                // A file path is passed here, where FavoriteAdapter passes an id under "id".
                intent.putExtra(Constants.WALLPAPER_OBJECT,uri);
                mContext.startActivity(intent);
            }
        });

        // Glide loads the local file through a file Uri built from its absolute path.
        Uri uri = Uri.fromFile(new File(listKonten[position].getAbsolutePath()));
        // The blurred and plain requests differ only in the BlurTransformation.
        if(confApp!=null&&confApp.isBlur()){
            GlideApp.with(mContext)
                    .load(uri)
                    .placeholder(R.drawable.ic_loading)
                    .error(R.drawable.ic_error_red_24dp)
                    .fallback(R.mipmap.ic_launcher)
                    .transform(new BlurTransformation(mContext))
                    .transition(DrawableTransitionOptions.withCrossFade(100))
                    .into(holder.gambar);
        }else{
            GlideApp.with(mContext)
                    .load(uri)
                    .placeholder(R.drawable.ic_loading)
                    .error(R.drawable.ic_error_red_24dp)
                    .fallback(R.mipmap.ic_launcher)
                    .transition(DrawableTransitionOptions.withCrossFade(100))
                    .into(holder.gambar);
        }
    }

    @Override
    public int getItemCount() {
        return listKonten.length;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder  {
        public ImageView gambar;
        public TextView textViewTitle;

        public MyViewHolder(View view) {
            super(view);
            gambar = view.findViewById(R.id.iv_gambar);
            textViewTitle =  view.findViewById(R.id.textViewTitle);
        }
    }
}
