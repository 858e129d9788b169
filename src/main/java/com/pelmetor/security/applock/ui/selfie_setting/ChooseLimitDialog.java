/*
 * Shows a dialog of five choices for how many incorrect attempts are allowed, and marks the row
 * that matches the current value, which arrives as the int argument "arg_incorrect_limit". The
 * host activity is captured in onCreate if it implements ChooseLimitListener. That activity
 * receives the picked number, 1 to 5, from onItemClick, and the dialog then dismisses itself.
 * Cancel only dismisses.
 */
package com.pelmetor.security.applock.ui.selfie_setting;

import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelmetor.security.applock.R;
import com.pelmetor.security.applock.ui.dialog.BaseDialogFragment;

public class ChooseLimitDialog extends BaseDialogFragment {

    @BindView(R.id.tv_item_1) AppCompatTextView mItem1;
    @BindView(R.id.tv_item_2) AppCompatTextView mItem2;
    @BindView(R.id.tv_item_3) AppCompatTextView mItem3;
    @BindView(R.id.tv_item_4) AppCompatTextView mItem4;
    @BindView(R.id.tv_item_5) AppCompatTextView mItem5;
    /**
     * Stays null when the hosting activity does not implement the listener; a row click then
     * returns early without reporting or dismissing.
     */
    private ChooseLimitListener mListener;

    public static ChooseLimitDialog newInstance(Bundle bundle) {
        ChooseLimitDialog dialog = new ChooseLimitDialog();
        // A null bundle leaves the dialog without arguments, so onInit uses a limit of 0 and
        // selects no row.
        if (bundle != null) {
            dialog.setArguments(bundle);
        }
        return dialog;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof ChooseLimitListener) {
            mListener = (ChooseLimitListener) getActivity();
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.dialog_choose_limit;
    }

    @Override
    public void onInit(View view, Bundle arguments, Bundle savedInstanceState) {
        setCancelable(true);
        int limit = 0;
        if (arguments != null) {
            limit = arguments.getInt("arg_incorrect_limit", 0);
        }
        // Only 1 to 5 select a row, so 3 marks only mItem3; any other value, including the default
        // 0, leaves every row unselected.
        switch (limit) {
            case 1:
                mItem1.setSelected(true);
                break;
            case 2:
                mItem2.setSelected(true);
                break;
            case 3:
                mItem3.setSelected(true);
                break;
            case 4:
                mItem4.setSelected(true);
                break;
            case 5:
                mItem5.setSelected(true);
                break;
            default:
        }
    }

    @OnClick(R.id.btn_cancel) void onCancelClick() {
        dismiss();
    }

    @OnClick({
            R.id.tv_item_1, R.id.tv_item_2, R.id.tv_item_3, R.id.tv_item_4, R.id.tv_item_5
    }) void onItemClick(View view) {
        if(mListener == null) return;
        // Maps the clicked row id to its position, so a tap on tv_item_4 reports 4.
        switch (view.getId()) {
            case R.id.tv_item_1:
                mListener.onChooseLimitValue(1);
                break;
            case R.id.tv_item_2:
                mListener.onChooseLimitValue(2);
                break;
            case R.id.tv_item_3:
                mListener.onChooseLimitValue(3);
                break;
            case R.id.tv_item_4:
                mListener.onChooseLimitValue(4);
                break;
            case R.id.tv_item_5:
                mListener.onChooseLimitValue(5);
                break;
        }
        // The listener is told before the dialog dismisses, so the activity has saved and shown
        // the new limit by then.
        dismiss();
    }

    public interface ChooseLimitListener {
        void onChooseLimitValue(int limit);
    }
}
