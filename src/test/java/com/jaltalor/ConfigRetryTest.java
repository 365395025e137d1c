package com.jaltalor;

import static com.jaltalor.TestSupport.CONFIG;
import static com.jaltalor.TestSupport.count;
import static com.jaltalor.TestSupport.launch;
import static com.jaltalor.TestSupport.logs;
import static com.jaltalor.TestSupport.run;
import static com.jaltalor.TestSupport.serve;
import static org.junit.Assert.assertEquals;

import com.jaltalor.adconfig.AdConfigManager;
import com.jaltalor.adconfig.AdListener;
import com.jaltalor.adconfig.ConfigUpdater;
import com.jaltalor.adconfig.Response2;
import com.jaltalor.adconfig.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.AppServer;

@RunWith(RobolectricTestRunner.class)
public class ConfigRetryTest {

    @Test
    public void failuresAreToldOnceAndRetriedFiveSecondsApartAtMostFiveTimes() throws Exception {
        AppServer gone = AppServer.start(0, CONFIG);
        gone.stop();
        AppServer server = serve("{\"code\":300}");
        AdConfigManager.getAppData().configUrl = gone.url("/config");
        List<String> events = new ArrayList<>();
        AdConfigManager.addListener(new AdListener() {
            @Override
            public void onLoaded(Response2 data) {
                events.add("loaded");
            }

            @Override
            public void onDataUpdated(Response2 data) {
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
        ConfigUpdater.Privacy.agreePrivacy();
        launch();
        run(1000);
        assertEquals(List.of("REQUEST_FAILED"), events);

        // the retry reaches the server, whose 300 is always told and never retried
        AdConfigManager.getAppData().configUrl = server.url("/config");
        run(4000);
        assertEquals(List.of("REQUEST_FAILED", "CODE_300"), events);
        run(10000);
        assertEquals(1, count(server.requests, "/config"));

        // other codes and answers that do not decode: told on the first request only, retried
        server.config = "{\"code\":102}";
        AdConfigManager.initAndRequest();
        run(4900);
        assertEquals(2, count(server.requests, "/config"));
        server.config = "not json";
        run(200);
        assertEquals(3, count(server.requests, "/config"));
        assertEquals(1, count(logs("Jaltalor"), "PARSE_FAILED"));
        run(20000);
        assertEquals(5, count(server.requests, "/config"));
        assertEquals(List.of("REQUEST_FAILED", "CODE_300"), events);

        // a later success is told as an update
        server.config = CONFIG;
        AdConfigManager.initAndRequest();
        run(1000);
        assertEquals(List.of("REQUEST_FAILED", "CODE_300", "data", "ad data"), events);
        server.stop();
    }
}
