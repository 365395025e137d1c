/*
 * Extends UActivity to keep an inflated overlay view attached to the player and a floating privacy
 * dialog visible while the activity is in the foreground. onCreate inflates the overlay, registers
 * it with AppContext and adds it to mUnityPlayer. onStop sets needsReattach so the next onResume
 * removes and re-adds the same view, and onDestroy unregisters it. The dialog is shown in
 * onResume, hidden in onPause and destroyed in onDestroy.
 */
package com.jaltalor.game;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.StringDecoder;
import com.jaltalor.R;
import com.jaltalor.vivo.FloatingPrivacyDialog;
import com.jaltalor.vivo.VivoAccountManager;
import com.jaltalor.common.LogUtils;
import com.jaltalor.core.AppConfig;
import com.jaltalor.core.AppContext;

public class AActivity extends UActivity {

    private final FloatingPrivacyDialog floatingPrivacyDialog = new FloatingPrivacyDialog();

    /**
     * Set in onStop and cleared in onResume after the reattach; false on the first resume because
     * onCreate has already added the view.
     */
    protected boolean needsReattach = false;

    protected View overlayView;

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        LogUtils.log(StringDecoder.decode(new byte[]{}, "") + requestedOrientation);
        super.setRequestedOrientation(requestedOrientation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addOverlayView();
    }

    private void addOverlayView() {
        // Inflated with a null parent, so the root's layout params are not applied until the
        // player adds the view.
        overlayView = LayoutInflater.from(App.getInstance()).inflate(R.layout.unity_overlay, null);
        AppContext.attachOverlay(overlayView);
        mUnityPlayer.addViewToPlayer(overlayView, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.log(StringDecoder.decode(new byte[]{}, ""));
        // The overlay is re-added after the activity was stopped
        if (needsReattach) {
            // The view is removed before being added again, so it is not attached twice.
            mUnityPlayer.removeViewFromPlayer(overlayView);
            mUnityPlayer.addViewToPlayer(overlayView, false);
            needsReattach = false;
        }
        floatingPrivacyDialog.show();
    }

    @Override
    protected void onPause() {
        LogUtils.log(StringDecoder.decode(new byte[]{}, ""));
        super.onPause();
        floatingPrivacyDialog.hide();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.log(StringDecoder.decode(new byte[]{}, ""));
        needsReattach = true;
    }

    @Override
    protected void onDestroy() {
        AppContext.detachOverlay();
        floatingPrivacyDialog.destroy();
        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back key-down is always consumed, even when neither exit flag is set, so the default
        // back handling never sees it; back key-up and every other key go to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (AppConfig.showExitOnBack || AppConfig.forceExitOnBack) {
                VivoAccountManager.exitGame(this);
            }
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }
}
