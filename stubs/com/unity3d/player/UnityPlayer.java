// Stand-in for the Unity engine's player view (the engine is not served): a dark full-screen frame.
package com.unity3d.player;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(0xFF101018);
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void addViewToPlayer(View view, boolean requestFocus) {
        addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (requestFocus) {
            view.requestFocus();
        }
    }

    public void removeViewFromPlayer(View view) {
        removeView(view);
    }

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        // Only logs the call, whereas Unity invokes the named method on that GameObject with the
        // message.
        android.util.Log.i("UnityPlayer", gameObject + "." + methodName + "(" + message + ")");
    }
}
