/*
 * Pager snap helper that remembers the first page it snapped to as an anchor and snaps back to it
 * unless the swipe moved clearly further. Each calculation turns the manager's paging on, and
 * turns it off again once a page sits exactly in place.
 */
package velvatro.FlowserveAndroid.Extended;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

public class FocusSnapHelper extends PagerSnapHelper {
    private float snapThreshold;
    private View snapView;

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] dist;
        RecyclerLinearManager manager = (RecyclerLinearManager)layoutManager;
        if (manager != null) manager.scrollEnabled = true;
        if (snapView == null){
            snapView = targetView;
            snapThreshold = targetView.getWidth() * .3f;
        }
        dist = super.calculateDistanceToFinalSnap(layoutManager, targetView);
        if (dist[0] == 0) {
            if (manager != null) manager.scrollEnabled = false;
            snapView = targetView;
        }
        int[] dist2 = super.calculateDistanceToFinalSnap(layoutManager, snapView);
        // A snap goes back to the anchor when the target distance, minus 30% of the page width,
        // still exceeds the anchor distance. For example, a 1000 px page gives a 300 threshold; a
        // target 500 px away against an anchor 150 px away gives 200 > 150, so the anchor wins.
        if ((Math.abs(dist[0]) - snapThreshold) > Math.abs(dist2[0])){
            return dist2;
        } else {
            return dist;
        }
    }
    public void clearSnapView() {
        snapView = null;
    }
}
