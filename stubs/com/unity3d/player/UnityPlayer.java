// Stand-in for the Unity engine's player: only what CameraBridge.init() reads.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;
    Camera2Wrapper p;

    public UnityPlayer(Activity activity) {
        currentActivity = activity;
        p = new Camera2Wrapper(activity);
    }
}
