/*
 * Checks under Robolectric, with FlashlightExample's session shadow recording each repeating
 * request, that the bridge switches the torch on and off and that init reports failure on a phone
 * with no camera. Each test gets the phone and engine from start, which first clears the recorded
 * request.
 */
package com.zalvato.flashlight;

import static com.zalvato.flashlight.FlashlightExample.flashMode;
import static com.zalvato.flashlight.FlashlightExample.start;
import static org.junit.Assert.*;

import android.app.Activity;
import android.hardware.camera2.CaptureRequest;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FlashlightExample.Camera.class)
public class CameraBridgeTest {
    @Test
    public void switchesTheTorchOnTheEnginesSession() {
        CameraBridge bridge = start(true);
        assertTrue(bridge.init());
        bridge.turnFlashlight(true);
        // The cast unboxes flashMode's Integer, so a missing FLASH_MODE key throws here instead of
        // failing the assertion.
        assertEquals(CaptureRequest.FLASH_MODE_TORCH, (int) flashMode());
        bridge.turnFlashlight(false);
        assertEquals(CaptureRequest.FLASH_MODE_OFF, (int) flashMode());
    }

    @Test
    public void initFailsWithoutTheEnginesCamera() {
        CameraBridge bridge = start(false);
        assertFalse(bridge.init());
        bridge.turnFlashlight(true);
        // With no camera, no request can be repeated, so the null that start set must remain.
        assertNull(FlashlightExample.Camera.repeating);
        // A plain activity has no player, so init is still expected to fail once it replaces the
        // engine's current activity.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).get();
        assertFalse(bridge.init());
    }
}
