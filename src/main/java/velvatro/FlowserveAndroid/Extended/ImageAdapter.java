/*
 * Adapter for the paged list, where each item is either a drawable page looked up by name or, in
 * formula mode, a calculator form. Binding sets the shared layout manager's zoom flag to match the
 * mode. In page mode it loads the bitmap into the zoomable view and links that view to the
 * manager; in formula mode it whitens the image and lets the activity fill in the calculator in
 * the same item layout. updatePages() changes the mode and refills the list in place.
 */
package velvatro.FlowserveAndroid.Extended;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import velvatro.FlowserveAndroid.PipingActivity;
import velvatro.FlowserveAndroid.R;
import velvatro.FlowserveAndroid.catalog.ChartCatalog;
import velvatro.FlowserveAndroid.catalog.PlanCatalog;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
    private ArrayList<String> pages;
    private Context context;
    public RecyclerLinearManager linearManager;
    private PlanCatalog.Category mode;
    public ImageAdapter(Context context, ArrayList<String> nPages, RecyclerLinearManager newLinearManager, PlanCatalog.Category newMode) {
        pages = nPages;
        this.context = context;
        linearManager = newLinearManager;
        mode = newMode;
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }

    public int getFirstVisiblePosition() {
        return linearManager.findFirstVisibleItemPosition();
    }
    @Override
    public void onBindViewHolder(ImageViewHolder parent, int position) {

        String pageName = pages.get(position);
        ZoomableView scrollImage = parent.parentLayout.findViewById(R.id.scrollImage);
        ConstraintLayout formulaLayout = parent.parentLayout.findViewById(R.id.FormulaLayout);


        if (mode != PlanCatalog.Category.Formula) {
            Resources res = context.getResources();
            // getIdentifier returns 0 when no drawable has that name, so each page name must match
            // a drawable resource name.
            int resID = res.getIdentifier(pageName, "drawable", context.getPackageName());
            Bitmap image = BitmapFactory.decodeResource(res, resID, null);
            // The flag lives on the one manager shared by all pages, so the mode of the most
            // recently bound item decides it.
            linearManager.zoomEnabled = true;
            formulaLayout.setVisibility(ConstraintLayout.GONE);
            scrollImage.setImageBitmap(image);
            scrollImage.setManager(linearManager);
            scrollImage.setColorFilter(null);
        }
        else
        {

            linearManager.zoomEnabled = false;
            // An opaque white filter blanks out any bitmap left in the recycled view behind the
            // calculator form.
            scrollImage.setColorFilter(0xFFFFFFFF);
            formulaLayout.setVisibility(ConstraintLayout.VISIBLE);

            PipingActivity activity = (PipingActivity)context;
            // The item position is used as the chart code, so formula pages must be ordered to
            // match ChartType codes.
            activity.bindCalculator(parent.parentLayout, ChartCatalog.ChartType.fromCode(position));
        }
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_scrollitem, parent, false);
        ImageViewHolder viewHolder = new ImageViewHolder(v);
        return viewHolder;

    }

    /**
     * This clears and refills the list object passed to the constructor, so the caller's list
     * changes too. If nData is that same object, clear() empties it first and no pages remain.
     */
    public void updatePages(ArrayList<String>nData, PlanCatalog.Category newMode) {
        mode = newMode;
        pages.clear();
        pages.addAll(nData);
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout parentLayout;
        public ImageViewHolder(View item) {
            super(item);
            ImageView scrollImage = item.findViewById(R.id.scrollImage);
            parentLayout = item.findViewById(R.id.parent_layout);
        }
    }
}
