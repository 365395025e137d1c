// Stand-in for the vivo ad SDK's float icon ad (the SDK is not served): a small "AD" square over the activity.
package com.vivo.mobilead.unified.icon;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.vivo.mobilead.unified.base.AdParams;

public class UnifiedVivoFloatIconAd {
    private final Context context;
    private final AdParams params;
    private final UnifiedVivoFloatIconAdListener listener;
    private TextView iconView;

    public UnifiedVivoFloatIconAd(Context context, AdParams params, UnifiedVivoFloatIconAdListener listener) {
        this.context = context;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        params.load(listener::onAdFailed, listener::onAdReady);
    }

    public void showAd(Activity activity, int x, int y) {
        destroy();
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        iconView = new TextView(activity);
        iconView.setText("AD");
        iconView.setTextColor(0xFFFFFFFF);
        iconView.setGravity(Gravity.CENTER);
        iconView.setBackgroundColor(0xFFFF9800);
        iconView.setOnClickListener(v -> listener.onAdClick());

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.LEFT);
        // kept on the screen
        lp.leftMargin = Math.min(x, activity.getResources().getDisplayMetrics().widthPixels - size);
        lp.topMargin = y;
        FrameLayout content = activity.findViewById(android.R.id.content);
        content.addView(iconView, lp);
        new Handler(Looper.getMainLooper()).post(listener::onAdShow);
    }

    public void destroy() {
        if (iconView != null && iconView.getParent() instanceof ViewGroup) {
            ((ViewGroup) iconView.getParent()).removeView(iconView);
        }
    }
}
