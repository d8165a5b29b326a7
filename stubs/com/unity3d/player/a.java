// Stand-in for the Unity engine's Camera2 camera: opens the phone's first camera, as for a WebCamTexture.
package com.unity3d.player;

import android.content.Context;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class a extends CameraDevice.StateCallback {
    CaptureRequest.Builder t;
    CameraCaptureSession u;
    CameraCaptureSession.CaptureCallback A = new CameraCaptureSession.CaptureCallback() {};
    Handler g = new Handler(Looper.getMainLooper());

    a(Context context) {
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            String[] ids = manager.getCameraIdList();
            if (ids.length > 0)
                manager.openCamera(ids[0], this, g);
        } catch (Exception e) {
        }
    }

    @Override
    public void onOpened(CameraDevice camera) {
        try {
            t = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            camera.createCaptureSession(new ArrayList<>(), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    u = session;
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                }
            }, g);
        } catch (Exception e) {
        }
    }

    @Override
    public void onDisconnected(CameraDevice camera) {
    }

    @Override
    public void onError(CameraDevice camera, int error) {
    }
}
