package velvatro.FlowserveAndroid.catalog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Public fields only, with no constructor. inputs starts as an empty list.
 */
public class ParameterViewHolder {
    public ChartCatalog.ChartType chart;
    public View view;
    public ParameterRow[] rows;
    public ArrayList<TextView> inputs = new ArrayList<TextView>();
    public Button metricButton;
    public Button imperialButton;
    public Button resetButton;
}
