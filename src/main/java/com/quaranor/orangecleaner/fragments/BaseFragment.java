/*
 * Base for the app's screens. Each subclass overrides the toolbar hooks, and onResume pushes their
 * values to the AppController, which must be set through setAppController before the fragment
 * resumes. A subclass can also pass a banner AdView to setAdView. The base then loads an ad unless
 * the stored PREMIUM flag is true, and it pauses, resumes and destroys that view along with the
 * fragment.
 */
package com.quaranor.orangecleaner.fragments;

import android.support.v4.app.Fragment;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quaranor.orangecleaner.R;
import com.quaranor.orangecleaner.interfaces.AppController;
import com.pelmetor.security.applock.util.PrefUtil;

public class BaseFragment extends Fragment {
    /**
     * Taken from the runtime class, so each subclass logs under its own name.
     */
    public final String TAG = this.getClass().getSimpleName();


    private AppController mAppController;
    private AdView mAdView;

    protected boolean isNeedToolbar() {
        return true;
    }

    protected String getToolbarSubtitle() {
        return null;
    }

    protected String getToolbarTitle() {
        return getString(R.string.app_title);
    }

    protected float getToolbarTargetElevation() {
        return getResources().getDimension(R.dimen.panel_elevation);
    }

    protected AppController.ToolbarAction getToolbarAction() {
        return AppController.ToolbarAction.NONE;
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mAdView != null)
            mAdView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume, so coming back to a screen restores its toolbar after another
        // screen changed it.
        getAppController().showToolbar(isNeedToolbar());
        getAppController().setToolbarAction(getToolbarAction());
        getAppController().setToolbarElevation(getToolbarTargetElevation());
        getAppController().setToolbarTitle(getToolbarTitle());
        getAppController().setToolbarSubtitle(getToolbarSubtitle());
        if(mAdView != null)
            mAdView.resume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared on destroy so a destroyed fragment keeps no controller reference; code that runs
        // later must check for null.
        mAppController = null;
        if (mAdView != null)
            mAdView.destroy();
    }

    public void setAppController(AppController appController) {
        this.mAppController = appController;
    }

    protected AppController getAppController() {
        return this.mAppController;
    }

    protected void setAdView(AdView adView) {
        this.mAdView = adView;
        // Passing null skips ad setup, and the lifecycle methods then leave ads alone.
        if (mAdView != null)
            initAd();
    }

    private void initAd() {
        // Premium users get no request and no listener, so the view keeps whatever visibility the
        // layout gave it.
        if (PrefUtil.getBoolean(getContext(), "PREMIUM", false)) {
            return;
        }
        mAdView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The banner becomes visible only after an ad has actually loaded.
                mAdView.setVisibility(View.VISIBLE);
            }
        });
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }
}
