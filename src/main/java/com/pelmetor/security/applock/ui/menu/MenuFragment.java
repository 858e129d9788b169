/*
 * Drawer menu. When created it takes the hosting activity as its DrawerMenuListener, if the
 * activity implements it. Row clicks are turned into HomeActivity type codes and passed to that
 * listener; some rows also move the highlight and call showFullAds. mCurrentFocusItem tracks the
 * highlighted row, starting at the app list. On resume it shows or hides a badge on the selfie row
 * and the header from SessionManager's news flag. Opening the selfie row clears both. Four ad rows
 * are hidden when the PREMIUM preference is set or removeFamilyAds is called.
 */
package com.pelmetor.security.applock.ui.menu;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelmetor.security.applock.MoreAppActivity;
import com.pelmetor.security.applock.R;
import com.pelmetor.security.applock.SessionManager;
import com.pelmetor.security.applock.ui.baseui.BaseFragment;
import com.pelmetor.security.applock.ui.home.HomeActivity;
import com.pelmetor.security.applock.util.PrefUtil;

/**
 * Drawer menu fragment that helps the user navigate between the app's features.
 */
public class MenuFragment extends BaseFragment {

    /**
     * onDrawerMenuItemClick receives one of the HomeActivity TYPE_ codes; onShowHeaderBadge
     * mirrors whether the selfie row shows its badge.
     */
    public interface DrawerMenuListener {
        void onDrawerMenuItemClick(int item);
        void onShowHeaderBadge(boolean show);
    }

    @BindView(R.id.tv_item_app_list)
    AppCompatTextView mTvAppList;
    @BindView(R.id.tv_item_selfie)
    AppCompatTextView mTvSelfie;

    /**
     * Callback to the hosting activity for menu item clicks and header badge changes
     */
    private DrawerMenuListener mListener;

