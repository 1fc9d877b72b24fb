/*
 * Stand-in for CameraX (androidx.camera, not served by any registry here; a camera is a device):
 * only the members that CameraView and MeteringPointFactory use. Own code, written from its
 * callers.
 */
package androidx.camera.core;

import com.google.common.util.concurrent.ListenableFuture;

public interface CameraControl {
    ListenableFuture<Void> setZoomRatio(float ratio);

    ListenableFuture<FocusMeteringResult> startFocusAndMetering(FocusMeteringAction action);
}
