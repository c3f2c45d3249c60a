/*
 * An image view with pinch, double-tap and drag zoom, all applied through one Matrix, that works
 * with a paged list through the shared layout manager's scrollEnabled flag. onMeasure fits and
 * centres the bitmap and resets zoom to 1. zoomBy multiplies zoomScale within minZoom and maxZoom
 * and pulls the translation back inside the limits. dragImage pans within the same limits. Each
 * press turns list paging off, and it comes back on only when zoom returns to the minimum. Scaling
 * and double tap act only after setManager(), and onMeasure reads the size from setImageBitmap().
 */
package velvatro.FlowserveAndroid.Extended;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

public class ZoomableView extends AppCompatImageView {
    Matrix matrix = new Matrix();
    RecyclerLinearManager linearManager;
    /**
     * 0 means idle, 1 a one-finger drag, 2 a pinch or a double-tap zoom-in. Panning runs in mode
     * 2, or in mode 1 once zoomed in.
     */
    int touchMode = 0;
    /**
     * offsetX/Y are the centring margins at the fit scale, and displayWidth/Height are the fitted
     * image size. maxOffsetX/Y bound how far the translation may go negative at the current zoom.
     */
    float offsetX, offsetY, viewWidth, viewHeight, maxOffsetX, maxOffsetY, displayWidth, displayHeight;
    float minZoom = 1.f;
    float maxZoom = 4.f;
    /**
     * Measured relative to the fit-to-view scale, not to the bitmap's own pixels.
     */
    float zoomScale = 1.f;
    ScaleGestureDetector scaleDetector;
    GestureDetector gestureDetector;
    PointF lastTouch = new PointF();
    PointF savedTouch = new PointF();
    float[] matrixVal;


