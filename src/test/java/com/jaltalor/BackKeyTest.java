/*
 * Checks the back key on the game screen. Before login it is consumed and nothing appears. After
 * login it opens an exit dialog whose negative button only closes the dialog and whose positive
 * button kills the process.
 */
package com.jaltalor;

import static com.jaltalor.TestSupport.follow;
import static com.jaltalor.TestSupport.launch;
import static com.jaltalor.TestSupport.run;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Process;
import android.view.KeyEvent;

import com.jaltalor.adconfig.ConfigUpdater;
import com.jaltalor.game.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class BackKeyTest {
    private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    @Test
    public void backAsksToExitOnceLoggedIn() {
        // the game screen before the account has logged in
        MainActivity notLoggedIn = Robolectric.buildActivity(MainActivity.class).setup().get();
        // dispatchKeyEvent returns true although no dialog appears, so back is consumed without a
        // dialog.
        assertTrue(notLoggedIn.dispatchKeyEvent(BACK));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        ConfigUpdater.Privacy.agreePrivacy();
        launch();
        // Two seconds after launch the splash has handed over to the game screen, and the check
        // relies on login having run by then.
        run(2000);
        MainActivity game = follow(MainActivity.class).get();
        assertTrue(game.dispatchKeyEvent(BACK));
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        run(0);
        assertFalse(exit.isShowing());
        // Cancelling leaves both the activity and the process running.
        assertFalse(game.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        game.dispatchKeyEvent(BACK);
        // Confirming exits by killing this process, which the Robolectric process shadow checks,
        // not by finishing the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(0);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
