package com.google.firebase.ml.vision.barcode;

import android.graphics.Point;
import android.graphics.Rect;

import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;

/**
 * Replacement for the vision library's barcode: one code that ZXing found, with its bounds,
 * corners, text and value type (TYPE_TEXT, TYPE_URL, or 0 for anything else).
 */
public class FirebaseVisionBarcode {
    public static final int FORMAT_QR_CODE = 256;
    public static final int FORMAT_AZTEC = 4096;
    public static final int TYPE_TEXT = 7;
    public static final int TYPE_URL = 8;

    private final Result result;

    FirebaseVisionBarcode(Result result) {
        this.result = result;
    }

    public Rect getBoundingBox() {
        Rect bounds = null;
        for (Point corner : getCornerPoints()) {
            if (bounds == null) {
                bounds = new Rect(corner.x, corner.y, corner.x, corner.y);
            } else {
                bounds.union(corner.x, corner.y);
            }
        }
        return bounds;
    }

    public Point[] getCornerPoints() {
        ResultPoint[] points = result.getResultPoints();
        Point[] corners = new Point[points.length];
        for (int i = 0; i < points.length; i++) {
            corners[i] = new Point(Math.round(points[i].getX()), Math.round(points[i].getY()));
        }
        return corners;
    }

    public String getRawValue() {
        return result.getText();
    }

    /**
     * Only ZXing text and URI results get a type here, and every other kind gives 0. The ML Kit
     * barcode also reports types such as email, phone or Wi-Fi.
     */
    public int getValueType() {
        ParsedResultType type = ResultParser.parseResult(result).getType();
        if (type == ParsedResultType.TEXT) {
            return TYPE_TEXT;
        }
        return type == ParsedResultType.URI ? TYPE_URL : 0;
    }
}
