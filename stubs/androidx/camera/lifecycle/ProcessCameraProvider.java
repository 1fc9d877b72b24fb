/*
 * Stand-in for CameraX (androidx.camera, not served by any registry here; a camera is a device):
 * only the members that CameraView and MeteringPointFactory use. Own code, written from its
 * callers.
 */
package androidx.camera.lifecycle;

import android.content.Context;
import android.os.Looper;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.FocusMeteringResult;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ZoomState;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;

/**
 * One back camera with a 1x to 4x zoom. Bound use cases run until unbound or until their
 * lifecycle owner is destroyed.
 */
public class ProcessCameraProvider {
    private static final float MIN_ZOOM = 1f;
    private static final float MAX_ZOOM = 4f;
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();
    private final List<ImageAnalysis> bound = new ArrayList<>();

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return Futures.immediateFuture(INSTANCE);
    }

    public boolean hasCamera(CameraSelector cameraSelector) {
        // Only the back lens counts as present; CameraX asks the device and can throw
        // CameraInfoUnavailableException.
        return cameraSelector.getLensFacing() == CameraSelector.LENS_FACING_BACK;
    }

    public synchronized Camera bindToLifecycle(LifecycleOwner owner, CameraSelector cameraSelector, ImageAnalysis... useCases) {
        for (final ImageAnalysis useCase : useCases) {
            bound.add(useCase);
            // Frames start at once whatever the owner's state and stop only on ON_DESTROY; CameraX
            // runs bound use cases only while the owner is started.
            useCase.setBound(true);
            owner.getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        unbind(useCase);
                    }
                }
            });
        }
        return new BoundCamera();
    }

    private synchronized void unbind(ImageAnalysis useCase) {
        useCase.setBound(false);
        bound.remove(useCase);
    }

    public synchronized void unbindAll() {
        for (ImageAnalysis useCase : new ArrayList<>(bound)) {
            unbind(useCase);
        }
    }

    private static class BoundCamera implements Camera, CameraInfo, CameraControl {
        private final MutableLiveData<ZoomState> zoomState = new MutableLiveData<>(zoom(MIN_ZOOM));

        private static ZoomState zoom(final float ratio) {
            return new ZoomState() {
                @Override
                public float getZoomRatio() {
                    return ratio;
                }

                @Override
                public float getMaxZoomRatio() {
                    return MAX_ZOOM;
                }

                @Override
                public float getMinZoomRatio() {
                    return MIN_ZOOM;
                }
            };
        }

        @Override
        public CameraInfo getCameraInfo() {
            return this;
        }

        @Override
        public CameraControl getCameraControl() {
            return this;
        }

        @Override
        public LiveData<ZoomState> getZoomState() {
            return zoomState;
        }

        @Override
        public int getSensorRotationDegrees() {
            // Always 0, whatever the device's sensor orientation.
            return 0;
        }

        @Override
        public ListenableFuture<Void> setZoomRatio(float ratio) {
            if (ratio < MIN_ZOOM || ratio > MAX_ZOOM) {
                return Futures.immediateFailedFuture(new IllegalArgumentException("zoom ratio " + ratio + " out of range"));
            }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                zoomState.setValue(zoom(ratio));
            } else {
                zoomState.postValue(zoom(ratio));
            }
            return Futures.immediateFuture(null);
        }

        @Override
        public ListenableFuture<FocusMeteringResult> startFocusAndMetering(FocusMeteringAction action) {
            // Always succeeds at once without moving focus; CameraX completes only after the
            // camera has tried to focus, or fails.
            return Futures.immediateFuture(new FocusMeteringResult(true));
        }
    }
}
