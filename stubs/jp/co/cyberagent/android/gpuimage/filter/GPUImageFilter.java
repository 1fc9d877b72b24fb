/*
 * Stand-in for GPUImage (jp.co.cyberagent.android:gpuimage, an OpenGL renderer that cannot run
 * without OpenGL ES 2): no GL and no filter rendering. The view shows the last image it was given;
 * filters keep the values they are given. Own code, written from its callers.
 */
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageFilter {
}
