/*
 * Blocks activity creation until external storage reports mounted, polling a bounded number of
 * times with sleeps in between. It then hands control to the Unity activity's own onCreate,
 * whether or not storage came up.
 */
package com.evneren.heroshow;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.unity3d.player.UnityPlayerActivity;

public class CustomUnityPlayerActivity extends UnityPlayerActivity {

    private static final String LOG_TAG = "CustomUnityPlayerActivity";
    private static final long SLEEP_DELAY = 2000L;
    private static final int MAX_RETRY_COUNT = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(LOG_TAG, "Started custom activity.");
        // Runs before super.onCreate, so the Unity player is set up only after the wait ends; the
        // wait blocks the calling thread, here the main thread, for its whole length.
        waitForExternalStorage();
        Log.i(LOG_TAG, "Launching default Unity activity.");
        super.onCreate(savedInstanceState);
    }

    private void waitForExternalStorage() {
        String externalStorageState;
        boolean isMounted;
        int currentTries = 0;
        // At most 5 state reads, each but the first after a sleep, so the worst case is
        // 4 × 2000 ms = 8000 ms.
        do {
            if (currentTries > 0) {
                Log.i(LOG_TAG, "Waiting for external storage...");
                try {
                    Thread.sleep(SLEEP_DELAY);
                } catch (InterruptedException e) {
                    // An interrupt is only logged, and the loop still goes on to the next state
                    // read rather than stopping early.
                    Log.e(LOG_TAG, e.getMessage(), e);
                }
            }
            externalStorageState = Environment.getExternalStorageState();
            isMounted = externalStorageState.equals(Environment.MEDIA_MOUNTED);
            currentTries++;
        } while (!isMounted && currentTries < MAX_RETRY_COUNT);
        // A timeout is only logged; onCreate continues into the Unity start-up either way.
        if (!isMounted) {
            Log.e(LOG_TAG, "External storage waiting timeout!");
        } else {
            Log.i(LOG_TAG, "External storage is available!");
        }
    }
}
