package velvatro.FlowserveAndroid;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.unity3d.player.UnityPlayerActivity;

public class CyberlabActivity extends AppCompatActivity {

    //Open the Unity player activity
    public void openUnityPlayer() {
        Intent unityPlayerIntent = new Intent(this, UnityPlayerActivity.class);
        startActivity(unityPlayerIntent);
    }

    /**
     * Called when this activity is created. Sets up the view from the activity_cyberlab.xml layout,
     * and then calls the openUnityPlayer method to load the Unity view.
     * @param savedInstanceState - any previously saved instance state of this activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cyberlab);
        // Runs on every onCreate, including recreation after a configuration change, because
        // savedInstanceState is not checked; each run calls startActivity again.
        openUnityPlayer();

    }
}
