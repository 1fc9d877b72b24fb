/*
 * Covers the image editor as reached from the gallery. A 2400×1200 image is saved, the gallery
 * lists it, and its edit button opens the editor inside a WhoActivity host. The tests move the
 * filter step bars and read the values back, reset them, run a crop through UCrop's result path,
 * save over the original, go back and delete. The last test opens the editor with no image at all.
 * The editor works on a .tmp copy beside the image: saving brings the copy back in step with the
 * original, and leaving or deleting removes it.
 */
package com.bj.MicroIMG.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import base.IntentUtil;

import com.bj.MicroIMG.R;
import com.bj.MicroIMG.Robo;
import com.bj.MicroIMG.Util;
import com.bj.MicroIMG.activity.parent.WhoActivity;
import com.bj.MicroIMG.view.BitmapUtils;
import com.bj.MicroIMG.view.CameraMenuSeekBar;
import com.bj.MicroIMG.view.CameraView;
import com.bj.MicroIMG.view.DividingSeekBar;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * The image editor, opened from the gallery's edit button.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private ActivityController<WhoActivity> openFromGallery(File image) throws Exception {
        // The image exists before the gallery opens, so its scan finds exactly one item.
        BitmapUtils.saveJPG(Bitmap.createBitmap(2400, 1200, Bitmap.Config.ARGB_8888), image);
        ActivityController<WhoActivity> gallery = Robo.launch(IntentUtil.getIntent(context, ImageMgActivity.class.getName()));
        RecyclerView list = gallery.get().findViewById(R.id.recycleview);
        Robo.await(() -> list.getAdapter().getItemCount() == 1);
        gallery.get().findViewById(R.id.image_edit).performClick();
        // The gallery is torn down once the editor's intent is launched, leaving only the editor
        // running.
        ActivityController<WhoActivity> editor = Robo.next(gallery.get());
        gallery.pause().stop().destroy();
        return editor;
    }

    /**
     * Each button opens a panel as the newest child of the decor view, and the step bar is looked
     * up inside that child.
     */
    private static DividingSeekBar bar(Activity editor, int button) {
        editor.findViewById(button).performClick();
        ViewGroup decor = (ViewGroup) editor.getWindow().getDecorView();
        return decor.getChildAt(decor.getChildCount() - 1).findViewById(R.id.dividingSeekBar);
    }

    /**
     * Two bytes are enough to tell JPEG (FF D8) from BMP ("BM"), and a short read leaves zeros.
     */
    private static byte[] head(File file) throws Exception {
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] head = new byte[2];
            in.read(head);
            return head;
        }
    }

    @Test
    public void filtersSaveResetCropAndBack() throws Exception {
        File image = new File(Util.getImagePath("仪器", context), "a.jpg");
        ActivityController<WhoActivity> editor = openFromGallery(image);
        // getRunActyInstance gives the editor hosted by WhoActivity, which is where the filter
        // values are read.
        ImageEditActivity screen = (ImageEditActivity) editor.get().getRunActyInstance();
        File copy = new File(image.getPath() + ".tmp");
        // On opening, the editor has made a byte-for-byte .tmp copy next to the image.
        assertArrayEquals(Files.readAllBytes(image.toPath()), Files.readAllBytes(copy.toPath()));
        GPUImageView canvas = editor.get().findViewById(R.id.cropcanvas);
        assertEquals(2400, canvas.getDrawable().getIntrinsicWidth());

        // Steps map to values: brightness step 3 gives 0.5, contrast step 2 gives 2 and gamma step
        // 5 gives 2.5.
        bar(editor.get(), R.id.image_light).setProgress(3);
        assertEquals(0.5f, screen.getFilterValue(CameraView.FilterType.BRIGHTNESS), 0);
        bar(editor.get(), R.id.image_contrast).setProgress(2);
        assertEquals(2f, screen.getFilterValue(CameraView.FilterType.CONTRAST), 0);
        bar(editor.get(), R.id.image_gamma).setProgress(5);
        assertEquals(2.5f, screen.getFilterValue(CameraView.FilterType.GAMMA), 0);

        // Reset brings back the neutral values: brightness 0, contrast 1 and gamma 1.
        editor.get().findViewById(R.id.image_reset).performClick();
        assertEquals("图片重置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0f, screen.getFilterValue(CameraView.FilterType.BRIGHTNESS), 0);
        assertEquals(1f, screen.getFilterValue(CameraView.FilterType.CONTRAST), 0);
        assertEquals(1f, screen.getFilterValue(CameraView.FilterType.GAMMA), 0);

        // Rotate asks for a crop. The activity the request names is built with it and must finish
        // during setup. Its result code and intent are then handed back to the editor as the
        // system would.
        editor.get().findViewById(R.id.image_rotate).performClick();
        Intent cropRequest = shadowOf(editor.get()).getNextStartedActivity();
        Activity crop = Robolectric.buildActivity(Class.forName(cropRequest.getComponent().getClassName()).asSubclass(Activity.class), cropRequest).setup().get();
        assertTrue(crop.isFinishing());
        shadowOf(editor.get()).receiveResult(cropRequest, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // The crop result is written over the .tmp copy, turning 2400×1200 into 1200×800, and the
        // canvas then shows the cropped width.
        Bitmap cropped = BitmapFactory.decodeFile(copy.getPath());
        assertEquals(1200, cropped.getWidth());
        assertEquals(800, cropped.getHeight());
        assertEquals(1200, canvas.getDrawable().getIntrinsicWidth());

        // A 2×1 red image replaces the canvas content, so the saved file can be told from the
        // original by its width.
        canvas.setImage(Bitmap.createBitmap(new int[]{Color.RED, Color.RED}, 2, 1, Bitmap.Config.ARGB_8888));
        editor.get().findViewById(R.id.image_save).performClick();
        Robo.await(() -> "图片保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals("saved as JPEG", new byte[]{(byte) 0xFF, (byte) 0xD8}, head(image));
        assertEquals(2, BitmapFactory.decodeFile(image.getPath()).getWidth());
        // After saving, the original and its .tmp copy are identical again.
        assertArrayEquals(Files.readAllBytes(image.toPath()), Files.readAllBytes(copy.toPath()));

        // Back finishes the editor, removes the copy and keeps the image.
        editor.get().findViewById(R.id.image_back).performClick();
        assertTrue(editor.get().isFinishing());
        assertFalse(copy.exists());
        assertTrue(image.exists());
        editor.pause().stop().destroy();
    }

    @Test
    public void anythingButJpgIsSavedAsBmpAndDeleteRemovesBothFiles() throws Exception {
        // This image's name ends in .bmp, and saving it must write a file starting with "BM".
        File image = new File(Util.getImagePath("仪器", context), "b.bmp");
        ActivityController<WhoActivity> editor = openFromGallery(image);
        editor.get().findViewById(R.id.image_save).performClick();
        Robo.await(() -> "图片保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(new byte[]{'B', 'M'}, head(image));

        // Delete removes the image and its .tmp copy and finishes the editor, with no dialog in
        // between.
        editor.get().findViewById(R.id.image_del).performClick();
        assertEquals("图片删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(image.exists());
        assertFalse(new File(image.getPath() + ".tmp").exists());
        assertTrue(editor.get().isFinishing());
        editor.pause().stop().destroy();
    }

    @Test
    public void withoutAnImageTheEditorOpensAndSavingFails() throws Exception {
        // The intent has no param extra, so there is no image: the canvas stays empty and saving
        // reports failure in a toast.
        ActivityController<WhoActivity> editor = Robo.launch(IntentUtil.getIntent(context, ImageEditActivity.class.getName()));
        GPUImageView canvas = editor.get().findViewById(R.id.cropcanvas);
        assertEquals(null, canvas.getDrawable());
        editor.get().findViewById(R.id.image_save).performClick();
        Robo.await(() -> "图片保存失败".equals(ShadowToast.getTextOfLatestToast()));
        editor.pause().stop().destroy();
    }
}
