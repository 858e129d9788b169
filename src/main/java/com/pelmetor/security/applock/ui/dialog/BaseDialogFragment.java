package com.pelmetor.security.applock.ui.dialog;

import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;

/**
 * Base for the app's dialogs: inflates the layout, binds it and calls onInit with the arguments. A
 * result goes to the target fragment's onActivityResult while that fragment is added, its bundle
 * under "arg_bundle".
 */
public abstract class BaseDialogFragment extends DialogFragment {

    public abstract int getLayoutResource();

    /**
     * @param view               the inflated content view
     * @param arguments          the dialog's arguments bundle
     * @param savedInstanceState the saved state, or null
     */
    public abstract void onInit(View view, Bundle arguments, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        return inflater.inflate(getLayoutResource(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        onInit(view, getArguments(), savedInstanceState);
    }

    protected void setResultCallBack(int resultCode, Bundle bundle) {
        Fragment target = getTargetFragment();
        // A recreated host may have replaced the target: a removed fragment takes no result.
        if (target != null && target.isAdded()) {
            target.onActivityResult(getTargetRequestCode(), resultCode, new Intent().putExtra("arg_bundle", bundle));
        }
    }
}
