/*
 * Stand-in for CameraX (androidx.camera, not served by any registry here; a camera is a device):
 * only the members that CameraView and MeteringPointFactory use. Own code, written from its
 * callers.
 */
package androidx.camera.core;

import android.media.Image;

/**
 * One frame handed to an analyzer; closing it lets the camera deliver the next one.
 */
public interface ImageProxy extends AutoCloseable {
    int getWidth();

    int getHeight();

    Image getImage();

    @Override
    void close();
}
