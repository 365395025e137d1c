/*
 * Checks that analytics events reach the log producer only after SlsAnalytics gets a config that
 * turns it on. An expired security token is fetched again before the next event, and a token that
 * holds is reused. Tokens are counted from ERROR logs that hold only a signed integer, and resets
 * from the producer config logs.
 */
package com.jaltalor;

import static com.jaltalor.TestSupport.CONFIG;
import static com.jaltalor.TestSupport.await;
import static com.jaltalor.TestSupport.count;
import static com.jaltalor.TestSupport.logs;
import static com.jaltalor.TestSupport.run;
import static com.jaltalor.TestSupport.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.jaltalor.ad.AdEvent;
import com.jaltalor.adconfig.ConfigResponse;
import com.jaltalor.analysis.AnalysisEvent;
import com.jaltalor.analysis.SlsAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.AppServer;

@RunWith(RobolectricTestRunner.class)
public class SlsTest {

    /** Each token that SlsAnalytics takes logs its offset to the server's clock */
    private static long tokensTaken() {
        // Matches ERROR entries whose whole message is an integer, negative or not, such as "-120"
        // or "35".
        return ShadowLog.getLogsForTag("Jaltalor").stream().filter(log -> log.type == Log.ERROR && log.msg.matches("-?\\d+")).count();
    }

    private static long tokenResets() {
        return count(logs("LogProducerConfig"), "security token reset");
    }

    @Test
    public void eventsReachTheProducerWithAFreshToken() throws Exception {
        AppServer server = serve(CONFIG);
        // A default config leaves c02 unset, so after 500 ms there is no token request and no
        // producer log.
        SlsAnalytics.onConfig(new ConfigResponse());
        SlsAnalytics.putLog(AdEvent.ANALYTICS, AnalysisEvent.CLOSE);
        run(500);
        assertEquals(0, count(server.requests, "/token"));
        assertEquals(0, logs("LogProducerClient").size());

        // a token that has expired is fetched again before the next event
        server.tokenSeconds = -60;
        ConfigResponse config = new ConfigResponse();
        config.data.c02 = 1;
        SlsAnalytics.onConfig(config);
        await(() -> logs("LogProducerConfig").contains("security token reset, access key id standin-id"));
        server.tokenSeconds = 3600;
        SlsAnalytics.putLog(AdEvent.ANALYTICS, AnalysisEvent.CLOSE);
        // The second token, the one sent log and the third reset all come later, so they are
        // awaited together.
        await(() -> tokensTaken() == 2 && logs("LogProducerClient").size() == 1 && tokenResets() == 3);
        assertEquals(2, count(server.requests, "/token"));
        // one reset when the config is made, then one for each token
        assertEquals(3, tokenResets());
        // The ANALYTICS ad event with CLOSE is logged with the fields native and close.
        assertTrue(logs("LogProducerClient").get(0).contains("=native, =close"));

        // a token that holds is used as it is
        SlsAnalytics.putLog(AdEvent.REWARD, AnalysisEvent.COMPLETE);
        await(() -> logs("LogProducerClient").size() == 2);
        // The second event uses the token already held, with no new /token request and no reset.
        assertEquals(2, count(server.requests, "/token"));
        assertEquals(3, tokenResets());
        server.stop();
    }
}
