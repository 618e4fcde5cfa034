/*
 * Shows every stored PostsItem category, sorted by title, in a two-column grid backed by
 * CategoryAdapter. The fragment opens a Realm in onCreateView, queries it in bindData and closes
 * it in onDestroyView. Pulling to refresh asks the hosting MainActivity to fetch the app
 * configuration again. The toolbar's overflow menu forwards share, other apps, rate and privacy
 * choices to the same activity. The host must also implement OnFragmentInteractionListener, or
 * attaching fails.
 */
package com.sysatec.wallpaper.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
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
import com.sysatec.wallpaper.adapter.CategoryAdapter;
import com.sysatec.wallpaper.model.app.PostsItem;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

public class CategoryFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * These are copied from the arguments in onCreate and stay null when the fragment is built
     * without newInstance.
     */
    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    private CategoryAdapter adapter;
    private SwipeRefreshLayout swLayout;
    private MainActivity mainActivity;

    private View view;

    private RecyclerView recyclerView;
    private TextView textViewNoData;
    private TextView tv_toolbar_title;
    private Realm realm;
    private ImageView toolbar_settings;

    public CategoryFragment() {
        // Required empty public constructor
    }

    /**
     * Stores both values in the arguments bundle so they survive the system recreating the
     * fragment.
     */
    public static CategoryFragment newInstance(String param1, String param2) {
        CategoryFragment fragment = new CategoryFragment();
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
        view = inflater.inflate(R.layout.fragment_category, container, false);
        realm = Realm.getDefaultInstance();
        recyclerView = view.findViewById(R.id.recyclerView);
        textViewNoData = view.findViewById(R.id.textViewNoData);
        toolbar_settings = view.findViewById(R.id.toolbar_more);
        toolbar_settings.setOnClickListener(view -> showPopupMenu());
        tv_toolbar_title = view.findViewById(R.id.tv_toolbar_title);
        tv_toolbar_title.setText(R.string.text_bonus_wallpaper);

        swLayout = view.findViewById(R.id.swiperefresh);
        // Assumes the host activity is MainActivity; the refresh listener and the menu actions
        // call it directly.
        mainActivity = (MainActivity) getContext();

        swLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Triggers the download in MainActivity; this listener itself does not rebind the
                // grid.
                mainActivity.getAppConf();
            }
        });

        recyclerView.setHasFixedSize(true);
        // Two columns, scrolling vertically, not reversed.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),2,GridLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(gridLayoutManager);

        bindData();

        return view;
    }

    public void bindData() {
        // Any exception while querying or binding is swallowed, which leaves the grid and the
        // no-data text as they were.
        try {
            // Reads all categories in ascending title order from the Realm opened in onCreateView,
            // so this must run before onDestroyView closes it.
            RealmResults <PostsItem> postsItems = realm.where(PostsItem.class).findAll().sort("title", Sort.ASCENDING);
            // An empty result still gets an adapter below, so the grid is cleared while the
            // no-data text and a toast prompt the user to refresh.
            if(postsItems.isEmpty()){
                Toast.makeText(getContext(), "No data found. Please refresh to get latest data..", Toast.LENGTH_SHORT).show();
                textViewNoData.setVisibility(View.VISIBLE);
            }else{
                textViewNoData.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
            recyclerView.setNestedScrollingEnabled(true);
            adapter = new CategoryAdapter(getContext(), postsItems);
            recyclerView.setAdapter(adapter);
        } catch (Exception e) {
        }
    }

    // method to show popup menu
    public void showPopupMenu() {
        PopupMenu popup = new PopupMenu(getContext(), toolbar_settings);
        popup.inflate(R.menu.menu_main);
        // Returns true for the four handled items so the menu treats the click as consumed; any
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
     * Forwards a URI to the host through the listener, and does nothing once the fragment is
     * detached and the listener is cleared.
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
        // Fails at once with a RuntimeException when the host does not implement the listener
        // interface.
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

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
