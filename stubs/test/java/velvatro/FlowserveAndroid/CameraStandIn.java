/*
 * Tests get camera frames built from a bitmap. Each repeating request on the session shadow posts
 * one completed capture. Each acquire on the reader shadow builds a new Frame from the static
 * picture, with luma taken from every pixel and chroma taken from the top-left pixel of each 2x2
 * block.
 */
package velvatro.FlowserveAndroid;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.ShadowImageReader;

import java.nio.ByteBuffer;

/**
 * Stand-in for the camera device at the Robolectric level (Robolectric's camera never calls the
 * capture callback, and its images have no planes). Each repeating request hands the app's capture
 * callback one frame; the image reader then gives that frame as a YUV_420_888 image whose planes are
 * made from {@link #picture}, or no image while no picture is set.
 */
public class CameraStandIn {
    public static Bitmap picture;

    @Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl")
    public static class Session extends ShadowCameraCaptureSessionImpl {
        @RealObject
        private CameraCaptureSession session;

        @Implementation
        @Override
        protected int setRepeatingRequest(CaptureRequest request, CameraCaptureSession.CaptureCallback callback,
                                          Handler handler) {
            // Android's session passes a TotalCaptureResult and repeats for every frame, but this
            // posts one callback with null as the result.
            handler.post(() -> callback.onCaptureCompleted(session, request, null));
            return 1;
        }
    }

    @Implements(ImageReader.class)
    public static class Reader extends ShadowImageReader {
        @Implementation
        protected Image acquireLatestImage() {
            return picture == null ? null : new Frame(picture);
        }
    }

    /** A YUV_420_888 frame: a full Y plane and quarter-size U and V planes. */
    static class Frame extends Image {
        private final int width, height;
        private final Plane[] planes;

        Frame(Bitmap picture) {
            mIsImageValid = true;
            width = picture.getWidth();
            height = picture.getHeight();
            byte[] y = new byte[width * height];
            byte[] u = new byte[(width / 2) * (height / 2)];
            byte[] v = new byte[u.length];
            for (int row = 0; row < height; row++) {
                for (int col = 0; col < width; col++) {
                    int pixel = picture.getPixel(col, row);
                    int r = Color.red(pixel), g = Color.green(pixel), b = Color.blue(pixel);
                    y[row * width + col] = (byte) Math.round(0.299 * r + 0.587 * g + 0.114 * b);
                    if (row % 2 == 0 && col % 2 == 0 && row / 2 < height / 2 && col / 2 < width / 2) {
                        int chroma = (row / 2) * (width / 2) + col / 2;
                        u[chroma] = (byte) Math.round(-0.169 * r - 0.331 * g + 0.5 * b + 128);
                        v[chroma] = (byte) Math.round(0.5 * r - 0.419 * g - 0.081 * b + 128);
                    }
                }
            }
            planes = new Plane[] {new FramePlane(y, width), new FramePlane(u, width / 2), new FramePlane(v, width / 2)};
        }

        @Override
        public int getFormat() {
            return ImageFormat.YUV_420_888;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public long getTimestamp() {
            return 0;
        }

        @Override
        public int getTransform() {
            return 0;
        }

        @Override
        public int getScalingMode() {
            return 0;
        }

        @Override
        public Plane[] getPlanes() {
            return planes;
        }

        @Override
        public void close() {
            mIsImageValid = false;
        }
    }

    static class FramePlane extends Image.Plane {
        private final ByteBuffer buffer;
        private final int rowStride;

        FramePlane(byte[] bytes, int rowStride) {
            buffer = ByteBuffer.wrap(bytes);
            this.rowStride = rowStride;
        }

        @Override
        public int getRowStride() {
            return rowStride;
        }

        @Override
        public int getPixelStride() {
            return 1;
        }

        @Override
        public ByteBuffer getBuffer() {
            return buffer;
        }
    }
}
