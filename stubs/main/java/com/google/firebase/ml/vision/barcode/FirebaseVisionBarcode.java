package com.google.firebase.ml.vision.barcode;

import android.graphics.Point;
import android.graphics.Rect;

import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;

/**
 * Replacement for the vision library's barcode: one code that ZXing found, with its bounds
 * (a()), corners (b()), text (d()) and value type (e(): 7 plain text, 8 URL, 0 anything else).
 */
public class FirebaseVisionBarcode {
    public static final int FORMAT_QR_CODE = 256;
    public static final int FORMAT_AZTEC = 4096;

    private final Result result;

    FirebaseVisionBarcode(Result result) {
        this.result = result;
    }

    public Rect a() {
        Rect bounds = null;
        for (Point corner : b()) {
            if (bounds == null) {
                bounds = new Rect(corner.x, corner.y, corner.x, corner.y);
            } else {
                bounds.union(corner.x, corner.y);
            }
        }
        return bounds;
    }

    public Point[] b() {
        ResultPoint[] points = result.getResultPoints();
        Point[] corners = new Point[points.length];
        for (int i = 0; i < points.length; i++) {
            corners[i] = new Point(Math.round(points[i].getX()), Math.round(points[i].getY()));
        }
        return corners;
    }

    public String d() {
        return result.getText();
    }

    public int e() {
        ParsedResultType type = ResultParser.parseResult(result).getType();
        if (type == ParsedResultType.TEXT) {
            return 7;
        }
        return type == ParsedResultType.URI ? 8 : 0;
    }
}
