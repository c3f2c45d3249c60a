package velvatro.FlowserveAndroid;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

/**
 * The public handlers take one View, the signature android:onClick requires; renaming them breaks
 * any layout that refers to them by name.
 */
public class EducationActivity extends AppCompatActivity {

    /**
     * Initializes a new intent using ACTION_VIEW and loads url
     * @param url - a string url
     */
    private void openUrl(String url) {
        Intent internetIntent = new Intent(Intent.ACTION_VIEW);
        internetIntent.setData(Uri.parse(url));
        startActivity(internetIntent);
    }

    //When the Webinars button is pressed, open url
    public void WebinarsClicked(View view){
        // The query is already percent-encoded and Uri.parse keeps it as written, so new URLs must
        // be pasted in encoded form.
        String url = "https://www.vendor.example/en/services/service-capabilities/education-training/training?f%5B0%5D=training_type%3Alive";
        openUrl(url);
    }

    //When the On Demand button is pressed, open url
    public void OnDemandClicked(View view){
        String url ="https://academy.vendor.example/#/search%3FN=0+204983263";
        openUrl(url);
    }

    //When the Instructor button is pressed, open url
    public void InstructorClicked(View view){
        String url ="https://academy.vendor.example/#/search%3FN=180663651";
        openUrl(url);
    }

    //When the bottom banner button is pressed, open url
    public void BannerClicked(View view){
        String url ="https://www.vendor.example/en/services/service-capabilities/education-training";
        openUrl(url);
    }

    //When the bottom contact button is pressed, open e-mail intent and send.
    public void ContactClicked(View view){
        String to = "ESG@VENDOR.EXAMPLE";
        String subject = "";
        String message = "";

        // Subject and body pass through Uri.encode so spaces or ampersands in them cannot split
        // the query; the address and the empty cc are inserted unencoded.
        String uriText =
                "mailto:" + to +
                        "?cc=" + //use this for multiple e-mails
                        "&subject=" + Uri.encode(subject) +
                        "&body=" + Uri.encode(message);

        // ACTION_SENDTO with a mailto: URI limits the apps that can handle it to email clients.
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
        sendIntent.setData(Uri.parse(uriText));

        try {
            startActivity(sendIntent);
        }

        // If there is an email app that is installed, send an email, otherwise display an error
        catch (ActivityNotFoundException ex){
            // The OK button has no listener, so it only dismisses the dialog.
            AlertDialog.Builder err = new AlertDialog.Builder(this);
            err.setTitle("Email Error");
            err.setMessage("There was an error when trying to compose an email. Make sure you have an email client installed.");
            err.setPositiveButton(android.R.string.ok, null);
            err.setIcon(android.R.drawable.ic_dialog_alert);
            err.show();

        }
    }

    /**
     * Called when this activity is created. Set up the view from the activity_education.xml layout.
     * @param savedInstanceState - any previously saved instance state of this activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_education);
    }
}
