package com.google.firebase.ml.vision.common;

import java.nio.ByteBuffer;

/**
 * Replacement for the vision library's image: a frame's bytes with the metadata that describes
 * them.
 */
public class FirebaseVisionImage {
    public final ByteBuffer buffer;
    public final FirebaseVisionImageMetadata metadata;

    private FirebaseVisionImage(ByteBuffer buffer, FirebaseVisionImageMetadata metadata) {
        this.buffer = buffer;
        this.metadata = metadata;
    }

    public static FirebaseVisionImage fromByteBuffer(ByteBuffer buffer, FirebaseVisionImageMetadata metadata) {
        return new FirebaseVisionImage(buffer, metadata);
    }
}
