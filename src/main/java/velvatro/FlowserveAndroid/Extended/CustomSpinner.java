/*
 * A spinner that tracks whether its dropdown is open and reports opening and closing to a
 * listener. open() sets the flag, notifies the listener, then shows the dropdown through the
 * parent's click. The next time the window regains focus while the flag is set, close() clears it
 * and notifies the listener. Calls to this class's performClick() do nothing, so open() is the way
 * to show the dropdown.
 */
package velvatro.FlowserveAndroid.Extended;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatSpinner;

public class CustomSpinner extends AppCompatSpinner {
    private boolean opened = false;
    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    public boolean isOpened() {
        return opened;
    }

    public void open() {
        opened = true;
        if (eventsListener != null) {
            eventsListener.onSpinnerOpened(this);
        }
        // Calls the parent directly, because this class's own performClick() is a no-op.
        super.performClick();
    }

    public void close() {
        opened = false;
        if (eventsListener != null) {
            eventsListener.onSpinnerClosed(this);
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (this.isOpened() && hasFocus) {
            this.close();
        }
    }
    @Override
    public boolean performClick() {
        return false;
    }
    private SpinnerEventsListener eventsListener;
    @Override
    public void setSelection(int position) {
        if (position == getSelectedItemPosition()) {
            // A plain Spinner ignores a selection equal to the current one, so the listener is
            // called here by hand. This branch requires an OnItemSelectedListener to be set.
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        } else {
            super.setSelection(position);
        }
    }
    public void setSpinnerEventsListener(SpinnerEventsListener spinnerEventsListener){
        this.eventsListener = spinnerEventsListener;
    }
    public interface SpinnerEventsListener {
        /**
         * Callback triggered when the spinner was opened.
         * @param spinner the opened spinner
         */
        void onSpinnerOpened(Spinner spinner);

        /**
         * Callback triggered when the spinner was closed.
         * @param spinner the closed spinner
         */
        void onSpinnerClosed(Spinner spinner);
    }
}
