/*
 * Bundles one parameter's styled label, its unit strings and a true/false flag into public fields
 * that keep the references passed in.
 */
package velvatro.FlowserveAndroid.catalog;

import android.text.SpannableString;

public class ParameterRow {
    public SpannableString label;
    public SpannableString[] units;
    public Boolean selected;

    // _order is accepted but not stored
    public ParameterRow(SpannableString _label, SpannableString[] _units, Boolean _selected,
                        Integer _order) {
        label = _label;
        units = _units;
        selected = _selected;
    }
}