    //Selected menu item
    private View mCurrentFocusItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the activity does not implement the interface, mListener stays null and
        // onMenuItemClick ignores every click. The more-app row still works because it starts its
        // activity directly.
        if (getActivity() instanceof DrawerMenuListener) {
            mListener = (DrawerMenuListener) getActivity();
        } else {
            Log.e(TAG, "please implement DrawerMenuListener");
        }
    }

    @Override
    public void onViewCreated(View view,@Nullable Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);

        //Moreapp
        view.findViewById(R.id.tv_item_moreapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), MoreAppActivity.class);
                startActivity(i);
            }
        });
    }

    @Override
    public void onInit(View root, Bundle arguments, Bundle savedInstanceState) {
        // mTvAppList must already be bound here. Every later changeItemSelected deselects
        // mCurrentFocusItem, so it has to be non-null before the first click.
        mCurrentFocusItem =  mTvAppList;
        mCurrentFocusItem.setSelected(true);
        // The preference defaults to false, so the ad rows stay visible unless premium has been
        // recorded.
        if (PrefUtil.getBoolean(getContext(),"PREMIUM",false)){
            getView().findViewById(R.id.tv_item_ad_family).setVisibility(View.GONE);
            getView().findViewById(R.id.tv_item_ad_grface).setVisibility(View.GONE);
            getView().findViewById(R.id.tv_item_ad_filemanager).setVisibility(View.GONE);
            getView().findViewById(R.id.tv_item_ad_sharef).setVisibility(View.GONE);
        }
    }

    /**
     * Hides the same four rows as the premium check in onInit. It needs the fragment's view to
     * exist.
     */
    public void removeFamilyAds() {
        getView().findViewById(R.id.tv_item_ad_family).setVisibility(View.GONE);
        getView().findViewById(R.id.tv_item_ad_grface).setVisibility(View.GONE);
        getView().findViewById(R.id.tv_item_ad_filemanager).setVisibility(View.GONE);
        getView().findViewById(R.id.tv_item_ad_sharef).setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean newsSelfie = SessionManager.getInstance().isNewsSelfie();
        // Sets the badge as the end drawable; passing 0 removes it. The header badge gets the same
        // flag.
        mTvSelfie.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, newsSelfie ? R.drawable.bg_badge : 0, 0);
        if (mListener != null) mListener.onShowHeaderBadge(newsSelfie);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_menu;
    }

    @OnClick({R.id.tv_item_upgrade,R.id.tv_item_app_list, R.id.tv_item_fake_cover,R.id.tv_item_selfie,
            R.id.tv_item_advanced_protection, R.id.tv_item_setting,R.id.tv_item_cleaner,R.id.tv_item_ad_family,
            R.id.tv_item_file_vault,R.id.tv_item_ad_grface,R.id.tv_item_ad_filemanager,R.id.tv_item_ad_sharef})
    void onMenuItemClick(View v) {
        // Without a listener no row reacts, including highlight and badge changes.
        if (mListener == null) return;
        //Code of the clicked menu item, passed to the listener
        int selectedType;

        // App list, fake cover and selfie move the highlight and call showFullAds. Advanced
        // protection calls showFullAds without moving the highlight. Cleaner, upgrade, file vault
        // and the four ad rows only report their type. The default case catches the one remaining
        // id, the settings row, which gets TYPE_SETTING and takes the highlight.
        switch (v.getId()){
            case R.id.tv_item_app_list:
                selectedType = HomeActivity.TYPE_APP_LIST;
                changeItemSelected(v);
                showFullAds();
                break;
            case R.id.tv_item_fake_cover:
                selectedType = HomeActivity.TYPE_FAKE_COVER;
                changeItemSelected(v);
                showFullAds();
                break;
            case R.id.tv_item_selfie:
                selectedType = HomeActivity.TYPE_SELFIE;
                // Opening the selfie screen clears its badge here and in the header, until
                // onResume sets it again from SessionManager.
                mTvSelfie.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                if (mListener != null) mListener.onShowHeaderBadge(false);
                changeItemSelected(v);
                showFullAds();
                break;
            case R.id.tv_item_advanced_protection:
                selectedType = HomeActivity.TYPE_ADVANCED_PROTECT;
                showFullAds();
                break;
            case R.id.tv_item_cleaner:
                selectedType = HomeActivity.TYPE_CLEAN;
                break;
            case R.id.tv_item_ad_family:
                selectedType = HomeActivity.TYPE_AD_FAMILY;
                break;
            case R.id.tv_item_upgrade:
                selectedType = HomeActivity.TYPE_UPGRADE;
                break;
            case R.id.tv_item_file_vault:
                selectedType = HomeActivity.TYPE_FILE_VAULT;
                break;
            case R.id.tv_item_ad_grface:
                selectedType = HomeActivity.TYPE_AD_GRFACE;
                break;
            case R.id.tv_item_ad_filemanager:
                selectedType = HomeActivity.TYPE_AD_FILE;
                break;
            case R.id.tv_item_ad_sharef:
                selectedType = HomeActivity.TYPE_AD_SHAREF;
                break;
            default:
                selectedType = HomeActivity.TYPE_SETTING;
                changeItemSelected(v);
                break;

        }
        mListener.onDrawerMenuItemClick(selectedType);
    }

    /**
     * Requires mCurrentFocusItem to be non-null. Passing the row that is already selected leaves
     * it selected.
     */
    private void changeItemSelected(View newFocusItem) {
        mCurrentFocusItem.setSelected(false);
        mCurrentFocusItem = newFocusItem;
        mCurrentFocusItem.setSelected(true);
    }

    public void updateUI() {
        View selectedView = null;
        // The switch is on the literal 0, so the row picked is the one whose TYPE_ constant equals
        // 0, or the app-list row if none does; every call picks the same row.
        switch (0) {
            case HomeActivity.TYPE_APP_LIST:
                selectedView = getView().findViewById(R.id.tv_item_app_list);
                break;
            case HomeActivity.TYPE_FAKE_COVER:
                selectedView = getView().findViewById(R.id.tv_item_fake_cover);
                break;
            case HomeActivity.TYPE_SELFIE:
                selectedView = getView().findViewById(R.id.tv_item_selfie);
                break;
            case HomeActivity.TYPE_ADVANCED_PROTECT:
                selectedView = getView().findViewById(R.id.tv_item_advanced_protection);
                break;
            case HomeActivity.TYPE_SETTING:
                selectedView = getView().findViewById(R.id.tv_item_setting);
                break;
            default:
                selectedView = getView().findViewById(R.id.tv_item_app_list);
        }

        changeItemSelected(selectedView);
    }
    public void openApp(String packageName){
        // Tries the Play Store app first. The flags open it as a separate task and document that
        // is not kept in history.
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            getActivity().startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            // If no app handles the market link, the web store page opens instead, without the
            // extra flags.
            getActivity().startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
