/*
 * Shared screen defaults: width, height and densityDpi can be reassigned, and the remaining values
 * are constants.
 */
package app.auto.runner.base.utility;

public class Cfg{
	public static int densityDpi=460;
	public static int width=1080;
	public static int height=1920;
	public static final float paddingdip=3;
	public static final int line=2203;
	public static final float screenParam= 5.12f;
}
