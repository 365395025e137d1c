/*
 * Checks the splash, agreement and game screens. A first launch shows the agreement after two
 * seconds, agreeing stores consent, starts analytics and opens the game, and declining exits with
 * a toast. Launches after consent go to the game after two seconds, and the agreement names open
 * WActivity with their configured URL. The game screen keeps a single overlay inside the Unity
 * player and a privacy entry that hides while paused and opens a dialog.
 */
package com.jaltalor;

import static com.jaltalor.TestSupport.follow;
import static com.jaltalor.TestSupport.launch;
import static com.jaltalor.TestSupport.logs;
import static com.jaltalor.TestSupport.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.jaltalor.adconfig.AdConfigManager;
import com.jaltalor.adconfig.ConfigUpdater;
import com.jaltalor.core.AppContext;
import com.jaltalor.game.MainActivity;
import com.jaltalor.game.SActivity;
import com.jaltalor.game.WActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /** Each name has the link colour and a link of its own */
    private static ClickableSpan assertLink(TextView view, int name, int color) {
        Spanned text = (Spanned) view.getText();
        // The spans are read only at the first character of the name's first occurrence, so the
        // name must not appear earlier in the text, and the single link is returned for callers to
        // click.
        int start = text.toString().indexOf(view.getContext().getString(name));
        assertEquals(view.getContext().getColor(color), text.getSpans(start, start + 1, ForegroundColorSpan.class)[0].getForegroundColor());
        ClickableSpan[] links = text.getSpans(start, start + 1, ClickableSpan.class);
        assertEquals(1, links.length);
        return links[0];
    }

    @Test
    public void firstLaunchShowsAgreementAfterTwoSecondsAndAgreeOpensTheGame() {
        SActivity splash = launch();
        View agreement = splash.findViewById(R.id.agreement_main);
        // At 1900 ms the agreement is still hidden, and 100 ms more reaches two seconds, when it
        // shows.
        run(1900);
        assertEquals(View.GONE, agreement.getVisibility());
        run(100);
        assertEquals(View.VISIBLE, agreement.getVisibility());
        TextView protocol = splash.findViewById(R.id.tv_protocol);
        assertLink(protocol, R.string.user_protocol, R.color.protocol_link);
        assertLink(protocol, R.string.privacy_protocol, R.color.protocol_link);

        splash.findViewById(R.id.btn_agree).performClick();
        assertTrue(ConfigUpdater.Privacy.isPrivacyAgreed());
        // UMConfigure has already logged twice and a GUID is stored before any queued work runs.
        assertEquals(2, logs("UMConfigure").size());
        assertFalse(AdConfigManager.getStoredGuid().isEmpty());
        run(0);
        follow(MainActivity.class);
        // The splash finishes once the game screen starts.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void declineLeavesWithoutConsent() {
        SActivity splash = launch();
        run(2000);
        splash.findViewById(R.id.btn_decline).performClick();
        // Declining shows the confirm_exit toast and finishes the splash without storing consent.
        assertEquals(splash.getString(R.string.confirm_exit), ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        assertFalse(ConfigUpdater.Privacy.isPrivacyAgreed());
    }

    @Test
    public void launchAfterConsentOpensTheGameAfterTwoSeconds() {
        ConfigUpdater.Privacy.agreePrivacy();
        SActivity splash = launch();
        run(1900);
        assertEquals(View.GONE, splash.findViewById(R.id.agreement_main).getVisibility());
        // Even with consent given, no activity starts before two seconds have passed.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        run(100);
        follow(MainActivity.class);
    }

    @Test
    public void agreementNamesOpenTheirPages() {
        AdConfigManager.getAppData().protocolUrl = "http://localhost/user-protocol";
        // A null privacy URL still opens the page, which then loads nothing.
        AdConfigManager.getAppData().privacyUrl = null;
        SActivity splash = launch();
        TextView protocol = splash.findViewById(R.id.tv_protocol);

        assertLink(protocol, R.string.user_protocol, R.color.protocol_link).onClick(protocol);
        WActivity page = follow(WActivity.class).get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://localhost/user-protocol", shadowOf(web).getLastLoadedUrl());

        assertLink(protocol, R.string.privacy_protocol, R.color.protocol_link).onClick(protocol);
        page = follow(WActivity.class).get();
        web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertNull(shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void gameScreenHoldsTheOverlayAndThePrivacyEntry() {
        ConfigUpdater.Privacy.agreePrivacy();
        launch();
        run(2000);
        ActivityController<MainActivity> game = follow(MainActivity.class);
        UnityPlayer player = (UnityPlayer) ((ViewGroup) game.get().findViewById(android.R.id.content)).getChildAt(0);
        View overlay = AppContext.getOverlay();
        // The overlay is a child of the Unity player, and a stop, restart and resume must not add
        // it a second time.
        assertSame(player, overlay.getParent());
        game.pause().stop().restart().resume();
        int overlays = 0;
        for (int i = 0; i < player.getChildCount(); i++) {
            if (player.getChildAt(i) == overlay) overlays++;
        }
        assertEquals(1, overlays);

        View entry = game.get().findViewById(R.id.privacy_entry);
        assertEquals(View.VISIBLE, entry.getVisibility());
        game.pause();
        // The privacy entry hides on pause and shows again on resume.
        assertEquals(View.GONE, entry.getVisibility());
        game.resume();
        assertEquals(View.VISIBLE, entry.getVisibility());

        entry.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView content = dialog.findViewById(R.id.tv_privacy);
        assertLink(content, R.string.user_protocol, R.color.link_color);
        assertLink(content, R.string.privacy_policy, R.color.link_color);
        dialog.findViewById(R.id.btn_ok).performClick();
        // OK closes the dialog.
        assertFalse(dialog.isShowing());

        entry.performClick();
        dialog = ShadowDialog.getLatestDialog();
        game.pause().stop().destroy();
        // Destroying the screen dismisses a dialog still showing and takes the privacy entry out
        // of the layout.
        assertFalse(dialog.isShowing());
        assertNull(game.get().findViewById(R.id.privacy_entry));
    }
}
