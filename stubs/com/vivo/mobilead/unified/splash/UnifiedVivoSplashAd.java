// Stand-in for the vivo ad SDK's splash ad (the SDK is not served): a full-size "AD" view that shows and closes at once.
package com.vivo.mobilead.unified.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;
import com.vivo.mobilead.unified.base.AdParams;

public class UnifiedVivoSplashAd {
    private final Context context;
    private final UnifiedVivoSplashAdListener listener;
    private final AdParams params;
    private TextView view;

    public UnifiedVivoSplashAd(Context context, UnifiedVivoSplashAdListener listener, AdParams params) {
        this.context = context;
        this.listener = listener;
        this.params = params;
    }

    public void loadAd() {
        params.load(listener::onAdFailed, () -> {
            view = new TextView(context) {
                @Override
                protected void onAttachedToWindow() {
                    super.onAttachedToWindow();
                    Handler main = new Handler(Looper.getMainLooper());
                    main.post(listener::onAdShow);
                    main.post(listener::onAdClose);
                }
            };
            view.setText("AD");
            view.setTextColor(0xFFFFFFFF);
            view.setGravity(Gravity.CENTER);
            view.setBackgroundColor(0xFF009688);
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view.setOnClickListener(v -> listener.onAdClick());
            listener.onAdReady(view);
        });
    }

    public void destroy() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
