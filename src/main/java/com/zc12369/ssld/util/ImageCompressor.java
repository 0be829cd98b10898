/*
 * Re-encodes an image file as JPEG, truncating and overwriting the target file.
 */
package com.zc12369.ssld.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompressor {

    /**
     * Decodes source and writes it to target as JPEG at quality (0-100); returns target's path.
     */
    public static String compress(String source, String target, int quality) {
        // decodeFile gives null when the source can't be decoded, and the compress call below then
        // throws NullPointerException.
        Bitmap bitmap = BitmapFactory.decodeFile(source);
        try (FileOutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            // A failure to open or close the target comes out as an unchecked
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
        return target;
    }
}
