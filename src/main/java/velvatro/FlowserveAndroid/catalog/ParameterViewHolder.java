package velvatro.FlowserveAndroid.catalog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Public fields only, with no constructor. labels starts as an empty list.
 */
public class ParameterViewHolder {
    public ChartCatalog.ChartType type;
    public View view;
    public ParameterRow[] rows;
    public ArrayList<TextView> labels = new ArrayList<TextView>();
    public Button toggleButton;
    public Button increaseButton;
    public Button decreaseButton;
}
