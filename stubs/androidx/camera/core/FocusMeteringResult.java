/*
 * Stand-in for CameraX (androidx.camera, not served by any registry here; a camera is a device):
 * only the members that CameraView and MeteringPointFactory use. Own code, written from its
 * callers.
 */
package androidx.camera.core;

public class FocusMeteringResult {
    private final boolean focusSuccessful;

    public FocusMeteringResult(boolean focusSuccessful) {
        this.focusSuccessful = focusSuccessful;
    }

    public boolean isFocusSuccessful() {
        return focusSuccessful;
    }
}
