/*
 * Runs the whole ad path against a local server. A splash ad shows and closes on the splash
 * screen. On the game screen the float icon, the interstitial, the reward video and the native ad
 * each run, report their events and end their steps.
 */
package com.jaltalor;

import static com.jaltalor.TestSupport.CONFIG;
import static com.jaltalor.TestSupport.await;
import static com.jaltalor.TestSupport.count;
import static com.jaltalor.TestSupport.follow;
import static com.jaltalor.TestSupport.launch;
import static com.jaltalor.TestSupport.logs;
import static com.jaltalor.TestSupport.run;
import static com.jaltalor.TestSupport.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jaltalor.adconfig.AdConfigManager;
import com.jaltalor.adconfig.ConfigUpdater;
import com.jaltalor.core.AppContext;
import com.jaltalor.game.MainActivity;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.AppServer;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Matches substrings of the raw request line, so a request counts only if it starts with
     * /report and holds the exact "adId" and "event" pairs, such as splash-1 with CLOSE.
     */
    private static boolean reported(AppServer server, String adId, String event) {
        return server.requests.stream().anyMatch(r -> r.startsWith("/report") && r.contains("\"adId\":\"" + adId + "\"")
                && r.contains("\"event\":\"" + event + "\""));
    }

    @Test
    public void adsRunFromTheSplashAndTheGameScreen() throws Exception {
        AppServer server = serve(CONFIG);
        // The splash ids are set before launch so the splash screen has an ad to show.
        AdConfigManager.getAdData().kpIds = new String[]{"splash-1"};
        ConfigUpdater.Privacy.agreePrivacy();
        launch();
        await(() -> reported(server, "splash-1", "CLOSE"));
        assertTrue(reported(server, "splash-1", "SHOW"));
        // The game screen starts two seconds after the splash, the same delay ScreensTest checks.
        run(2000);
        MainActivity game = follow(MainActivity.class).get();
        await(() -> reported(server, "inter-1", "CLOSE") && reported(server, "native-1", "SHOW"));

        // the float icon, then the interstitial
        List<String> steps = logs("Jaltalor");
        int floatIcon = steps.indexOf("ad step PRIMARY ended: SUCCESS");
        // indexOf returns -1 for a missing entry, so this needs the float icon step to have logged
        // before the interstitial step.
        assertTrue(floatIcon >= 0 && floatIcon < steps.indexOf("ad step INTERSTITIAL ended: SUCCESS"));
        assertTrue(reported(server, "float-1", "READY") && reported(server, "float-1", "SHOW"));
        assertTrue(reported(server, "inter-1", "READY") && reported(server, "inter-1", "SHOW"));
        ViewGroup content = game.findViewById(android.R.id.content);
        // The float icon is the last view added to the content, a TextView reading AD whose top
        // margin is the configured floating Y.
        TextView icon = (TextView) content.getChildAt(content.getChildCount() - 1);
        assertEquals("AD", icon.getText());
        assertEquals(ConfigUpdater.Floating.getY(), ((FrameLayout.LayoutParams) icon.getLayoutParams()).topMargin);

        // the reward video: shown at once, the game told, rewarded
        assertEquals(List.of("App.setData(200,0)"), logs("UnityPlayer"));
        assertTrue(steps.contains("ad step REWARD ended: SUCCESS"));

        // the native ad in the overlay, closed
        VivoNativeExpressView nativeView = (VivoNativeExpressView) AppContext.getOverlay().getChildAt(0);
        TextView close = (TextView) nativeView.getChildAt(nativeView.getChildCount() - 1);
        assertEquals("X", close.getText());
        close.performClick();
        // Closing the native ad sends one analytics log whose fields read native and error, ends
        // its step STOPPED and empties the overlay.
        await(() -> logs("LogProducerClient").size() == 1);
        assertTrue(logs("LogProducerClient").get(0).contains("=native, =error"));
        assertEquals(1, count(logs("Jaltalor"), "ad step ANALYTICS ended: STOPPED"));
        assertEquals(0, ((ViewGroup) AppContext.getOverlay()).getChildCount());
        server.stop();
    }
}
