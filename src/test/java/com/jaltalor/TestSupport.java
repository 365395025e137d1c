package com.jaltalor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.jaltalor.adconfig.AdConfigManager;
import com.jaltalor.adconfig.AdListener;
import com.jaltalor.adconfig.ConfigResponse;
import com.jaltalor.adconfig.Status;
import com.jaltalor.adconfig.AppConfig;
import com.jaltalor.game.SActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import standin.AppServer;

/** Android's part for the tests (launching activities, running the main looper) and the stand-in server */
final class TestSupport {
    /**
     * The canned answer used by the startup test: code 200, ufrom uf-1, ds src-1 and one id in
     * each ad list, such as jlIds [reward-1].
     */
    static final String CONFIG = "{\"code\":200,\"ufrom\":\"uf-1\",\"data\":{\"c02\":1,\"c05\":1,\"c06\":1,\"c14\":0,\"ds\":\"src-1\"},"
            + "\"adData\":{\"xftbIds\":[\"float-1\"],\"cpIds\":[\"inter-1\"],\"ysIds\":[\"native-1\"],\"jlIds\":[\"reward-1\"]}}";

    /** Runs the main looper for the given time, giving the network threads real time too */
    static void run(long millis) {
        // Steps are at most 100 ms. For example, run(250) idles for 100, 100 and 50 ms, with a 10
        // ms real sleep after each. run(0) skips the loop entirely.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, millis - t)));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // This last idle runs whatever other threads posted during the final sleep, without moving
        // the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, without moving its clock, until the network threads have done what is awaited */
    static void await(BooleanSupplier done) {
        // The limit is 20 s of real time (20_000_000_000 ns). On timeout the method returns
        // quietly and leaves the failure to the caller's assertions.
        long end = System.nanoTime() + 20_000_000_000L;
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            // run(0) executes only tasks that are already due, so delayed main-looper work does
            // not fire while waiting.
            run(0);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Launches the app as the launcher does */
    static SActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(SActivity.class, launcher).setup().get();
    }

    /** Launches the activity that the app started last, as Android does */
    static <T extends Activity> ActivityController<T> follow(Class<T> type) {
        Intent next;
        // Intents without a component are skipped. getNextStartedActivity gives null once the
        // queue is empty, so next.getComponent() then throws NullPointerException.
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next.getComponent() == null);
        // Fails the test unless the intent names exactly the expected class.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup();
    }

    /** Starts the stand-in server and points the app's server URLs at it */
    static AppServer serve(String config) throws IOException {
        AppServer server = AppServer.start(0, config);
        // These fields must be set before launch, because requests made earlier still go to the
        // previously configured addresses.
        AppConfig appData = AdConfigManager.getAppData();
        appData.configUrl = server.url("/config");
        appData.slsTokenUrl = server.url("/token");
        appData.adStateReportUrl = server.url("/report");
        appData.adActiveUrl = server.url("/active");
        return server;
    }

    /** What the config manager tells its listeners from now on */
    static List<String> configEvents() {
        List<String> events = new ArrayList<>();
        // The listener is never removed here, so the list keeps growing with every later callback.
        // onError records the Status constant's name next to loaded, data and ad data.
        AdConfigManager.addListener(new AdListener() {
            @Override
            public void onLoaded(ConfigResponse data) {
                events.add("loaded");
            }

            @Override
            public void onDataUpdated(ConfigResponse data) {
                events.add("data");
            }

            @Override
            public void onAdDataUpdated() {
                events.add("ad data");
            }

            @Override
            public void onError(Status status, String message) {
                events.add(status.name());
            }
        });
        return events;
    }

    static List<String> logs(String tag) {
        // Only the message text is kept. Each call returns all of the tag's entries logged so far,
        // not just the new ones.
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    static long count(List<String> lines, String part) {
        // Matches part anywhere in a line, so "/active" also counts longer paths that contain it.
        // An empty part counts every line.
        return lines.stream().filter(line -> line.contains(part)).count();
    }
}
