package com.jaltalor;

import static com.jaltalor.TestSupport.await;
import static com.jaltalor.TestSupport.count;
import static com.jaltalor.TestSupport.follow;
import static com.jaltalor.TestSupport.launch;
import static com.jaltalor.TestSupport.logs;
import static com.jaltalor.TestSupport.run;
import static com.jaltalor.TestSupport.serve;
import static org.junit.Assert.assertEquals;

import com.jaltalor.ad.express.RewardVideoAdHandler;
import com.jaltalor.ad.interstitial.RewardVideoAd;
import com.jaltalor.ad.step.AdFlow;
import com.jaltalor.ad.step.RewardAdStep;
import com.jaltalor.adconfig.ConfigUpdater;
import com.jaltalor.game.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppServer;

@RunWith(RobolectricTestRunner.class)
public class AdFailureTest {

    @Test
    public void stepsEndWithoutTheirAds() throws Exception {
        // an empty float icon id, no interstitial or reward id, native ads off (c06 = 0)
        AppServer server = serve("{\"code\":200,\"data\":{\"c05\":1,\"c06\":0},\"adData\":{\"xftbIds\":[\"\"],\"ysIds\":[\"native-1\"]}}");
        ConfigUpdater.Privacy.agreePrivacy();
        launch();
        run(2000);
        follow(MainActivity.class);
        await(() -> count(logs("Jaltalor"), "ad step") == 4);
        assertEquals(1, count(logs("Jaltalor"), "ad step PRIMARY ended: CANCELLED"));
        assertEquals(1, count(logs("Jaltalor"), "ad step INTERSTITIAL ended: FAILED"));
        assertEquals(1, count(logs("Jaltalor"), "ad step ANALYTICS ended: STOPPED"));
        assertEquals(1, count(logs("Jaltalor"), "ad step REWARD ended: FAILED"));
        await(() -> count(server.requests, "\"FAILURE\"") == 1);
        server.stop();
    }

    @Test
    public void rewardStepAfterAClickOnARewardAdEndsBusy() {
        RewardVideoAd clicked = new RewardVideoAd("reward-1") {
            @Override
            public void show() {
                showHandler.onClicked(adId);
            }
        };
        new AdFlow(new RewardAdStep(clicked, new RewardVideoAdHandler(), false)).start();
        new AdFlow(new RewardAdStep(new RewardVideoAd("reward-2"), new RewardVideoAdHandler(), true)).start();
        assertEquals(1, count(logs("Jaltalor"), "ad step REWARD ended: BUSY"));
    }
}
