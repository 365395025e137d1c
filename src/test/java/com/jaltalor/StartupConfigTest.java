package com.jaltalor;

import static com.jaltalor.TestSupport.CONFIG;
import static com.jaltalor.TestSupport.await;
import static com.jaltalor.TestSupport.configEvents;
import static com.jaltalor.TestSupport.count;
import static com.jaltalor.TestSupport.launch;
import static com.jaltalor.TestSupport.logs;
import static com.jaltalor.TestSupport.serve;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jaltalor.ad.AdConstants;
import com.jaltalor.adconfig.AdConfigManager;
import com.jaltalor.adconfig.ConfigUpdater;
import com.jaltalor.common.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.AppServer;

@RunWith(RobolectricTestRunner.class)
public class StartupConfigTest {

    @Test
    public void consentStartsTheSdksAndTheRemoteConfigAndTheAccount() throws Exception {
        AppServer server = serve(CONFIG);
        AdConfigManager.getAppData().mediaId = "media-1";
        AdConfigManager.getAppData().umengKey = "umeng-1";
        // The listener is added before launch so that the first config event is not missed. The
        // list must end as exactly [loaded], with no error or update events.
        List<String> events = configEvents();
        ConfigUpdater.Privacy.agreePrivacy();
        launch();
        // await gives up after 20 s without failing, so a timeout shows up as the first assertion
        // below that does not hold.
        await(() -> count(server.requests, "/active") == 1 && !events.isEmpty()
                && logs("LogProducerConfig").contains("security token reset, access key id standin-id"));

        assertTrue(logs("VivoAdManager").contains("init media id media-1, custom controller set: true"));
        assertTrue(logs("UMConfigure").contains("init appkey umeng-1"));
        // no OAID here: the device id is a GUID
        assertEquals(36, AdConfigManager.getStoredGuid().length());
        assertEquals(1, count(server.requests, "/config"));
        assertEquals(List.of("loaded"), events);
        // The expected values are those in TestSupport.CONFIG: ds src-1, jlIds [reward-1] and
        // ufrom uf-1.
        assertEquals("src-1", AdConfigManager.getCurrentConfig().data.ds);
        assertArrayEquals(new String[]{"reward-1"}, AdConfigManager.getAdData().jlIds);
        assertEquals("uf-1", AppUtils.getStringPref(AdConstants.KEY_UFROM));
        assertEquals("src-1", AdConfigManager.getAppData().adSourceId);
        assertTrue(ConfigUpdater.Floating.isActive());
        assertTrue(ConfigUpdater.Flags.isTypeOne());
        // the account: privacy agreed, activation reported once with the channel, logged in
        assertTrue(logs("VivoUnionSDK").contains("privacy agreed"));
        assertEquals(1, count(server.requests, "/active"));
        assertEquals(1, count(server.requests, "standin-channel"));
        assertEquals(1, count(logs("Jaltalor"), "standin-open-id"));
        // c02 = 1: SLS fetched its token
        assertEquals(1, count(server.requests, "/token"));
        assertTrue(logs("LogProducerConfig").contains("security token reset, access key id standin-id"));
        server.stop();
    }
}
