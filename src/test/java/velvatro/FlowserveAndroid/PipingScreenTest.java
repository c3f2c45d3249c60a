/*
 * Tests the piping plans screen under Robolectric: the seal spinners, the carousel with its title
 * and text, the side menu and its sections, and the zoom that stops paging. Setup builds the
 * activity, gives it window focus and settles the main looper; settle, touch, tap and pickPlan are
 * static so the formula tests can reuse them. Touches are raw MotionEvents with explicit down and
 * event times, since gesture handling depends on those times and distances.
 */
package velvatro.FlowserveAndroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import velvatro.FlowserveAndroid.Extended.CustomSpinner;

@RunWith(RobolectricTestRunner.class)
public class PipingScreenTest {
    private PipingActivity piping;
    private TextView title, text;
    private RecyclerView carousel;

    @Before
    public void open() {
        piping = Robolectric.buildActivity(PipingActivity.class).setup().windowFocusChanged(true).get();
        settle();
        title = piping.findViewById(R.id.detailTitle);
        text = piping.findViewById(R.id.detailText);
        carousel = piping.findViewById(R.id.recyclerView);
    }

    /**
     * Runs tasks posted on the paused main looper within one second of virtual time, such as
     * scrolls and menu animations.
     */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Builds one event at view coordinates x and y, sends it through the view's touch handling,
     * then recycles it because obtain takes from a pool.
     */
    static void touch(View view, int action, float x, float y, long downTime, long time) {
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger down and up on the view, as the side menu's items are tapped. */
    static void tap(View view) {
        // Down and up at one point 50 ms apart, with no movement, so the gesture stays a tap.
        long now = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, 1, 1, now, now);
        touch(view, MotionEvent.ACTION_UP, 1, 1, now, now + 50);
        settle();
    }

    /**
     * The seal button must open its spinner; the selection is then set on it and the looper
     * settled for the page change that follows.
     */
    static void pickPlan(PipingActivity piping, int sealButton, int spinnerId, int position) {
        piping.findViewById(sealButton).performClick();
        CustomSpinner spinner = piping.findViewById(spinnerId);
        assertTrue(spinner.isOpened());
        spinner.setSelection(position);
        settle();
    }

    private int page() {
        return ((LinearLayoutManager) carousel.getLayoutManager()).findFirstVisibleItemPosition();
    }

    @Test
    public void opensOnHomeAndPicksAPlanFromASealSpinner() {
        assertEquals("Mechanical Seal Piping Plans", title.getText().toString());
        assertEquals(View.VISIBLE, piping.findViewById(R.id.planImage).getVisibility());
        View menu = piping.findViewById(R.id.popoutMenu);
        // Translation 0 and translation equal to the menu width are its two resting positions;
        // picking a plan moves it from the first to the second.
        assertEquals(0f, menu.getTranslationX(), 0f);

        pickPlan(piping, R.id.doubleSeals, R.id.doubleSpin, 1);
        assertEquals("Plan 53a", title.getText().toString());
        assertEquals("Pressurized external barrier fluid reservoir supplying clean fluid to the barrier fluid seal chamber.",
                text.getText().toString());
        // The double seals list has 12 pages, and spinner position 1 lands on page 2, so spinner
        // positions and page numbers differ.
        assertEquals(12, carousel.getAdapter().getItemCount());
        assertEquals(2, page());
        assertEquals(menu.getWidth(), menu.getTranslationX(), 0f);
    }

    @Test
    public void laterPicksAndARepeatedPickLandOnThePlanPicked() {
        pickPlan(piping, R.id.singleSeals, R.id.singleSpin, 0);
        // Later picks jump forward and back: position 12 lands on page 20, then position 3 on page
        // 6.
        pickPlan(piping, R.id.singleSeals, R.id.singleSpin, 12);
        assertEquals(20, page());
        pickPlan(piping, R.id.singleSeals, R.id.singleSpin, 3);
        assertEquals(6, page());
        assertEquals("Plan 11", title.getText().toString());
        tap(piping.findViewById(R.id.productsButton));
        // After the products section replaced the list, picking the same position again still
        // brings the screen back to that plan.
        pickPlan(piping, R.id.singleSeals, R.id.singleSpin, 3);
        assertEquals(6, page());
        assertEquals("Plan 11", title.getText().toString());
        assertEquals("Recirculation of high pressure product to seal.", text.getText().toString());
    }

