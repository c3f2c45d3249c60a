package velvatro.FlowserveAndroid;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The public handlers take one View, the signature android:onClick requires; renaming them breaks
 * any layout that refers to them by name.
 */
public class MainActivity extends AppCompatActivity {

    //Load the native library
    static {
        // Runs once when the class is first loaded. If native-lib cannot be found,
        // UnsatisfiedLinkError aborts class initialization and the activity cannot start.
        System.loadLibrary("native-lib");
    }

    /**
     * Initializes a new intent using ACTION_VIEW and loads url
     * @param url: takes a string url
     */
    private void openUrl(String url) {
        Intent internetIntent = new Intent(Intent.ACTION_VIEW);
        internetIntent.setData(Uri.parse(url));
        startActivity(internetIntent);
    }

    //When the Education button has been pressed, open url
    public void EducationClicked(View view){
        String url = "https://vendor.example/education-training-catalog/#/";
        openUrl(url);
    }

    //When the Seal Failure button has been pressed, open url
    public void SealFailureClicked(View view) {
        String url = "https://product-app.example";
        openUrl(url);
    }

    //When the Contact button has been pressed, open url
    public void ContactClicked(View view){
        String url = "https://www.vendor.example/en/contact-sales";
        openUrl(url);
    }

    //When the Banner button has been pressed, open url
    public void BannerClicked(View view){
        String url = "https://www.vendor.example";
        openUrl(url);
    }

    //When the Piping button has been pressed, go to the piping activity
    public void AppClicked(View view){
        // Explicit intents to in-app activities need them declared in the manifest, or
        // startActivity throws ActivityNotFoundException.
        Intent appIntent = new Intent(this, PipingActivity.class);
        startActivity(appIntent);
    }

    //When the Cyberlab button has been pressed, go to the cyberlab activity
    public void CyberlabClicked(View view){
        Intent cyberlabIntent = new Intent(this, CyberlabActivity.class);
        startActivity(cyberlabIntent);
    }

    /**
     * Called when this activity is created. Sets up the view from the activity_main.xml layout.
     * @param savedInstanceState - any previously saved instance state of this activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
