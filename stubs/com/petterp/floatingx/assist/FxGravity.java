// Stand-in for FloatingX's gravity choice (the library is not served): each value carries its FrameLayout gravity.
package com.petterp.floatingx.assist;

import android.view.Gravity;

public enum FxGravity {
    /**
     * There is one value here, whereas the library offers several gravities.
     */
    RIGHT_OR_TOP(Gravity.RIGHT | Gravity.TOP);

    public final int gravity;

    FxGravity(int gravity) {
        this.gravity = gravity;
    }
}
