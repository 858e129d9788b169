package com.pelmetor.security.applock.ui.selfie;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.pelmetor.security.applock.AppConst;
import com.pelmetor.security.applock.R;
import com.pelmetor.security.applock.ui.baseui.BaseFragment;
import com.pelmetor.security.applock.ui.selfie_detail.SelfieDetailActivity;
import com.pelmetor.security.applock.util.ItemClickSupport;

/**
 * Lists captured selfies and opens the detail screen when an item is tapped.
 */
public class SelfieFragment extends BaseFragment implements SelfieContact.View, ItemClickSupport.OnItemClickListener {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;


    private SelfieContact.Presenter mPresenter;
    private SelfieAdapter mAdapter;

    public static SelfieFragment newInstance() {
        return new SelfieFragment();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_selfie;
    }

    @Override
    public void onInit(View parentView, Bundle arguments, Bundle savedInstanceState) {
        // The presenter must be attached before fetching, since fetchSelfieList calls back into
        // this view.
        mPresenter = new SelfiePresenter();
        mPresenter.onAttach(this);
        // The adapter must exist before fetchSelfieList runs, because that calls fetchListSuccess,
        // which uses mAdapter.
        initRecyclerView();
        mPresenter.fetchSelfieList();
    }

    @Override
    public void fetchListSuccess() {
        Log.d(TAG, "fetchListSuccess: ");
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void selfieDeleted() {
        Log.d(TAG, "selfieDeleted: ");
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passed on so the presenter can act on the detail screen's result.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
        Log.d(TAG, "onItemClicked: " + position);
        showFullAds();
        Intent intent = new Intent(getContext(), SelfieDetailActivity.class);
        intent.putExtra("arg_selfie", mPresenter.getSelfieList().get(position));
        // 1001 is the request code the presenter checks for the detail result
        startActivityForResult(intent, AppConst.REQUEST_SELFIE_DETAIL);
    }

    private void initRecyclerView() {
        // The adapter shares the presenter's list instance, so presenter changes appear after a
        // notify call.
        mAdapter = new SelfieAdapter(getContext(), mPresenter.getSelfieList());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(this);
    }
}
