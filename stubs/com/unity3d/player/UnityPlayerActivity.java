// Stand-in for Unity's player activity: the Unity engine is not here and is not rebuilt. A plain
// Activity that shows nothing, so that the app's activity can be created and run.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
