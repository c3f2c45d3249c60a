/*
 * Drives the formula carousel of the piping screen under Robolectric, typing values into each
 * calculator page and reading the result it writes. Setup opens the screen, settles the main
 * looper and taps the formula button; helpers then scroll to a page and find its numbered input,
 * description and unit views by resource name. Results are compared as displayed strings, so
 * rounding and formatting are part of each expectation.
 */
package velvatro.FlowserveAndroid;

import static org.junit.Assert.assertEquals;
import static velvatro.FlowserveAndroid.PipingScreenTest.settle;
import static velvatro.FlowserveAndroid.PipingScreenTest.tap;

import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import velvatro.FlowserveAndroid.Extended.FontHeightSpan;
import velvatro.FlowserveAndroid.Extended.FormulaText;
import velvatro.FlowserveAndroid.Extended.ImageAdapter;

@RunWith(RobolectricTestRunner.class)
public class FormulaTest {
    private PipingActivity piping;
    private RecyclerView carousel;

    @Before
    public void openFormulas() {
        // Settling before the tap lets work posted during setup, such as animations, finish first.
        piping = Robolectric.buildActivity(PipingActivity.class).setup().windowFocusChanged(true).get();
        settle();
        tap(piping.findViewById(R.id.formulaButton));
        carousel = piping.findViewById(R.id.recyclerView);
    }

    /**
     * Scrolls to the chart and returns its laid-out page; settling runs the scroll so
     * findViewByPosition can find the view.
     */
    private View page(int chart) {
        carousel.smoothScrollToPosition(chart);
        settle();
        return carousel.getLayoutManager().findViewByPosition(chart);
    }

    /**
     * Builds the id name from prefix and number at run time, for example fInput and 3 give
     * fInput3, so tests can address slots by index.
     */
    private static TextView slot(View page, String prefix, int slot) {
        return page.findViewById(page.getResources().getIdentifier(prefix + slot, "id", page.getContext().getPackageName()));
    }

