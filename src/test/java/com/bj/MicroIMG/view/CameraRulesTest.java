/*
 * Robolectric tests, with native graphics so bitmap pixels are real, of two camera helpers.
 * YuvToRgbConverter turns a hand-made 2 by 2 YUV_420_888 Image into ARGB pixels.
 * MeteringPointFactory maps a touch in the view to a 0 to 1 point on the cropped preview, turned
 * with the display rotation.
 */
package com.bj.MicroIMG.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.hardware.display.DisplayManager;
import android.media.Image;
import android.util.Size;
import android.view.Display;
import android.view.Surface;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.nio.ByteBuffer;

/**
 * The rules under the camera screen: YUV conversion and the metering point mapping.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraRulesTest {
    /** A 2x2 YUV_420_888 frame: Y rows padded to 4 bytes, U and V interleaved (pixel stride 2). */
    private static Image frame(int y0, int y1, int y2, int y3, int u, int v) {
        // Y holds two rows of 4 bytes with pixels at 0, 1, 4 and 5, so the padding must be
        // skipped; the V buffer starts one byte into the U data, as interleaved chroma does, and
        // the single chroma sample covers all four pixels.
        final ByteBuffer[] planes = {ByteBuffer.wrap(new byte[]{(byte) y0, (byte) y1, 0, 0, (byte) y2, (byte) y3, 0, 0}),
                ByteBuffer.wrap(new byte[]{(byte) u, (byte) v}), ByteBuffer.wrap(new byte[]{(byte) v, 0})};
        final int[][] strides = {{4, 1}, {2, 2}, {2, 2}};
        return new Image() {
            public int getFormat() { return ImageFormat.YUV_420_888; }
            public int getWidth() { return 2; }
            public int getHeight() { return 2; }
            public long getTimestamp() { return 0; }
            public int getTransform() { return 0; }
            public int getScalingMode() { return 0; }
            public void close() { }

            public Plane[] getPlanes() {
                Plane[] result = new Plane[3];
                // p is copied so each anonymous Plane keeps its own index.
                for (int i = 0; i < 3; i++) {
                    final int p = i;
                    result[i] = new Plane() {
                        public int getRowStride() { return strides[p][0]; }
                        public int getPixelStride() { return strides[p][1]; }
                        public ByteBuffer getBuffer() { return planes[p]; }
                    };
                }
                return result;
            }
        };
    }

    @Test
    public void yuvFramesBecomeArgbHonouringTheStrides() {
        Bitmap out = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        // With U and V at 128 there is no colour, so each pixel takes its Y: 255 is white, 0 black
        // and 128 grey.
        new YuvToRgbConverter(RuntimeEnvironment.getApplication()).yuvToRgb(frame(255, 0, 128, 76, 128, 128), out);
        assertEquals(Color.WHITE, out.getPixel(0, 0));
        assertEquals(Color.BLACK, out.getPixel(1, 0));
        assertEquals(Color.rgb(128, 128, 128), out.getPixel(0, 1));
        // With full-range BT.601 coefficients, R = 76 + 1.402 × 127 ≈ 254, G = 76 + 0.344 × 43 −
        // 0.714 × 127 ≈ 0 and B = 76 − 1.772 × 43 ≈ 0, hence the tolerance of 1.
        new YuvToRgbConverter(RuntimeEnvironment.getApplication()).yuvToRgb(frame(76, 76, 76, 76, 85, 255), out);
        int red = out.getPixel(1, 1);
        assertEquals(255, Color.red(red), 1);
        assertEquals(0, Color.green(red), 1);
        assertEquals(0, Color.blue(red), 1);
    }

    @Test
    public void meteringPointsFollowTheCroppedPreviewAndTheDisplayRotation() {
        MeteringPointFactory factory = new MeteringPointFactory();
        factory.setViewSize(100, 200);
        // The 200 by 200 preview already covers the 100 by 200 view at scale 1, so 50 px are
        // cropped off each side: view (0, 0) is preview (50, 0), or 0.25 of its width.
        factory.setViewImplementationResolution(new Size(200, 200));
        PointF centre = factory.convertPoint(50, 100);
        assertEquals(0.5f, centre.x, 0.001);
        assertEquals(0.5f, centre.y, 0.001);
        PointF corner = factory.convertPoint(0, 0);
        assertEquals("a 200 px wide preview cropped to 100 px", 0.25f, corner.x, 0.001);
        assertEquals(0f, corner.y, 0.001);

        Context context = RuntimeEnvironment.getApplication();
        Display display = context.getSystemService(DisplayManager.class).getDisplay(Display.DEFAULT_DISPLAY);
        shadowOf(display).setRotation(Surface.ROTATION_90);
        factory.setDisplay(display);
        // At ROTATION_90 the unrotated (0.25, 0) becomes (1 − 0, 0.25) = (1, 0.25).
        corner = factory.convertPoint(0, 0);
        assertEquals(1f, corner.x, 0.001);
        assertEquals(0.25f, corner.y, 0.001);
    }
}
