/*
 * Stand-in for CameraX (androidx.camera, not served by any registry here; a camera is a device):
 * only the members that CameraView and MeteringPointFactory use. Own code, written from its
 * callers.
 */
package androidx.camera.core;

/**
 * A request to focus and meter at one point; the stand-in camera always succeeds.
 */
public class FocusMeteringAction {
    private FocusMeteringAction() {
    }

    public static class Builder {
        /**
         * Ignores the point; CameraX keeps it in the action.
         */
        public Builder(MeteringPoint point) {
        }

        public FocusMeteringAction build() {
            return new FocusMeteringAction();
        }
    }
}
