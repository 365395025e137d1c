// Stand-in for the vivo union (account) SDK's entry point (the SDK is not served): fixed login, plain exit dialog.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class VivoUnionSDK {
    public static VivoAccountCallback accountCallback;

    public static void onPrivacyAgreed(Context context) {
        Log.i("VivoUnionSDK", "privacy agreed");
    }

    public static void getChannelInfo(VivoChannelInfoCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onReadResult("standin-channel"));
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    public static void login(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (accountCallback != null) {
                accountCallback.onVivoAccountLogin("standin-open-id", "standin-user", "standin-auth-token");
            }
        });
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setCancelable(false)
                .setPositiveButton("Exit", (dialog, which) -> callback.onExitConfirm())
                .setNegativeButton("Cancel", (dialog, which) -> callback.onExitCancel())
                .show();
    }
}
