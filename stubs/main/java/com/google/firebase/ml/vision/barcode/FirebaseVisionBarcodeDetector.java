package com.google.firebase.ml.vision.barcode;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.firebase.ml.vision.common.FirebaseVisionImageMetadata;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

/**
 * Replacement for the vision library's barcode detector: decodes the luminance (Y) plane of an
 * NV21 frame with ZXing, for the formats the options ask for.
 */
public class FirebaseVisionBarcodeDetector {
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);

    public FirebaseVisionBarcodeDetector(FirebaseVisionBarcodeDetectorOptions options) {
        EnumSet<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
        if ((options.formats & FirebaseVisionBarcode.FORMAT_QR_CODE) != 0) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        if ((options.formats & FirebaseVisionBarcode.FORMAT_AZTEC) != 0) {
            formats.add(BarcodeFormat.AZTEC);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
    }

    public Task<List<FirebaseVisionBarcode>> detectInImage(FirebaseVisionImage image) {
        FirebaseVisionImageMetadata metadata = image.metadata;
        ByteBuffer frame = image.buffer.duplicate();
        byte[] bytes = new byte[frame.remaining()];
        frame.get(bytes);
        // Only the metadata's width and height are read, so its rotation is ignored. The ML Kit
        // detector uses that rotation to orient the image.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(bytes, metadata.getWidth(),
                metadata.getHeight(), 0, 0, metadata.getWidth(), metadata.getHeight(), false);
        List<FirebaseVisionBarcode> barcodes = new ArrayList<>();
        try {
            Result[] results = new GenericMultipleBarcodeReader(new MultiFormatReader())
                    .decodeMultiple(new BinaryBitmap(new HybridBinarizer(source)), hints);
            for (Result result : results) {
                barcodes.add(new FirebaseVisionBarcode(result));
            }
        } catch (NotFoundException none) {
            // a frame without a code gives an empty list
        }
        return Tasks.forResult(barcodes);
    }
}
