/*
 * Shows the installed-app list in a RecyclerView with pull-to-refresh and search, and turns a row
 * tap into a lock toggle through the presenter. The adapter is built on the very list the
 * presenter returns from getAppList. Presenter reloads, the first-open sort and adapter filtering
 * therefore all change one shared list, and row positions passed to toggleLock index into whatever
 * that list currently holds. The first argument decides between two paths: first-open setup, which
 * sets a block flag on apps from a fixed package list, or showing a native ad instead.
 */
package com.pelmetor.security.applock.ui.applist;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.pelmetor.security.applock.R;
import com.pelmetor.security.applock.model.AppElement;
import com.pelmetor.security.applock.repostory.AppInteractorImpl;
import com.pelmetor.security.applock.repostory.AppRepositoryImpl;
import com.pelmetor.security.applock.ui.baseui.BaseActivity;
import com.pelmetor.security.applock.ui.baseui.BaseFragment;
import com.pelmetor.security.applock.util.ItemClickSupport;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * AppListFragment.java
 * Implements AppList's view from MVP Pattern
 *
 */
public class AppListFragment extends BaseFragment implements AppListContact.View, ItemClickSupport.OnItemClickListener {

    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
    @BindView(R.id.swipe_layout) SwipeRefreshLayout mSwipeLayout;

    private AppAdapter mAdapter;

    private AppListContact.Presenter mPresenter;

    private boolean mIsSearchActive;
    /**
     * Read from the arguments in onCreate; true selects the first-open setup and the first-mode
     * checkbox display in the adapter.
     */
    boolean first;

    /**
     * Puts the first flag into the arguments for onCreate to read back; a fragment created without
     * this factory has no arguments bundle to read.
     */
    public static AppListFragment newInstance(boolean first) {
        AppListFragment fragment = new AppListFragment();

        Bundle args = new Bundle();
        args.putBoolean("first", first);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_app_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        first = getArguments().getBoolean("first");
    }

    @Override
    public void onInit(View view, Bundle arguments, Bundle savedInstanceState) {
        // The presenter must exist and hold this view before initRecyclerView, which takes its
        // list. It must also come before loadAppList, which calls back into notificationAppList
        // and so needs mAdapter already set.
        mPresenter = new AppListPresenter(new AppInteractorImpl(), new AppRepositoryImpl(getContext()));
        mPresenter.onAttach(this);
        initRecyclerView();
        initSwipeLayout();
        mPresenter.loadAppList();
        // Runs after loadAppList because it reads and reorders the loaded list.
        setupFirstOpenApp();
        if (!first) {
            showNativeAd(getString(R.string.fb_native_selfie_setting));
        }
    }

    @Override
    public void refreshAppListSuccess() {
        Log.d(TAG, "refreshAppListSuccess: ");
        mSwipeLayout.setRefreshing(false);
        notificationAppList();
    }

    @Override
    public void notificationAppIndex(int index) {
        Log.d(TAG, "notificationAppIndex: " + index);
        mAdapter.notifyItemChanged(index);
    }

    @Override
    public void onApplySearchChange(String key) {
        Log.d(TAG, "onApplySearchChange: " + key);
        // Filter.filter runs performFiltering off the main thread and delivers publishResults back
        // on it, so the rows change asynchronously after this returns.
        mAdapter.getFilter().filter(key);
    }

    @Override
    public void searchHasActived() {
        Log.d(TAG, "searchHasActived: ");
        mIsSearchActive = true;
        // Snapshots the full list before any search text is applied; the adapter's filter reads
        // only that snapshot.
        mAdapter.prepaseFilter();
    }

    @Override
    public void searchHasDisable() {
        Log.d(TAG, "searchHasDisable: ");
        mIsSearchActive = false;
        // Restores the snapshot taken when search started, undoing every filter pass.
        mAdapter.clearFilter();
    }

    @Override
    public void notificationAppList() {
        Log.d(TAG, "notificationAppList: ");
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
        Log.d(TAG, "onItemClicked: " + position);
        // The position refers to the current, possibly filtered, shared list, which is also the
        // list toggleLock indexes into.
        mPresenter.toggleLock(position, (BaseActivity) getActivity());
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    // initSwipeLayout
    ////////////////////////////////////////////////////////////////////////////////////////////
    private void initSwipeLayout() {
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.d(TAG, "onRefresh: ");
                // While searching, the shared list holds filtered rows and the adapter keeps a
                // separate snapshot. A reload would replace the filtered rows and leave that
                // snapshot stale, so the refresh is declined and the spinner stopped.
                if (mIsSearchActive) {
                    mSwipeLayout.setRefreshing(false);
                    return;
                }
                mPresenter.refreshAppList();
            }
        });
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    // initRecyclerView
    ////////////////////////////////////////////////////////////////////////////////////////////
    private void initRecyclerView() {
        mAdapter = new AppAdapter(first, getContext(), mPresenter.getAppList());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(mAdapter);

        // Taps on rows arrive in onItemClicked.
        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(this);
    }

    private void setupFirstOpenApp() {
        List<String> listPkg = Arrays.asList("com.sec.android.gallery3d",
                "com.android.gallery3d",
                "com.android.gallery",
                "com.android.contacts",
                "com.android.mms",
                "com.facebook.katana",
                "com.google.android.gm",
                "com.android.email",
                "com.android.vending",
                "com.twitter.android",
                "com.instagram.android",
                "com.google.android.youtube",
                "jp.naver.pelmetor_securityinvade_li.android",
                "com.whatsapp",
                "com.facebook.orca",
                "com.tencent.mm",
                "com.google.android.talk",
                "com.skype.raider",
                "com.kakao.talk",
                "com.zing.zalo");

        // Only the first-open path marks and reorders apps.
        if (!first) return;

        List<AppElement> appElements = mPresenter.getAppList();
        // Each app whose package is in the list gets its block flag set and saved; apps already
        // blocked stay blocked, and no flag is ever cleared here.
        for (AppElement element : appElements) {
            if (listPkg.contains(element.getPackageName())) {
                element.setBlock(true);
                element.save();
            }
        }
        // Puts blocked apps first: with t0 blocked and t1 not, the result is 0 - 1 = -1, so t0
        // sorts ahead. Equal flags give 0, and because Collections.sort is stable, apps keep their
        // loaded order within each group.
        Collections.sort(mPresenter.getAppList(), new Comparator<AppElement>() {
            @Override
            public int compare(AppElement t0, AppElement t1) {
                return (t1.isBlock() ? 1 : 0) - (t0.isBlock() ? 1 : 0);
            }
        });
        // The list was changed in place under the adapter, so every row is redrawn.
        mAdapter.notifyDataSetChanged();
    }
}
