package velvatro.FlowserveAndroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static velvatro.FlowserveAndroid.PipingScreenTest.settle;
import static velvatro.FlowserveAndroid.PipingScreenTest.tap;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.util.Size;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CameraStandIn.Session.class, CameraStandIn.Reader.class, RenderScriptStandIn.class})
public class QrReaderTest {
    private static final int SIZE = 240;
    private PipingActivity piping;

    @Before
    public void cameraAndScreen() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        CameraCharacteristics chars = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(chars).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                StreamConfigurationMapBuilder.newBuilder().addOutputSize(ImageFormat.YUV_420_888, new Size(SIZE, SIZE)).build());
        shadowOf(chars).set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", chars);
        piping = Robolectric.buildActivity(PipingActivity.class).setup().windowFocusChanged(true).get();
        settle();
    }

    @After
    public void noPicture() {
        CameraStandIn.picture = null;
    }

    private static Bitmap qr(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
        int[] pixels = new int[SIZE * SIZE];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = matrix.get(i % SIZE, i / SIZE) ? Color.BLACK : Color.WHITE;
        }
        return Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888);
    }

    /** Opens the QR reader from the side menu and lets the camera's frames run through the app. */
    private void scan(Bitmap picture) {
        CameraStandIn.picture = picture;
        tap(piping.findViewById(R.id.qrButton));
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper() && looper.getThread().getName().equals("Camera Background")
                    && looper.getThread().isAlive()) {
                shadowOf(looper).idle();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cameraOpensFromTheSideMenuAndShowsTheLoadingBar() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        scan(null);
        assertEquals(View.VISIBLE, piping.findViewById(R.id.loadingBar).getVisibility());
        assertEquals(View.VISIBLE, piping.findViewById(R.id.CameraTexture).getVisibility());
    }

    @Test
    public void cameraAsksForItsPermission() throws Exception {
        scan(null);
        assertEquals(Manifest.permission.CAMERA,
                shadowOf(piping).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void aScannedPlanCodeShowsThatPlanAndClosesTheCamera() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        scan(qr("Double_Plan53a"));
        assertEquals("Plan 53a", ((TextView) piping.findViewById(R.id.detailTitle)).getText().toString());
        assertEquals(View.INVISIBLE, piping.findViewById(R.id.CameraTexture).getVisibility());
    }

    @Test
    public void aScanOfAnotherSectionFromALaterPageShowsThatPlan() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        scan(qr("single_plan23"));
        TextView title = piping.findViewById(R.id.detailTitle);
        assertEquals("Plan 23", title.getText().toString());
        scan(qr("Quench_Plan65b"));
        assertEquals("Plan 65b", title.getText().toString());
        assertEquals(6, ((LinearLayoutManager) ((RecyclerView) piping.findViewById(R.id.recyclerView))
                .getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void codesThatNameNoPlanShowTheirToasts() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        scan(qr("Double_Plan99"));
        assertEquals("That QR Code has wrong plan number.", ShadowToast.getTextOfLatestToast());
        scan(qr("Pump_Plan01"));
        assertEquals("That QR Code seal type is not supported.", ShadowToast.getTextOfLatestToast());
        scan(qr("Gas_Plan01"));
        assertEquals("That QR Code's plan could not be loaded.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void requestQrComposesTheSheetMailOrSaysNoClient() {
        piping.findViewById(R.id.requestQR).performClick();
        Intent chooser = shadowOf(piping).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(mail);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        piping.findViewById(R.id.requestQR).performClick();
        assertEquals("No email clients installed.", ShadowToast.getTextOfLatestToast());
    }
}