    @Test
    public void swipingTheCarouselMovesOnePageAndTheDetailsFollow() {
        pickPlan(piping, R.id.singleSeals, R.id.singleSpin, 4);
        assertEquals("Plan 11*", title.getText().toString());
        assertEquals(8, page());
        // A drag from x 280 to 40 in six steps of 40 over 70 ms, a leftward swipe, moves exactly
        // one page, from 8 to 9.
        long down = SystemClock.uptimeMillis();
        float y = carousel.getHeight() / 2f;
        touch(carousel, MotionEvent.ACTION_DOWN, 280, y, down, down);
        for (int step = 1; step <= 6; step++) {
            touch(carousel, MotionEvent.ACTION_MOVE, 280 - 40 * step, y, down, down + 10 * step);
        }
        touch(carousel, MotionEvent.ACTION_UP, 40, y, down, down + 70);
        settle();
        assertEquals(9, page());
        assertEquals("Plan 11**", title.getText().toString());
    }

    @Test
    public void sideMenuSectionsLoadTheirEntries() {
        // Each section replaces the carousel's contents, two entries for best practice and sixteen
        // for products, and the title changes with it.
        tap(piping.findViewById(R.id.bestPracticeButton));
        assertEquals(2, carousel.getAdapter().getItemCount());
        assertEquals("Single Seals", title.getText().toString());
        tap(piping.findViewById(R.id.productsButton));
        assertEquals(16, carousel.getAdapter().getItemCount());
        assertEquals("682 Seal Cooler", title.getText().toString());
    }

    @Test
    public void sideMenuOpensAndClosesOnTapsAndEdgeSwipesAndItsButtonBlinksAway() {
        View menu = piping.findViewById(R.id.popoutMenu);
        tap(piping.findViewById(R.id.popoutButton));
        assertEquals(menu.getWidth(), menu.getTranslationX(), 0f);
        tap(piping.findViewById(R.id.popoutArea));
        assertEquals(0f, menu.getTranslationX(), 0f);

        // An x five pixels inside the right edge of the window, so the fling ends at the screen
        // edge.
        int edge = piping.getWindow().getDecorView().getWidth() - 5;
        long now = SystemClock.uptimeMillis();
        MotionEvent inside = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, edge - 200, 100, 0);
        MotionEvent atEdge = MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, edge, 100, 0);
        // onFling is called directly: a rightward fling to the edge moves the menu to its width,
        // and the reverse fling below moves it back to 0.
        piping.onFling(inside, atEdge, 2000, 0);
        settle();
        assertEquals(menu.getWidth(), menu.getTranslationX(), 0f);
        piping.onFling(atEdge, inside, -2000, 0);
        settle();
        assertEquals(0f, menu.getTranslationX(), 0f);

        // Three more seconds of idle let the popout button fade to alpha 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0f, piping.findViewById(R.id.popoutButton).getAlpha(), 0f);
    }

    @Test
    public void homeReturnsToTheMainMenu() {
        tap(piping.findViewById(R.id.homeButton));
        // Home finishes this screen rather than starting another, which returns to the screen
        // below it.
        assertTrue(piping.isFinishing());
    }

    @Test
    public void doubleTapZoomStopsPaging() {
        pickPlan(piping, R.id.gasSeals, R.id.gasSpin, 0);
        // Paging is on before the zoom.
        assertTrue(carousel.getLayoutManager().canScrollHorizontally());
        View image = carousel.getLayoutManager().findViewByPosition(0).findViewById(R.id.scrollImage);
        long first = SystemClock.uptimeMillis();
        // Two taps 100 ms apart at one point form a double tap on the image.
        touch(image, MotionEvent.ACTION_DOWN, 50, 50, first, first);
        touch(image, MotionEvent.ACTION_UP, 50, 50, first, first + 20);
        touch(image, MotionEvent.ACTION_DOWN, 50, 50, first + 100, first + 100);
        touch(image, MotionEvent.ACTION_UP, 50, 50, first + 100, first + 120);
        // a later one-finger drag pans the zoomed image; unzoomed, it would switch paging back on
        touch(image, MotionEvent.ACTION_DOWN, 50, 50, first + 600, first + 600);
        touch(image, MotionEvent.ACTION_MOVE, 30, 40, first + 600, first + 620);
        // Paging stays off, showing the drag went to panning the zoomed image.
        assertFalse(carousel.getLayoutManager().canScrollHorizontally());
    }
}
