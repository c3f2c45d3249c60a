package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the Unity engine's player activity, which is not built here: it runs no engine and
 * loads no scenes, and only says on screen what it is.
 */
public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Unity player stand-in: no engine or scenes in this build.");
        setContentView(text);
    }
}
