package velvatro.FlowserveAndroid.Extended;

import android.content.Context;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Both flags are public and set from outside: the zoomable page, snap helper, adapter and the
 * piping screen's plan jump toggle them, and the list reads them when intercepting.
 */
public class RecyclerLinearManager extends LinearLayoutManager {
    public boolean scrollEnabled = true;
    public boolean zoomEnabled = true;
    /**
     * Any non-null detector marks a zoomable page as attached, which makes canScrollHorizontally() follow
     * scrollEnabled.
     */
    public void setScaleDetector(ScaleGestureDetector scaleDetector) {
        this.scaleDetector = scaleDetector;
    }
    private ScaleGestureDetector scaleDetector;

    public RecyclerLinearManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean onRequestChildFocus(RecyclerView recyclerView, RecyclerView.State state, View child, View focused) {
        // the list never scrolls towards a focused child
        return true;
    }
    @Override
    public boolean canScrollHorizontally() {
        // with a zoomable page attached, scrolling follows scrollEnabled
        if (scaleDetector != null && zoomEnabled) {
            return scrollEnabled;
        } else
        {
            return true;
        }
    }
}
