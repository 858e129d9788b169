/*
 * Placeholder fragment with layout resource 0 and an empty onInit; TAG holds the class's simple
 * name.
 */
package com.pelmetor.security.applock.ui.home;

import android.os.Bundle;
import android.view.View;

import com.pelmetor.security.applock.ui.baseui.BaseFragment;

public class HomeFragment extends BaseFragment {
    public static final String TAG = HomeFragment.class.getSimpleName();

    @Override
    public int getLayoutResource() {
        return 0;
    }

    @Override
    public void onInit(View v, Bundle arguments, Bundle savedInstanceState) {
    }
}
