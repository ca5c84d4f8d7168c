/*
 * Runs the app's launcher activity under Robolectric with the shadowed external storage state set
 * for each test, and counts the activity's log entries for each storage message. startGame builds
 * the activity from the package's launch intent and drives it to resumed; logged counts exact
 * message matches under the activity's tag. Each test sets the storage state before the start and
 * reads the log after it returns.
 */
package com.evneren.heroshow;

import static android.os.Environment.MEDIA_MOUNTED;
import static android.os.Environment.MEDIA_UNMOUNTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CustomUnityPlayerActivityTest {

    /** Starts the game as a launcher does, and checks that the player is resumed. */
    private static void startGame() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.evneren.heroshow");
        // setup() runs create, start and resume on the calling thread, so every storage wait the
        // tests expect has finished before isResumed is checked.
        assertTrue(Robolectric.buildActivity(CustomUnityPlayerActivity.class, launch).setup().get().isResumed());
    }

    private static long logged(String message) {
        // Only whole-message matches count, so each log text must be written exactly as the
        // activity logs it.
        return ShadowLog.getLogsForTag("CustomUnityPlayerActivity").stream().filter(l -> l.msg.equals(message)).count();
    }

    @Test
    public void startsPlayerWhenStorageIsMounted() {
        ShadowEnvironment.setExternalStorageState(MEDIA_MOUNTED);
        startGame();
        assertEquals(1, logged("External storage is available!"));
    }

    @Test
    public void startsPlayerAfterWaitingTimeout() {
        ShadowEnvironment.setExternalStorageState(MEDIA_UNMOUNTED);
        startGame();
        // With storage never mounted, the test expects four waits and then a single timeout entry.
        assertEquals(4, logged("Waiting for external storage..."));
        assertEquals(1, logged("External storage waiting timeout!"));
    }

    @Test
    public void readsStorageAgainAfterEachWait() {
        ShadowEnvironment.setExternalStorageState(MEDIA_UNMOUNTED);
        // Mounts while the activity sleeps in its first wait.
        new Thread(() -> {
            while (logged("Waiting for external storage...") == 0) {
                Thread.onSpinWait();
            }
            ShadowEnvironment.setExternalStorageState(MEDIA_MOUNTED);
        }).start();
        startGame();
        // Exactly one wait passes only if the activity reads the storage state again after the
        // wait instead of reusing the first reading.
        assertEquals(1, logged("Waiting for external storage..."));
        assertEquals(1, logged("External storage is available!"));
    }
}
