/*
 * Dialog offering three exit-time choices. It highlights the value passed in "arg_time_exit", and
 * on a tap it returns the chosen constant with RESULT_OK in a bundle under that same key, then
 * dismisses itself. That key is the one SettingPresenter.handExitTimeResult reads.
 */
package com.pelmetor.security.applock.ui.setting;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelmetor.security.applock.R;
import com.pelmetor.security.applock.model.Setting;
import com.pelmetor.security.applock.ui.dialog.BaseDialogFragment;

public class TimeExitDialog extends BaseDialogFragment {


    @BindView(R.id.tv_item_1)
    AppCompatTextView mTvItem1;
    @BindView(R.id.tv_item_2)
    AppCompatTextView mTvItem2;
    @BindView(R.id.tv_item_3)
    AppCompatTextView mTvItem3;

    public static TimeExitDialog newInstance(Bundle args) {

        TimeExitDialog dialog = new TimeExitDialog();
        if (args != null) {
            dialog.setArguments(args);
        }
        return dialog;
    }

    @Override
    public void onInit(View view, @Nullable Bundle args, @Nullable Bundle savedInstanceState) {

        // Without args the value stays 0 and is matched against the three constants like any other
        // value. A value that matches none leaves every item unselected.
        int timeExit = 0;
        if (args != null) {
            timeExit = args.getInt("arg_time_exit");
        }
        // init view state
        switch (timeExit) {
            case Setting.TIME_EXIT_5:
                mTvItem2.setSelected(true);
                break;
            case Setting.TIME_EXIT_SCREEN_OFF:
                mTvItem3.setSelected(true);
                break;
            case Setting.TIME_EXIT_ALWAYS:
                mTvItem1.setSelected(true);
                break;
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.dialog_time_exit;
    }


    @OnClick({R.id.tv_item_1, R.id.tv_item_2, R.id.tv_item_3})
    void onItemClick(View v) {
        // tv_item_1 matches no case and keeps this default. Items 1, 2 and 3 therefore map to
        // TIME_EXIT_ALWAYS, TIME_EXIT_5 and TIME_EXIT_SCREEN_OFF.
        int timeExit = Setting.TIME_EXIT_ALWAYS;
        switch (v.getId()) {
            case R.id.tv_item_2:
                timeExit = Setting.TIME_EXIT_5;
                break;
            case R.id.tv_item_3:
                timeExit = Setting.TIME_EXIT_SCREEN_OFF;
                break;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("arg_time_exit", timeExit);
        setResultCallBack(Activity.RESULT_OK, bundle);
        dismiss();
    }
}
