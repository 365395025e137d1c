/*
 * Checks helpers the game calls directly: loading asset pixels, the hourly permission request, RC4
 * encryption with Base64 text, the rotating ad id pools and the AdSdkBridge scheduling methods.
 * The bridge methods take their delays in different units.
 */
package com.jaltalor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.jaltalor.ad.pool.BackupUrlPool;
import com.jaltalor.ad.pool.PrimaryUrlPool;
import com.jaltalor.common.AssetBitmapLoader;
import com.jaltalor.common.PermissionHelper;
import com.jaltalor.common.Rc4Cipher;
import com.jaltalor.core.AdSdkBridge;
import com.jaltalor.game.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/** The calls that the game makes */
@RunWith(RobolectricTestRunner.class)
public class CallsTest {

    @Test
    public void assetPixelsOrZeroForAMissingFile() {
        Context context = RuntimeEnvironment.getApplication();
        // dot.png is two pixels, red then blue, given back as ARGB ints, and a missing file gives
        // a one-element array holding 0 rather than null.
        assertArrayEquals(new int[]{0xFFFF0000, 0xFF0000FF}, AssetBitmapLoader.loadPixels(context, "dot.png"));
        assertArrayEquals(new int[]{0}, AssetBitmapLoader.loadPixels(context, "missing.png"));
    }

    @Test
    public void permissionsAreAskedOnceAnHour() {
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        PermissionsRequest asked = shadowOf(game).getLastRequestedPermission();
        assertEquals(1, asked.requestCode);
        // A second request within the hour returns false and asks for nothing, so the last request
        // stays the same object.
        assertFalse(PermissionHelper.requestPermissions(game, 1));
        assertSame(asked, shadowOf(game).getLastRequestedPermission());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // With every asked permission granted, the same call returns true.
        assertTrue(PermissionHelper.requestPermissions(game, 1));
    }

    @Test
    public void rc4EncryptsAndDecrypts() throws Exception {
        // A fixed expected ciphertext ties down both the cipher and the Base64 form, including its
        // trailing newline.
        assertEquals("u/MW6NlArwrT\n", Rc4Cipher.encryptToBase64("Plaintext", "Key", "US-ASCII"));
        String secret = Rc4Cipher.encryptToBase64("{\"游戏\":1}", "Key", "UTF-8");
        assertEquals("{\"游戏\":1}", Rc4Cipher.decryptFromBase64(secret, "Key", "UTF-8"));
        // A one-letter change in the key gives different plaintext, because the RC4 keystream
        // depends on every key byte.
        assertNotEquals("{\"游戏\":1}", Rc4Cipher.decryptFromBase64(secret, "Kez", "UTF-8"));
        // the hidden key and charset read as empty
        String hidden = Rc4Cipher.encryptToBase64("{\"游戏\":1}", Rc4Cipher.key, "");
        // Decoding the Base64 alone does not give back the text, so the stored key really
        // encrypts.
        assertNotEquals("{\"游戏\":1}", new String(android.util.Base64.decode(hidden, 0)));
        assertEquals("{\"游戏\":1}", Rc4Cipher.decryptFromBase64(hidden, Rc4Cipher.key, ""));
    }

    @Test
    public void poolsRotateOverTheirIds() {
        PrimaryUrlPool pool = PrimaryUrlPool.getInstance();
        // An empty pool returns null from getAdHost instead of throwing.
        pool.setUrls(new String[0]);
        assertNull(pool.getAdHost());
        List<String> ids = Arrays.asList("a", "b", "c");
        pool.setUrls(ids.toArray(new String[0]));
        assertEquals(3, pool.size());
        // The first id handed out may be any of the three, so the loop checks order from there: if
        // it is b, the next three hosts are c, a and b.
        int start = ids.indexOf(pool.getAdHost().adId);
        for (int i = 1; i <= 3; i++) {
            assertEquals(ids.get((start + i) % 3), pool.getAdHost().adId);
        }
        BackupUrlPool.getInstance().setUrls(new String[]{"x"});
        // The backup pool is a separate singleton with its own ids, and holding one id it reports
        // size 1.
        assertEquals(1, BackupUrlPool.getInstance().size());
    }

    @Test
    public void bridgeRunsWorkInOrderAfterItsDelay() throws Exception {
        List<String> done = new ArrayList<>();
        // scheduleOnUi and schedule take seconds, postDelayed takes milliseconds, and post runs on
        // the next looper pass in posting order, all on the main looper.
        AdSdkBridge.scheduleOnUi(() -> done.add("2 s"), 2);
        AdSdkBridge.schedule(() -> done.add("1 s"), 1);
        AdSdkBridge.postDelayed(() -> done.add("500 ms"), 500);
        AdSdkBridge.post(() -> done.add("first"));
        AdSdkBridge.post(() -> done.add("second"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("first", "second"), done);
        // At 499 ms no delayed task has run, and another 1501 ms reaches 2000 ms, so all three
        // run, shortest delay first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertEquals(2, done.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1501));
        assertEquals(List.of("first", "second", "500 ms", "1 s", "2 s"), done);

        CompletableFuture<Thread> worker = new CompletableFuture<>();
        // Unlike the other methods, execute runs its work off the main thread, and the future
        // waits up to five seconds for that thread.
        AdSdkBridge.execute(() -> worker.complete(Thread.currentThread()));
        assertNotSame(Looper.getMainLooper().getThread(), worker.get(5, TimeUnit.SECONDS));
    }
}
