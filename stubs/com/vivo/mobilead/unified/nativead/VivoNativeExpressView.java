// Stand-in for the vivo ad SDK's native express ad view (the SDK is not served): an "AD" box with an "X" close control.
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class VivoNativeExpressView extends FrameLayout {
    private final UnifiedVivoNativeExpressAdListener listener;

    public VivoNativeExpressView(Context context, UnifiedVivoNativeExpressAdListener listener) {
        super(context);
        this.listener = listener;
        float density = context.getResources().getDisplayMetrics().density;
        setBackgroundColor(0xFF3F51B5);
        setMinimumHeight((int) (100 * density));
        setOnClickListener(v -> listener.onAdClick(this));

        TextView label = new TextView(context);
        label.setText("AD");
        label.setTextColor(0xFFFFFFFF);
        addView(label, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        TextView close = new TextView(context);
        close.setText("X");
        close.setTextColor(0xFF000000);
        close.setGravity(Gravity.CENTER);
        close.setBackgroundColor(0xFFFFEB3B);
        close.setOnClickListener(v -> listener.onAdClose(this));
        int closeSize = (int) (24 * density);
        addView(close, new FrameLayout.LayoutParams(closeSize, closeSize, Gravity.TOP | Gravity.RIGHT));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdShow(this));
    }

    public void destroy() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
