/*
 * Switches the camera flash between torch and off by reusing the capture session that the running
 * Unity player already holds, instead of opening the camera again. init walks a chain of private
 * fields, starting from UnityPlayer's static current activity, down to a request builder, a
 * capture session, a capture callback and a handler, and stores them in this object's fields.
 * turnFlashlight depends on that shared state. It does nothing until init has set the builder and
 * session. It then changes the flash mode and resubmits the repeating request, so init must be
 * called first.
 */
package com.zalvato.flashlight;

import android.app.Application;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.os.Handler;

import androidx.annotation.RequiresApi;

import com.unity3d.player.Camera2Wrapper;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.unity3d.player.a;

import java.lang.reflect.Field;

@RequiresApi(api = Build.VERSION_CODES.M)
public class CameraBridge extends Application {

    /**
     * Field.get returns a reference, so this is Unity's own builder object and the flash mode set
     * here changes it in place.
     */
    private CaptureRequest.Builder mRequestBuilder=null;

    private CameraCaptureSession mCaptureSession=null;

    private CameraCaptureSession.CaptureCallback mCaptureListener=null;

    private Handler mCameraHandler = null;

    // Reaches into Unity's private camera objects to reuse its active capture session.
    public boolean init() {
        // Each step stops with false at the first null. Fields already assigned keep their values,
        // so once the builder and session are found, turnFlashlight can still act after a false
        // return.
        try {
            Class<?> unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
            Field activityField = unityPlayerClass.getDeclaredField("currentActivity");
            activityField.setAccessible(true);
            // The field is static, so it is read with a null instance.
            UnityPlayerActivity activity = (UnityPlayerActivity) activityField.get(null);
            if(activity==null)
                return false;

            // getDeclaredField searches only the exact runtime class, not its superclasses, so
            // this lookup fails if the activity is a subclass.
            Field playerField = activity.getClass().getDeclaredField("mUnityPlayer");
            playerField.setAccessible(true);
            UnityPlayer unityPlayer = (UnityPlayer) playerField.get(activity);
            if(unityPlayer==null)
                return false;

            Field wrapperField = unityPlayer.getClass().getDeclaredField("p");
            wrapperField.setAccessible(true);
            Camera2Wrapper cwrapper = (Camera2Wrapper) wrapperField.get(unityPlayer);
            if(cwrapper==null)
                return false;

            Field cameraImplField = cwrapper.getClass().getDeclaredField("b");
            cameraImplField.setAccessible(true);
            a cameraImpl = (a) cameraImplField.get(cwrapper);
            if(cameraImpl==null)
                return false;

            Field requestBuilderField=cameraImpl.getClass().getDeclaredField("t");
            requestBuilderField.setAccessible(true);
            mRequestBuilder=(CaptureRequest.Builder)requestBuilderField.get(cameraImpl);
            if(mRequestBuilder==null)
                return false;

            Field captureSessionField=cameraImpl.getClass().getDeclaredField("u");
            captureSessionField.setAccessible(true);
            mCaptureSession=(CameraCaptureSession)captureSessionField.get(cameraImpl);
            if(mCaptureSession==null)
                return false;

            Field captureListenerField=cameraImpl.getClass().getDeclaredField("A");
            captureListenerField.setAccessible(true);
            mCaptureListener=(CameraCaptureSession.CaptureCallback)captureListenerField.get(cameraImpl);
            if(mCaptureListener==null)
                return false;

            Field cameraHandlerField=cameraImpl.getClass().getDeclaredField("g");
            cameraHandlerField.setAccessible(true);
            mCameraHandler=(Handler) cameraHandlerField.get(cameraImpl);
            if(mCameraHandler==null)
                return false;
            return true;
        }
        catch (Exception e) {
            // Any reflection failure, such as a missing field or a failed cast, is reported as
            // false rather than thrown.
            return false;
        }
    }

    public void turnFlashlight(boolean isOn) {
        // Guards against calls made before init has found the builder and session.
        if (mRequestBuilder == null || mCaptureSession == null) {
            return;
        }
        try {
            if(isOn){
                mRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
            }
            else{
                mRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
            }
            // build() snapshots the builder's current settings. The new repeating request replaces
            // the session's current one and passes Unity's callback and handler, so capture
            // results still go where they went before.
            mCaptureSession.setRepeatingRequest(mRequestBuilder.build(), mCaptureListener, mCameraHandler);
        }
        catch (Exception e) {
        }
    }
}
