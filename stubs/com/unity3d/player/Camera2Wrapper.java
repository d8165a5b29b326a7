// Stand-in for the Unity engine's Camera2 wrapper: only what CameraBridge.init() reads.
package com.unity3d.player;

import android.content.Context;

public class Camera2Wrapper {
    a b;

    Camera2Wrapper(Context context) {
        b = new a(context);
    }
}
