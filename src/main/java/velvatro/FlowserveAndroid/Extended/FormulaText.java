/*
 * An edit field for calculator formulas that hands control back to the hosting screen when editing
 * ends. The done action hides the keyboard, drops focus and asks the activity to recalculate. A
 * released back key, caught before the input method handles it, also drops focus and recalculates,
 * then passes on so the keyboard still closes. The cursor is shown only while the field has focus.
 */
package velvatro.FlowserveAndroid.Extended;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

import velvatro.FlowserveAndroid.PipingActivity;

/**
 * The context must be a PipingActivity; ending input with the done action or the back key triggers
 * recalculate().
 */
public class FormulaText extends AppCompatEditText {
    private Context context;
    public FormulaText(Context context, AttributeSet attrs) {
        super(context,attrs);
        this.context = context;

    }
    @Override
    public void onEditorAction(int actionCode) {
        if (actionCode == EditorInfo.IME_ACTION_DONE) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
            clearFocus();
            // The cast requires the field's context to be the PipingActivity itself.
            PipingActivity activity = (PipingActivity)context;
            activity.recalculate();
        }
        else super.onEditorAction(actionCode);

    }
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        this.setCursorVisible(focused);
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Checking only ACTION_UP means one back press triggers one recalculation rather than two.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            clearFocus();
            PipingActivity activity = (PipingActivity)context;
            activity.recalculate();
        }
        return super.onKeyPreIme(keyCode, event);
    }

}
