/*
 * CameraX's base class calls convertPoint with a tap in view pixels, and the four setters supply
 * the view size, preview resolution, display and camera info it uses. Anything left unset falls
 * back: no view size gives the centre point, no resolution uses the view's own size, and no
 * display or camera info counts as rotation 0. The tap is first placed in the centre-cropped
 * preview image, then turned by the difference between sensor and display rotation.
 */
package com.bj.MicroIMG.view;

import android.graphics.PointF;
import android.util.Size;
import android.view.Display;

import androidx.camera.core.CameraInfo;

/**
 * Maps a tap on CameraView to a metering point on the camera sensor: the preview (of the camera
 * resolution) fills the view centre-cropped, and the result is turned from the display's
 * orientation to the sensor's. Points are normalised to 0..1.
 */
public class MeteringPointFactory extends androidx.camera.core.MeteringPointFactory {
    private int viewWidth;
    private int viewHeight;
    private Size resolution;
    private Display display;
    private CameraInfo cameraInfo;

    public void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    public void setViewImplementationResolution(Size resolution) {
        this.resolution = resolution;
    }

    public void setDisplay(Display display) {
        this.display = display;
    }

    public void setCameraInfo(CameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
    }

    @Override
    protected PointF convertPoint(float x, float y) {
        // Until setViewSize has been given positive sizes, every tap maps to the centre.
        if (viewWidth <= 0 || viewHeight <= 0) {
            return new PointF(0.5f, 0.5f);
        }
        float imageWidth = resolution == null ? viewWidth : resolution.getWidth();
        float imageHeight = resolution == null ? viewHeight : resolution.getHeight();
        // Centre-crop: the larger ratio makes the image cover the view. For a 1000x1000 view and a
        // 400x300 image, scale is 3.333, giving a 1333x1000 image whose left edge sits at -166.7.
        // A tap at x 500 then gives u 0.5, and x 0 gives u 0.125.
        float scale = Math.max(viewWidth / imageWidth, viewHeight / imageHeight);
        float u = clamp((x - (viewWidth - imageWidth * scale) / 2) / (imageWidth * scale));
        float v = clamp((y - (viewHeight - imageHeight * scale) / 2) / (imageHeight * scale));
        // getRotation returns 0 to 3 quarter turns, hence the factor of 90.
        int displayDegrees = display == null ? 0 : display.getRotation() * 90;
        int sensorDegrees = cameraInfo == null ? 0 : cameraInfo.getSensorRotationDegrees();
        // Adding 360 keeps the difference non-negative before the modulo; for example, sensor 90
        // and display 270 give 180.
        switch ((sensorDegrees - displayDegrees + 360) % 360) {
            case 90:
                // A quarter turn: a tap at the view's top-left (u 0, v 0) becomes (0, 1).
                return new PointF(v, 1 - u);
            case 180:
                return new PointF(1 - u, 1 - v);
            case 270:
                return new PointF(1 - v, u);
            default:
                return new PointF(u, v);
        }
    }

    private static float clamp(float value) {
        return Math.max(0f, Math.min(1f, value));
    }
}
