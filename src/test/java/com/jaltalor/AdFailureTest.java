/*
 * Checks how ad steps end when their ads cannot run. With a config that has no usable ids, every
 * step of the game screen's flow ends without success and a single FAILURE reaches the server. A
 * reward step started after a click on another reward ad ends BUSY, and ads that fail while
 * showing end their step or report their error only once. The ads are built directly, with
 * anonymous subclasses whose show fires handler callbacks at once.
 */
package com.jaltalor;

import static com.jaltalor.TestSupport.await;
import static com.jaltalor.TestSupport.count;
import static com.jaltalor.TestSupport.follow;
import static com.jaltalor.TestSupport.launch;
import static com.jaltalor.TestSupport.logs;
import static com.jaltalor.TestSupport.run;
import static com.jaltalor.TestSupport.serve;
import static org.junit.Assert.assertEquals;

import com.jaltalor.ad.express.FloatIconAdHandler;
import com.jaltalor.ad.express.RewardVideoAdHandler;
import com.jaltalor.ad.interstitial.FloatIconAd;
import com.jaltalor.ad.interstitial.RewardVideoAd;
import com.jaltalor.ad.step.AdFlow;
import com.jaltalor.ad.step.PrimaryAdStep;
import com.jaltalor.ad.step.RewardAdStep;
import com.jaltalor.ad.unit.AdCallbacks.AdCallback;
import com.jaltalor.adconfig.ConfigUpdater;
import com.jaltalor.game.MainActivity;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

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
        // The steps end some time after the game screen opens, so the check waits until all four
        // have logged an end.
        await(() -> count(logs("Jaltalor"), "ad step") == 4);
        // PRIMARY is the float icon step: its empty id gives CANCELLED, missing interstitial and
        // reward ids give FAILED, and native ads turned off give STOPPED.
        assertEquals(1, count(logs("Jaltalor"), "ad step PRIMARY ended: CANCELLED"));
        assertEquals(1, count(logs("Jaltalor"), "ad step INTERSTITIAL ended: FAILED"));
        assertEquals(1, count(logs("Jaltalor"), "ad step ANALYTICS ended: STOPPED"));
        assertEquals(1, count(logs("Jaltalor"), "ad step REWARD ended: FAILED"));
        // Exactly one request to the server carries "FAILURE", although two steps logged FAILED.
        await(() -> count(server.requests, "\"FAILURE\"") == 1);
        server.stop();
    }

    @Test
    public void rewardStepAfterAClickOnARewardAdEndsBusy() {
        RewardVideoAd clicked = new RewardVideoAd("reward-1") {
            @Override
            public void show() {
                // show reports a click and nothing more, so the first flow's reward ad is clicked
                // but never closed.
                showHandler.onClicked(adId);
            }
        };
        new AdFlow(new RewardAdStep(clicked, new RewardVideoAdHandler(), false)).start();
        // This step takes true as its last argument and ends BUSY after the first ad's click.
        new AdFlow(new RewardAdStep(new RewardVideoAd("reward-2"), new RewardVideoAdHandler(), true)).start();
        assertEquals(1, count(logs("Jaltalor"), "ad step REWARD ended: BUSY"));
    }

    @Test
    public void adsThatFailWhileShowingFailOnce() throws Exception {
        // the float icon fails as it is shown: its step ends
        FloatIconAd floatIcon = new FloatIconAd("float-1") {
            @Override
            public void show() {
                // Failing inside show means no SHOW or CLOSE follows, and the step logs STOPPED
                // rather than FAILED.
                showHandler.onShowFailed(adId);
            }
        };
        new AdFlow(new PrimaryAdStep(floatIcon, new FloatIconAdHandler())).start();
        run(0);
        assertEquals(1, count(logs("Jaltalor"), "ad step PRIMARY ended: STOPPED"));

        // the reward video is not shown within three seconds, then the SDK fails it too
        List<String> errors = new ArrayList<>();
        RewardVideoAd reward = new RewardVideoAd("reward-1");
        // The handler's show does nothing, so the loaded SDK ad is never displayed.
        reward.setHandler(new RewardVideoAdHandler() {
            @Override
            public void show(UnifiedVivoRewardVideoAd ad) {
            }
        });
        // Every error message is recorded, and the assertion expects only the ad id, once.
        reward.setCallback(new AdCallback() {
            @Override
            public void onError(String message) {
                errors.add(message);
            }
        });
        reward.load();
        run(0);
        reward.show();
        run(3000);
        // The SDK listener cannot be reached from the test, so reflection fetches it to fire
        // onAdFailed as the SDK would.
        Field sdkListener = RewardVideoAd.class.getDeclaredField("adListener");
        sdkListener.setAccessible(true);
        ((UnifiedVivoRewardVideoAdListener) sdkListener.get(reward)).onAdFailed(new VivoAdError(-1, "not shown"));
        // The ad id appears once, although both the timeout and the SDK failure have happened.
        assertEquals(List.of("reward-1"), errors);
    }
}
