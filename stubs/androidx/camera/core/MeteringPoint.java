/*
 * Stand-in for CameraX (androidx.camera, not served by any registry here; a camera is a device):
 * only the members that CameraView and MeteringPointFactory use. Own code, written from its
 * callers.
 */
package androidx.camera.core;

/**
 * A point on the sensor, normalised to 0..1, with the size of the metering area.
 */
public class MeteringPoint {
    private final float x;
    private final float y;
    private final float size;

    /**
     * No getSize here, unlike CameraX's MeteringPoint.
     */
    public MeteringPoint(float x, float y, float size) {
        this.x = x;
        this.y = y;
        this.size = size;
    }
}
