/*
 * A RecyclerView that stops claiming touches while its layout manager has paging off and zoom on.
 * This leaves drags and pinches to the zoomable page instead of turning them into a list swipe.
 */
package velvatro.FlowserveAndroid.Extended;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class CustomRecyclerView extends RecyclerView {
    private RecyclerLinearManager linearManager;
    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {

        // leave the touch to the zoomable page while paging is switched off
        if (linearManager!=null) {
            if (!linearManager.scrollEnabled && linearManager.zoomEnabled) {
                return false;
            }
        }
        return  super.onInterceptTouchEvent(e);
    }
    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        // Only a RecyclerLinearManager may be set, because this cast throws for other manager
        // types.
        linearManager = (RecyclerLinearManager)layout;
    }
}
