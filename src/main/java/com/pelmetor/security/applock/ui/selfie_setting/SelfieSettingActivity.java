/*
 * Shows and edits the intruder selfie settings: an enable switch, the shutter sound and the limit
 * of incorrect attempts. onInit creates a SelfieSettingPresenter, attaches this activity as its
 * view and fills the screen from the presenter's SelfieSetting. Row clicks go to the presenter,
 * which changes and saves the setting and then calls one of the Change methods here to refresh
 * just that part. Picking a limit opens ChooseLimitDialog, whose choice comes back through
 * onChooseLimitValue to the presenter. While selfies are disabled, the sound and limit rows are
 * disabled and dimmed.
 */
package com.pelmetor.security.applock.ui.selfie_setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatTextView;
import android.util.Log;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelmetor.security.applock.R;
import com.pelmetor.security.applock.model.SelfieSetting;
import com.pelmetor.security.applock.ui.baseui.BaseActivity;
import com.pelmetor.security.applock.ui.view.HeaderBar;

public class SelfieSettingActivity extends BaseActivity<SelfieSettingContact.Presenter> implements SelfieSettingContact.View, ChooseLimitDialog.ChooseLimitListener {
    @BindView(R.id.header_bar) HeaderBar mHeaderBar;
    @BindView(R.id.cb_enable) AppCompatCheckBox mCbEnable;
    @BindView(R.id.cb_sound_status) AppCompatCheckBox mCbSound;
    @BindView(R.id.tv_enable_content) AppCompatTextView mTvEnable;
    @BindView(R.id.tv_limit_content) AppCompatTextView mTvLimit;
    @BindView(R.id.container_enable) RelativeLayout mContainerEnable;
    @BindView(R.id.container_sound) RelativeLayout mContainerSound;
    @BindView(R.id.container_count_limit) RelativeLayout mContainerCountLimit;

    /**
     * Created in onInit; the click handlers and the view callbacks rely on onInit having run
     * first.
     */
    private SelfieSettingContact.Presenter mPresenter;

    @Nullable @Override public SelfieSettingContact.Presenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void onInit(@Nullable Bundle extras, @Nullable Bundle savedInstanceState) {
        // The presenter must be attached before any click reaches it, because every change it
        // makes ends with a call back into this view.
        mPresenter = new SelfieSettingPresenter();
        mPresenter.onAttach(this);
        initHeaderBar();
        bindSetting(mPresenter.getSetting());
        showNativeAd(getString(R.string.fb_native_selfie_setting));
    }

    private void initHeaderBar() {
        mHeaderBar.setListener(new HeaderBar.SimpleHeaderBarListener() {
            @Override public void onHeaderMenuLeft() {
                super.onHeaderMenuLeft();
                SelfieSettingActivity.this.onBackPressed();
            }
        });
    }

    private void bindSetting(SelfieSetting setting) {
        mCbEnable.setChecked(setting.isEnable());
        mTvEnable.setText(getString(setting.isEnable() ? R.string.pelmetor_securityintruder_on_new : R.string.pelmetor_securityintruder_off_new));
        mCbSound.setChecked(setting.isShutterSound());
        // Any limit outside 1 to 5, including 0, is shown with the text for one;
        // incorrectLimitChange repeats this mapping, so the two must stay in step.
        switch (setting.getIncorrectLimit()) {
            case 1:
                mTvLimit.setText(getString(R.string.pelmetor_securityintrude_one));
                break;
            case 2:
                mTvLimit.setText(getString(R.string.pelmetor_securityintrude_two));
                break;
            case 3:
                mTvLimit.setText(getString(R.string.pelmetor_securityintrude_three));
                break;
            case 4:
                mTvLimit.setText(getString(R.string.pelmetor_securityintrude_four));
                break;
            case 5:
                mTvLimit.setText(getString(R.string.pelmetor_securityintrude_five));
                break;
            default:
                mTvLimit.setText(getString(R.string.pelmetor_securityintrude_one));
        }

        // Disabled rows no longer fire their click handlers, and the 0.4 alpha dims them, so sound
        // and limit cannot be changed while the feature is off.
        mContainerCountLimit.setEnabled(setting.isEnable());
        mContainerSound.setEnabled(setting.isEnable());
        mContainerCountLimit.setAlpha(setting.isEnable() ? 1f : 0.4f);
        mContainerSound.setAlpha(setting.isEnable() ? 1f : 0.4f);
    }

    @OnClick(R.id.container_count_limit)
    void onCountLimitClick() {
        Log.d(TAG, "onCountLimitClick: ");
        mPresenter.chooseIncorrectLimit();
    }
    @OnClick(R.id.container_sound)
    void onSoundClick() {
        Log.d(TAG, "onSoundClick: ");
        mPresenter.toggleSound();
    }
    @OnClick(R.id.container_enable)
    void onEnablStatusClick() {
        Log.d(TAG, "onEnablStatusClick: ");
        mPresenter.toggleEnable();
    }


    @Override
    public void showChooseLimitDialog() {
        Log.d(TAG, "showChooseLimitDialog: ");
        Bundle bundle = new Bundle();
        // Passes the current limit so the dialog can mark the matching row; the key must equal the
        // one ChooseLimitDialog reads.
        bundle.putInt("arg_incorrect_limit", mPresenter.getSetting().getIncorrectLimit());
        showDialogFragment(ChooseLimitDialog.newInstance(bundle), ChooseLimitDialog.class.getSimpleName());
    }

    @Override
    public void enableStatusChange() {
        // Reads back the value the presenter has already toggled and saved, and repeats the enable
        // part of bindSetting, including the row enabling and dimming.
        mCbEnable.setChecked(mPresenter.getSetting().isEnable());
        mTvEnable.setText(getString(mPresenter.getSetting().isEnable() ? R.string.pelmetor_securityintruder_on_new : R.string.pelmetor_securityintruder_off_new));
        mContainerCountLimit.setEnabled(mPresenter.getSetting().isEnable());
        mContainerSound.setEnabled(mPresenter.getSetting().isEnable());
        mContainerCountLimit.setAlpha(mPresenter.getSetting().isEnable() ? 1f : 0.4f);
        mContainerSound.setAlpha(mPresenter.getSetting().isEnable() ? 1f : 0.4f);
    }

    @Override
    public void soundStatusChange() {
        mCbSound.setChecked(mPresenter.getSetting().isShutterSound());
    }

    @Override
    public void incorrectLimitChange() {
        // Uses the same mapping as bindSetting, so a saved limit of 4 shows the text for four.
        switch (mPresenter.getSetting().getIncorrectLimit()) {
            case 1:
                mTvLimit.setText(getString(R.string.pelmetor_securityintrude_one));
                break;
            case 2:
                mTvLimit.setText(getString(R.string.pelmetor_securityintrude_two));
                break;
            case 3:
                mTvLimit.setText(getString(R.string.pelmetor_securityintrude_three));
                break;
            case 4:
                mTvLimit.setText(getString(R.string.pelmetor_securityintrude_four));
                break;
            case 5:
                mTvLimit.setText(getString(R.string.pelmetor_securityintrude_five));
                break;
            default:
                mTvLimit.setText(getString(R.string.pelmetor_securityintrude_one));
        }
    }

    @Override
    public void onChooseLimitValue(int limit) {
        // Called by ChooseLimitDialog with a value from 1 to 5; the presenter saves it and then
        // calls incorrectLimitChange.
        mPresenter.setIncorrectLimit(limit);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_selfie_setting;
    }
}
