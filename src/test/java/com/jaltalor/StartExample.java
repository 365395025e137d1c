/*
 * A manual driver that asserts nothing: it changes the app's URLs before any activity exists,
 * launches SActivity, then keeps launching whatever activity was started, until none is left, and
 * prints the last screen. Each launch is followed by run, which moves Robolectric's main-looper
 * clock in 100 ms steps and sleeps for real between them. The real sleeps let answers from
 * background threads be posted to the looper between steps.
 */
package com.jaltalor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltalor.adconfig.AdConfigManager;
import com.jaltalor.adconfig.AppConfig;
import com.jaltalor.game.SActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The app's start under Robolectric: launches SActivity as the launcher would, runs the main
 * looper a few seconds and prints what the screen shows. With -Dserver=http://127.0.0.1:PORT the
 * app's server URLs point at a running stand-in server; with -Dagree=true the agreement is accepted
 * and the activities that the app starts are launched in turn; -Dlog=true prints the app's log.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        if (Boolean.getBoolean("log")) ShadowLog.stream = System.out;
        String server = System.getProperty("server");
        // The URLs must be changed before buildActivity, so that the very first requests of the
        // launched app already use them.
        if (server != null) {
            AppConfig appData = AdConfigManager.getAppData();
            appData.configUrl = server + "/config";
            appData.slsTokenUrl = server + "/token";
            appData.adStateReportUrl = server + "/report";
            appData.adActiveUrl = server + "/active";
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = Robolectric.buildActivity(SActivity.class, launcher).setup().get();
        // Three seconds of looper time, which is 30 steps of 100 ms, before the screen is touched.
        run(3);
        if (Boolean.getBoolean("agree")) {
            // findViewById gives null if the current layout has no such view, so with agree=true
            // this line then throws a NullPointerException.
            activity.findViewById(R.id.btn_agree).performClick();
            run(1);
        }
        Intent next;
        // getNextStartedActivity removes each intent it returns, so the loop ends once every
        // queued intent is consumed. An activity launched inside the loop may start more, and this
        // same loop picks those up.
        while ((next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) continue; // not one of the app's activities
            // The class is loaded by the name in the intent. asSubclass throws ClassCastException
            // if that class is not an Activity.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            run(3);
        }
        // activity is the last one launched, or SActivity itself if nothing was started.
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    // Runs the main looper for the given seconds, giving the network threads real time too
    private static void run(int seconds) throws InterruptedException {
        // seconds * 10 steps of 100 ms advance the looper clock by exactly the given seconds. For
        // example, run(3) makes 30 steps and adds 0.6 s of real sleep for other threads.
        for (int i = 0; i < seconds * 10; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static void print(View view) {
        // Returning here skips the whole subtree, so nothing under a GONE or INVISIBLE view is
        // printed.
        if (view.getVisibility() != View.VISIBLE) return;
        // Text views print their text and other leaf views only their class name. Groups print
        // nothing and only recurse, so the output is a flat list of leaves in child order.
        if (view instanceof TextView) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (!(view instanceof ViewGroup)) {
            System.out.println(view.getClass().getSimpleName());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
