/*
 * Traces how config request failures are handled, against a stopped server and then a live one. A
 * request failure and a code 300 are each told once as config events, and 300 is never retried.
 * Other codes and bodies that do not decode are logged and retried five seconds apart, up to five
 * requests to the server. A later success is told as a data update and an ad data update.
 */
package com.jaltalor;

import static com.jaltalor.TestSupport.CONFIG;
import static com.jaltalor.TestSupport.await;
import static com.jaltalor.TestSupport.configEvents;
import static com.jaltalor.TestSupport.count;
import static com.jaltalor.TestSupport.launch;
import static com.jaltalor.TestSupport.logs;
import static com.jaltalor.TestSupport.run;
import static com.jaltalor.TestSupport.serve;
import static org.junit.Assert.assertEquals;

import com.jaltalor.adconfig.AdConfigManager;
import com.jaltalor.adconfig.ConfigUpdater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.AppServer;

@RunWith(RobolectricTestRunner.class)
public class ConfigRetryTest {

    @Test
    public void failuresAreToldOnceAndRetriedFiveSecondsApartAtMostFiveTimes() throws Exception {
        // A server started and then stopped gives a URL where nothing answers, which yields
        // REQUEST_FAILED.
        AppServer gone = AppServer.start(0, CONFIG);
        gone.stop();
        AppServer server = serve("{\"code\":300}");
        AdConfigManager.getAppData().configUrl = gone.url("/config");
        List<String> events = configEvents();
        ConfigUpdater.Privacy.agreePrivacy();
        launch();
        await(() -> !events.isEmpty());
        assertEquals(List.of("REQUEST_FAILED"), events);

        // the retry reaches the server, whose 300 is always told and never retried
        AdConfigManager.getAppData().configUrl = server.url("/config");
        run(5000);
        await(() -> events.size() == 2);
        assertEquals(List.of("REQUEST_FAILED", "CODE_300"), events);
        run(10000);
        assertEquals(1, count(server.requests, "/config"));

        // other codes and answers that do not decode: told on the first request only, retried 5 s apart
        server.config = "{\"code\":102}";
        AdConfigManager.initAndRequest();
        await(() -> count(logs("Jaltalor"), "CODE_102") == 1);
        run(4900);
        // So far there are two requests, the one answered 300 and the one answered 102, and the
        // 102 retry is not due until 5 s.
        assertEquals(2, count(server.requests, "/config"));
        server.config = "not json";
        for (int retry = 1; retry <= 3; retry++) {
            // The first retry comes 100 ms later, 5 s after the 102 answer, and each later retry 5
            // s after the one before, each adding one PARSE_FAILED.
            run(retry == 1 ? 100 : 5000);
            long failures = retry;
            await(() -> count(logs("Jaltalor"), "PARSE_FAILED") == failures);
        }
        // five retries at most
        run(10000);
        // The count stays at five through 10 more seconds, and the events still hold only the two
        // told failures.
        assertEquals(5, count(server.requests, "/config"));
        assertEquals(List.of("REQUEST_FAILED", "CODE_300"), events);

        // a later success is told as an update
        server.config = CONFIG;
        AdConfigManager.initAndRequest();
        await(() -> events.size() == 4);
        assertEquals(List.of("REQUEST_FAILED", "CODE_300", "data", "ad data"), events);
        server.stop();
    }
}
