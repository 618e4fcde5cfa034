/*
 * Lists recommended links as tiles with a title and an image, built from AdsItem entries. Tapping
 * anywhere on a tile hands its URL to whatever app handles a view intent. The Realm app
 * configuration is read once when the adapter is built. When that configuration exists and has
 * blur enabled, every tile image is blurred.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.sysatec.wallpaper.GlideApp;
import com.sysatec.wallpaper.R;
import com.sysatec.wallpaper.model.app.AdsItem;
import com.sysatec.wallpaper.model.app.ConfApp;
import com.sysatec.wallpaper.util.BlurTransformation;
import com.sysatec.wallpaper.util.Constants;

import io.realm.Realm;

import java.util.List;

public class RecommendationAdapter  extends RecyclerView.Adapter<RecommendationAdapter.MyViewHolder> {

    private Context mContext;
    private List<AdsItem> listKonten;
    private ConfApp confApp;

    public RecommendationAdapter(Context mContext, List<AdsItem> listKonten) {
        Realm mRealm = null;
        this.mContext = mContext;
        this.listKonten = listKonten;
        try {
            mRealm = Realm.getDefaultInstance();
            // Takes the first configuration whose slug contains the app-config query value, or
            // null when none is stored; it is read only here, so a later configuration change
            // needs a new adapter.
            confApp = mRealm.where(ConfApp.class).contains(Constants.QUERY_SLUG, Constants.QUERY_APP_CONF).findFirst();
        } finally {
            if(mRealm!= null){
                mRealm.close();
            }
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recommendation,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final AdsItem konten = listKonten.get(position);
        // The listener is set on the whole item view rather than the image, so the title is
        // tappable too. It captures this position's item and replaces any listener left from a
        // recycled binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToUrl(konten.getUrl(), mContext);
            }
        });

        holder.textViewTitle.setText(konten.getText());

        // Blur is applied only when a configuration exists and enables it. The placeholder shows
        // while loading, the error drawable on a failed load, and the fallback when the image
        // value is null.
        if(confApp!=null){
            if(confApp.isBlur()){
                GlideApp.with(mContext)
                        .load(konten.getImage())
                        .placeholder(R.drawable.ic_loading)
                        .error(R.drawable.ic_error_red_24dp)
                        .fallback(R.mipmap.ic_launcher)
                        .transform(new BlurTransformation(mContext))
                        .transition(DrawableTransitionOptions.withCrossFade(100))
                        .into(holder.gambar);

            }else{
                GlideApp.with(mContext)
                        .load(konten.getImage())
                        .placeholder(R.drawable.ic_loading)
                        .error(R.drawable.ic_error_red_24dp)
                        .fallback(R.mipmap.ic_launcher)
                        .transition(DrawableTransitionOptions.withCrossFade(100))
                        .into(holder.gambar);
            }
        }else{
            GlideApp.with(mContext)
                    .load(konten.getImage())
                    .placeholder(R.drawable.ic_loading)
                    .error(R.drawable.ic_error_red_24dp)
                    .fallback(R.mipmap.ic_launcher)
                    .transition(DrawableTransitionOptions.withCrossFade(100))
                    .into(holder.gambar);
        }
    }

    /**
     * Parses the string as it is into the intent's data; if no installed app can handle the
     * resulting URI, startActivity throws ActivityNotFoundException.
     */
    private static void goToUrl (String url, Context mContext) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return listKonten.size();
    }



    /**
     * The title and image views are looked up once for each inflated recommendation layout.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView textViewTitle;
        public ImageView gambar;

        public MyViewHolder(View itemView) {
            super(itemView);
            gambar = itemView.findViewById(R.id.iv_gambar);
            textViewTitle = itemView.findViewById(R.id.textViewTitle);
        }
    }
}
