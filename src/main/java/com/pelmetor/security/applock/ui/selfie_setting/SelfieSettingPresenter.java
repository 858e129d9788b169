/*
 * Holds one SelfieSetting and applies each change to it: flip or set the value, save it, then tell
 * the attached view which part to refresh. onAttach must come before any method that notifies the
 * view, since view is null until then.
 */
package com.pelmetor.security.applock.ui.selfie_setting;

import android.content.Intent;

import com.pelmetor.security.applock.model.SelfieSetting;

public class SelfieSettingPresenter implements SelfieSettingContact.Presenter {
    /**
     * Taken once, when the presenter is built, so every getSetting call from the activity returns
     * this same object.
     */
    private SelfieSetting setting = SelfieSetting.getSetting();
    private SelfieSettingContact.View view;

    @Override
    public void onAttach(SelfieSettingContact.View view) {
        this.view = view;
    }

    @Override
    public SelfieSetting getSetting() {
        return setting;
    }

    @Override
    public void toggleEnable() {
        setting.setEnable(!setting.isEnable());
        setting.save();
        view.enableStatusChange();
    }

    @Override
    public void chooseIncorrectLimit() {
        view.showChooseLimitDialog();
    }

    @Override
    public void setIncorrectLimit(int count) {
        // The count is stored as given, with no range check; the dialog only ever sends 1 to 5.
        setting.setIncorrectLimit(count);
        setting.save();
        view.incorrectLimitChange();
    }

    @Override
    public void toggleSound() {
        setting.setShutterSound(!setting.isShutterSound());
        setting.save();
        view.soundStatusChange();
    }

    @Override
    public void onDetach() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
