package com.pelmetor.security.applock.ui.selfie_detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.pelmetor.security.applock.R;
import com.pelmetor.security.applock.model.Selfie;
import com.pelmetor.security.applock.ui.baseui.BaseActivity;
import com.pelmetor.security.applock.ui.view.HeaderBar;
import com.pelmetor.security.applock.util.TimeUtil;

import java.io.File;

/**
 * Shows one selfie full size with share and delete actions, and reports a deletion back to its
 * caller.
 */
public final class SelfieDetailActivity
        extends BaseActivity<SelfieDetailContact.Presenter>
        implements SelfieDetailContact.View, HeaderBar.OnHeaderBarListener {

    @BindView(R.id.img_selfice)
    PhotoView mImgSelfice;
    @BindView(R.id.img_app_icon)
    AppCompatImageView mImgAppIcon;
    @BindView(R.id.tv_message)
    AppCompatTextView mTvMessage;
    @BindView(R.id.tv_time)
    AppCompatTextView mTvTime;
    @BindView(R.id.header_bar)
    HeaderBar mHeader;

    private SelfieDetailContact.Presenter mPresenter;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_selfie_detail;
    }

    @Nullable
    @Override
    public SelfieDetailContact.Presenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void onInit(@Nullable Bundle arguments, @Nullable Bundle savedInstanceState) {
        // Without arguments there is no selfie to show, so the screen closes at once.
        if (arguments == null) {
            Log.e(TAG, "onInit: please selfie can't null");
            finish();
            return;
        }
        mPresenter = new SelfiePresenter();
        mPresenter.onAttach(this);
        // The selfie must be set here before bindSelficeInfo reads it back.
        mPresenter.setSelfie(arguments.<Selfie>getParcelable("arg_selfie"));
        mHeader.setListener(this);
        bindSelficeInfo(mPresenter.getSelfie());
    }

    @Override
    public void openShareSeficeImage(String path) {
        Log.d(TAG, "openShareSeficeImage: " + path);
        File file = new File(path);
        // The authority must match the FileProvider declared for this package, and getUriForFile
        // throws IllegalArgumentException for a file outside its configured paths.
        Uri photoURI = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);

        // The app name is used as the chooser title.
        startActivity(Intent.createChooser(shareIntent, getString(R.string.app_name)));
    }

    @OnClick(R.id.float_share)
    void onShareClick() {
        mPresenter.shareSelfie();
    }

    @Override
    public void onHeaderMenuLeft() {
        Log.d(TAG, "onHeaderMenuLeft: ");
        onBackPressed();
    }

    @Override
    public void onHeaderRight2() {
        Log.d(TAG, "onHeaderRight2: ");
    }

    @Override
    public void onHeaderRight1(View view) {
        Log.d(TAG, "onHeaderRight1: ");
        // Right header button 1 deletes the shown selfie.
        mPresenter.deleteSelfie();
    }

    @Override
    public void onHeaderSearchDisable() {
        Log.d(TAG, "onHeaderSearchDisable: ");
    }

    @Override
    public void deleteSelfieSuccess() {
        // The launching intent is reused as the result, so it still carries arg_selfie next to the
        // id.
        Intent data = getIntent();
        data.setAction("action_deleted");
        // The list presenter matches this id against getId() of its entries.
        data.putExtra("arg_selfie_id", mPresenter.getSelfie().getId());
        // The result must be set before finish() for the caller to receive RESULT_OK.
        setResult(RESULT_OK, data);
        finish();
    }

    private void bindSelficeInfo(Selfie selfie) {

        Glide.with(this)
                .load(selfie.getAppElement().getIconUri())
                .centerCrop()
                .crossFade()
                .into(mImgAppIcon);

        Glide.with(this)
                .load(selfie.getImageUrl())
                .centerCrop()
                .crossFade()
                .into(mImgSelfice);

        // The string resource takes the app name as its format argument.
        mTvMessage.setText(getString(R.string.pelmetor_securityintru_f_app, selfie.getAppElement().getName()));

        mTvTime.setText(TimeUtil.toString(selfie.getTime(), "yyyy/MM/dd HH:mm:ss"));
    }
}
