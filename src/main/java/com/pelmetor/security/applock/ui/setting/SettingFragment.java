/*
 * Hosts the settings screen. onInit creates a SettingPresenter, fills every control from its
 * Setting, and each click is forwarded to a presenter call. The presenter answers through
 * SettingContact.View, and the fragment re-reads one value and updates its control. Choosing a
 * password type or exit time opens a dialog that targets this fragment, and results arriving in
 * onActivityResult go to the presenter. The fingerprint switch mirrors the "FINGER_PRINT"
 * preference. FingerPrintAuthHelper callbacks disable it when hardware, enrolled fingers or OS
 * support is missing, and authentication runs between onResume and onPause.
 */
package com.pelmetor.security.applock.ui.setting;

import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelmetor.security.applock.AppConst;
import com.pelmetor.security.applock.R;
import com.pelmetor.security.applock.model.Setting;
import com.pelmetor.security.applock.ui.advanced.AdvancedProtectionActivity;
import com.pelmetor.security.applock.ui.baseui.BaseActivity;
import com.pelmetor.security.applock.ui.baseui.BaseFragment;
import com.pelmetor.security.applock.ui.view.RateDialog;
import com.pelmetor.security.applock.util.SharedPrefsUtils;
import com.multidots.fingerprintauth.FingerPrintAuthCallback;
import com.multidots.fingerprintauth.FingerPrintAuthHelper;
import com.multidots.fingerprintauth.FingerPrintUtils;

public class SettingFragment extends BaseFragment implements SettingContact.View, FingerPrintAuthCallback {
    public static final int CODE_FINGER = 323;

    /**
     * Static, so the flag is shared by all instances and outlives this fragment.
     * onNoFingerPrintRegistered sets it and onFingerprintListener clears it.
     */
    public static boolean isNoFingerPrintRegistered;

    @BindView(R.id.tv_exit_time_content)
    AppCompatTextView mTvTimeExit;
    @BindView(R.id.tv_rest_password_content)
    AppCompatTextView mTvPasswordType;
    @BindView(R.id.swtich_hide_pattern)
    SwitchCompat mSwitchHidePattern;
    @BindView(R.id.switch_lock_new)
    SwitchCompat mSwitchLockNewApp;
    @BindView(R.id.switch_notification)
    SwitchCompat mSwitchNotification;
    @BindView(R.id.switch_fingerprint)
    SwitchCompat mSwitchFingerprint;

