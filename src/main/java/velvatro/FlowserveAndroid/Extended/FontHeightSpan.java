/*
 * A line-height span that forces each covered line to a fixed height, multiplied by the paint
 * density when a paint is given. A taller target stretches the line upward. A shorter one first
 * cuts space from the top, then keeps only the visible ascent with the rest below, and finally
 * collapses the line when even that does not fit.
 */
package velvatro.FlowserveAndroid.Extended;

import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.style.LineHeightSpan;

public class FontHeightSpan implements LineHeightSpan.WithDensity {

    private int height;
    private static float ascentRatio = 0;

    public FontHeightSpan(int height) {
        this.height = height;
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int v, Paint.FontMetricsInt fm) {
        chooseHeight(text, start, end, spanstartv, v, fm, null);
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int v, Paint.FontMetricsInt fm, TextPaint paint) {
        int targetHeight = height;

        if (paint != null) {
            // The compound assignment truncates the float product back to int. For example, height
            // 20 at density 2.5 gives a target of 50.
            targetHeight *= paint.density;
        }

        int originalHeight = fm.bottom - fm.top;

        if (originalHeight < targetHeight) {
            // need to scale whole text
            fm.top = fm.bottom - targetHeight;
            fm.ascent = fm.descent - targetHeight;
        } else {
            if (ascentRatio == 0) {
                // calc relative part of ascent for the default font
                Paint ascentCalc = new Paint();
                ascentCalc.setTextSize(100f);
                Rect bounds = new Rect();
                ascentCalc.getTextBounds("ABCDEFG", 0, 7, bounds);
                // bounds.top and ascent() are both negative, so the ratio is positive: the part of
                // the font's ascent that capital letters actually reach. It is computed once with
                // a default Paint and shared by all instances through the static field.
                ascentRatio = (float)bounds.top / ascentCalc.ascent();
            }

            int ascentPart = (int)(Math.ceil(-fm.top * ascentRatio));
            int descentPart = fm.descent;

            if (targetHeight - descentPart >= ascentPart) {
                // show more descent but save font scale
                fm.top = fm.bottom - targetHeight;
                fm.ascent = descentPart - targetHeight;
            } else if (targetHeight >= ascentPart) {
                // distribute heights like fm.top == fm.ascent and fm.bottom == fm.descent
                fm.ascent = fm.top = -ascentPart;
                fm.descent = fm.bottom = fm.top + targetHeight;
            } else {
                // text too high to show, hide it
                fm.ascent = fm.top = -targetHeight;
                fm.descent = fm.bottom = 0;
            }
        }
    }
}
