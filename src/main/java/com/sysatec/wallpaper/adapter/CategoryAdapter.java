/*
 * Binds a list of PostsItem albums to category tiles, each showing a title and an image. The image
 * is blurred when the stored app config has its blur flag set. The config is read once in the
 * constructor. Tapping a tile calls the hosting MainActivity to count toward an interstitial ad
 * and then to open that album's items by slug.
 */
package com.sysatec.wallpaper.adapter;

import android.content.Context;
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
import com.sysatec.wallpaper.model.app.ConfApp;
import com.sysatec.wallpaper.model.app.PostsItem;
import com.sysatec.wallpaper.util.BlurTransformation;
import com.sysatec.wallpaper.util.Constants;

import io.realm.Realm;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyViewHolder> {
    private Context mContext;
    private List<PostsItem> listKonten;
    public MainActivity mainActivity;
    private ConfApp confApp;

    public CategoryAdapter(Context mContext, List<PostsItem> listKonten) {
        this.mContext = mContext;
        this.listKonten = listKonten;
        // The context must be a MainActivity, or this cast throws ClassCastException.
        this.mainActivity = (MainActivity) mContext;
        Realm realm = null;
        try{
            realm = Realm.getDefaultInstance();
            // Takes the first ConfApp whose slug field contains QUERY_APP_CONF; with no stored
            // config this is null, and images load unblurred.
            this.confApp = realm.where(ConfApp.class).contains(Constants.QUERY_SLUG, Constants.QUERY_APP_CONF).findFirst();
        }finally {
            if(realm!=null){
                realm.close();
            }
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final PostsItem konten = listKonten.get(position);
        // The listener is replaced on every bind and captures this position's album, so a recycled
        // holder opens the right slug.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.counterShowIntersialAds();
                mainActivity.addFragmentCategoryItems(konten.getSlug());
            }
        });
        try {
            holder.textViewTitle.setText(konten.getTitle());

        }catch (Exception e){
            holder.textViewTitle.setText(konten.getTitle());
        }
        // Blur applies only when a config exists and its flag is true; otherwise the same request
        // runs without the transform.
        if(confApp!=null&&confApp.isBlur()){
            GlideApp.with(mContext)
                    .load(konten.getImageUrl())
                    .placeholder(R.drawable.ic_loading)
                    .error(R.drawable.ic_error_red_24dp)
                    .fallback(R.mipmap.ic_launcher)
                    .transform(new BlurTransformation(mContext))
                    .transition(DrawableTransitionOptions.withCrossFade(100))
                    .into(holder.gambar);
        }else{
            GlideApp.with(mContext)
                    .load(konten.getImageUrl())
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
     * Caches the image, lock and title views found in the item_category layout.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder  {
        public ImageView gambar;
        public ImageView iv_locked;
        public TextView textViewTitle;

        public MyViewHolder(View view) {
            super(view);
            gambar = view.findViewById(R.id.iv_gambar);
            iv_locked = view.findViewById(R.id.iv_locked);
            textViewTitle = view.findViewById(R.id.textViewTitle);
        }
    }
}
