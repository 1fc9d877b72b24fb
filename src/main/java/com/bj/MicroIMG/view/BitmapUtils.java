/*
 * Streams a Bitmap to a file in one of two ways. saveJPG hands the encoding to Bitmap.compress.
 * saveBmp builds the header itself with putInt and then converts the bitmap one row at a time, so
 * only a single row of pixels is held in memory.
 */
package com.bj.MicroIMG.view;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a bitmap to a file as JPEG or as BMP.
 */
public class BitmapUtils {

    public static void saveJPG(Bitmap bitmap, File file) throws IOException {
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
            // compress returns false instead of throwing; that becomes an IOException, and the
            // file it began writing is left in place.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)) {
                throw new IOException("JPEG encoding failed: " + file);
            }
        }
    }

    /**
     * A 24-bit uncompressed BMP: 54-byte header, then the rows bottom up, each row BGR and padded
     * to a multiple of 4 bytes.
     */
    public static void saveBmp(Bitmap bitmap, File file) throws IOException {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Each row holds 3 bytes per pixel rounded up to a multiple of 4: for width 5 that is 15
        // bytes, and (15 + 3) / 4 * 4 = 16.
        int rowSize = (width * 3 + 3) / 4 * 4;
        int imageSize = rowSize * height;
        byte[] header = new byte[54];
        header[0] = 'B';
        header[1] = 'M';
        putInt(header, 2, 54 + imageSize);
        putInt(header, 10, 54);
        putInt(header, 14, 40);
        putInt(header, 18, width);
        putInt(header, 22, height);
        // Offsets 26 and 28 are two-byte fields, so only their low byte is set; the compression
        // field at 30 stays zero, meaning uncompressed data.
        header[26] = 1;
        header[28] = 24;
        putInt(header, 34, imageSize);
        putInt(header, 38, 2835);
        putInt(header, 42, 2835);
        int[] pixels = new int[width];
        byte[] row = new byte[rowSize];
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
            out.write(header);
            // A positive height at offset 22 tells readers the rows run bottom up, so the last
            // bitmap row is written first.
            for (int y = height - 1; y >= 0; y--) {
                bitmap.getPixels(pixels, 0, width, 0, y, width, 1);
                for (int x = 0; x < width; x++) {
                    // An ARGB int keeps blue in its low byte, green above it and red above that,
                    // so the casts write B, G, R and drop alpha. The padding bytes past width * 3
                    // are never written and stay zero.
                    row[x * 3] = (byte) pixels[x];
                    row[x * 3 + 1] = (byte) (pixels[x] >> 8);
                    row[x * 3 + 2] = (byte) (pixels[x] >> 16);
                }
                out.write(row);
            }
        }
    }

    private static void putInt(byte[] buffer, int offset, int value) {
        for (int i = 0; i < 4; i++) {
            // Little-endian, low byte first: putInt(header, 10, 54) stores 54, 0, 0, 0.
            buffer[offset + i] = (byte) (value >> (8 * i));
        }
    }
}
