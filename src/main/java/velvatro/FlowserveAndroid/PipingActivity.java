package velvatro.FlowserveAndroid;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Size;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.solver.widgets.ConstraintWidget;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.ml.vision.FirebaseVision;
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcode;
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcodeDetector;
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcodeDetectorOptions;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.firebase.ml.vision.common.FirebaseVisionImageMetadata;

import velvatro.FlowserveAndroid.Extended.CustomRecyclerView;
import velvatro.FlowserveAndroid.Extended.CustomSpinner;
import velvatro.FlowserveAndroid.Extended.FocusSnapHelper;
import velvatro.FlowserveAndroid.Extended.ImageAdapter;
import velvatro.FlowserveAndroid.Extended.PageIndicatorDecoration;
import velvatro.FlowserveAndroid.Extended.RecyclerLinearManager;
import velvatro.FlowserveAndroid.catalog.ChartCatalog;
import velvatro.FlowserveAndroid.catalog.NavItem;
import velvatro.FlowserveAndroid.catalog.ParameterRow;
import velvatro.FlowserveAndroid.catalog.ParameterViewHolder;
import velvatro.FlowserveAndroid.catalog.PlanCatalog;
import velvatro.FlowserveAndroid.catalog.PlanCatalog.Category;
import velvatro.FlowserveAndroid.catalog.PlanInfo;

