/*
 * Lets the user pick a PIN or a pattern lock and starts the matching setup activity. It reports
 * the chosen type back through setResultCallBack, but only when that activity returns RESULT_OK.
 * The choice lives in the type field. A click sets it, it is saved and restored across recreation
 * under "arg_password_type", and onActivityResult reads it. The dialog dismisses itself whenever
 * the setup activity returns, whatever the result.
 */
package com.pelmetor.security.applock.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.pelmetor.security.applock.AppConst;
import com.pelmetor.security.applock.R;
import com.pelmetor.security.applock.model.Setting;
import com.pelmetor.security.applock.ui.dialog.BaseDialogFragment;
import com.pelmetor.security.applock.ui.setting_password.SettingPINActivity;
import com.pelmetor.security.applock.ui.setting_password.SettingPatternActivity;

public class PasswordTypeDialog extends BaseDialogFragment {

    /**
     * Lock type chosen by the latest click, or restored after recreation. It stays 0 until one of
     * those happens.
     */
    private int type;

    /**
     * Null extras leave the fragment without arguments rather than with an empty Bundle.
     */
    public static PasswordTypeDialog newInstance(Bundle extras) {
        PasswordTypeDialog dialog = new PasswordTypeDialog();
        if (extras != null) {
            dialog.setArguments(extras);
        }
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The type picked before a recreation is the one the running setup reports for.
        if (savedInstanceState != null) type = savedInstanceState.getInt("arg_password_type");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("arg_password_type", type);
    }

    @OnClick({R.id.container_code, R.id.container_pattern})
    void onItemClick(View view) {

        Intent intent;
        // Any other clicked view, which in practice is container_code, selects the PIN type.
        if (view.getId() == R.id.container_pattern) {
            type = Setting.PATTERN_TYPE;
            intent = new Intent(getContext(), SettingPatternActivity.class);
        } else {
            type = Setting.PIN_TYPE;
            intent = new Intent(getContext(), SettingPINActivity.class);
        }
        // The setup screen is launched with "arg_is_edit_password" set to true.
        intent.putExtra("arg_is_edit_password", true);
        // The activity is started from this fragment, so its result comes back to this fragment's
        // onActivityResult.
        startActivityForResult(intent, AppConst.REQUEST_CHOOSE_PASSWORD_TYPE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked. A cancel or any other result code reports nothing and only
        // dismisses.
        if (resultCode == Activity.RESULT_OK) {
            Bundle bundle = new Bundle();
            bundle.putInt("arg_password_type", type);
            setResultCallBack(Activity.RESULT_OK, bundle);
        }
        dismiss();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.dialog_password_type;
    }

    @Override
    public void onInit(View view, Bundle arguments, Bundle savedInstanceState) {

    }
}
