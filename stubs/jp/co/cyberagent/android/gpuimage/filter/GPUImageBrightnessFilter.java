/*
 * Stand-in for GPUImage (jp.co.cyberagent.android:gpuimage, an OpenGL renderer that cannot run
 * without OpenGL ES 2): no GL and no filter rendering. The view shows the last image it was given;
 * filters keep the values they are given. Own code, written from its callers.
 */
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageBrightnessFilter extends GPUImageFilter {
    private float brightness;

    public GPUImageBrightnessFilter(float brightness) {
        this.brightness = brightness;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }
}