import java.lang.reflect.Field;
import java.math.RoundingMode;
import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PipingActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener,
        GestureDetector.OnGestureListener {
    public boolean metric = true;
    private NavItem[] menuButtons = new NavItem[7];
    private CustomSpinner[] sealSpinners = new CustomSpinner[4];
    private Button[] sealButtons = new Button[4];
    private Runnable autoHideRunnable;
    private int selectedIndex = -1;
    private boolean spinnerReady = false;
    private boolean popoutOpen = false;
    private boolean layoutSized = false;
    private boolean animating = false;
    private boolean cameraOpen = false;
    private boolean firstFocus = true;
    private boolean autoHidePending = false;
    private boolean cameraStarting = false;
    private int spinnerSelectCount = 0;
    private int countdownTicks = 3;
    private Point logoSize = new Point();
    private FocusSnapHelper snapHelper;
    private ConstraintLayout formulaLayout;
    private ConstraintSet defaultConstraints;
    private ConstraintSet orificeConstraints;
    private ImageAdapter planAdapter;
    private PlanCatalog plans = new PlanCatalog();
    private ChartCatalog formulas = new ChartCatalog();
    private Category currentSection = Category.Home;
    private View popoutMenu;
    private TextView detailText, detailTitle;
    private View logoView;
    private ArrayList<ParameterViewHolder> calculators = new ArrayList<>();
    private Handler uiHandler;
    private Button requestQRButton;
    private ImageView cameraTexture;
    private ProgressBar loadingBar;
    private CustomRecyclerView recyclerView;
    protected CameraDevice cameraDevice;
    private CameraCaptureSession captureSession;
    private CaptureRequest.Builder captureRequestBuilder;
    private Handler backgroundHandler;
    private HandlerThread backgroundThread;
    private GestureDetector gestureDetector;
    private FirebaseVisionBarcodeDetector qrDetector;
    private ImageReader imageReader;
    private Size previewSize;
    private int sensorOrientation;
    private FirebaseVisionImageMetadata frameConfig;
    private static final SparseIntArray orientationDegrees;
    static {
        orientationDegrees = new SparseIntArray();
        // Maps the display rotation to the degrees used in computeSensorRotation. The result ends
        // up as a quarter-turn count from 0 to 3 for the barcode metadata.
        orientationDegrees.append(Surface.ROTATION_0, 90);
        orientationDegrees.append(Surface.ROTATION_90, 0);
        orientationDegrees.append(Surface.ROTATION_180, 270);
        orientationDegrees.append(Surface.ROTATION_270, 180);
    }
    private static int screenWidth;
    //Handles what happens after the camera is accessed.
    private final CameraDevice.StateCallback cameraStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice camera) {
            cameraDevice = camera;
            cameraOpen = true;
            createCaptureSession();
        }
        @Override
        public void onDisconnected(CameraDevice camera) {
            camera.close();
            runOnUiThread(closeCameraOnUi);
        }
        @Override
        public void onError(CameraDevice camera, int error) {
            camera.close();
            // Cleared first, so closeCamera skips closing the device and its session again.
            PipingActivity.this.cameraDevice = null;
            runOnUiThread(closeCameraOnUi);
        }
    };
    //Camera callbacks run on the camera thread, which closeCamera stops and waits for and which may
    //not touch views, so they close the camera on the UI thread.
    private final Runnable closeCameraOnUi = new Runnable() {
        @Override
        public void run() {
            closeCamera();
        }
    };

    //Jumps to given plan and shows its details or opens menu
    private void selectPlan(int index) {
        //Remember new selection
        selectedIndex = index;
        //Adjust recycler if it is live
        if (planAdapter != null) {
            //Paging back on, or a settled page's lock stops the scroll short of the index
            ((RecyclerLinearManager) recyclerView.getLayoutManager()).scrollEnabled = true;
            //Go to index in list
            recyclerView.smoothScrollToPosition(index);
            // Needed if screen moves faster than auto-center, to set center
            showPlanDetails(selectedIndex);
        }
        //Show popout if nothing (at least partiallt) visible
        if (!popoutOpen) {
            togglePopout();
        }
    }

    /**
     * Runs after each fade of the popout button ends. Each time the button lands hidden with ticks
     * left, a tick is spent and it fades back in. Starting visible with 3 ticks, it goes out, in,
     * out, in, out, in, out and stays hidden. The reset to 2 gives later runs, which start hidden,
     * the same three reappearances.
     */
    private void countdownStep() {
        if (menuButtons[5].view.getAlpha() == 0.0f) {
            if (countdownTicks <= 0) {
                //Button is hidden and ticks ran out: reset the count and wait for the next run
                if (countdownTicks <= 0) {
                    countdownTicks = 2;
                    autoHidePending = false;
                    scheduleAutoHide();
                }
                return;
            }
            countdownTicks--;
        }
        pulsePopoutButton();
    }

    private void togglePopout() {
        //Don't change anything if already doing it
        if (animating) {
            return;
        }
        animating = true;
        //How long till it hides
        scheduleAutoHide();

        // The solver's current sizes are copied once into fixed layout params. From then on the
        // end action can add or subtract the menu width from a known pixel width.
        if (!layoutSized) {
            //Get the size of detail items
            ConstraintLayout cl = findViewById(R.id.constraint_layout);
            //For detailTitle
            ConstraintWidget dText1 = cl.getViewWidget(detailTitle);
            ViewGroup.MarginLayoutParams lTitleParam = (ConstraintLayout.LayoutParams) detailTitle.getLayoutParams();
            lTitleParam.width = dText1.getWidth();
            lTitleParam.height = dText1.getHeight();
            detailTitle.setLayoutParams(lTitleParam);
            //For detailText
            ConstraintWidget dText2 = cl.getViewWidget(detailText);
            ViewGroup.MarginLayoutParams lTextParam = (ConstraintLayout.LayoutParams) detailText.getLayoutParams();
            lTextParam.width = dText2.getWidth();
            lTextParam.height = dText2.getHeight();
            detailText.setLayoutParams(lTextParam);
            //Get size of logo
            ConstraintWidget logoSize1 = cl.getViewWidget(logoView);
            logoSize.x = logoSize1.getWidth();
            logoSize.y = logoSize1.getHeight();
            layoutSized = true;
        }
        //Set what we are moving to
        float xMove;
        // Opening slides by the full menu width, and closing returns to no translation.
        if (popoutOpen) {
            xMove = 0;
        } else {
            xMove = popoutMenu.getWidth();
        }

        //Animate popout menu and all internal items. When animation ends re-adjust widths
        popoutMenu.animate().translationX(xMove).withEndAction(new Runnable() {
            @Override
            public void run() {
                int newMove;
                // popoutOpen already holds the new state when this runs. Opening adds the menu
                // width to both text widths, and closing takes it away.
                if (popoutOpen) {
                    newMove = popoutMenu.getWidth();
                } else {
                    newMove = -popoutMenu.getWidth();
                }
                //Update text fields now that view moved
                detailText.getLayoutParams().width += newMove;
                detailText.requestLayout();
                detailTitle.getLayoutParams().width += newMove;
                detailTitle.requestLayout();
                animating = false;
            }
        }).setDuration(250).start();

        //Move popout buttons
        for (int i = 0; i < menuButtons.length; i++) {
            // ViewPropertyAnimator keeps its settings between animate() calls, and
            // pulsePopoutButton leaves a 250 ms start delay and its countdown listener on these
            // views. Resetting the delay to 0 makes the buttons move together with the menu, and
            // dropping the listener keeps the slide's end from counting as a blink.
            menuButtons[i].view.animate().translationX(xMove).setStartDelay(0).setListener(null).setDuration(250).start();
        }
        // Text and logo shift half as far as the menu.
        detailText.animate().translationX(xMove / 2).setDuration(250).start();
        detailTitle.animate().translationX(xMove / 2).setDuration(250).start();
        logoView.animate().translationX(xMove / 2).setDuration(250).start();

        //Resize logo
        if (popoutOpen) {
            xMove = -popoutMenu.getWidth();
        } else {
            xMove = popoutMenu.getWidth();
        }
        // Scale changes by menu width over logo width. A 300 px menu and a 600 px logo give +0.5
        // when opening and -0.5 when closing. Height uses the same ratio, so the logo keeps its
        // proportions.
        logoView.animate().scaleXBy(xMove / logoSize.x).setDuration(250).start();
        logoView.animate().scaleYBy(xMove / logoSize.x).setDuration(250).start();

        //Remember new state
        popoutOpen = !popoutOpen;
    }

    private void setToggleStyle(Button metric, Button imperial, boolean isMetric) {
        Drawable redOutline = getDrawable(R.drawable.red_button_border);
        Drawable whiteOutline = getDrawable(R.drawable.white_button_border);
        metric.setBackground(isMetric ? redOutline : whiteOutline);
        metric.setTextColor(isMetric ? Color.WHITE : Color.BLACK);
        imperial.setBackground(isMetric ? whiteOutline : redOutline);
        imperial.setTextColor(isMetric ? Color.BLACK : Color.WHITE);
    }

    //Updates plan list and image adapter
    private void reloadList() {
        //Get new list and conver to strings
        ArrayList<String> rows = new ArrayList<>();
        for (PlanInfo pInfo : plans.entries.get(currentSection)) {
            rows.add(pInfo.imageKey);
        }
        //If null then this is first time loading list
        if (planAdapter == null) {
            setupRecycler(rows, selectedIndex);
        } else {
            //Update current adapter
            recyclerView.removeAllViews();
            planAdapter.updatePages(rows, currentSection);
            planAdapter.notifyDataSetChanged();
            showPlanDetails(selectedIndex);
            snapHelper.clearSnapView();
        }
    }

    private void setRowText(TextView labelText, TextView unitText, ParameterRow[] data, int index) {
        //Imperial units sit at index 1 when a row has both
        int mIndex = metric ? 0 : 1;
        labelText.setText(data[index].label, TextView.BufferType.SPANNABLE);
        //If there is only 1 unit then it is used for both metric and imperial
        int unitLimit = (data[index].units.length > 1 ? mIndex : 0);
        unitText.setText(data[index].units[unitLimit], TextView.BufferType.SPANNABLE);
    }

    private void setTouchListeners() {
        //Add listener to popout items
        for (int i = 0; i < menuButtons.length; i++) {
            menuButtons[i].view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only ACTION_UP acts. Returning true for every event keeps the whole gesture
                    // on this view.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        //Determine which item was selected
                        for (int x = 0; x < menuButtons.length; x++) {
                            if (menuButtons[x].view.equals(v)) {
                                //Call the action
                                onMenuSelected(menuButtons[x].section);
                                return true;
                            }
                        }
                    }
                    return true;
                }
            });
        }
    }

    //Makes full screen
    private void setupFullscreen() {
        //Set fullscreen
        if(Build.VERSION.SDK_INT < 16) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            //Listen to see if it changes to no longer be full screen
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    //Resize buttons just in case
                    resizeButtons();
                }
            });
        }
    }

    private void setupSpinners() {
        //150dp in px to adjust menu dropdown height
        int height = ImageUtils.dpToPx(150, this);
        Typeface font;
        //Typefaces are difference so we have to do two different ways
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            font = ResourcesCompat.getFont(this, R.font.helvetica);
        } else {
            font = this.getResources().getFont(R.font.helvetica);
        }
        final Typeface fontTypeface = font;
        //Add data to all sealSpinners
        for (int i = 0; i < sealSpinners.length; i++) {
            //Category for this spinner
            Category currentCat = Category.fromCode(i);
            PlanInfo[] planInfo =  plans.entries.get(currentCat);
            //Used to build out adapters
            ArrayList<String> list = new ArrayList<>();
            for (int j = 0; j < planInfo.length; j++) {
                if (planInfo[j].enabled) {
                    list.add(planInfo[j].title);
                }
            }
            //Create adapter to map
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,  android.R.layout.simple_spinner_item, list) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    TextView v = (TextView) super.getDropDownView(position, convertView, parent);
                    v.setTypeface(fontTypeface);
                    return v;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView v = (TextView) super.getView(position, convertView, parent);
                    v.setTypeface(fontTypeface);
                    return v;
                }
            };
            sealSpinners[i].setAdapter(adapter);
            sealSpinners[i].setOnItemSelectedListener(this);

            //Some versions complain about finding popup, so protect against crash
            try {
                // Get private mPopup member variable and try cast to ListPopupWindow
                Field listPopupField = Spinner.class.getDeclaredField("mPopup");
                listPopupField.setAccessible(true);
                ListPopupWindow listPopup = (ListPopupWindow) listPopupField.get(sealSpinners[i]);
                // Set popup height to 150dp
                listPopup.setHeight(height);
            }
            catch (java.lang.NoClassDefFoundError ignored)
            {
                // silently fail...
            }
            catch (ClassCastException ignored)
            {
                // silently fail...
            }
            catch (NoSuchFieldException ignored)
            {
                // silently fail...
            }
            catch (IllegalAccessException ignored)
            {
                // silently fail...
            }
        }
        detailText.setMovementMethod(new ScrollingMovementMethod());
        //Set oreo sizing for seal button text
        if  (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            sealButtons[2].setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        }
    }

    private void scheduleAutoHide() {
        //Cancel any existing auto-hide and queue a new one
        uiHandler.removeCallbacks(autoHideRunnable);
        uiHandler.postDelayed(autoHideRunnable, 5000);
    }

    private void openCamera() {
        //Check that the device has a camera
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            //Get service for open access
            CameraManager manager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);

            //Try to access the image data
            try {
                //Create access to camera specs
                String cameraId = manager.getCameraIdList()[0];
                CameraCharacteristics chars = manager.getCameraCharacteristics(cameraId);
                StreamConfigurationMap map = chars.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                if (map == null) {
                    Toast.makeText(this, "Camera could not establish mapping.", Toast.LENGTH_SHORT).show();
                    return;
                }
                //Find preview size we can use from camera specs
                Size[] sizedOutputFormats = map.getOutputSizes(ImageFormat.YUV_420_888);
                Size imageSize = new Size(cameraTexture.getWidth(), cameraTexture.getHeight());
                previewSize = ImageUtils.chooseOptimalSize(imageSize, sizedOutputFormats, true);
                //Make sure we have access
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 200);
                    return;
                }

                cameraStarting = true;
                //While camera is setting up show bar users can see
                loadingBar.setIndeterminate(true);
                loadingBar.setVisibility(View.VISIBLE);

                //Start the camera background thread
                startBackgroundThread();
                // The reader must exist before openCamera, because onOpened goes straight to
                // createCaptureSession, which takes its surface. The background thread was started
                // just above because its handler receives those callbacks.
                imageReader = ImageReader.newInstance(previewSize.getWidth(), previewSize.getHeight(), ImageFormat.YUV_420_888, 3);
                manager.openCamera(cameraId, cameraStateCallback, backgroundHandler);

            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }
    }

    private void resizeButtons() {
        //Adjust seal buttons to ensure max width to height ratio
        ConstraintLayout cl = findViewById(R.id.constraint_layout);
        for (int i = 0; i < sealButtons.length; i++) {
            //Get current size
            ConstraintWidget buttonSize = cl.getViewWidget(sealButtons[i]);
            ViewGroup.MarginLayoutParams lButton = (ConstraintLayout.LayoutParams) sealButtons[i].getLayoutParams();
            //Make size what it currently is (though this ensures we arent keeping old size in case of change)
            int newHeight = buttonSize.getHeight();
            lButton.height = newHeight;
            //See if padding makes it too big
            int curVertMargin = lButton.topMargin + lButton.bottomMargin;
            //Margins take more than 30% of the height
            if (newHeight != 0 && curVertMargin != 0 && ((float) curVertMargin / newHeight) > 0.3) {
                //Remove all margins, make 1:1 ratio to keep in screen
                lButton.topMargin = 0;
                lButton.bottomMargin = 0;
                lButton.height = newHeight + curVertMargin;
            }
            //Set result
            sealButtons[i].setLayoutParams(lButton);
        }
    }

    //Disconnect camera
    private void closeCamera() {
        //Some may just be being touched and make no work, let's check they exist first
        if (cameraDevice != null) {
            cameraDevice.close();
            if (captureSession != null) {
                captureSession.close();
            }
            cameraDevice = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
        stopBackgroundThread();
        cameraOpen = false;
        cameraTexture.setVisibility(View.INVISIBLE);
        requestQRButton.setVisibility(View.GONE);
        if (cameraStarting) {
            cameraStarting = false;
        }
    }

    //Fades the popout button out if visible, otherwise in, then continues the countdown
    private void pulsePopoutButton() {
        // Each fade pushes the 5 s timer back. autoHidePending stops touch handlers from
        // rescheduling it while the button blinks. autoHideRunnable calls back into this method,
        // so a finished countdown starts again 5 s later.
        scheduleAutoHide();
        autoHidePending = true;
        if (menuButtons[5].view.getAlpha() != 0.0f) {
            menuButtons[5].view.animate().alpha(0.0f).setStartDelay(250).setDuration(250).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    countdownStep();
                }
            });
        } else {
            menuButtons[5].view.animate().alpha(1.0f).setStartDelay(250).setDuration(250).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    countdownStep();
                }
            });
        }
    }

    //Set up pointers to screen elements
    private void bindViews() {
        detailText = findViewById(R.id.detailText);
        detailTitle = findViewById(R.id.detailTitle);
        sealButtons[0] = findViewById(R.id.singleSeals);
        sealButtons[1] = findViewById(R.id.doubleSeals);
        sealButtons[2] = findViewById(R.id.quenchSeals);
        sealButtons[3] = findViewById(R.id.gasSeals);
        sealSpinners[0] = findViewById(R.id.singleSpin);
        sealSpinners[1] = findViewById(R.id.doubleSpin);
        sealSpinners[2] = findViewById(R.id.quenchSpin);
        sealSpinners[3] = findViewById(R.id.gasSpin);
        recyclerView = findViewById(R.id.recyclerView);
        popoutMenu = findViewById(R.id.popoutMenu);
        menuButtons[0] = new NavItem(findViewById(R.id.homeButton), NavItem.Section.Home);
        menuButtons[1] = new NavItem(findViewById(R.id.bestPracticeButton), NavItem.Section.BestPractices);
        menuButtons[2] = new NavItem(findViewById(R.id.productsButton), NavItem.Section.Products);
        menuButtons[3] = new NavItem(findViewById(R.id.formulaButton), NavItem.Section.Formula);
        menuButtons[4] = new NavItem(findViewById(R.id.qrButton), NavItem.Section.QRReader);
        // pulsePopoutButton and countdownStep blink index 5 only. Index 6 shares the section, so
        // tapping either one only toggles the menu.
        menuButtons[5] = new NavItem(findViewById(R.id.popoutButton), NavItem.Section.PopoutButton);
        menuButtons[6] = new NavItem(findViewById(R.id.popoutArea), NavItem.Section.PopoutButton);
        logoView = findViewById(R.id.Logo);
        cameraTexture = findViewById(R.id.CameraTexture);
        loadingBar = findViewById(R.id.loadingBar);
        requestQRButton = findViewById(R.id.requestQR);
    }

    //Accounts for being in various angles
    private int computeSensorRotation(String cameraId) throws CameraAccessException {
        //Determine where we are pointing on the screen
        int phoneRotation = this.getWindowManager().getDefaultDisplay().getRotation();
        int deviceOrientation = orientationDegrees.get(phoneRotation);

        //Correct for current orientation
        int result;
        CameraManager manager = (CameraManager) this.getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics chars = manager.getCameraCharacteristics(cameraId);
        Integer sensorOrientation = chars.get(CameraCharacteristics.SENSOR_ORIENTATION);
        final int angle = 270;
        // Example: at display ROTATION_0 the table gives 90, and with a 90 degree sensor (90 + 90
        // + 270) % 360 = 90, giving 1. At ROTATION_90 with the same sensor the sum is 0, giving 0.
        deviceOrientation = (deviceOrientation + sensorOrientation + angle) % 360;
        switch (deviceOrientation) {
            case 90:
                result = 1;
                break;
            case 180:
                result = 2;
                break;
            case 270:
                result = 3;
                break;
            default:
                result = 0;
        }
        return result;
    }

    //Initialize recycler view
    private void setupRecycler(ArrayList<String> plans, int nowPlan) {
        //Setup recycler view. hide image while setting up
        ImageView previewImage = findViewById(R.id.planImage);
        previewImage.setVisibility(View.INVISIBLE);

        //Picker is going to lay out list horizontally
        RecyclerLinearManager lM = new RecyclerLinearManager(this, RecyclerView.HORIZONTAL, false);

        //Plan adapter
        planAdapter = new ImageAdapter(this, plans, lM, currentSection);
        recyclerView.setAdapter(planAdapter);
        recyclerView.setLayoutManager(lM);

        //Links slides to dot indicators
        recyclerView.addItemDecoration(new PageIndicatorDecoration());

        //Link recycler to snap
        snapHelper = new FocusSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        //Listen after scrolling to detect when it stops on new item
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //0 = not scrolling, stopped
                //2 = scrolling, still settling
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    //We need to know which index is currently selected
                    int selectedIndex = planAdapter.getFirstVisiblePosition();
                    //Prevent showing details if none is selected or one previously is selected
                    if (selectedIndex != -1 && selectedIndex != PipingActivity.this.selectedIndex) {
                        PipingActivity.this.selectedIndex = selectedIndex;
                        PipingActivity.this.showPlanDetails(selectedIndex);
                    }
                }
            }
        });

        //Listen for touches to restart the auto hide timer
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                //Wait, then auto-hide popout
                if (!autoHidePending) {
                    scheduleAutoHide();
                }
                return false;
            }
            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {}

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}
        });

        //Auto center what item is displayed
        recyclerView.scrollToPosition(nowPlan);
        //Load up detail panel so something shows
        showPlanDetails(nowPlan);
    }

    //Gests called when one of the side menu buttons clicks
    private void onMenuSelected(NavItem.Section section) {
        //A camera that is already running gets closed after any non-popout choice
        boolean closeCameraAfter = !cameraStarting && cameraOpen;
        //Determine where we go
        switch (section) {
            case Home:
                if (cameraOpen) {
                    closeCamera();
                }
                //Stop activity returns to main
                finish();
                break;

            case Products:
                if (currentSection != Category.Products) {
                    selectedIndex = 0;
                    currentSection = Category.Products;
                    reloadList();
                }
                break;

            case BestPractices:
                if (currentSection != Category.BestPractice) {
                    selectedIndex = 0;
                    currentSection = Category.BestPractice;
                    reloadList();
                }
                break;

            case Formula:
                if (currentSection != Category.Formula) {
                    //Do not need calculators if not viewed
                    if (calculators.size() > 0) {
                        calculators.clear();
                    }
                    currentSection = Category.Formula;
                    selectedIndex = 0;
                    reloadList();
                }
                break;

            case QRReader:
                if (!cameraOpen) {
                    //Open camera and display it
                    openCamera();
                }
                break;
        }
        //Make the popout go away
        togglePopout();
        if (section != NavItem.Section.PopoutButton && closeCameraAfter) {
            closeCamera();
        }
    }

    public void onSwipeLeft(boolean xStart, boolean xEnd) {
        if (xStart && popoutOpen) {
            togglePopout();
        }
    }

    public void recalculate() {
        //Check if we have data needed to calculate
        ChartCatalog.ChartType currentChart = ChartCatalog.ChartType.fromCode(selectedIndex);
        ParameterViewHolder lastUsed = null;
        for (ParameterViewHolder calculator : calculators) {
            //Calc. recycles and needs to find the correct vh
            if ((currentChart == ChartCatalog.ChartType.Pressure
                && calculator.chart == ChartCatalog.ChartType.Head)
                || calculator.chart == currentChart) {
                lastUsed = calculator;
                break;
            }
        }
        //Holds values to compare/function with
        double[] fields;
        //Nothing to calculate if no calculator matches
        if (lastUsed == null) {
            return;
        }
        fields = new double[lastUsed.inputs.size()];
        //process input fields that are enabled
        try {
            // The last input is the result and is never read. Non-focusable fields stay 0 in
            // fields. Any enabled field that fails to parse, an empty one included, ends the call
            // with no output written.
            for (int i = 0; i < lastUsed.inputs.size() - 1; i++) {
                if (lastUsed.inputs.get(i).isFocusable()) {
                    double V = Double.valueOf(lastUsed.inputs.get(i).getText().toString());
                    fields[i] = V;
                }
            }
        } catch (Exception ignored) { return;}

        //Round to two decimal places
        DecimalFormat df = new DecimalFormat("#.##");
        df.setRoundingMode(RoundingMode.HALF_UP);

        double output;
        //Determine the result of formula and return it into the lastUsed output
        switch (lastUsed.chart) {
            case AffinityLaw1A:
            case AffinityLaw1B:
            case AffinityLaw1C:
            case AffinityLaw2A:
            case AffinityLaw2B:
            case AffinityLaw2C:
                double power = 1.0;
                if ((currentChart == ChartCatalog.ChartType.AffinityLaw1B)
                || (currentChart == ChartCatalog.ChartType.AffinityLaw2B)) {
                    power = 2.0;
                }
                if ((currentChart == ChartCatalog.ChartType.AffinityLaw1C)
                || (currentChart == ChartCatalog.ChartType.AffinityLaw2C)) {
                    power = 3.0;
                }
                // For example, 100 * (2900 / 1450)^2 = 400 when the B variant sets power to 2.
                output = fields[0] * (Math.pow(fields[2] / fields[1], power));
                break;
            case Pressure:
                if(metric) {
                    // For example, 10 * 0.0981 * 1.0 = 0.981.
                    output = fields[0] * 0.0981 * fields[1];
                } else {
                    // For example, 100 * 1 / 2.31 = 43.29 after rounding.
                    output = (fields[0] * fields[1]) / 2.31;
                }
                break;
            case OrificeFlowRate:
                //first Qac then Qas
                double a = metric ? 0.0125 : 19.636;
                output = a * fields[0] * (fields[1] * fields[1]) * (Math.sqrt(fields[2]));
                //Update qac to new value
                lastUsed.inputs.get(4).setText(df.format(output));

                //Now calc Qas
                a = metric ? 0.0125 : 19.636;
                output = Math.sqrt(fields[5]) / Math.sqrt(a * fields[0] * (Math.sqrt(fields[2])));
                break;
            case VelocityHead:
                // For example, 3^2 / (9.8 * 2) = 0.459, shown as "0.46".
                output = Math.pow(fields[0], 2) / (fields[1] * 2);
                break;
            case Head:
                if (metric) {
                    // This inverts the Pressure case: 0.981 / (1.0 * 0.0981) = 10.
                    output = fields[0] / (fields[1] * 0.0981);
                } else {
                    output = (fields[0] * 2.31) / fields[1];
                }
                break;
            case FluidVelocity:
                if (metric) {
                    output = (fields[0] * 1.2732) / Math.pow(fields[1], 2);
                } else {
                    output = (fields[0] * 0.4085) / Math.pow(fields[1], 2);
                }
                break;
            case TotalDynamicHead:
                // Fields 0 to 2 and 6 add and fields 3 to 5 subtract. For example, 10 + 5 + 2 - (1
                // + 1 + 1) + 4 = 18.
                output = (fields[0] + fields[1] + fields[2]) -
                        (fields[3] + fields[4] + fields[5]) + (fields[6]);
                break;
            default:
                output = 0;
                break;
        }
        //Show result
        lastUsed.inputs.get(lastUsed.inputs.size() - 1).setText(df.format(output));
    }

    public void onSwipeRight(boolean xStart, boolean xEnd) {
        if (xEnd && !popoutOpen) {
            togglePopout();
        }
    }

    //Starts the thread that receives camera callbacks
    protected void startBackgroundThread() {
        // A thread that is already running is kept, so repeated calls create only one.
        if (backgroundThread == null) {
            backgroundThread = new HandlerThread("Camera Background");
            backgroundThread.start();
            backgroundHandler = new Handler(backgroundThread.getLooper());
        }
    }

    protected void stopBackgroundThread() {
        if (backgroundThread != null) {
            // quitSafely lets pending callbacks finish, and join waits for them. The fields are
            // cleared only after the join succeeds; if it is interrupted they stay set, so
            // startBackgroundThread will not start a second thread.
            backgroundThread.quitSafely();
            try {
                backgroundThread.join();
                backgroundThread = null;
                backgroundHandler = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    protected void startRepeatingCapture() {
        if (cameraDevice == null) {
            return;
        }
        captureRequestBuilder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
        try {
            captureSession.setRepeatingRequest(captureRequestBuilder.build(),
                    new CameraCaptureSession.CaptureCallback() {
                        @Override
                        public void onCaptureCompleted(CameraCaptureSession session,
                                                       CaptureRequest request,
                                                       TotalCaptureResult result) {
                            super.onCaptureCompleted(session, request, result);
                            // closeCamera nulls the reader, so frames that still arrive afterwards
                            // are dropped.
                            if (imageReader == null) {
                                return;
                            }
                            // try-with-resources closes the Image every frame, freeing one of the
                            // reader's three slots. acquireLatestImage also discards older queued
                            // frames.
                            try (Image image = imageReader.acquireLatestImage()) {
                                if (image == null) {
                                    return;
                                }
                                Bitmap b = ImageUtils.yuvToBitmap(PipingActivity.this, image,
                                        previewSize.getWidth(), previewSize.getHeight());

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        //The first image shown means camera successfully opened
                                        if (cameraStarting) {
                                            cameraStarting = false;
                                            loadingBar.setIndeterminate(false);
                                            loadingBar.setVisibility(View.GONE);
                                            requestQRButton.setVisibility(View.VISIBLE);
                                        }
                                        //rotate matrix to match with portrait phone position
                                        int cW = b.getWidth();
                                        int cH = b.getHeight();
                                        int w = cameraTexture.getWidth();
                                        int h = cameraTexture.getHeight();
                                        Matrix matrix = new Matrix();
                                        // Each axis is scaled on its own, so aspect ratio is not
                                        // kept. A 640x480 frame in a 1080x1920 view scales by
                                        // 1.6875 and 4.0.
                                        float scaleWidth = ((float) w) / cW;
                                        float scaleHeight = ((float) h) / cH;
                                        //Scale to same size as the camera view
                                        matrix.postScale(scaleWidth, scaleHeight);
                                        try {
                                            int newOrientation;
                                            String camId;
                                            // If the device is gone, the camera is shut down from
                                            // the UI thread and no frame is drawn.
                                            if (cameraDevice != null) {
                                                camId = cameraDevice.getId();
                                            } else {
                                                closeCamera();
                                                return;
                                            }
                                            newOrientation = computeSensorRotation(camId);
                                            //Device rotation has changed, update
                                            if (sensorOrientation != newOrientation) {
                                                // Rebuilt on the UI thread only when the rotation
                                                // changes. Later frames are detected with the new
                                                // metadata.
                                                sensorOrientation = newOrientation;
                                                FirebaseVisionImageMetadata.Builder configBuilder = new FirebaseVisionImageMetadata.Builder();
                                                configBuilder.setWidth(previewSize.getWidth());
                                                configBuilder.setHeight(previewSize.getHeight());
                                                configBuilder.setFormat(ImageFormat.NV21);
                                                configBuilder.setRotation(sensorOrientation);
                                                // Build new frame config to process future images with
                                                frameConfig = configBuilder.build();
                                            }
                                        } catch (CameraAccessException e) {
                                            e.printStackTrace();
                                        }
                                        //Flip the image unless the rotation is 0 or 90 degrees
                                        if (frameConfig.getRotation() != 0 && frameConfig.getRotation() != 1) {
                                            matrix.postRotate(180);
                                        }
                                        Bitmap rotated = Bitmap.createBitmap(b, 0, 0, cW, cH, matrix, true);
                                        //Set finished image result to screen
                                        cameraTexture.setImageBitmap(rotated);
                                    }
                                });
                                // The preview is already posted. Detection is skipped if the
                                // camera closed in the meantime.
                                if (cameraDevice == null) {
                                    return;
                                }
                                if (!cameraOpen) {
                                    return;
                                }
                                ByteBuffer buffer = ByteBuffer.wrap(ImageUtils.imageToYuvBytes(image));
                                FirebaseVisionImage qrImage = FirebaseVisionImage.fromByteBuffer(buffer, frameConfig);
                                Task<List<FirebaseVisionBarcode>> detection = qrDetector.detectInImage(qrImage);
                                // Task listeners added without an executor run on the main thread,
                                // so views and toasts are touched directly here.
                                detection.addOnSuccessListener(new OnSuccessListener<List<FirebaseVisionBarcode>>() {
                                    @Override
                                    public void onSuccess(List<FirebaseVisionBarcode> barcodes) {

                                        for (FirebaseVisionBarcode barcode : barcodes) {
                                            //Only needed if we need bounds of QR code
                                            barcode.getBoundingBox();
                                            barcode.getCornerPoints();
                                            String plainText = barcode.getRawValue();
                                            //Only plain text codes are handled
                                            if (barcode.getValueType() != FirebaseVisionBarcode.TYPE_TEXT) {
                                                continue;
                                            }
                                            // The handled text is two parts joined by "_": a
                                            // category name and a plan label. Any other part
                                            // count, or an unknown category, falls to the
                                            // unsupported-type toast.
                                            String[] vals = plainText.split("_");
                                            Category cat = Category.fromName(vals[0]);
                                            //A plan number was found too
                                            if (vals.length == 2 && cat != Category.None) {
                                                PlanInfo.PlanCode code = PlanInfo.PlanCode.fromLabel(vals[1]);
                                                if (code != PlanInfo.PlanCode.None) {
                                                    boolean catFound = false;
                                                    PlanInfo[] list = plans.entries.get(cat);
                                                    for (int i = 0; i < list.length; i++) {
                                                        if (list[i].plan == code) {
                                                            catFound = true;
                                                            //Already have this section open, don't unnecessarily load
                                                            if (!(currentSection == cat)) {
                                                                currentSection = cat;
                                                                //Needed on first camera run
                                                                if (planAdapter == null) {
                                                                    //Scroll directly here
                                                                    selectedIndex = i;
                                                                    reloadList();
                                                                    break;
                                                                } else {
                                                                    selectedIndex = i;
                                                                    reloadList();
                                                                }
                                                            }
                                                            //Scroll to plan
                                                            selectPlan(i);
                                                            break;
                                                        }
                                                    }
                                                    if (!catFound) {
                                                        Toast.makeText(PipingActivity.this, "That QR Code's plan could not be loaded.", Toast.LENGTH_SHORT).show();
                                                    }
                                                } else {
                                                    Toast.makeText(PipingActivity.this, "That QR Code has wrong plan number.", Toast.LENGTH_SHORT).show();
                                                }
                                            //No seal category was found
                                            } else {
                                                Toast.makeText(PipingActivity.this, "That QR Code seal type is not supported.", Toast.LENGTH_SHORT).show();
                                            }
                                            //Hit a code, shutdown camera
                                            closeCamera();
                                        }
                                    }
                                });
                                detection.addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(Exception e) {

                                    }
                                });

                            }
                        }
                    }, backgroundHandler);

        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }
    //Opens an email chooser with a link to the QR code sheet
    public void RequestQRCodes(View view) {
        // We use implicit intent to see who can send a message
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, "");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Acme Mechanical Seals Piping Plan QR Codes");
        CharSequence text = "The link provided below will take you to a pdf file that contains all " +
                "the possible QRCodes that work with the Mechanical Seals Piping Plan app. " +
                "For your convenience you can emailthis to yourself, or another, for printing at a later time. \n \n" +
                " http://qr-codes.example/Mechanical%20Seal%20QR%20Codes\n" +
                " \nSincerely, \nAcme Team";
        SpannableString textBody = new SpannableString(text);
        intent.putExtra(Intent.EXTRA_TEXT, textBody);
        //Do the asking if it can be sent
        try {
            startActivity(Intent.createChooser(intent, "Email QR Codes using..."));
            //Show error if user has to install needed component
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "No email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    //Resets all data on specific parameter view holder
    public void ResetData(View view) {
        ParameterViewHolder existing = null;
        for (ParameterViewHolder calc : calculators) {
            if (calc.resetButton.equals(view)) {
                existing = calc;
            break;}
        }
        //Velocity head keeps its acceleration value for the current unit type; a fresh holder has no inputs yet
        if (existing.chart == ChartCatalog.ChartType.VelocityHead && !existing.inputs.isEmpty()) {
            //Reset inputs to be empty, except acceleration
            existing.inputs.get(0).setText("");
            existing.inputs.get(1).setText(metric ? "9.8" : "32.2");
        } else {
            for (int i = 0; i < existing.inputs.size(); i++) {
                //Orifice flow rate keeps its sixth field at 0
                if (existing.chart == ChartCatalog.ChartType.OrificeFlowRate && i == 5) {
                    existing.inputs.get(i).setText("0");
                } else {
                    existing.inputs.get(i).setText("");
                }
            }
        }
    }
    //OnClick event
    public void SelectedSeal(View view) {
        //Find what was touched and open its spinner
        for (int i = 0; i < sealButtons.length; i++) {
            if (sealButtons[i] == view) {
                sealSpinners[i].open();
                return;
            }
        }
    }

    //Opens either pressure or head fragment in the formula page
    public void SetFormulaToHead(View view) {
        Button pressure = (Button) view;
        // matches() needs the whole text to be exactly "HEAD", case included.
        boolean headSelected = pressure.getText().toString().matches("HEAD");

        ParameterViewHolder existing = null;
        for (ParameterViewHolder calc : calculators) {
            if (calc.chart == ChartCatalog.ChartType.Head
                || calc.chart == ChartCatalog.ChartType.Pressure) {
                existing = calc;
                break;}
        }
        //Switch and existing isn't same selected chart, change top
        if (headSelected && existing.chart != ChartCatalog.ChartType.Head) {
            //Rebuild the calculator for the head chart
            bindCalculator(existing.view, ChartCatalog.ChartType.Head);

            //Find partner of clicked button and swap highlights
            Button head = existing.view.findViewById(headSelected ? R.id.pressure : R.id.head);
             if (headSelected) {
                setToggleStyle(head, pressure, !headSelected);
            } else {
                setToggleStyle(pressure, head, !headSelected);
            }

        //Switch to pressure
        } else {
            //If pressure already being used then bail
            if (!headSelected && existing.chart != ChartCatalog.ChartType.Pressure) {
                //Rebuild the calculator for the pressure chart
                bindCalculator(existing.view, ChartCatalog.ChartType.Pressure);
                //Find partner of clicked button and swap highlights
                Button pres = existing.view.findViewById(headSelected ? R.id.pressure : R.id.head);

                if (headSelected) {
                    setToggleStyle(pres, pressure, !headSelected);
                } else {
                    setToggleStyle(pressure, pres, !headSelected);
                }
            }
        }
    }

    //Changes formulas to metric or inches
    public void SetUnitTypeToMetric(View view) {
        Button m = (Button) view;
        //Determine which button was selected
        metric = m.getText().toString().matches("METRIC");
        //Something has changed, remake the page
        for (int i = 0; i < calculators.size(); i++) {
            // Each rebind also resets that calculator's inputs through ResetData.
            bindCalculator(calculators.get(i).view, calculators.get(i).chart); }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_piping);

        //Get current screen size for boundaries of menu swipe detection
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        // Static, and read by onFling for the edge zones.
        screenWidth = size.x;
        //Enable gestures
        gestureDetector = new GestureDetector(getBaseContext(), this);
        //Link our buttons to their real objectcs
        bindViews();

        setupSpinners();
        setTouchListeners();
        // The Home section must have at least one plan for index 0.
        showPlanDetails(0);
        setupFullscreen();
    }
    @Override
    protected void onDestroy() {
        //Remember to always release camera when out:
        if (cameraOpen) {
            closeCamera();
        }
        super.onDestroy();
    }
    @Override
    public boolean onDown(MotionEvent e) {
        //Wait, then auto-hide popout
        if (!autoHidePending) {
            scheduleAutoHide();
        }
        // The down is reported as handled. Touches restart the timer only while no blink is
        // running.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
        scheduleAutoHide();
        boolean result = false;
        try {
            float diffY = end.getY() - start.getY();
            float diffX = end.getX() - start.getX();
            //Swipes starting or ending within 40dp of the right edge count
            int az = ImageUtils.dpToPx(40, this);
            if (Math.abs(diffX) > Math.abs(diffY)) {
                // Both thresholds are raw pixels: 80 px of travel and 80 px per second.
                if (Math.abs(diffX) > 80 && Math.abs(velocityX) > 80) {
                    if (diffX > 0) {
                        // With a 1080 px screen and 40dp = 120 px, the edge zone starts at 960. A
                        // right swipe ending there opens the menu, and a left swipe starting there
                        // closes it.
                        onSwipeRight(start.getX() > (PipingActivity.screenWidth - az), end.getX() > (PipingActivity.screenWidth - az));
                    } else {
                        onSwipeLeft(start.getX() > (PipingActivity.screenWidth - az), end.getX() > (PipingActivity.screenWidth - az));
                    }
                    result = true;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (!spinnerReady){
            //The first 4 selections on initiation are not user made
            spinnerSelectCount++;
            // Setting the four adapters fires one selection per spinner. The first four calls, the
            // fourth included, are swallowed, and only the fifth call onward is handled.
            spinnerReady = (spinnerSelectCount == 4);
            return;
        }
        final TextView window = (TextView) view;

        //Title from the adapter, as a repeated pick's view was emptied before
        String selectedRow = parent.getItemAtPosition(position).toString();
        //Empty it. Remove text and size forced when changing adapters
        window.setText("");
        //Clear current selection
        Category selectedCategory = Category.None;
        //Selected sealSpinner given is child of parent, find sealSpinners id to set
        if (sealSpinners != null) {
            for (int i = 0; i < sealSpinners.length; i++) {
                if (sealSpinners[i] == parent) {
                    selectedCategory = Category.fromCode(i);
                    break;
                }
            }
        }
        //We need to make sure we are displaying the right section if the proper sealSpinners is used
        if (selectedCategory != Category.None) {
            boolean updateRecymer = false;
            //Only switch if not already on this catagory
            if (currentSection != selectedCategory) {
                updateRecymer = true;
            }
            currentSection = selectedCategory;
            //We don't know what plan number is selected in full list, match by name
            PlanInfo[] list = plans.entries.get(selectedCategory);
            // The spinner lists only enabled plans, so its position can differ from the index in
            // the full list. If no title matches, the previous selectedIndex stays.
            if (list != null) {
                for (int i = 0; i < list.length; i++) {
                    if (selectedRow.equals(list[i].title)) {
                        selectedIndex = i;
                        break;
                    }
                }
            }
            if (updateRecymer) {
                reloadList();
            }
            selectPlan(selectedIndex);
            if (!popoutOpen) {
                togglePopout();
            }
            if (cameraOpen) {
                closeCamera();
            }
        }
    }

    @Override
    public void onLongPress(MotionEvent e) { }

    @Override
    public void onNothingSelected(AdapterView<?> parent) { }

    @Override
    protected void onPause() {
        // The camera is kept and only its thread stops. When cameraOpen is still set, onResume
        // closes the kept camera, restarts the thread and opens the camera again.
        stopBackgroundThread();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (cameraOpen) {
            closeCamera();
            startBackgroundThread();
            openCamera();
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) { return false;}

    @Override
    public void onShowPress(MotionEvent e) { }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
       return gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        //There is a listener set above this to make all buttons maintain square 1:1
        //This needs to be called the first time to kickstart any resiszing it needs to do
        if (hasFocus && firstFocus) {
            resizeButtons();
            cameraTexture.setVisibility(View.INVISIBLE);
            firstFocus = false;
            //Set seal sealSpinners to drop down for same width as buttons
            int width = sealButtons[0].getWidth();
            for (int i = 0; i < sealSpinners.length; i++) {
                sealSpinners[i].setDropDownWidth(width);
            }

            //Rig up the handler and event for auto hiding popout
            uiHandler = new Handler();
            autoHideRunnable = new Runnable() {
                @Override
                public void run() {
                    pulsePopoutButton();
                }
            };
            //Start auto hide process for the popout button
            pulsePopoutButton();

            //get size and unhide
            float textSize = sealButtons[2].getTextSize();
            if  (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                sealButtons[2].setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_NONE);
            }
            //Set a font size so all seal buttons are the same
            for (int i = 0; i < sealButtons.length; i++) {
                sealButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }

        }
    }

    //Show main camera tab
    protected void createCaptureSession() {
        Surface surface;
        try {
            surface = imageReader.getSurface();
            List<Surface> surfaceList = new ArrayList<>();
            surfaceList.add(surface);
            captureRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            captureRequestBuilder.addTarget(surface);

            //Image has changed, create new session for new properties
            cameraDevice.createCaptureSession(surfaceList, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    //We have lost connection to the camera, but this was an old call
                    CameraDevice camDevice = cameraDevice;
                    if (camDevice == null) {
                        return;
                    }
                    captureSession = session;
                    //Start streaming frames
                    startRepeatingCapture();

                }
                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PipingActivity.this, "Camera failed to launch.",
                                    Toast.LENGTH_SHORT).show();
                            closeCamera();
                        }
                    });
                }
            }, backgroundHandler);

            //Setup QR code scanner
            FirebaseVisionBarcodeDetectorOptions.Builder qrDetectorBuilder = new FirebaseVisionBarcodeDetectorOptions.Builder();
            // Both QR and Aztec are detected; the success listener filters by type.
            qrDetectorBuilder.setBarcodeFormats(FirebaseVisionBarcode.FORMAT_QR_CODE, FirebaseVisionBarcode.FORMAT_AZTEC);
            FirebaseVisionBarcodeDetectorOptions options = qrDetectorBuilder.build();
            qrDetector = FirebaseVision.getInstance().getVisionBarcodeDetector(options);

            // Sets the baseline rotation, so the per-frame check rebuilds the metadata only when
            // the rotation changes.
            sensorOrientation = computeSensorRotation(cameraDevice.getId());

            //Setup the configuration class of how to process images
            FirebaseVisionImageMetadata.Builder configBuilder = new FirebaseVisionImageMetadata.Builder();
            configBuilder.setWidth(previewSize.getWidth());
            configBuilder.setHeight(previewSize.getHeight());
            configBuilder.setFormat(ImageFormat.NV21);
            configBuilder.setRotation(sensorOrientation);

            frameConfig = configBuilder.build();

            //In order to unhide texture we have to be in same thread
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    cameraTexture.setVisibility(View.VISIBLE);
                }
            });

        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    //Shows detail text when an item is clicked
    public void showPlanDetails(int currIndex) {
        // currIndex must be within the plans of currentSection.
        PlanInfo info = plans.entries.get(currentSection)[currIndex];
        detailTitle.setText(info.title);
        detailText.setText(info.description);
        detailTitle.forceLayout();
        detailText.forceLayout();
    }

    //Func calc View. Values are used for field lookup
    public void bindCalculator(View view, ChartCatalog.ChartType chart) {
        Resources resources = this.getResources();
        String packageName = this.getPackageName();

        TextView unit[] = new TextView[8];
        TextView input[] = new TextView[8];
        TextView desc[] = new TextView[8];

        //Diagram
        ImageView OrificeDiagram = view.findViewById(R.id.orificeDiagram);
        //Formula
        ImageView formulaImage = view.findViewById(R.id.formula);

        //Head shares the pressure chart's image name
        PlanInfo[] planInfo = plans.entries.get(currentSection);
        // Head has no image of its own and reuses Pressure's name. The chart code indexes the
        // current section's plans, so this expects the Formula section and matching order.
        String batchName = chart == ChartCatalog.ChartType.Head
                ? planInfo[ChartCatalog.ChartType.Pressure.getCode()].imageKey
                : planInfo[chart.getCode()].imageKey;

        //Get main formula layout and and sub parts for special formula manipulation
        formulaLayout = view.findViewById(R.id.FormulaLayout);
        Guideline iStart = formulaLayout.findViewById(R.id.InputStart);
        Guideline iEnd = formulaLayout.findViewById(R.id.InputEnd);

        //Setting up equations first time
        if (defaultConstraints == null) {
            defaultConstraints = new ConstraintSet();
            orificeConstraints = new ConstraintSet();
            defaultConstraints.clone(formulaLayout);
            orificeConstraints.clone(formulaLayout);
            orificeConstraints.setGuidelinePercent(iStart.getId(), 0.35f);
            orificeConstraints.setGuidelinePercent(iEnd.getId(), 0.5f);
        }
        //We may switch back to normal after orifice and it needs to update first
        if (chart == ChartCatalog.ChartType.OrificeFlowRate) {
            orificeConstraints.applyTo(formulaLayout);
        } else {
            defaultConstraints.applyTo(formulaLayout);
        }

        String prefix = "";
        if (chart == ChartCatalog.ChartType.Pressure
        || chart == ChartCatalog.ChartType.Head
        || chart == ChartCatalog.ChartType.FluidVelocity
        || chart == ChartCatalog.ChartType.OrificeFlowRate) {
            // Only these four charts have an imperial drawable, named with an "imperial" prefix.
            prefix = metric ? "" : "imperial";
        }
        //Formula image, with an imperial variant for some charts
        int resourceId = resources.getIdentifier(prefix + batchName, "drawable", packageName);
        Bitmap anImage = BitmapFactory.decodeResource(resources, resourceId);
        formulaImage.setImageBitmap(anImage);

        ParameterRow[] formula = formulas.charts.get(chart);

        // recalculate reads fields 0 to 6 for TDH, so TDH needs slot 0 as well. Other charts start
        // at slot 1 and keep slot 0 hidden.
        int groupPosition = chart == ChartCatalog.ChartType.TotalDynamicHead ? 0 : 1;
        ArrayList<View> toResize = new ArrayList<>();
        TextView toWatch = null;
        //Get all ids, they share prefixes. Unit, input, title
        for (int i = 0; i < 8; i++){
            //TDH start at 0, normal charts start at 1
            int seq = i - groupPosition;
            // The layout must define fUnit0 to fUnit7, fInput0 to fInput7 and fDesc0 to fDesc7 for
            // these lookups.
            unit[i] = view.findViewById(resources.getIdentifier("fUnit" + i, "id", packageName));
            input[i] = view.findViewById(resources.getIdentifier("fInput" + i, "id", packageName));
            desc[i] = view.findViewById(resources.getIdentifier("fDesc" + i, "id", packageName));
            //Hide slot 0 for charts other than TDH
            if (groupPosition == 1 && i == 0) {
                input[0].setVisibility(View.INVISIBLE);
                unit[0].setVisibility(View.INVISIBLE);
                desc[0].setVisibility(View.INVISIBLE);
            } else {
                // Input rows are seq 0 to formula.length - 2. For a non-TDH chart with 4 rows,
                // slots 1 to 3 take rows 0 to 2, slots 4 to 6 are hidden and slot 7 shows row 3. A
                // non-TDH chart fits at most six input rows; a seventh would land in slot 7 in
                // place of the result.
                if (formula.length - 1 > seq) {
                    //Important to think of slot sequence 0-7 here
                    input[i].setVisibility(View.VISIBLE);
                    unit[i].setVisibility(View.VISIBLE);
                    desc[i].setVisibility(View.VISIBLE);
                    setRowText(desc[i], unit[i], formula, seq);
                    //Resize desc and unit when we know what has the biggest text
                    toResize.add(desc[i]);
                    toResize.add(unit[i]);
                    //Match larger (in units and desc cell width), based off assumption of same font
                    if (toWatch == null || desc[i].length() > toWatch.length()) {
                        toWatch = desc[i];
                    }
                   if (unit[i].length() > toWatch.length()) {
                        toWatch = unit[i];
                    }
                } else {
                    //Last slot always holds the result row
                    if (i == 7) {
                        setRowText(desc[i], unit[i], formula, formula.length - 1);
                        toResize.add(desc[i]);
                        toResize.add(unit[i]);
                        //empty out rest
                    } else {
                        input[i].setVisibility(View.INVISIBLE);
                        unit[i].setVisibility(View.INVISIBLE);
                        desc[i].setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        //The info stays in labels, figure out if on 1 line
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int screenWidth = displaymetrics.widthPixels;


        // Example: 1080 px * 0.73 = 788.4, and * 0.48 = 378.4, so maxWidth is 379. For orifice, *
        // 0.33 = 260.2, giving 261.
        double segPercent = screenWidth * 0.73;
        segPercent = segPercent * (chart == ChartCatalog.ChartType.OrificeFlowRate ? 0.33 : 0.48);
        //Cover case when there is a difference on the last pixel
        int maxWidth = (int) Math.ceil(segPercent);

        //So what is the longest line?
        //Default font size
        float fontSize = 8.0f;
        String[] textVal = new String[] {toWatch.getText().toString()};
        TextPaint paint = toWatch.getPaint();
        //Init of bounds to put values in
        Rect bounds = new Rect();
        // This is the upper limit of the font size in sp.
        int minTextHeight = 19;
        //Reset font size before remeasuring
        toWatch.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        // setTextSize updates the paint that getPaint returns, so each measurement uses the new
        // size.
        paint.getTextBounds(textVal[0], 0, textVal[0].length(), bounds);
        //Grow the font until the text no longer fits or the limit is reached
        while(bounds.width() <= maxWidth && fontSize < minTextHeight) {
            fontSize += 0.5;
            toWatch.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            //Address new scale change
            textVal[0] = toWatch.getText().toString();
            paint = toWatch.getPaint();
            paint.getTextBounds(textVal[0], 0, textVal[0].length(), bounds);
        }

        //Now match all text to same height
        for (int i = 0; i < toResize.size(); i++) {
            TextView txt = (TextView)toResize.get(i);
            // Half a step smaller, which returns to the last size that fitted when the loop
            // stopped on overflow.
            txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize - 0.5f);
        }

        //Get main buttons and set color accordingly

        Button metric = (Button) view.findViewById(R.id.metric);
        Button imperial = (Button) view.findViewById(R.id.imperial);
        setToggleStyle(metric, imperial, this.metric);

        //Get formula buttons
        Button pressure = (Button) view.findViewById(R.id.pressure);
        Button head = (Button) view.findViewById(R.id.head);

        //Only Pressure and Head show conversion options
        TextView convert = (TextView) view.findViewById(R.id.convertText);
        int btnVisibility =
        chart == ChartCatalog.ChartType.Pressure
        || chart == ChartCatalog.ChartType.Head
            ? View.VISIBLE : View.GONE;
        convert.setVisibility(btnVisibility);
        pressure.setVisibility(btnVisibility);
        head.setVisibility(btnVisibility);

        // Populate inputs and calculator for chart
        ParameterViewHolder chartInput = null;
        for (ParameterViewHolder calc : calculators) {
            //Calc. are reused, make sure we are editing the correct one
            if (calc.view.equals(view)) {
                chartInput = calc;
                break; }
        }
        //Assuming this is the first time we called a calc. to populate
        if (chartInput == null) {
            chartInput = new ParameterViewHolder();
            calculators.add(chartInput);
        }
        //Dump into collections later
        chartInput.view = view;
        chartInput.rows = formula;
        chartInput.metricButton = metric;
        chartInput.imperialButton = imperial;
        chartInput.chart = chart;
        //Link reset button to click to find which class to reset
        chartInput.resetButton = (Button) view.findViewById(R.id.reset);
        // ResetData acts on this holder's previous inputs, before the list is cleared and rebuilt
        // below. chart is already set above, so the reset follows the new chart's rules.
        ResetData(chartInput.resetButton);
        chartInput.inputs.clear();
        //Rows are offset by the slot start, last row is the result
        for (int j = 0; j < formula.length - 1; j++){
            //Textboxes are stacked
            chartInput.inputs.add(input[j + groupPosition]);
            //Next row editable: go to next field, otherwise finish
            if (formula[j + 1].selected) {
                input[j + groupPosition].setImeOptions(EditorInfo.IME_ACTION_NEXT |
                        EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            } else {
                input[j + groupPosition].setImeOptions(EditorInfo.IME_ACTION_DONE |
                        EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            }
        }
        //Last will always be result
        chartInput.inputs.add(input[7]);
        //Acceleration needs default value for the unit type
        if (chartInput.chart == ChartCatalog.ChartType.VelocityHead) {
            // Set after the list is rebuilt, with the value matching the current units.
            chartInput.inputs.get(1).setText(this.metric ? "9.8" : "32.2");
        }
        //Orifice flow rate: lock the computed field and show the diagram
        if (chartInput.chart == ChartCatalog.ChartType.OrificeFlowRate) {
            // For orifice, field 4 receives the computed Qac. It is made non-focusable so the user
            // cannot type in it and recalculate skips it, leaving its value 0. It borrows the
            // background of field 6, the result.
            TextView temper = chartInput.inputs.get(6);
            TextView qac = chartInput.inputs.get(4);

            // recalculate stops at the first focusable field that does not parse, an empty one
            // included. Field 5 therefore starts at "0" instead of empty.
            chartInput.inputs.get(5).setText("0");
            qac.setBackground(temper.getBackground());
            qac.setFocusable(false);
            OrificeDiagram.setVisibility(View.VISIBLE);
        } else {
            //Undo changes Orifice made
            if (chartInput.inputs.size() > 4) {
                // Both choices pick the field in slot 5, the one the orifice chart locks. That is
                // index 4 when slots start at 1 and index 5 for TDH, which starts at 0. Field 1
                // lends its background as an ordinary editable field.
                View width = chartInput.inputs.get(1);
                TextView target = chartInput.chart == ChartCatalog.ChartType.TotalDynamicHead ? chartInput.inputs.get(5) : chartInput.inputs.get(4);
                target.setBackground(width.getBackground());
                target.setFocusable(true);
            }
            OrificeDiagram.setVisibility(View.GONE);
        }
    }
}
