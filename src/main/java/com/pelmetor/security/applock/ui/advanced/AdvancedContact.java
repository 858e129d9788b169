/*
 * Contract between the permission-setup screen and its presenter. The view offers one request
 * method per permission plus guide and camera-permission callbacks; the presenter exposes the item
 * list and turns a tapped position into one of those requests.
 */
package com.pelmetor.security.applock.ui.advanced;

import com.pelmetor.security.applock.model.Advanced;
import com.pelmetor.security.applock.ui.BasePresenter;
import com.pelmetor.security.applock.ui.BaseView;

import java.util.List;

import permissions.dispatcher.PermissionRequest;

public interface AdvancedContact {
    public interface View extends BaseView {
        void requestCamera();

        void requestUsagestats();

        void requestDrawOver();

        void requestPower();

        void showGuide(Advanced advanced);

        void onCameraReady();

        void showRationaleForCamera(PermissionRequest request);

        void showNeverAskForCamera();
    }

    public interface Presenter extends BasePresenter<View> {
        List<Advanced> getAdvancedList();

        void advancedItemClick(int index);
    }
}
