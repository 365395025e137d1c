/*
 * Drives vivo account login through VivoUnionSDK using four volatile flags. A config response
 * decides whether login is allowed and marks the status as received. onPrivacyAgreedAndInit then
 * tells the SDK that privacy was agreed, requests the channel info and starts login, but only once
 * a current activity exists. After a logout or a cancelled login, startAccountFlow schedules
 * another attempt through AdSdkBridge. The login callbacks keep only one attempt running at a
 * time, and exitGame shows the SDK exit prompt only to a logged-in user.
 */
package com.jaltalor.vivo;

import android.app.Activity;

import com.StringDecoder;
import com.jaltalor.ad.AdPrefs;
import com.jaltalor.adconfig.ConfigResponse;
import com.jaltalor.analysis.ActivationReporter;
import com.jaltalor.common.AppUtils;
import com.jaltalor.common.LogUtils;
import com.jaltalor.core.AdSdkBridge;
import com.jaltalor.core.AppConfig;
import com.jaltalor.core.AppContext;
import com.jaltalor.game.App;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

public final class VivoAccountManager {
    /**
     * Until update() sets this, onPrivacyAgreedAndInit does nothing.
     */
    private static volatile boolean statusReceived;
    /**
     * Starts true, so a scheduled check may log in before any config has arrived.
     */
    private static volatile boolean loginAllowed = true;
    private static volatile boolean loginInProgress;
    private static volatile boolean loggedIn;

    static void startAccountFlow() {
        scheduleLoginCheck();
    }

    public static void update(ConfigResponse response) {
        // A value of 2 forbids login and 0 allows it. A value of 1 allows it only when the counter
        // pref is above 1, so a count of 2 allows and a count of 1 forbids. Any other value keeps
        // the previous setting.
        if (response.data.c14 == 2) {
            loginAllowed = false;
        } else if (response.data.c14 == 1) {
            loginAllowed = AppUtils.getIntPref(AdPrefs.COUNTER_KEY) > 1;
        } else if (response.data.c14 == 0) {
            loginAllowed = true;
        }
        statusReceived = true;
        // Login starts as soon as the config arrives if an activity is present.
        onPrivacyAgreedAndInit();
    }

    public static void onPrivacyAgreedAndInit() {
        if (statusReceived && loginAllowed && AppContext.getCurrentActivity() != null) {
            LogUtils.info(StringDecoder.decode(new byte[]{}, ""));
            VivoUnionSDK.onPrivacyAgreed(App.getApp());
            VivoUnionSDK.getChannelInfo(VivoAccountManager::onChannelInfo);
            loginAccount();
        }
    }

    private static void onChannelInfo(String channel) {
        LogUtils.debug(StringDecoder.decode(new byte[]{}, "") + channel);
        ActivationReporter.setUserToken(channel != null ? channel : "");
    }

    private static void scheduleLoginCheck() {
        LogUtils.warn(StringDecoder.decode(new byte[]{}, ""));
        // loginIfEnabled runs later through AdSdkBridge, with 5 as the delay argument.
        AdSdkBridge.schedule(VivoAccountManager::loginIfEnabled, 5);
    }

    private static void loginIfEnabled() {
        if (loginAllowed) loginAccount();
    }

    private static void loginAccount() {
        // These checks stop a second attempt while one is running or already succeeded;
        // loginInProgress is set before the callback is registered.
        if (loggedIn || loginInProgress || AppConfig.loginDisabled) return;
        loginInProgress = true;
        LogUtils.info(StringDecoder.decode(new byte[]{}, ""));
        // The callback is registered against the current activity on every attempt.
        VivoUnionSDK.registerAccountCallback(AppContext.getCurrentActivity(), new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String openId, String userName, String authToken) {
                // After success, scheduled checks see loginAllowed as false and skip.
                loginAllowed = false;
                loginInProgress = false;
                loggedIn = true;
                LogUtils.debug(StringDecoder.decode(new byte[]{}, "") + openId + StringDecoder.decode(new byte[]{}, "") + userName);
            }

            @Override
            public void onVivoAccountLogout(int result) {
                // Logout resets all three flags and schedules a new attempt.
                loginAllowed = true;
                loginInProgress = false;
                loggedIn = false;
                startAccountFlow();
                LogUtils.debug(StringDecoder.decode(new byte[]{}, "") + result);
            }

            @Override
            public void onVivoAccountLoginCancel() {
                // A cancelled login leaves loggedIn unchanged and retries through the schedule.
                loginAllowed = true;
                loginInProgress = false;
                startAccountFlow();
                LogUtils.debug(StringDecoder.decode(new byte[]{}, ""));
            }
        });
        VivoUnionSDK.login(AppContext.getCurrentActivity());
    }

    public static void exitGame(Activity activity) {
        // Returns without any prompt when login is disabled or nobody is logged in.
        if (AppConfig.loginDisabled || !loggedIn) return;
        VivoUnionSDK.exit(activity, new VivoExitCallback() {
            @Override
            public void onExitConfirm() {
                // Confirming ends the app by killing its own process.
                android.os.Process.killProcess(android.os.Process.myPid());
            }

            @Override
            public void onExitCancel() {
            }
        });
    }
}
