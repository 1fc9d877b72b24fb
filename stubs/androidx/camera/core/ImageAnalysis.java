/*
 * Stand-in for CameraX (androidx.camera, not served by any registry here; a camera is a device):
 * only the members that CameraView and MeteringPointFactory use. Own code, written from its
 * callers.
 */
package androidx.camera.core;

import android.graphics.ImageFormat;
import android.media.Image;
import android.util.Size;

import java.nio.ByteBuffer;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * While bound to a camera and given an analyzer, delivers generated YUV_420_888 frames (a moving
 * diagonal gradient, grey) at the default resolution: the next frame comes about 1/30 s after the
 * previous ImageProxy is closed, as with STRATEGY_BLOCK_PRODUCER.
 */
public class ImageAnalysis {
    public static final int STRATEGY_BLOCK_PRODUCER = 1;
    private static final ScheduledExecutorService CLOCK = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "camera frames");
        thread.setDaemon(true);
        return thread;
    });
    private final Size resolution;
    private Executor executor;
    private Analyzer analyzer;
    private boolean bound;
    private boolean inFlight;
    private int frame;

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    private ImageAnalysis(Size resolution) {
        this.resolution = resolution;
    }

    public synchronized void setAnalyzer(Executor executor, Analyzer analyzer) {
        boolean start = this.analyzer == null;
        this.executor = executor;
        this.analyzer = analyzer;
        if (start) {
            next(0);
        }
    }

    public synchronized void clearAnalyzer() {
        analyzer = null;
    }

    /**
     * Called by the camera provider when it binds or unbinds this use case.
     */
    public synchronized void setBound(boolean bound) {
        this.bound = bound;
        if (bound) {
            next(0);
        }
    }

    private synchronized void next(long delayMs) {
        CLOCK.schedule(this::deliver, delayMs, TimeUnit.MILLISECONDS);
    }

    private synchronized void deliver() {
        if (!bound || analyzer == null || inFlight) {
            return;
        }
        inFlight = true;
        final Analyzer target = analyzer;
        final ImageProxy proxy = new FrameProxy(resolution.getWidth(), resolution.getHeight(), frame++);
        executor.execute(() -> target.analyze(proxy));
    }

    private synchronized void closed() {
        inFlight = false;
        next(33);
    }

    private class FrameProxy extends Image implements ImageProxy {
        private final int width;
        private final int height;
        private final Plane[] planes;
        private boolean closed;

        FrameProxy(int width, int height, int frame) {
            this.width = width;
            this.height = height;
            byte[] y = new byte[width * height];
            for (int row = 0; row < height; row++) {
                for (int col = 0; col < width; col++) {
                    y[row * width + col] = (byte) (row + col + frame);
                }
            }
            byte[] chroma = new byte[((width + 1) / 2) * ((height + 1) / 2)];
            java.util.Arrays.fill(chroma, (byte) 128);
            planes = new Plane[]{plane(y, width), plane(chroma, (width + 1) / 2), plane(chroma.clone(), (width + 1) / 2)};
        }

        private Plane plane(final byte[] data, final int rowStride) {
            return new Plane() {
                @Override
                public int getRowStride() {
                    return rowStride;
                }

                @Override
                public int getPixelStride() {
                    return 1;
                }

                @Override
                public ByteBuffer getBuffer() {
                    return ByteBuffer.wrap(data);
                }
            };
        }

        @Override
        public int getFormat() {
            return ImageFormat.YUV_420_888;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public long getTimestamp() {
            // Always 0, while a frame from CameraX carries its capture time.
            return 0;
        }

        @Override
        public int getTransform() {
            return 0;
        }

        @Override
        public int getScalingMode() {
            return 0;
        }

        @Override
        public Plane[] getPlanes() {
            return planes;
        }

        @Override
        public Image getImage() {
            return this;
        }

        @Override
        public synchronized void close() {
            if (!closed) {
                closed = true;
                closed();
            }
        }
    }

    public static class Builder {
        private Size resolution = new Size(640, 480);

        public Builder setCameraSelector(CameraSelector cameraSelector) {
            return this;
        }

        public Builder setDefaultResolution(Size resolution) {
            this.resolution = resolution;
            return this;
        }

        /**
         * The strategy is ignored: each frame always waits for the previous ImageProxy to close,
         * even though CameraX by default keeps only the latest frame and drops the rest.
         */
        public Builder setBackpressureStrategy(int strategy) {
            return this;
        }

        /**
         * Ignored, as the rotation is: frames always come at the default resolution and unrotated,
         * whereas CameraX picks an output size to fit the aspect ratio.
         */
        public Builder setTargetAspectRatio(int aspectRatio) {
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis(resolution);
        }
    }
}
