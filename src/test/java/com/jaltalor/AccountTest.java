/*
 * Checks how account login follows config field c14: with 2 no login runs, and with 1 login waits
 * until the launch counter shows a later launch. After an account logout a new login follows about
 * five seconds later.
 */
package com.jaltalor;

import static com.jaltalor.TestSupport.count;
import static com.jaltalor.TestSupport.launch;
import static com.jaltalor.TestSupport.logs;
import static com.jaltalor.TestSupport.run;
import static org.junit.Assert.assertEquals;

import com.jaltalor.ad.AdPrefs;
import com.jaltalor.adconfig.ConfigResponse;
import com.jaltalor.common.AppUtils;
import com.jaltalor.vivo.VivoAccountManager;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void loginFollowsC14AndComesBackAfterLogout() {
        launch();
        ConfigResponse config = new ConfigResponse();
        config.data.c14 = 2;
        VivoAccountManager.update(config);
        run(0);
        assertEquals(0, logs("VivoUnionSDK").size());

        // 1: only from the second launch on
        config.data.c14 = 1;
        VivoAccountManager.update(config);
        run(0);
        assertEquals(0, logs("VivoUnionSDK").size());
        // One more counted launch makes this run a later launch, so the same config now logs in
        // and logs the open id once.
        AppUtils.incrementCount(AdPrefs.COUNTER_KEY);
        VivoAccountManager.update(config);
        run(0);
        assertEquals(1, count(logs("Jaltalor"), "standin-open-id"));

        VivoUnionSDK.accountCallback.onVivoAccountLogout(0);
        // The new login comes between 4.9 and 5.1 seconds after the logout: it has not come at
        // 4900 ms and has come by 5100 ms.
        run(4900);
        assertEquals(1, count(logs("Jaltalor"), "standin-open-id"));
        run(200);
        assertEquals(2, count(logs("Jaltalor"), "standin-open-id"));
    }
}