    /**
     * Created in onInit, so any click or callback before onInit would find it null.
     */
    private SettingPresenter mPresenter;
    FingerPrintAuthHelper mFingerPrintAuthHelper;

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This fragment is the auth callback. The helper is built here, before onResume first
        // calls startAuth.
        mFingerPrintAuthHelper = FingerPrintAuthHelper.getHelper(getContext(), this);
    }

    @Override
    public void onInit(View view, Bundle arguments, Bundle savedInstanceState) {
        mPresenter = new SettingPresenter();
        // The presenter is attached before the first getSetting(), so any callback it makes
        // already has a view.
        mPresenter.onAttach(this);

        showNativeAd(getString(R.string.fb_native_selfie_setting));

        // Initial fill. Later changes arrive one control at a time through the *Changed callbacks.
        bindSettingInfo(mPresenter.getSetting());
    }

    @Override
    public void lockTypeChanged() {
        Log.d(TAG, "lockTypeChanged: ");
        bindLockType(mPresenter.getSetting().getLockType());
    }

    @Override
    public void timeExitChanged() {
        Log.d(TAG, "timeExitChanged: ");
        bindExitTime(mPresenter.getSetting().getTimeExit());
    }

    @Override
    public void hidePatternChanged() {
        Log.d(TAG, "hidePatternChanged: ");
        mSwitchHidePattern.setChecked(mPresenter.getSetting().isHidePattern());
    }

    @Override
    public void notificationChanged() {
        Log.d(TAG, "notificationChanged: ");
        mSwitchNotification.setChecked(mPresenter.getSetting().isNotification());
        // The action follows the switch state just set. Notification on sends
        // "action_show_notification", and off sends "action_hide_notification".
        getContext().sendBroadcast(new Intent((mSwitchNotification.isChecked()) ? "action_show_notification" : "action_hide_notification"));
    }

    @Override
    public void onFingerprintListener() {
        // Restarts authentication, re-enables the switch and clears the no-enrolled-fingers flag,
        // undoing onNoFingerPrintRegistered.
        mFingerPrintAuthHelper.startAuth();
        SettingFragment.isNoFingerPrintRegistered = false;
        mSwitchFingerprint.setEnabled(true);
        mSwitchFingerprint.setClickable(true);
    }

    @Override
    public void fingerprintChanged() {
        // Read from shared preferences, not from Setting. A missing key counts as false.
        mSwitchFingerprint.setChecked(SharedPrefsUtils.getBooleanPreference(getContext(), "FINGER_PRINT", false));
    }

    @Override
    public void lockNewAppChanged() {
        Log.d(TAG, "lockNewAppChanged: ");
        mSwitchLockNewApp.setChecked(mPresenter.getSetting().isLockNewApp());
    }

    @Override
    public void openDialogChoosePasswordType() {
        Log.d(TAG, "openDialogChoosePasswordType: ");
        // No arguments, so the dialog's type starts at 0 until the user picks one.
        PasswordTypeDialog dialog = PasswordTypeDialog.newInstance(null);
        // This fragment and REQUEST_CHOOSE_PASSWORD_TYPE are given as the target, so the result
        // can be delivered here under that code.
        dialog.setTargetFragment(SettingFragment.this, AppConst.REQUEST_CHOOSE_PASSWORD_TYPE);
        showDialogFragment(dialog, PasswordTypeDialog.class.getSimpleName());
    }

    @Override
    public void openDialogExitTime() {
        Log.d(TAG, "openDialogExitTime: ");
        Bundle bundle = new Bundle();
        // The dialog receives the current exit time under "arg_time_exit".
        bundle.putInt("arg_time_exit", mPresenter.getSetting().getTimeExit());

        TimeExitDialog dialog = TimeExitDialog.newInstance(bundle);
        dialog.setTargetFragment(SettingFragment.this, AppConst.REQUEST_CHOOSE_TIME_EXIT);
        showDialogFragment(dialog, TimeExitDialog.class.getSimpleName());
    }

    @Override
    public void openAdvancedProtect() {
        Log.d(TAG, "openAdvancedProtect: ");
        startActivity(new Intent(getContext(), AdvancedProtectionActivity.class));
    }

    @Override
    public void openRateApp() {
        // Assumes the host is a BaseActivity. Any other host would throw ClassCastException here.
        FragmentManager fragmentManager = ((BaseActivity) getActivity()).getSupportFragmentManager();
        RateDialog myDiag = new RateDialog();
        myDiag.show(fragmentManager, "");
    }

    @OnClick({R.id.container_notification, R.id.switch_notification})
    void onNotificationClick() {
        mPresenter.toggleNotification();
    }

    @OnClick({R.id.container_fingerprint, R.id.switch_fingerprint})
    void onFingerprintClick() {
        // Without supported hardware the presenter is not called and the preference is unchanged.
        // Only a toast appears.
        if (FingerPrintUtils.isSupportedHardware(getContext())) {
            mPresenter.toggleFingerprint();
        } else {
            Toast.makeText(getContext(), "Your device doesn't support fingerprint authentication", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only the switch stops taking clicks. The row stays clickable and leads to the toast in
        // onFingerprintClick.
        if (!FingerPrintUtils.isSupportedHardware(getContext())) {
            mSwitchFingerprint.setClickable(false);
        }
    }

    /**
     * The row and its switch share one handler. The switch's shown state is reset from the Setting
     * whenever hidePatternChanged runs.
     */
    @OnClick({R.id.container_pattern, R.id.swtich_hide_pattern})
    void onHidePatternClick() {
        Log.d(TAG, "onHidePatternClick: ");
        mPresenter.toggleHidePattern();
    }

    @OnClick({R.id.container_lock_new, R.id.switch_lock_new})
    void onLockNewAppClick() {
        Log.d(TAG, "onLockNewAppClick: ");
        mPresenter.toggleLockNewApp();
    }

    @OnClick(R.id.container_advanced)
    void onAdvancedClick() {
        Log.d(TAG, "onAdvancedClick: ");
        mPresenter.advancedProtect();
    }

    @OnClick(R.id.container_exit_time)
    void onExitTimeClick() {
        Log.d(TAG, "onExitTimeClick: ");
        mPresenter.chooseTimeExit();
    }

    @OnClick(R.id.container_reset_password)
    void onPasswordTypeClick() {
        Log.d(TAG, "onPasswordTypeClick: ");
        mPresenter.choosePasswordType();
    }

    @OnClick(R.id.container_rate)
    void onRateAppClick() {
        Log.d(TAG, "onRateAPpClick: ");
        mPresenter.rateApp();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every result, before the presenter sees it.
        showFullAds();
        // Results from both dialogs and any started activity are passed on. The presenter tells
        // them apart by requestCode.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The fingerprint switch is the only one filled from shared preferences. The others come from
     * Setting.
     */
    private void bindSettingInfo(Setting setting) {
        bindExitTime(setting.getTimeExit());

        bindLockType(setting.getLockType());

        mSwitchHidePattern.setChecked(setting.isHidePattern());

        mSwitchNotification.setChecked(setting.isNotification());

        mSwitchLockNewApp.setChecked(setting.isLockNewApp());

        mSwitchFingerprint.setChecked(SharedPrefsUtils.getBooleanPreference(getContext(), "FINGER_PRINT", false));
    }

    private void bindExitTime(int timeExit) {
        // TIME_EXIT_SCREEN_OFF shows the screen-off text and TIME_EXIT_ALWAYS shows the every-time
        // text. Any other value, including unknown ones, shows the five-minute text.
        if (timeExit == Setting.TIME_EXIT_SCREEN_OFF) {
            mTvTimeExit.setText(getString(R.string.pelmetor_securityuntil_screen_off));
        } else if (timeExit == Setting.TIME_EXIT_ALWAYS) {
            mTvTimeExit.setText(getString(R.string.pelmetor_securityevery_time));
        } else {
            mTvTimeExit.setText(getString(R.string.pelmetor_securityfive_min));
        }
    }

    private void bindLockType(int lockType) {
        // Anything other than PATTERN_TYPE, such as PIN_TYPE, shows the password label.
        mTvPasswordType.setText((lockType == Setting.PATTERN_TYPE) ? getString(R.string.pelmetor_securitypattern_lock) : getString(R.string.pelmetor_securitypassword_lock));
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_setting;
    }

    @Override
    public void onNoFingerPrintHardwareFound() {
        mSwitchFingerprint.setEnabled(false);
        mSwitchFingerprint.setClickable(false);
        // Unlike the other disabling callbacks, this one also makes the row unclickable, so a tap
        // no longer reaches onFingerprintClick.
        getActivity().findViewById(R.id.container_fingerprint).setClickable(false);
    }

    @Override
    public void onNoFingerPrintRegistered() {
        Log.d(TAG, "onNoFingerPrintRegistered: ");
        mSwitchFingerprint.setEnabled(false);
        mSwitchFingerprint.setClickable(false);
        // The row stays clickable here, so taps still reach the presenter's toggleFingerprint.
        isNoFingerPrintRegistered = true;
    }

    @Override
    public void onBelowMarshmallow() {
        mSwitchFingerprint.setEnabled(false);
        mSwitchFingerprint.setClickable(false);
    }

    @Override
    public void onAuthSuccess(FingerprintManager.CryptoObject cryptoObject) {
        Log.d(TAG, "onAuthSuccess: ");
    }

    @Override
    public void onAuthFailed(int errorCode, String errorMessage) {
        Log.d(TAG, "onAuthFailed: ");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping on pause and restarting in onResume keeps the sensor listening only while the
        // screen is in front.
        mFingerPrintAuthHelper.stopAuth();
    }

    @Override
    public void onResume() {
        super.onResume();
        mFingerPrintAuthHelper.startAuth();
    }
}
