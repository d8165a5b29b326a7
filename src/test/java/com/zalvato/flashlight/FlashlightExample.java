/*
 * Acts as the host for the bridge under Robolectric: a phone with one camera or none, the Unity
 * activity that opens that camera, and a capture-session shadow that keeps the last repeating
 * request instead of passing it to a device. CameraBridgeTest shares start and flashMode, while
 * run only prints the flash mode after each switch. The kept request sits in a static field, so
 * start must clear it before each use.
 */
package com.zalvato.flashlight;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.ShadowCameraCharacteristics;

/** Plays the host: the phone, the Unity engine and the game's script. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FlashlightExample.Camera.class)
public class FlashlightExample {
    /** Plays the camera: keeps the request that a session repeats. */
    @Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl")
    public static class Camera extends ShadowCameraCaptureSessionImpl {
        /**
         * Static so that tests can read it without a handle to the session; it carries over
         * between tests unless it is reset.
         */
        static CaptureRequest repeating;

        @Implementation
        protected int setRepeatingRequest(CaptureRequest request, CameraCaptureSession.CaptureCallback listener, Handler handler) {
            repeating = request;
            return 1;
        }
    }

    /** A phone with one camera or none; the engine starts; gives the manifest's bridge. */
    static CameraBridge start(boolean withCamera) {
        // The cast holds only when the manifest names CameraBridge as the application class.
        CameraBridge bridge = (CameraBridge) RuntimeEnvironment.getApplication();
        Camera.repeating = null;
        if (withCamera)
            shadowOf(bridge.getSystemService(CameraManager.class)).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        // The camera must be added first, because the player this creates reads the camera list
        // only once, while it is being constructed.
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        return bridge;
    }

    static Integer flashMode() {
        // This throws NullPointerException if no request has been repeated since start.
        return Camera.repeating.get(CaptureRequest.FLASH_MODE);
    }

    @Test
    public void run() {
        CameraBridge bridge = start(true);
        System.out.println("init: " + bridge.init());
        bridge.turnFlashlight(true);
        System.out.println("FLASH_MODE after true: " + flashMode());
        bridge.turnFlashlight(false);
        System.out.println("FLASH_MODE after false: " + flashMode());
    }
}
