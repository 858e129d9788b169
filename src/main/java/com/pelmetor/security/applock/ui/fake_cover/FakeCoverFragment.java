/*
 * Hosts the cover grid. It creates and attaches the presenter, binds the adapter to the
 * presenter's list, then gives the presenter the resource names, labels and icons so it can seed
 * the stored covers. A tap asks the presenter to switch covers, and the presenter calls back to
 * refresh the grid and open FakeCoverDialog for the chosen item.
 */
package com.pelmetor.security.applock.ui.fake_cover;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.pelmetor.security.applock.R;
import com.pelmetor.security.applock.ui.baseui.BaseFragment;
import com.pelmetor.security.applock.util.ItemClickSupport;

public class FakeCoverFragment extends BaseFragment implements FakeCoverContact.View, ItemClickSupport.OnItemClickListener {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private FakeCoverContact.Presenter mPresenter;
    private FakeCoverAdapter mAdapter;
    String[] nameDisplay;
    int[] resIcon;

    public static FakeCoverFragment newInstance() {
        return new FakeCoverFragment();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_fake_cover;
    }

    @Override
    public void onInit(View view, @Nullable Bundle arguments, @Nullable Bundle savedInstanceState) {
        // The presenter is attached first because both init steps below can make it call back into
        // this view.
        mPresenter = new FakeCoverPresenter();
        mPresenter.onAttach(this);
        // The adapter is built on the presenter's list before seeding, and seeding refills that
        // same list in place, so the grid shows the new rows after the notify.
        initRecyclerView();
        initFakeCoverData();
    }

    @Override
    public void notificationCoverList() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
        Log.d(TAG, "onItemClicked: " + position);
        mPresenter.changeAppCover(position, getContext().getPackageName());
    }

    @Override
    public void appCoverChanged(int position) {
        Log.d(TAG, "appCoverChanged: " + position);
        mAdapter.notifyDataSetChanged();
        // The icon and label come from the local arrays at the tapped position, not from the
        // stored record.
        FakeCoverDialog dialogCover = FakeCoverDialog.newInstance(resIcon[position], nameDisplay[position]);
        dialogCover.show(getFragmentManager(), "");
    }

    private void initFakeCoverData() {
        nameDisplay = getResources().getStringArray(R.array.app_cover_names_display);
        String[] name = getResources().getStringArray(R.array.app_cover_names);
        // These icons pair with the two name arrays by index during seeding, so the name arrays
        // may hold at most six entries.
        resIcon = new int[]{
                R.mipmap.ic_launcher,
                R.mipmap.ic_launcher_alarm,
                R.mipmap.ic_launcher_calendar,
                R.mipmap.ic_launcher_download,
                R.mipmap.ic_launcher_flash,
                R.mipmap.ic_launcher_note,
        };
        mPresenter.initCoverSetting(name, nameDisplay, resIcon);
    }

    private void initRecyclerView() {
        mAdapter = new FakeCoverAdapter(getContext(), mPresenter.getFakeCoverList());
        mRecyclerView.setHasFixedSize(true);
        // Two columns, matching the adapter's half-screen cell size.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRecyclerView.setAdapter(mAdapter);
        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(this);
    }
}