    public ZoomableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setClickable(true);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        gestureDetector = new GestureDetector(context, new DoubleTapListener());
        // onMeasure overwrites this matrix with setScale before it is used for display.
        matrix.setTranslate(1f, 1f);
        matrixVal = new float[9];
        setImageMatrix(matrix);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // bm must not be null, because its size is read here.
        imageWidth = bm.getWidth();
        imageHeight = bm.getHeight();
    }
    public void setManager(RecyclerLinearManager manager) {
        this.linearManager = manager;
        // Once a detector is registered, the manager's canScrollHorizontally() follows
        // scrollEnabled while zoom is enabled.
        manager.setScaleDetector(scaleDetector);
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        viewWidth = widthSize;

        // Set view height
        viewHeight = heightSize;
        //fit to screen
        float fixedScaleWidth = (float) viewWidth / (float) imageWidth;
        float fixedScaleHeight = (float) viewHeight / (float) imageHeight;
        // The smaller ratio keeps the whole bitmap visible. For example, a 1080x1920 view with a
        // 2000x1000 bitmap gives 0.54 and 1.92, so the scale is 0.54 and the image shows at
        // 1080x540.
        float fixedScale = Math.min(fixedScaleWidth, fixedScaleHeight);

        //scale image
        matrix.setScale(fixedScale, fixedScale);
        setImageMatrix(matrix);
        // Every measure pass resets zoomScale to 1 and rebuilds the matrix, which discards any
        // current zoom and pan.
        zoomScale = 1;
        // center the image in the view
        offsetY = viewHeight - (fixedScale * imageHeight);
        offsetX = viewWidth - (fixedScale * imageWidth);
        offsetY /= 2;
        // Continuing the example, offsetY = (1920 - 540) / 2 = 690 and offsetX = 0.
        offsetX /= 2;
        matrix.postTranslate(offsetX ,offsetY );
        displayWidth = viewWidth - 2 * offsetX;
        displayHeight = viewHeight - 2 * offsetY;



        // At zoomScale 1 each limit reduces to -2 * offset, for example maxOffsetY = -1380 above.
        // zoomBy recomputes both limits whenever the zoom changes.
        maxOffsetX = (viewWidth * zoomScale - viewWidth) - 2 * offsetX * zoomScale;
        maxOffsetY = (viewHeight * zoomScale - viewHeight) - 2 * offsetY * zoomScale;
        setImageMatrix(matrix);
    }

    /**
     * state true zooms in about the tap point and enters pinch mode. state false refits the image
     * and re-enables paging.
     */
    public void toggleZoom(boolean state, float focusX, float focusY) {


        if (state)
        {
            // zoomBy clamps this factor of 5 to maxZoom, so from zoom 1 a double tap goes straight
            // to 4 by default.
            float scaleInterval = 5;
            zoomBy(scaleInterval, focusX, focusY);
            lastTouch.set(focusX, focusY);
            setImageMatrix(matrix);
            linearManager.scrollEnabled = false;
            touchMode = 2;
        }
        else
        {
            // ScaleToFit.START fits the bitmap into the view aligned to its top-left corner.
            RectF src = new RectF(0, 0, imageWidth, imageHeight); //given Rect
            RectF dst = new RectF(0, 0, getWidth(), getHeight()); //image View Rect
            matrix.setRectToRect(src,dst, Matrix.ScaleToFit.START);
            zoomScale = minZoom;
            touchMode = 0;
            linearManager.scrollEnabled = true;
        }
    }
    public void zoomBy(float scaleInterval, float focusX, float focusY)
    {
        float delta = scaleInterval;

        float previousScale = zoomScale;
        zoomScale *= delta;
        if (zoomScale > maxZoom)
        {
            zoomScale = maxZoom;
            // On clamping, the applied factor is the one that lands exactly on the limit. For
            // example, zoom 3 with delta 2 and maxZoom 4 gives zoomScale 4 and a factor of 4/3.
            scaleInterval = maxZoom / previousScale;
        }
        else if (zoomScale < minZoom)
        {
            zoomScale = minZoom;
            scaleInterval = minZoom / previousScale;
        }
        maxOffsetX = (viewWidth * zoomScale - viewWidth) - 2 * offsetX * zoomScale;
        maxOffsetY = (viewHeight * zoomScale - viewHeight) - 2 * offsetY * zoomScale;
        // While the zoomed image is still no wider or no taller than the view, it scales about the
        // view centre so it stays centred along the short axis. Otherwise it scales about the
        // gesture focus.
        if (displayWidth * zoomScale <= viewWidth || displayHeight * zoomScale <= viewHeight)
        {
            matrix.postScale(scaleInterval, scaleInterval, viewWidth / 2, viewHeight / 2);
            if (scaleInterval < 1)
            {
                float transX, transY;
                matrix.getValues(matrixVal);
                transX = matrixVal[Matrix.MTRANS_X];
                transY = matrixVal[Matrix.MTRANS_Y];
                if (scaleInterval < 1)
                {
                    // When shrinking, translation is clamped only on the axis where the image is
                    // larger than the view.
                    if (Math.round(displayWidth * zoomScale) < viewWidth)
                    {

                        if (transY < -maxOffsetY) matrix.postTranslate(0, -(transY + maxOffsetY));
                        else if (transY > 0 ) matrix.postTranslate(0, -transY);
                    }
                    else
                    {

                        if (transX < -maxOffsetX) matrix.postTranslate(-(transX + maxOffsetX), 0);
                        else if (transX > 0 ) matrix.postTranslate(-transX, 0);
                    }
                }
            }
        }
        else
        {
            matrix.postScale(scaleInterval, scaleInterval, focusX, focusY);
            matrix.getValues(matrixVal);
            float transX = matrixVal[Matrix.MTRANS_X];
            float transY = matrixVal[Matrix.MTRANS_Y];
            // Zooming out can expose empty space at an edge, so each axis is pulled back between 0
            // and the negative limit.
            if (scaleInterval < 1) {
                if (transX < -maxOffsetX) matrix.postTranslate(-(transX + maxOffsetX), 0);
                else if (transX > 0 ) matrix.postTranslate(-transX, 0);
                if (transY < -maxOffsetY) matrix.postTranslate(0, -(transY + maxOffsetY));
                else if (transY > 0 ) matrix.postTranslate(0, -transY);

            }
        }
        // Paging is turned off after every zoom step except one that lands exactly on minZoom.
        if (scaleInterval != minZoom / previousScale)
            linearManager.scrollEnabled=false;
    }

    /**
     * Bitmap size in pixels, set by setImageBitmap.
     */
    float imageWidth,imageHeight;
    public boolean onTouchEvent(MotionEvent rawEvent) {


        // Both detectors see each event first, so a pinch or double tap can change zoomScale and
        // touchMode before the switch below runs.
        scaleDetector.onTouchEvent(rawEvent);
        gestureDetector.onTouchEvent(rawEvent);
        // Captures the current translation, which dragImage clamps against.
        matrix.getValues(matrixVal);
        PointF currentTouch = new PointF(rawEvent.getX(), rawEvent.getY());

        int action = rawEvent.getActionMasked();
        int pointerCount = rawEvent.getPointerCount();
        switch (action) {
            case  MotionEvent.ACTION_DOWN:
                // Each press turns paging off; the move handling below turns it on again when the
                // image is at minimum zoom.
                if (linearManager != null)
                    linearManager.scrollEnabled = false;
                lastTouch.set(currentTouch);
                PointF newDownTouch = new PointF();
                newDownTouch.set(lastTouch);
                savedTouch = newDownTouch;
                touchMode = 1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastTouch.set(rawEvent.getX(), rawEvent.getY());
                PointF secondDownTouch = new PointF();
                secondDownTouch.set(lastTouch);
                savedTouch = secondDownTouch;
                touchMode = 2;
                break;

            case MotionEvent.ACTION_UP:
                touchMode = 0;
                // A release within 3 px of the press on both axes counts as a click.
                int xDiff = (int) Math.abs(rawEvent.getX() - savedTouch.x);
                int yDiff = (int) Math.abs(rawEvent.getY() - savedTouch.y);
                if (xDiff < 3 && yDiff < 3)
                    performClick();
                break;

            case MotionEvent.ACTION_POINTER_UP:
                touchMode = 0;
                break;

            case MotionEvent.ACTION_MOVE:
                // A ratio of 1 means not zoomed. A ratio between 0.975 and 1, meaning zoom up to
                // about 1.026, snaps back to the fit and re-enables paging.
                float imageScale = minZoom / zoomScale;
                if (pointerCount < 2 && linearManager != null)
                    if (imageScale > .975 && imageScale < 1 ){
                        toggleZoom(false, 0.f, 0.f);
                    }
                    else  if (imageScale == 1) {
                        linearManager.scrollEnabled = true;
                    }

                // && binds tighter than ||, so this pans in pinch mode, or in one-finger mode only
                // when zoomed in.
                if (touchMode == 2 || touchMode == 1 && zoomScale > minZoom) {
                    dragImage(rawEvent.getX(), rawEvent.getY());
                }
                break;
        }
        // A second finger keeps paging off whatever the mode.
        if (rawEvent.getPointerCount() == 2 || touchMode == 2) {
            if (linearManager != null)
                linearManager.scrollEnabled = false;
        }
        setImageMatrix(matrix);
        invalidate();

        // Returning true consumes the press, so the later MOVE and UP events keep arriving here.
        return true;
    }
    private void dragImage(float x, float y)
    {
        PointF newTouch = new PointF(x,y);
        float dx,dy;
        float mtransX = matrixVal[Matrix.MTRANS_X], mtransY = matrixVal[Matrix.MTRANS_Y];
        dx = newTouch.x - lastTouch.x;
        dy = newTouch.y - lastTouch.y;
        float actualWidth, actualHeight;

        actualWidth = Math.round(displayWidth * zoomScale);
        actualHeight = Math.round(displayHeight * zoomScale);

        // If the zoomed image is narrower than the view, only vertical panning is allowed, and the
        // translation stays between 0 and -maxOffsetY. For example, mtransY -100 with dy 150 would
        // reach 50, so dy becomes 100 and the top edge stops at 0.
        if(actualWidth < viewWidth){
            dx = 0;
            if ((mtransY + dy) > 0 ) dy = -mtransY;
            else if ((mtransY + dy) < -maxOffsetY) dy = -(maxOffsetY + mtransY);
        }
        else if (actualHeight < viewHeight){
            dy = 0;
            if ((mtransX + dx) > 0 )dx = -mtransX;
            else if ((mtransX + dx) < -maxOffsetX) dx =  -(maxOffsetX + mtransX);
        }
        else{
            if ((mtransX + dx) > 0 )dx = -mtransX;
            else if ((mtransX + dx) < -maxOffsetX) dx =  -(maxOffsetX + mtransX);
            if ((mtransY + dy) > 0 ) dy = -mtransY;
            else if ((mtransY + dy) < -maxOffsetY) dy = -(maxOffsetY + mtransY);
        }
        matrix.postTranslate(dx, dy);

        // Stores the finger position, not the clamped one, so the next delta is measured from
        // where the finger actually is.
        lastTouch.set(newTouch.x, newTouch.y);
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Without an attached manager, pinch mode is never entered and scaling is ignored.
            if (linearManager != null)
                touchMode = 2;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (linearManager != null)
            {
                float mScaleFactor = detector.getScaleFactor();
                // getScaleFactor is the change since the previous scale event, so zoomBy
                // multiplies it onto zoomScale one step at a time.
                zoomBy(mScaleFactor,detector.getFocusX(), detector.getFocusY());
            }


            return true;
        }
    }
    private class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(final MotionEvent e) {
            if (linearManager != null)
            {
                // Exact comparison works because clamping and toggleZoom(false) assign minZoom
                // itself; any other zoom level resets the view to fit.
                if (zoomScale == minZoom) toggleZoom(true, e.getX(), e.getY());
                else toggleZoom (false,0.f,0.f);
            }
            return true;
        }
    }
}
