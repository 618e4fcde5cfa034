/*
 * Shows the wallpapers of one PostsItem in a two-column grid through ItemAdapter. The first
 * argument decides which item is shown. With no argument, the entry whose slug contains the
 * app_key string is used. Otherwise the entry whose slug equals the argument is used, and its
 * title also goes into the toolbar. The Realm opened in onCreateView backs both queries and is
 * closed in onDestroyView. Pull to refresh and the overflow menu delegate to the hosting
 * MainActivity, which must also implement OnFragmentInteractionListener.
 */
package com.sysatec.wallpaper.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sysatec.wallpaper.MainActivity;
import com.sysatec.wallpaper.R;
import com.sysatec.wallpaper.adapter.ItemAdapter;
import com.sysatec.wallpaper.model.app.PostsItem;
import com.sysatec.wallpaper.util.Constants;

import io.realm.Realm;

public class HomeFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * mParam1 carries the slug of the entry to show; it is null when no arguments or no first
     * value were given.
     */
    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    private ItemAdapter adapter;

    private View view;

    private RecyclerView recyclerView;
    private TextView textViewNoData;
    private TextView toolbar_title;
    private Realm realm;
    private SwipeRefreshLayout swLayout;
    private MainActivity mainActivity;
    private ImageView toolbar_settings;

    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * Passing a slug as param1 selects that entry; param2 is stored alongside it in the bundle.
     */
    public static HomeFragment newInstance(String param1, String param2) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_home, container, false);
        toolbar_title = view.findViewById(R.id.tv_toolbar_title);

        realm = Realm.getDefaultInstance();
        recyclerView = view.findViewById(R.id.recyclerView);
        textViewNoData = view.findViewById(R.id.textViewNoData);
        toolbar_settings = view.findViewById(R.id.toolbar_more);
        toolbar_settings.setOnClickListener(view -> showPopupMenu());
        swLayout = view.findViewById(R.id.swiperefresh);
        // The host must be MainActivity, and ItemAdapter casts the same context again when the
        // grid is bound.
        mainActivity = (MainActivity) getContext();

        swLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mainActivity.getAppConf();
            }
        });


        recyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),2,GridLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(gridLayoutManager);

        // When arguments are present but lack param1, bindData still gets null, because mParam1
        // then stays null, so the default entry is shown.
        if(getArguments()==null){
            bindData(null);
        }else{
            bindData(mParam1);
        }

        return view;
    }

    public void bindData(String slug) {
        if(slug==null){
            // Exceptions from the query itself reach the outer catch and are ignored.
            try {
                // contains matches any slug that holds the app_key text, and findFirst takes the
                // first such entry, or null when none is stored.
                PostsItem postsItem = realm.where(PostsItem.class).contains(Constants.QUERY_SLUG,getResources().getString(R.string.app_key)).findFirst();
                // When postsItem is null, the call below throws, and this inner catch shows the
                // internet reminder instead of leaving the screen silent.
                try {
                    if(postsItem.getContentModelList().isEmpty()){
                        Toast.makeText(getContext(), "No data found. Please refresh to get latest data..", Toast.LENGTH_SHORT).show();
                        textViewNoData.setVisibility(View.VISIBLE);
                    }else{
                        textViewNoData.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerView.setNestedScrollingEnabled(true);
                        // The adapter is attached only when the list has items, so an empty
                        // default entry leaves any earlier adapter in place.
                        adapter = new ItemAdapter(getContext(), postsItem.getContentModelList());
                        recyclerView.setAdapter(adapter);
                    }
                } catch (Exception e) {
                    Toast.makeText(getContext(), "Make sure you activate the Internet", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
            }
        }else{
            // Unlike the default path, the slug must match exactly.
            PostsItem postsItem = realm.where(PostsItem.class).equalTo(Constants.QUERY_SLUG,slug).findFirst();
            if(postsItem==null){
                // No item stored under this slug, e.g. before the data is downloaded.
                Toast.makeText(getContext(), "No data found. Please refresh to get latest data..", Toast.LENGTH_SHORT).show();
                textViewNoData.setVisibility(View.VISIBLE);
                return;
            }
            Log.d("MANTULWALLPAPER", "Nilai title = " + postsItem.getTitle());
            // A title of Nature, for example, shows as Nature Wallpapers.
            toolbar_title.setText(postsItem.getTitle() + " Wallpapers");
            // The adapter below is set whether or not the list is empty, so an empty entry shows
            // an empty grid under the no-data text.
            if(postsItem.getContentModelList().isEmpty()){
                Toast.makeText(getContext(), "No data found. Please refresh to get latest data..", Toast.LENGTH_SHORT).show();
                textViewNoData.setVisibility(View.VISIBLE);
            }else{
                textViewNoData.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
            recyclerView.setNestedScrollingEnabled(true);
            adapter = new ItemAdapter(getContext(), postsItem.getContentModelList());
            recyclerView.setAdapter(adapter);

        }
    }

    // method to show popup menu
    public void showPopupMenu() {
        PopupMenu popup = new PopupMenu(getContext(), toolbar_settings);
        popup.inflate(R.menu.menu_main);
        // Returns true for the four handled menu ids so the popup treats them as consumed; any
        // other id returns false.
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_share_app:
                        mainActivity.shareApp();
                        return true;
                    case R.id.action_other_app:
                        mainActivity.otherApps();
                        return true;
                    case R.id.action_rate:
                        mainActivity.ratingAction();
                        return true;
                    case R.id.action_privacypolicy:
                        mainActivity.goToPrivacyPolicy();
                        return true;
                    default:
                        return false;
                }
            }
        });
        popup.show(); //showing popup menu
    }

    /**
     * Forwards the URI to the host, or does nothing after onDetach has cleared the listener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The grid is gone with the view; onCreateView opens a new Realm for the next one.
        realm.close();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host without the listener interface fails immediately with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
