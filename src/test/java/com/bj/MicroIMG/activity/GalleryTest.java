/*
 * Covers the gallery. Files are prepared in the image folder and a subfolder, and the gallery is
 * opened through entry 1 of the demo's function list. The test then checks which files are listed,
 * selection, the grid/list toggle, and the intents for edit, transfer and setup. It also checks
 * deletion after confirmation and back. A second test checks delete and edit when nothing is
 * listed. The gallery scans in the background, so the list is awaited, and a later sleep shows
 * that no second scan adds items.
 */
package com.bj.MicroIMG.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bj.MicroIMG.DemoActivity;
import com.bj.MicroIMG.R;
import com.bj.MicroIMG.Robo;
import com.bj.MicroIMG.Util;
import com.bj.MicroIMG.activity.parent.WhoActivity;
import com.bj.MicroIMG.view.BitmapUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The gallery lists the image files under the image folder, subfolders included.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    private static ActivityController<WhoActivity> openFromDemo() {
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
        Robo.idle();
        // The function list dialog is already showing after setup, and entry 1 opens the gallery.
        shadowOf((ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).performItemClick(1);
        return Robo.next(demo);
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only item views currently attached to the list are read, not the adapter's full
            // data.
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.text_item)).getText().toString());
        }
        return names;
    }

    private static void tap(View view, View child) {
        // The tap lands on the child's centre, in the list's coordinates.
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // DOWN and then UP 10 ms later, at the same spot, make a click.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        Robo.idle();
    }

    @Test
    public void listsImagesUnderTheFolderAndActsOnTheSelectedOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File folder = new File(Util.getImagePath("仪器", context));
        File sub = new File(folder, "day1");
        // mkdirs returns true only if the folder was actually created, so the test starts from an
        // empty subfolder.
        assertTrue(sub.mkdirs());
        Bitmap pixel = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        BitmapUtils.saveJPG(pixel, new File(folder, "a.jpg"));
        BitmapUtils.saveBmp(pixel, new File(sub, "b.bmp"));
        // A text file is added beside the images, and only the two images may be listed.
        assertTrue(new File(folder, "notes.txt").createNewFile());

        ActivityController<WhoActivity> gallery = openFromDemo();
        RecyclerView list = gallery.get().findViewById(R.id.recycleview);
        Robo.await(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        // The pause after the list fills lets a second scan show up as extra items before the
        // count is checked again.
        Thread.sleep(300);
        Robo.idle();
        assertEquals("scanned once", 2, list.getAdapter().getItemCount());
        assertEquals(List.of(), Robo.cutOff(gallery.get(), R.id.image_back, R.id.image_edit, R.id.image_setup,
                R.id.image_transfer, R.id.image_del, R.id.image_display));
        List<String> shown = names(list);
        assertTrue(shown.toString(), shown.contains("a.jpg") && shown.contains("b.bmp"));
        // Thumbnails arrive after the names, so the first item's image is awaited separately.
        Robo.await(() -> ((android.widget.ImageView) list.getChildAt(0).findViewById(R.id.img_item)).getDrawable() != null);

        int second = shown.indexOf("b.bmp");
        // The position of b.bmp depends on scan order, hence indexOf. Selecting it gives it a
        // foreground and leaves the other item without one.
        tap(list, list.getChildAt(second));
        assertNotNull(list.getChildAt(second).getForeground());
        assertNull(list.getChildAt(1 - second).getForeground());

        gallery.get().findViewById(R.id.image_display).performClick();
        Robo.idle();
        // The display button switches to a three-column grid, and pressing it again returns to a
        // layout that is not a grid.
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        gallery.get().findViewById(R.id.image_display).performClick();
        Robo.idle();
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);

        gallery.get().findViewById(R.id.image_edit).performClick();
        WhoActivity host = gallery.get();
        android.content.Intent edit = shadowOf(host).getNextStartedActivity();
        assertEquals(ImageEditActivity.class.getName(), edit.getStringExtra("class"));
        // The edit intent carries the selected file's absolute path as the "data" entry of the
        // "param" map, subfolder included.
        assertEquals(new File(sub, "b.bmp").getAbsolutePath(), ((Map) edit.getSerializableExtra("param")).get("data"));

        host.findViewById(R.id.image_del).performClick();
        Robo.idle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Deletion asks first, and the neutral button, whose text starts with 删除, confirms it.
        assertTrue(ask.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString().startsWith("删除"));
        ask.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Robo.idle();
        assertFalse(new File(sub, "b.bmp").exists());
        // Only the selected file is deleted, and the list drops to one item.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(new File(folder, "a.jpg").exists());

        host.findViewById(R.id.image_transfer).performClick();
        // Transfer starts ImageTransferActivity directly, while setup goes through the host with a
        // "class" extra.
        assertEquals(ImageTransferActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        host.findViewById(R.id.image_setup).performClick();
        assertEquals(SetupActivity.class.getName(), shadowOf(host).getNextStartedActivity().getStringExtra("class"));
        host.findViewById(R.id.image_back).performClick();
        assertTrue(host.isFinishing());
        gallery.pause().stop().destroy();
    }

    @Test
    public void deletingOrEditingWithNothingListedDoesNothing() throws Exception {
        ActivityController<WhoActivity> gallery = openFromDemo();
        // The wait gives the background scan time to finish with nothing to list.
        Thread.sleep(700);
        Robo.idle();
        gallery.get().findViewById(R.id.image_del).performClick();
        Robo.idle();
        // Confirming deletion with nothing listed removes nothing and throws nothing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Robo.idle();
        assertEquals(0, ((RecyclerView) gallery.get().findViewById(R.id.recycleview)).getAdapter().getItemCount());
        gallery.get().findViewById(R.id.image_edit).performClick();
        // Edit with nothing listed starts no activity.
        assertNull(shadowOf(gallery.get()).getNextStartedActivity());
        gallery.pause().stop().destroy();
    }
}
