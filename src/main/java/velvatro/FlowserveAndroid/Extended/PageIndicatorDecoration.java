package velvatro.FlowserveAndroid.Extended;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a centered row of line dots under the list, one per adapter item, with the active one
 * sliding toward the next while scrolling.
 */
public class PageIndicatorDecoration extends RecyclerView.ItemDecoration {

    /**
     * Read once from system resources when the class loads, not from the list's context.
     */
    private static final float density = Resources.getSystem().getDisplayMetrics().density;
    private final int indicatorHeight = (int) (density * 10);

    private final float strokeWidth = density * 2;
    private final float dotWidth = density * 16;
    private final float dotGap = density * 4;
    private final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

    private final Paint paint = new Paint();
    private int selectedColor = Color.WHITE;
    private int unselectedColor = 0x66FFFFFF;

    /**
     * Paint the selected page indicator
     *
     * @param c The canvas to draw to
     * @param xOrigin The horizontal start of the indicator row
     * @param yOrigin The vertical location to draw the selected indicator at
     * @param viewIndex The index of the selected view in the adapter
     * @param percentScrolled A value between 0 and 1 representing how far this view is from it's final swipe
     *                        position. This allows the indicator to animate between the selections.
     * @param totalItems The number of items in the adapter's data set
     */
    private void drawSelectedDot(Canvas c, float xOrigin, float yOrigin, int viewIndex, float percentScrolled, int totalItems) {
        paint.setColor(selectedColor);
        float startX, stopX;


        float dotAndGap = dotWidth + dotGap;
        //Draw a line for the current view
        if (percentScrolled != 0) {
            startX = xOrigin + (dotAndGap) * viewIndex;
            c.drawLine(startX + (percentScrolled * dotWidth), yOrigin, startX + (dotWidth), yOrigin, paint);

            //If we're not on the last item draw a part of the next dot that is visible based on percent Scrolled
            if (viewIndex < totalItems - 1) {
                startX = xOrigin + (dotAndGap) * viewIndex + (dotAndGap);
                stopX = xOrigin + (dotAndGap) * viewIndex + (dotAndGap) + (percentScrolled * dotWidth);
                c.drawLine(startX, yOrigin, stopX, yOrigin, paint);
            }
        } else {
            // Just draw the view
            startX = xOrigin + (dotAndGap) * viewIndex;
            stopX = xOrigin + (dotAndGap) * viewIndex + dotWidth;
            c.drawLine(startX, yOrigin, stopX, yOrigin, paint);
        }
    }

    /**
     * Draw all page indicator to the canvas
     *
     * @param c The canvas to draw to
     * @param xOrigin The horizontal start of the indicator row
     * @param yOrigin The vertical location to draw the indicators at
     * @param totalItems The number of items in the adapter's data set
     */
    private void drawDots(Canvas c, float xOrigin, float yOrigin, int totalItems) {
        paint.setColor(unselectedColor);
        float startX, stopX;

        for (int i = 0; i < totalItems; i++) {
            startX = xOrigin;
            stopX = (xOrigin + dotWidth);
            c.drawLine(startX, yOrigin, stopX, yOrigin, paint);
            xOrigin += dotWidth + dotGap;
        }
    }

    public PageIndicatorDecoration() {
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Reserves the indicator strip under every item so the dots stay clear of page content.
        outRect.bottom = indicatorHeight;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        // The adapter must be set and the layout manager must be a LinearLayoutManager.
        int itemCount = parent.getAdapter().getItemCount();

        // center horizontally, calculate width and subtract half from center
        float totalWidth = dotWidth * itemCount;
        // At density 2, five items give 5*32 + 4*8 = 192 px, so a 1080 px list starts the row at
        // 444; max keeps an empty adapter at width 0.
        totalWidth += dotGap * Math.max(0, (itemCount - 1));
        float xOrigin = (parent.getWidth() - totalWidth)/2;

        // center vertically in the allotted space
        float yOrigin = parent.getHeight() - indicatorHeight/2f;

        //Draw only the dots we need
        drawDots(c, xOrigin, yOrigin, itemCount);

        LinearLayoutManager layoutManager = (LinearLayoutManager)parent.getLayoutManager();
        int activePosition = layoutManager.findFirstVisibleItemPosition();
        // With no active position only the unselected dots are drawn.
        if (activePosition == RecyclerView.NO_POSITION) {
            return;
        }

        // find offset of active page (if the user is scrolling)
        final View activeChild = layoutManager.findViewByPosition(activePosition);
        int left = activeChild.getLeft();
        int width = activeChild.getWidth();

        // A page at left -540 with width 1080 gives 0.5, which the interpolator keeps at 0.5; at
        // rest it is 0.
        float percentScrolled = interpolator.getInterpolation((float) (left * -1) / width);

        // draw the active dot, moving towards the next one while scrolling
        drawSelectedDot(c, xOrigin, yOrigin, activePosition, percentScrolled, itemCount);
    }
}