    /** Types the values into the slots from the first one on and ends with the keyboard's Done. */
    private static String compute(View page, int firstSlot, String... values) {
        // A null entry leaves that slot's text as it is, which lets a test keep a preset value or
        // leave a slot for the chart to fill.
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                slot(page, "fInput", firstSlot + i).setText(values[i]);
            }
        }
        ((FormulaText) slot(page, "fInput", firstSlot + values.length - 1)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Slot 7 is read as the result for every chart, whatever slot the inputs started from.
        return slot(page, "fInput", 7).getText().toString();
    }

    @Test
    public void everyChartComputesFromTypedInputs() {
        // Eleven charts, indexed 0 to 10 below.
        assertEquals(11, carousel.getAdapter().getItemCount());
        // Here the ratio of the third input to the second is 2, and pages 0 to 2 give 100 times 2,
        // 4 and 8; pages 3 to 5 repeat this with 200 and 400.
        assertEquals("200", compute(page(0), 1, "100", "1450", "2900"));
        assertEquals("400", compute(page(1), 1, "100", "1450", "2900"));
        assertEquals("800", compute(page(2), 1, "100", "1450", "2900"));
        assertEquals("200", compute(page(3), 1, "100", "200", "400"));
        assertEquals("400", compute(page(4), 1, "100", "200", "400"));
        assertEquals("800", compute(page(5), 1, "100", "200", "400"));
        assertEquals("0.98", compute(page(6), 1, "1", "10"));
        View orifice = page(7);
        // The null leaves slot 5 for the chart to fill; the next assertion shows it computed 1.5
        // there.
        assertEquals("11.55", compute(orifice, 1, "0.6", "10", "4", "50", null, "2"));
        assertEquals("1.5", slot(orifice, "fInput", 5).getText().toString());
        // This chart starts at slot 0, so its seven values fill slots 0 to 6 and Done is sent from
        // slot 6.
        assertEquals("18", compute(page(8), 0, "10", "5", "2", "1", "1", "1", "4"));
        // The null keeps the preset 9.8 in slot 2, which the fresh-holder test shows binding fills
        // in.
        assertEquals("0.46", compute(page(9), 1, "3", null));
        assertEquals("2.55", compute(page(10), 1, "2", "1"));
    }

    @Test
    public void aPageBoundIntoAFreshHolderOpens() {
        ImageAdapter adapter = (ImageAdapter) carousel.getAdapter();
        // Creating and binding a holder directly, without scrolling, shows binding alone fills the
        // page's labels and defaults.
        ImageAdapter.ImageViewHolder holder = adapter.onCreateViewHolder(carousel, 0);
        adapter.onBindViewHolder(holder, 9);
        assertEquals("V - Fluid Velocity", slot(holder.itemView, "fDesc", 1).getText().toString());
        assertEquals("9.8", slot(holder.itemView, "fInput", 2).getText().toString());
    }

    @Test
    public void unitsSwitchRebindsEveryCalculatorInImperial() {
        View pressure = page(6);
        // Switching units on one page also affects the others: page 10 below shows imperial units
        // without its own click.
        pressure.findViewById(R.id.imperial).performClick();
        assertEquals("PSI", slot(pressure, "fUnit", 7).getText().toString());
        assertEquals("43.29", compute(pressure, 1, "1", "100"));
        View velocity = page(10);
        assertEquals("GPM", slot(velocity, "fUnit", 1).getText().toString());
        // The same inputs that gave 2.55 in metric now give 0.82.
        assertEquals("0.82", compute(velocity, 1, "2", "1"));
        velocity.findViewById(R.id.metric).performClick();
        assertEquals("m3/s", slot(velocity, "fUnit", 1).getText().toString());
    }

    @Test
    public void pressureAndHeadSwapOnTheirPage() {
        View page = page(6);
        // The head button swaps the first description, and the inputs now produce a head value.
        page.findViewById(R.id.head).performClick();
        assertEquals("P - Pressure", slot(page, "fDesc", 1).getText().toString());
        assertEquals("10", compute(page, 1, "0.981", "1"));
        page.findViewById(R.id.pressure).performClick();
        assertEquals("SG - Specific Gravity", slot(page, "fDesc", 1).getText().toString());
    }

    @Test
    public void resetEmptiesInputsButKeepsGravityAndTheOrificeZero() {
        View affinity = page(0);
        compute(affinity, 1, "100", "1450", "2900");
        affinity.findViewById(R.id.reset).performClick();
        assertEquals("", slot(affinity, "fInput", 1).getText().toString());
        assertEquals("", slot(affinity, "fInput", 7).getText().toString());
        View orifice = page(7);
        orifice.findViewById(R.id.reset).performClick();
        assertEquals("", slot(orifice, "fInput", 1).getText().toString());
        assertEquals("0", slot(orifice, "fInput", 6).getText().toString());
        View velocityHead = page(9);
        compute(velocityHead, 1, "3", null);
        velocityHead.findViewById(R.id.reset).performClick();
        assertEquals("", slot(velocityHead, "fInput", 1).getText().toString());
        assertEquals("9.8", slot(velocityHead, "fInput", 2).getText().toString());
    }

    @Test
    public void aLabelLineShorterThanItsSpanGrowsToTheSpanHeight() {
        Paint.FontMetricsInt line = new Paint.FontMetricsInt();
        line.top = -12;
        line.ascent = -10;
        line.descent = 3;
        line.bottom = 4;
        // Before the call the line is 16 tall from top to bottom and 13 from ascent to descent; a
        // span of 30 must stretch both to 30.
        new FontHeightSpan(30).chooseHeight("hf - Friction loss between", 0, 26, 0, 0, line);
        assertEquals(30, line.bottom - line.top);
        assertEquals(30, line.descent - line.ascent);
    }

    @Test
    public void backKeyRecalculatesAndAnEmptyInputLeavesTheResult() {
        View page = page(0);
        slot(page, "fInput", 1).setText("100");
        slot(page, "fInput", 2).setText("1450");
        slot(page, "fInput", 3).setText("2900");
        // Back before the keyboard closes triggers the same recalculation that Done does.
        slot(page, "fInput", 3).onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("200", slot(page, "fInput", 7).getText().toString());
        // With slot 2 emptied, entering 5800 in slot 3 and pressing Done leaves the earlier 200
        // instead of computing from a blank.
        slot(page, "fInput", 2).setText("");
        assertEquals("200", compute(page, 3, "5800"));
    }
}
