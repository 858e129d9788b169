/*
 * Screen that lists the permission steps this app uses: camera, usage access, accessibility and
 * drawing over other apps, each marked done or not. onInit creates the presenter, builds an
 * adapter over the presenter's own list, then fills that list from a string resource. onResume
 * rechecks every row by position, so coming back from a system settings screen refreshes the
 * marks. Taps go to the presenter, which calls back into the request methods and showGuide here.
 * Camera goes through a runtime-permission dispatcher; the other steps open system settings
 * screens.
 */
package com.pelmetor.security.applock.ui.advanced;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelmetor.security.applock.R;
import com.pelmetor.security.applock.model.Advanced;
import com.pelmetor.security.applock.ui.baseui.BaseActivity;
import com.pelmetor.security.applock.ui.dialog.AlertDialog;
import com.pelmetor.security.applock.util.ItemClickSupport;
import com.pelmetor.security.applock.util.PermissionUtil;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class AdvancedProtectionActivity extends BaseActivity<AdvancedContact.Presenter> implements ItemClickSupport.OnItemClickListener, AdvancedContact.View {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Owns the list the adapter displays; both hold the same List object.
     */
    private AdvancedContact.Presenter mPresenter;
    private AdvancedAdapter mAdapter;
    /**
     * Lets the first never-ask-again callback pass quietly and makes later ones open the settings
     * screen.
     */
    private boolean mIsNeverAskAgainFirstTime = true;

    @Nullable
    @Override
    public AdvancedContact.Presenter getPresenter() {
        // Null until onInit has run.
        return mPresenter;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_advanced_protect;
    }

    @Override
    public void onInit(@Nullable Bundle extras, @Nullable Bundle savedInstanceState) {
        mPresenter = new AdvancedPresenter();
        mPresenter.onAttach(this);
        // The adapter is created over the still-empty list, initListData fills it, and
        // notifyDataSetChanged then makes the rows appear.
        initRecyclerView();
        initListData();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        for (int i = 0; i < mPresenter.getAdvancedList().size(); i++) {
            Advanced advanced = mPresenter.getAdvancedList().get(i);
            // Row i is checked by checkPermissionStatus(i), so list order must match the switch
            // there: 0 camera, 1 usage access, 2 accessibility, 3 or higher draw over.
            boolean status = checkPermissionStatus(i);
            advanced.setDone(status);
        }
        mAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.btn_skip)
    void onSkipClick() {
        //skip
        finish();
    }

    @Override
    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
        Log.d(TAG, "onItemClicked: " + position);
        // The adapter position is passed on unchanged as the list index.
        mPresenter.advancedItemClick(position);
    }

    private void initListData() {
        // The array holds title/description pairs
        String[] data = getResources().getStringArray(R.array.advanced_list);
        // Strings are read in title/description pairs. Eight strings give i = 0, 2, 4, 6 and four
        // items; seven strings give i = 0, 2, 4, and the last string is never used.
        for (int i = 0; i < data.length - 1; i = i + 2) {
            Advanced advanced = Advanced.builder()
                    .title(data[i])
                    .description(data[i + 1])
                    .build();
            advanced.setDone(checkPermissionStatus(-1));
            mPresenter.getAdvancedList().add(advanced);
        }
    }

    private boolean checkPermissionStatus(int index) {
        switch (index) {
            case 0:
                return PermissionUtil.isCameraGrant(this);
            case 1:
                return PermissionUtil.usageStateGrant(this);
            case 2:
                return PermissionUtil.isAccessbiltyGrant(this);
            default:
                return PermissionUtil.isDrawOverGrant(this);
        }
    }

    private void initRecyclerView() {
        mAdapter = new AdvancedAdapter(this, mPresenter.getAdvancedList());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(this);
    }

    @Override
    public void requestCamera() {
        Log.d(TAG, "requestCamera: ");
        // When the permission is already held, onCameraReady runs at once; otherwise a rationale
        // or the system prompt is shown.
        AdvancedProtectionActivityPermissionsDispatcher.onCameraReadyWithPermissionCheck(this);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void requestUsagestats() {
        Log.d(TAG, "requestUsagestats: ");
        // No result comes back here; onResume picks up the new state when the user returns.
        startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void requestDrawOver() {
        Log.d(TAG, "requestDrawOver: ");
        // The "package:" URI opens the overlay settings for this app rather than the full list.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    @Override
    public void requestPower() {
        Log.d(TAG, "requestPower: ");
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        startActivity(intent);
    }

    @Override
    public void showGuide(Advanced advanced) {
        Log.d(TAG, "showGuide: " + advanced.getTitle());
        Intent intent = new Intent(this, GuideActivity.class);
        intent.putExtra("arg_advanced", advanced);
        startActivity(intent);
    }

    @Override
    @NeedsPermission(Manifest.permission.CAMERA)
    public void onCameraReady() {
        Log.d(TAG, "onCameraReady: ");
        // Row 0 is the camera row, so the list must already be filled.
        Advanced advanced = mPresenter.getAdvancedList().get(0);
        boolean status = PermissionUtil.isCameraGrant(this);
        advanced.setDone(status);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    @OnShowRationale(Manifest.permission.CAMERA)
    public void showRationaleForCamera(final PermissionRequest request) {
        // Cancel calls request.cancel, which ends the flow; OK calls request.proceed, which shows
        // the system prompt.
        new AlertDialog.Builder(this).setTitle(R.string.pelmetor_permission_camera_title)
                .setMessage(R.string.pelmetor_permission_camera_des)
                .setNegativeButtonText(R.string.pelmetor_securitycancel, new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        request.cancel();
                    }
                })
                .setPositiveButtonText(R.string.pelmetor_permission_ok, new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        request.proceed();
                    }
                }).show();
    }

    @Override
    @OnNeverAskAgain(Manifest.permission.CAMERA)
    public void showNeverAskForCamera() {
        Log.d(TAG, "showNeverAskForCamera: ");
        // Only the first call just clears the flag; every later call opens this app's details
        // settings and then the guide for the camera row.
        if (!mIsNeverAskAgainFirstTime) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            showGuide(mPresenter.getAdvancedList().get(0));
        }
        mIsNeverAskAgainFirstTime = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding to the dispatcher routes the camera request's result to onCameraReady or
        // showNeverAskForCamera.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AdvancedProtectionActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
