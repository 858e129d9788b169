/*
 * Captures one still from the front camera into a file. tackPicture opens the camera, starts a
 * preview on the given surface and requests a JPEG. The callback writes the bytes to the path and
 * releases the camera through clearCamera, which also runs on any failure. While mCamera is
 * non-null, a capture is in progress.
 */
package com.pelmetor.security.applock.ui.lock;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.SurfaceView;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes one front-camera JPEG through the lock screen's preview surface. Without a front camera or
 * the CAMERA permission it does nothing.
 */
public class CameraManager {
    private static final String TAG = "CameraManager";
    private final Activity mActivity;
    private final SurfaceView mSurfaceView;
    private Camera mCamera;

    public CameraManager(Activity activity, SurfaceView surfaceView) {
        mActivity = activity;
        mSurfaceView = surfaceView;
    }

    public void tackPicture(final String path) {
        // The call does nothing while a capture is running or without the CAMERA permission.
        if (mCamera != null || ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) return;
        int front = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            // With several front cameras, the last one found is used.
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) front = i;
        }
        if (front < 0) return;
        try {
            mCamera = Camera.open(front);
            mCamera.setPreviewDisplay(mSurfaceView.getHolder());
            // The camera API needs a started preview before takePicture.
            mCamera.startPreview();
            // Only the JPEG callback is given; the shutter and raw callbacks are null.
            mCamera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    try (FileOutputStream out = new FileOutputStream(path)) {
                        out.write(data);
                    } catch (IOException e) {
                        Log.e(TAG, "onPictureTaken: ", e);
                    }
                    // Releases the camera after the write, whether it worked or not, so the next
                    // call can open it again.
                    clearCamera();
                }
            });
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "tackPicture: ", e);
            clearCamera();
        }
    }

    public void clearCamera() {
        // Returns at once when no camera is open, so a second call does nothing.
        if (mCamera == null) return;
        mCamera.stopPreview();
        mCamera.release();
        mCamera = null;
    }
}
