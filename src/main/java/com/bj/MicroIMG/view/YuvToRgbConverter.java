/*
 * Converts a frame pixel by pixel into a reused int array, then copies that array into the given
 * bitmap. The array is shared across calls, which is why the method is synchronized, and it is
 * reallocated only when the frame size changes.
 */
package com.bj.MicroIMG.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.Image;

import java.nio.ByteBuffer;

/**
 * Converts a YUV_420_888 camera frame into an ARGB bitmap of the same size (BT.601, full range),
 * honouring each plane's row and pixel stride.
 */
public class YuvToRgbConverter {
    private int[] argb = new int[0];

    public YuvToRgbConverter(Context context) {
    }

    public synchronized void yuvToRgb(Image image, Bitmap output) {
        int width = image.getWidth();
        int height = image.getHeight();
        if (argb.length != width * height) {
            argb = new int[width * height];
        }
        Image.Plane[] planes = image.getPlanes();
        ByteBuffer yBuffer = planes[0].getBuffer();
        ByteBuffer uBuffer = planes[1].getBuffer();
        ByteBuffer vBuffer = planes[2].getBuffer();
        int yRowStride = planes[0].getRowStride();
        int yPixelStride = planes[0].getPixelStride();
        int uvRowStride = planes[1].getRowStride();
        int uvPixelStride = planes[1].getPixelStride();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Absolute get(index) reads each buffer without moving its position.
                int luma = yBuffer.get(y * yRowStride + x * yPixelStride) & 0xFF;
                // Chroma covers 2x2 luma pixels, so both coordinates are halved: pixel (5, 3) with
                // row stride 640 and pixel stride 2 reads index 1 * 640 + 2 * 2 = 644. The V plane
                // is read with plane 1's strides, so both chroma planes are taken to share one
                // layout.
                int uvIndex = (y / 2) * uvRowStride + (x / 2) * uvPixelStride;
                int u = (uBuffer.get(uvIndex) & 0xFF) - 128;
                int v = (vBuffer.get(uvIndex) & 0xFF) - 128;
                // For example, luma 255 with v 127 gives 255 + 178 = 433, which clamp limits to
                // 255.
                int r = clamp(luma + 1.402f * v);
                int g = clamp(luma - 0.344136f * u - 0.714136f * v);
                int b = clamp(luma + 1.772f * u);
                argb[y * width + x] = 0xFF000000 | (r << 16) | (g << 8) | b;
            }
        }
        // setPixels needs a mutable bitmap at least width x height in size.
        output.setPixels(argb, 0, width, 0, 0, width, height);
    }

    private static int clamp(float value) {
        return value < 0 ? 0 : value > 255 ? 255 : Math.round(value);
    }
}
