/*
 * Exercises the camera screen end to end. It opens the screen from the demo's run button and
 * checks the parameter buttons with their step bar, tap focus, pinch zoom and pausing the preview.
 * It also takes photos into internal storage, onto a USB volume and into a folder that cannot be
 * written. Frames come from background work, so checks wait for the preview bitmap with
 * Robo.await. Timed behaviour such as the bar hiding is driven with idleFor on the main looper.
 * The helpers build multi-pointer touch events and render the mask view to read its pixels.
 */
package com.bj.MicroIMG.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.camera.core.ZoomState;
import androidx.lifecycle.LiveData;

import app.auto.runner.base.SPrefUtil;

import com.bj.MicroIMG.DemoActivity;
import com.bj.MicroIMG.R;
import com.bj.MicroIMG.Robo;
import com.bj.MicroIMG.Util;
import com.bj.MicroIMG.view.CameraMaskView;
import com.bj.MicroIMG.view.CameraMenuSeekBar;
import com.bj.MicroIMG.view.CameraView;
import com.bj.MicroIMG.view.DividingSeekBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * The camera screen and taking a photo.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraTest {
    /**
     * A fresh folder per test, used as the root of the USB storage volume registered in the photo
     * test; JUnit deletes it afterwards.
     */
    @Rule
    public TemporaryFolder usb = new TemporaryFolder();

    /**
     * Follows the user's path: the demo's run button fires the intent and Robo.next launches it.
     */
    private static ActivityController<ImageTakeShootActivity> openFromDemo() {
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
        demo.findViewById(R.id.yunxing).performClick();
        return Robo.next(demo);
    }

    private static Bitmap preview(CameraView cameraView) {
        // The test treats child 0 of the camera view as the GPUImageView showing frames; null
        // means no frame has been set yet.
        GPUImageView view = (GPUImageView) cameraView.getChildAt(0);
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Builds one event with a pointer per x,y pair, ids 0 to n-1. For example, {10, 20, 30, 40}
     * gives pointers at (10, 20) and (30, 40). An odd trailing value is dropped by the integer
     * division.
     */
    private static void touch(View view, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Meta state, button state, device, edge flags, source and flags are all zero, with
        // precision 1, so only the action and positions vary.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        Robo.idle();
    }

    /** Two fingers moving from span `from` to span `to` in ten steps. */
    private static void pinch(View view, float from, float to) {
        // Both fingers sit symmetric around x 160 on y 200, so only the span changes. For a span
        // of 400 they start at x -40 and 360.
        touch(view, MotionEvent.ACTION_DOWN, 160 - from / 2, 200);
        // The pointer-index bits mark pointer index 1 as the one going down, and the same applies
        // to its POINTER_UP later.
        touch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 160 - from / 2, 200, 160 + from / 2, 200);
        for (int i = 1; i <= 10; i++) {
            // The steps are linear: from 400 to 1600 the spans are 520, 640, … 1600.
            float span = from + (to - from) * i / 10;
            touch(view, MotionEvent.ACTION_MOVE, 160 - span / 2, 200, 160 + span / 2, 200);
        }
        touch(view, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 160 - to / 2, 200, 160 + to / 2, 200);
        touch(view, MotionEvent.ACTION_UP, 160 - to / 2, 200);
        Robo.idle();
    }

    private static int focusFrame(CameraMaskView mask, int x, int y) {
        Bitmap drawn = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        mask.draw(new Canvas(drawn));
        // Reads the pixel 78 px up and left of the tap point. A fully transparent 0 there means no
        // frame was drawn, and a drawn frame shows Color.GREEN.
        return drawn.getPixel(x - 78, y - 78);
    }

    @Test
    public void previewAndTheParameterButtonsSetStoreAndHideTheFilterBar() {
        ActivityController<ImageTakeShootActivity> camera = openFromDemo();
        ImageTakeShootActivity activity = camera.get();
        CameraView cameraView = activity.findViewById(R.id.cameraView);
        Robo.await(() -> preview(cameraView) != null);
        // Nine seconds pass before the first button is pressed, so the check at 403 shows that the
        // bar's hide timer counts from the tap, not from opening the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));

        activity.findViewById(R.id.image_light).performClick();
        View seekTxt = activity.findViewById(R.id.text_seekTxt);
        assertEquals("亮度", ((TextView) seekTxt).getText().toString());
        assertEquals(View.VISIBLE, seekTxt.getVisibility());
        // The test treats child 2 of the camera view as the seek bar panel, whose DividingSeekBar
        // holds the steps.
        CameraMenuSeekBar bar = (CameraMenuSeekBar) cameraView.getChildAt(2);
        DividingSeekBar steps = bar.findViewById(R.id.dividingSeekBar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("10 s from showing", View.VISIBLE, bar.getVisibility());
        assertEquals(4, steps.getMax());
        // Brightness step 3 of 0–4 must store the string "0.5" and apply 0.5 to the filter.
        steps.setProgress(3);
        Robo.idle();
        assertEquals("0.5", SPrefUtil.getValue("BRIGHTNESS"));
        assertEquals(0.5f, cameraView.getFilterValue(CameraView.FilterType.BRIGHTNESS), 0);

        activity.findViewById(R.id.image_gamma).performClick();
        assertEquals("Gamma", ((TextView) seekTxt).getText().toString());
        assertEquals(6, steps.getMax());
        assertEquals("the neutral step with nothing stored", 2, steps.getProgress());
        activity.findViewById(R.id.image_light).performClick();
        assertEquals("the stored step", 3, steps.getProgress());
        ((Switch) bar.findViewById(R.id.autoEnable)).setChecked(true);
        Robo.idle();
        // Turning on the auto switch with brightness selected stores 0.0 for brightness.
        assertEquals("0.0", SPrefUtil.getValue("BRIGHTNESS"));

        // Ten more seconds without input let the hide timer run out, and the bar and its label
        // hide together.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.GONE, seekTxt.getVisibility());
        activity.findViewById(R.id.image_iso).performClick();
        assertEquals("ISO", ((TextView) seekTxt).getText().toString());
        assertEquals(View.VISIBLE, seekTxt.getVisibility());
        // Once hidden, a parameter button shows only its label, and the bar stays hidden.
        assertEquals(View.GONE, bar.getVisibility());

        activity.findViewById(R.id.image_bluewhite).performClick();
        // The white balance button toggles its label between White and Blue, starting on White.
        assertEquals("White", text(activity.getWindow().getDecorView(), R.id.text_cameraAdjustNumber2));
        assertNull("no action bar over the preview", activity.getSupportActionBar());
        // None of the toolbar buttons or the label may overflow the window or wrap onto a second
        // line.
        assertEquals(List.of(), Robo.cutOff(activity, R.id.image_ev, R.id.image_iso, R.id.image_light, R.id.image_contrast,
                R.id.image_gamma, R.id.image_bluewhite, R.id.text_cameraAdjustNumber2));
        // The icon in use is read from the tag keyed R.id.image_src.
        assertEquals(R.mipmap.lightsource_white, activity.findViewById(R.id.image_bluewhite).getTag(R.id.image_src));
        activity.findViewById(R.id.image_bluewhite).performClick();
        assertEquals("Blue", text(activity.getWindow().getDecorView(), R.id.text_cameraAdjustNumber2));

        activity.findViewById(R.id.image_gallery).performClick();
        // The gallery opens through a host intent whose "class" extra names the screen, and the
        // null that follows shows only one start happened.
        assertEquals(ImageMgActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getStringExtra("class"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        camera.pause().stop().destroy();
    }

    @Test
    public void tapFocusPinchZoomAndPauseFollowTheCamera() throws Exception {
        ActivityController<ImageTakeShootActivity> camera = openFromDemo();
        CameraView cameraView = camera.get().findViewById(R.id.cameraView);
        CameraMaskView mask = (CameraMaskView) cameraView.getChildAt(1);
        Robo.await(() -> preview(cameraView) != null);

        // Autofocus is on by default, so a tap draws no frame.
        tap(cameraView, 150, 150);
        assertEquals("autofocus on: no focus frame", 0, focusFrame(mask, 150, 150));
        // The setting is stored as the string "false" under its Chinese key, and with it the same
        // tap draws a green frame.
        SPrefUtil.putValue("自动对焦", "false");
        tap(cameraView, 150, 150);
        assertEquals(Color.GREEN, focusFrame(mask, 150, 150));

        // The zoom state is read from a private field by reflection.
        LiveData<ZoomState> zoom = ReflectionHelpers.getField(cameraView, "zoomStateLiveData");
        // After five widening pinches the ratio must be exactly 4, and after five narrowing ones
        // exactly 1.
        for (int i = 0; i < 5; i++) pinch(cameraView, 400, 1600);
        assertEquals(4f, zoom.getValue().getZoomRatio(), 0);
        for (int i = 0; i < 5; i++) pinch(cameraView, 1600, 400);
        assertEquals(1f, zoom.getValue().getZoomRatio(), 0);

        camera.pause();
        // The sleep lets a frame already in flight land before the reference pixel is taken; the
        // next 300 ms must then bring no change.
        Thread.sleep(100);
        Robo.idle();
        int paused = preview(cameraView).getPixel(0, 0);
        Thread.sleep(300);
        Robo.idle();
        assertEquals("no frames while paused", paused, preview(cameraView).getPixel(0, 0));
        camera.resume();
        // Resuming must bring new frames, seen as pixel (0, 0) changing.
        Robo.await(() -> preview(cameraView).getPixel(0, 0) != paused);
        camera.pause().stop().destroy();
    }

    @Test
    public void takingAPhotoSavesItInTheChosenFormatAndFolder() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Launched directly, without the demo, since only the camera screen is needed.
        ActivityController<ImageTakeShootActivity> camera = Robo.launch(new android.content.Intent(context, ImageTakeShootActivity.class));
        ImageTakeShootActivity activity = camera.get();
        Robo.await(() -> preview(activity.findViewById(R.id.cameraView)) != null);
        TextView tip = activity.findViewById(R.id.save_tip);

        // The tip reads the file name followed by the success suffix, and stripping the suffix
        // must leave IMG_, 8 digits, _, 6 digits and .jpg.
        activity.findViewById(R.id.image_takephoto).performClick();
        Robo.await(() -> tip.getVisibility() == View.VISIBLE);
        String name = tip.getText().toString().replace("保存成功", "");
        assertTrue(name, name.matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        // By default the photo goes to the folder Util.getImagePath gives for 仪器.
        assertSize(new File(Util.getImagePath("仪器", context), name));
        // One second after showing, the tip is hidden again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, tip.getVisibility());

        // BMP format and the U盘 target need a mounted volume described as U盘, registered with the
        // StorageManager shadow, and the photo then lands in com_bj_MicroIMG on it.
        SPrefUtil.putValue("SETUP_IMAGEFORMAT", "BMP");
        SPrefUtil.putValue("SETUP_IMAGEPATH", "U盘");
        StorageVolume volume = new StorageVolume("usb", usb.getRoot(), usb.getRoot(), "U盘", false, true, false, false, false, 0,
                UserHandle.getUserHandleForUid(0), null, "1234-5678", Environment.MEDIA_MOUNTED);
        shadowOf(context.getSystemService(StorageManager.class)).addStorageVolume(volume);
        activity.findViewById(R.id.image_takephoto).performClick();
        Robo.await(() -> tip.getText().toString().endsWith(".bmp保存成功"));
        assertSize(new File(usb.getRoot(), "com_bj_MicroIMG/" + tip.getText().toString().replace("保存成功", "")));

        // Replacing that folder with a plain file of the same name makes the next save fail, which
        // the tip reports.
        File folder = new File(usb.getRoot(), "com_bj_MicroIMG");
        for (File file : folder.listFiles()) file.delete();
        assertTrue(folder.delete() && folder.createNewFile());
        activity.findViewById(R.id.image_takephoto).performClick();
        Robo.await(() -> tip.getText().toString().contains("保存失败,"));
        camera.pause().stop().destroy();
    }

    /**
     * Both formats must decode to the camera's WIDTH×HEIGHT. decodeFile returns null for a missing
     * or undecodable file, which fails here with a NullPointerException.
     */
    private static void assertSize(File photo) {
        Bitmap decoded = BitmapFactory.decodeFile(photo.getAbsolutePath());
        assertEquals(CameraView.WIDTH, decoded.getWidth());
        assertEquals(CameraView.HEIGHT, decoded.getHeight());
    }
}
