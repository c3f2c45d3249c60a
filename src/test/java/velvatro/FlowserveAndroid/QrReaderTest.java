/*
 * Robolectric tests for PipingActivity's QR reader, its preview sizing and its QR-request mail.
 * Before each test, one camera "0" is registered with a single 240 by 240 YUV_420_888 output size,
 * and the activity is built and settled. A test grants or withholds the camera permission, then
 * calls scan(). scan() puts a bitmap in the static CameraStandIn.picture, taps the QR button and
 * drains the camera thread's looper before the main looper. After each test the picture is
 * cleared.
 */
package velvatro.FlowserveAndroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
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
import android.hardware.camera2.CameraDevice;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowRenderScript;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CameraStandIn.Session.class, CameraStandIn.Reader.class, RenderScriptStandIn.class})
public class QrReaderTest {
    // The same value sets the camera's only output size and the generated QR bitmap, so one code
    // fills one whole frame.
    private static final int SIZE = 240;
    private ActivityController<PipingActivity> controller;
    private PipingActivity piping;

    @Before
    public void cameraAndScreen() {
        Context app = RuntimeEnvironment.getApplication();
        // Without the camera feature flag the package manager reports no camera.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        CameraCharacteristics chars = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(chars).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                StreamConfigurationMapBuilder.newBuilder().addOutputSize(ImageFormat.YUV_420_888, new Size(SIZE, SIZE)).build());
        shadowOf(chars).set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        // This is the only camera registered, so the app can only open this one.
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", chars);
        // The activity is created, started, resumed and made visible by setup(), then given window
        // focus; settle() then runs the work this left pending.
        controller = Robolectric.buildActivity(PipingActivity.class).setup().windowFocusChanged(true);
        piping = controller.get();
        settle();
    }

    @After
    public void noPicture() {
        // picture is static, so clearing it keeps one test's code from feeding the next test's
        // frames.
        CameraStandIn.picture = null;
    }

    private static Bitmap qr(String text) throws Exception {
        // The writer scales the code to the requested SIZE by SIZE matrix, so each matrix cell
        // maps to exactly one pixel.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
        int[] pixels = new int[SIZE * SIZE];
        for (int i = 0; i < pixels.length; i++) {
            // Pixels are row-major: index i is column i % SIZE and row i / SIZE, so i = 241 is (1,
            // 1). Set cells become black.
            pixels[i] = matrix.get(i % SIZE, i / SIZE) ? Color.BLACK : Color.WHITE;
        }
        return Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888);
    }

    /** Opens the QR reader from the side menu and lets the camera's frames run through the app. */
    private void scan(Bitmap picture) {
        // Set before the tap so the picture is in place once the camera starts producing frames.
        CameraStandIn.picture = picture;
        tap(piping.findViewById(R.id.qrButton));
        runCamera();
    }

    private static Looper cameraLooper() {
        // Only a live, non-main looper on a thread named "Camera Background" counts. Null means
        // that thread never started, for example without permission, or has already ended.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper() && looper.getThread().getName().equals("Camera Background")
                    && looper.getThread().isAlive()) {
                return looper;
            }
        }
        return null;
    }

    private static void runCamera() {
        Looper camera = cameraLooper();
        // Tests without a camera thread still need the main looper drained.
        if (camera != null) {
            shadowOf(camera).idle();
        }
        // The camera looper is drained first, so results it posts back to the main thread run in
        // this same call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cameraOpensFromTheSideMenuAndShowsTheLoadingBar() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // A null picture puts no code in the frames, so this checks only that the camera opens.
        scan(null);
        assertEquals(View.VISIBLE, piping.findViewById(R.id.loadingBar).getVisibility());
        assertEquals(View.VISIBLE, piping.findViewById(R.id.CameraTexture).getVisibility());
    }

    @Test
    public void cameraAsksForItsPermission() throws Exception {
        // No permission is granted here, so opening the reader has to request it.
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
        // Reads the private mRS field of the object in RenderScriptStandIn.built and checks that
        // its RenderScript context was destroyed once the camera closed.
        ShadowRenderScript frameContext = Shadow.extract(ReflectionHelpers.getField(RenderScriptStandIn.built, "mRS"));
        assertTrue(frameContext.isDestroyed());
    }

    @Test
    public void thePreviewSizeIsTheOneShapedMostLikeTheView() {
        // The view's aspect ratio is 1000/500 = 2.0. The candidate 1000x1000 gives 1.0 and
        // 1000x520 gives about 1.92, so 1000x520 is the nearest.
        Size nearest = new Size(1000, 520);
        assertEquals(nearest, ImageUtils.chooseOptimalSize(new Size(1000, 500), new Size[] {new Size(1000, 1000), nearest}, true));
    }

    @Test
    public void aCameraThatDisconnectsIsClosedAndItsThreadEnds() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        scan(null);
        Thread camera = cameraLooper().getThread();
        // The shadow reports a disconnect to the open camera device's callback.
        shadowOf((CameraManager) piping.getSystemService(Context.CAMERA_SERVICE)).triggerDisconnect();
        // The thread ends on its own schedule. This waits at most 20 joins of 100 ms, about 2
        // seconds, and idles the main looper between joins so the shutdown's main-thread work can
        // run.
        for (int wait = 0; wait < 20 && camera.isAlive(); wait++) {
            camera.join(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(camera.isAlive());
        assertEquals(View.INVISIBLE, piping.findViewById(R.id.CameraTexture).getVisibility());
    }

    @Test
    public void aCameraLeftOpenOnPauseIsClosedAndOpenedAgainOnResume() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        scan(null);
        CameraDevice first = piping.cameraDevice;
        // The camera is still open when pause() runs. runCamera() then drains the work of the
        // device opened on resume.
        controller.pause().resume();
        runCamera();
        // A closed device throws IllegalStateException on createCaptureRequest, which proves the
        // first device was closed.
        assertThrows(IllegalStateException.class, () -> first.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW));
        assertNotNull(piping.cameraDevice);
        assertNotSame(first, piping.cameraDevice);
        assertEquals(View.VISIBLE, piping.findViewById(R.id.CameraTexture).getVisibility());
    }

    @Test
    public void aScanOfAnotherSectionFromALaterPageShowsThatPlan() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        scan(qr("single_plan23"));
        TextView title = piping.findViewById(R.id.detailTitle);
        assertEquals("Plan 23", title.getText().toString());
        // A second scan, made while a different plan is showing, must move the list. The plan
        // named by "Quench_Plan65b" is expected at first visible position 6.
        scan(qr("Quench_Plan65b"));
        assertEquals("Plan 65b", title.getText().toString());
        assertEquals(6, ((LinearLayoutManager) ((RecyclerView) piping.findViewById(R.id.recyclerView))
                .getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void codesThatNameNoPlanShowTheirToasts() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Three codes that show no plan: an unknown plan number, an unsupported seal type, and a
        // plan that cannot be loaded. Each is checked against the latest toast.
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
        // Robolectric records the started chooser instead of launching it.
        Intent chooser = shadowOf(piping).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(mail);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // With activity checking on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, so the second click takes the no-email-client path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        piping.findViewById(R.id.requestQR).performClick();
        assertEquals("No email clients installed.", ShadowToast.getTextOfLatestToast());
    }
}
