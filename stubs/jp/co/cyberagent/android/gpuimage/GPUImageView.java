/*
 * Stand-in for GPUImage (jp.co.cyberagent.android:gpuimage, an OpenGL renderer that cannot run
 * without OpenGL ES 2): no GL and no filter rendering. The view shows the last image it was given;
 * filters keep the values they are given. Own code, written from its callers.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Shows the last image set (Bitmap, File or Uri; a missing file or Uri shows none), scaled per
 * setScaleType; capture returns that image, at its own size or the size asked for.
 */
public class GPUImageView extends ImageView {
    private Bitmap image;
    private GPUImageFilter filter;

    public GPUImageView(Context context) {
        this(context, null);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(GPUImage.ScaleType.CENTER_CROP);
    }

    public void setScaleType(GPUImage.ScaleType scaleType) {
        setScaleType(scaleType == GPUImage.ScaleType.CENTER_CROP ? ScaleType.CENTER_CROP : ScaleType.FIT_CENTER);
    }

    public void setFilter(GPUImageFilter filter) {
        // The filter is kept but never applied, so the image is shown unchanged; GPUImage renders
        // it through the filter.
        this.filter = filter;
        requestRender();
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        if (bitmap == null) {
            setImageDrawable(null);
        } else {
            setImageBitmap(bitmap);
        }
    }

    public void setImage(File file) {
        // Robolectric's native decodeFile creates a missing file, so a missing one is not decoded.
        setImage(file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null);
    }

    public void setImage(Uri uri) {
        Bitmap bitmap = null;
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            android.util.Log.w("GPUImageView", "no image at " + uri, e);
        }
        setImage(bitmap);
    }

    public void requestRender() {
        invalidate();
    }

    /**
     * A copy of the image shown; an empty 1x1 bitmap when there is none.
     */
    public Bitmap capture() {
        // No filter effect reaches the copy either, unlike GPUImage's capture of the rendered
        // frame.
        return image == null ? Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888) : image.copy(Bitmap.Config.ARGB_8888, false);
    }

    public Bitmap capture(int width, int height) {
        return image == null ? Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                : Bitmap.createScaledBitmap(image, width, height, true);
    }
}
