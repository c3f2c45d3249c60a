/*
 * Checks where the main menu and education buttons lead by clicking each under Robolectric and
 * reading the next intent the shadow activity recorded. Web buttons are checked by data string,
 * in-app buttons by target class, and the mail button by action and mailto data; the last test
 * makes activity resolution strict so the mail button finds no handler and must show an error
 * dialog.
 */
package velvatro.FlowserveAndroid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

    /**
     * Each call consumes the next recorded intent, so checks must follow clicks one for one.
     */
    private static Intent click(Activity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void mainMenuButtonsOpenTheirPages() {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("https://vendor.example/education-training-catalog/#/",
                click(menu, R.id.education).getDataString());
        assertEquals("https://product-app.example", click(menu, R.id.sealFailure).getDataString());
        assertEquals("https://www.vendor.example/en/contact-sales", click(menu, R.id.contact).getDataString());
        Intent banner = click(menu, R.id.banner);
        // The banner's action is checked too, as a view intent for its web page.
        assertEquals(Intent.ACTION_VIEW, banner.getAction());
        assertEquals("https://www.vendor.example", banner.getDataString());
        assertEquals(PipingActivity.class.getName(), click(menu, R.id.piping).getComponent().getClassName());
        assertEquals(CyberlabActivity.class.getName(), click(menu, R.id.cyberlab).getComponent().getClassName());
    }

    @Test
    public void cyberlabHandsOnToTheUnityPlayer() {
        CyberlabActivity lab = Robolectric.buildActivity(CyberlabActivity.class).setup().get();
        assertEquals(UnityPlayerActivity.class.getName(),
                shadowOf(lab).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void educationButtonsOpenTheirPagesAndComposeMail() {
        EducationActivity education = Robolectric.buildActivity(EducationActivity.class).setup().get();
        assertEquals("https://www.vendor.example/en/services/service-capabilities/education-training/training?f%5B0%5D=training_type%3Alive",
                click(education, R.id.webinars).getDataString());
        assertEquals("https://academy.vendor.example/#/search%3FN=0+204983263",
                click(education, R.id.onDemand).getDataString());
        assertEquals("https://academy.vendor.example/#/search%3FN=180663651",
                click(education, R.id.instructor).getDataString());
        assertEquals("https://www.vendor.example/en/services/service-capabilities/education-training",
                click(education, R.id.banner).getDataString());
        Intent mail = click(education, R.id.contact);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The cc, subject and body parameters are present but empty.
        assertEquals("mailto:ESG@VENDOR.EXAMPLE?cc=&subject=&body=", mail.getDataString());
    }

    @Test
    public void educationContactWithoutMailAppShowsEmailError() {
        // With checkActivities on, starting an intent no activity resolves throws, so the screen
        // must handle that to show the dialog.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        EducationActivity education = Robolectric.buildActivity(EducationActivity.class).setup().get();
        education.findViewById(R.id.contact).performClick();
        Dialog error = ShadowDialog.getLatestDialog();
        // The title is looked up by the AppCompat alert id, so the dialog must be an AppCompat
        // alert.
        TextView title = error.findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals("Email Error", title.getText().toString());
    }
}
