package velvatro.FlowserveAndroid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.media.Image;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.Script;
import android.renderscript.Type;
import android.util.Size;
import android.util.TypedValue;

import java.nio.ByteBuffer;
import java.util.Arrays;

public final class ImageUtils {
  /**
   * Converts the density pixels to pixels.
   * @param length either a width or height dimension in dp units
   * @return the length in pixels
   */
  public static int dpToPx(int length, Context context) {
    // applyDimension multiplies by the display density and rounding picks the nearest pixel, e.g.
    // 16 dp at density 2.75 gives 44 px.
    return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        length, context.getResources().getDisplayMetrics()));
  }



  /**
   * Converts from a YUV_420_888-formatted image to a bitmap.
   * @param context the Android context of the app
   * @param image the input image from the camera preview
   */
    public static Bitmap yuvToBitmap(Context context, Image image, int width, int height) {
        // Get the image planes
        final Image.Plane[] planes = image.getPlanes();

        // Access the YUV data in byte arrays for each plane from each Image.Plane object in the "planes" Image array
        ByteBuffer yBuffer = planes[0].getBuffer();
        // remaining() counts from the current position and get() advances it to the limit, so each
        // plane is copied once in full.
        int ySize = yBuffer.remaining();
        byte[] yBytes = new byte[ySize];
        yBuffer.get(yBytes);

        ByteBuffer uBuffer = planes[1].getBuffer();
        int uSize = uBuffer.remaining();
        byte[] uBytes = new byte[uSize];
        uBuffer.get(uBytes);

        ByteBuffer vBuffer = planes[2].getBuffer();
        byte[] vBytes = new byte[vBuffer.remaining()];
        vBuffer.get(vBytes);

        // Get the row stride for the Y plane and the U/V planes and also the u/v pixel stride.
        int rowStrideY = planes[0].getRowStride();
        int rowStrideUV = planes[1].getRowStride();
        int pixelStrideUV = planes[1].getPixelStride();

        // Create the RenderScript
        RenderScript renderScript = RenderScript.create(context);

        // Create the conversion script
        YuvConverterScript script = new YuvConverterScript(renderScript);

        // Create and populate the Y plane's allocation
        Type.Builder builder = new Type.Builder(renderScript, Element.U8(renderScript));
        // The Y allocation is as wide as the row stride, so padding bytes stay in place; e.g.
        // stride 1088 and 783360 bytes give 1088 × 720. A last row without padding still counts,
        // and the bytes are zero-filled to the full allocation.
        int rowsY = (ySize + rowStrideY - 1) / rowStrideY;
        builder.setX(rowStrideY).setY(rowsY);
        Allocation yIn = Allocation.createTyped(renderScript, builder.create());
        yIn.copyFrom(Arrays.copyOf(yBytes, rowStrideY * rowsY));
        script.setY(yIn);

        // Create and populate the u/v planes' allocations
        Type.Builder builderUV = new Type.Builder(renderScript, Element.U8(renderScript));
        // U and V are one-dimensional. V reuses U's type, so both planes must hold uSize bytes.
        builderUV.setX(uSize);
        Allocation uIn = Allocation.createTyped(renderScript, builderUV.create());
        uIn.copyFrom(uBytes);
        script.setU(uIn);

        Allocation vIn = Allocation.createTyped(renderScript, builderUV.create());
        vIn.copyFrom(vBytes);
        script.setV(vIn);

        // Set the output width, the U/V row stride and the U/V pixel stride.
        script.setWidth(width);
        // Only plane 1's strides are passed, so the V plane must share them.
        script.setRowStride(rowStrideUV);
        script.setPixelStride(pixelStrideUV);

        // Create the output bitmap
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        // Launch the conversion script
        Allocation yuv = Allocation.createFromBitmap(renderScript, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        Script.LaunchOptions options = new Script.LaunchOptions();
        // Limits the kernel to the output size even when the plane allocations are larger.
        options.setX(0, width);
        options.setY(0, height);
        script.launch(yuv, options);

        // Copy the result into the bitmap
        yuv.copyTo(bitmap);
        // Frees the context with its script and allocations, made anew for every frame
        renderScript.destroy();

        // Return bitmap
        return bitmap;
    }

    /**
     * Given {@code choices} of {@code Size}s supported by a camera, chooses the one whose aspect
     * ratio is closest to the screen's. Unless {@code isPortraitMode} is set, only choices at least
     * as wide as the screen are considered.
     *
     * @param screenSize the screen size
     * @param choices the options, from which one should be chosen
     * @param isPortraitMode the mode of the phone's orientation
     * @return the chosen {@code Size}, or the first choice if no other one fits better
     */
    public static Size chooseOptimalSize(Size screenSize, Size[] choices, boolean isPortraitMode) {
        // Initialize variables which track the metric of the aspect ratio: ratioScreen keeps track
        // of the ratio of the screen dimensions, and closestDifference keeps track of aspect ratios
        // that are closest to the screen's.
        Size bestChoice = choices[0];
        // Ratios are height over width, for the screen and for every choice alike.
        float ratioScreen = ((float) screenSize.getHeight()) / screenSize.getWidth();
        // An empty choices array throws ArrayIndexOutOfBoundsException here.
        float ratioInit = ((float) choices[0].getHeight()) / choices[0].getWidth();
        // The score is the distance between the ratios: screen 1.778 against 1.333 scores 0.444.
        float closestDifference = Math.abs(ratioInit - ratioScreen);
        // Loop through all choices and select the choice whose aspect ratio matches the screen's
        // aspect ratio the most.
        for (int i = 1; i < choices.length; i ++) {
            // Only landscape mode filters by width; choices[0] is the starting pick and is never
            // filtered.
            if (!isPortraitMode && (screenSize.getWidth() > choices[i].getWidth())) {
                continue;
            }
            float ratioTmp = ((float) choices[i].getHeight()) / choices[i].getWidth();
            float difference = Math.abs(ratioTmp - ratioScreen);
            // With <= a later choice wins a tie.
            if (difference <= closestDifference) {
                bestChoice = choices[i];
                closestDifference = difference;
            }
        }

        return bestChoice;
    }

    /**
     * Copies the cropped planes of a YUV image into one byte array, with the Y plane first
     * followed by the interleaved V/U samples.
     */
  public static byte[] imageToYuvBytes(final Image image) {
      final Rect crop = image.getCropRect();
      final int format = image.getFormat();
      final int width = crop.width();
      final int height = crop.height();
      final Image.Plane[] planes = image.getPlanes();
      // For YUV_420_888 getBitsPerPixel gives 12, so a 640 × 480 crop needs 460800 bytes: Y, then
      // a quarter each for U and V.
      final byte[] yuv_bytes = new byte[width * height * ImageFormat.getBitsPerPixel(format) / 8];
      // One row buffer sized to the Y row stride serves all planes.
      final byte[] rowData = new byte[planes[0].getRowStride()];

      int channelOffset = 0;
      int outputStride = 1;
      for (int i = 0; i < planes.length; i++) {
          switch (i) {
              case 0:
                  channelOffset = 0;
                  outputStride = 1;
                  break;
              case 1:
                  // U goes to odd and V to even offsets after the Y block, interleaving them as V,
                  // U, V, U.
                  channelOffset = width * height + 1;
                  outputStride = 2;
                  break;
              case 2:
                  channelOffset = width * height;
                  outputStride = 2;
                  break;
          }

          final ByteBuffer buffer = planes[i].getBuffer();
          final int rowStride = planes[i].getRowStride();
          final int pixelStride = planes[i].getPixelStride();

          // Chroma planes are half size in each direction: 640 × 480 gives 320 × 240, and odd
          // sizes round down.
          final int shift = (i == 0) ? 0 : 1;
          final int w = width >> shift;
          final int h = height >> shift;
          // Starts at the crop's top-left corner, scaled to this plane.
          buffer.position(rowStride * (crop.top >> shift) + pixelStride * (crop.left >> shift));
          for (int row = 0; row < h; row++) {
              int length;
              // Bulk copy only when input and output samples are both contiguous, which holds only
              // for the Y plane when its pixel stride is 1.
              if (pixelStride == 1 && outputStride == 1) {
                  length = w;
                  buffer.get(yuv_bytes, channelOffset, length);
                  channelOffset += length;
              } else {
                  // Reads up to the last sample only, not the whole stride: w 320 with pixel
                  // stride 2 reads 639 bytes.
                  length = (w - 1) * pixelStride + 1;
                  buffer.get(rowData, 0, length);
                  for (int col = 0; col < w; col++) {
                      yuv_bytes[channelOffset] = rowData[col * pixelStride];
                      channelOffset += outputStride;
                  }
              }
              // Skipping padding after the last row could move past the buffer limit, where
              // position() throws IllegalArgumentException.
              if (row < h - 1) {
                  buffer.position(buffer.position() + rowStride - length);
              }
          }
      }
        return yuv_bytes;
    }
}
