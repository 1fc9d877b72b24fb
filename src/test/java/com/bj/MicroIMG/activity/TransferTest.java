package com.bj.MicroIMG.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import app.auto.runner.base.utility.StorageUtil;

import com.bj.MicroIMG.DemoActivity;
import com.bj.MicroIMG.R;
import com.bj.MicroIMG.Robo;
import com.bj.MicroIMG.Util;
import com.bj.MicroIMG.fileserver.FileServer;
import com.bj.MicroIMG.fileserver.HtmUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The file server on port 9527 and its QR code. Only 127.0.0.1 is called.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TransferTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A completed TCP connect means a server is accepting; a refusal or any other IOException
     * counts as not listening.
     */
    private static boolean listening() {
        try (Socket socket = new Socket("127.0.0.1", 9527)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Only creates the connection object; the request is sent when a response method or
     * getInputStream is first called.
     */
    private static HttpURLConnection get(String path) throws IOException {
        return (HttpURLConnection) new URL("http://127.0.0.1:9527" + path).openConnection();
    }

    /**
     * getInputStream throws for error statuses, so this is only used where a 200 is expected.
     */
    private static byte[] body(HttpURLConnection connection) throws IOException {
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    private static ActivityController<ImageTransferActivity> openFromDemo() {
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
        Robo.idle();
        // Position 3 of the demo's list dialog starts ImageTransferActivity.
        shadowOf((ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).performItemClick(3);
        return Robo.next(demo);
    }

    @Before
    public void portIsFree() {
        // A server from an earlier test may still be closing; waiting here keeps the next bind
        // from failing.
        Robo.await(() -> !listening());
    }

    @Test
    public void servesTheGalleryPageAndTheImagesAndClosesOnLeaving() throws Exception {
        File folder = new File(Util.getImagePath("仪器", context));
        byte[] jpg = "jpeg bytes".getBytes(StandardCharsets.UTF_8);
        Files.write(new File(folder, "a.jpg").toPath(), jpg);
        Files.write(new File(folder, "b.bmp").toPath(), new byte[]{'B', 'M'});
        Files.write(new File(folder, "c.txt").toPath(), new byte[]{1});
        // secret.jpg lies outside the served folder and is reached only through the symbolic link
        // link.jpg, which must not be served.
        File secret = new File(folder.getParentFile(), "secret.jpg");
        Files.write(secret.toPath(), new byte[]{2});
        Files.createSymbolicLink(new File(folder, "link.jpg").toPath(), secret.toPath());

        ActivityController<ImageTransferActivity> transfer = openFromDemo();
        Robo.await(TransferTest::listening);
        File qr = new File(StorageUtil.getPrimaryStoragePath(context), "qrcode");
        Robo.await(qr::exists);
        Bitmap code = BitmapFactory.decodeFile(qr.getPath());
        assertEquals(400, code.getWidth());
        assertEquals(400, code.getHeight());
        // Advances the main looper by 500 ms so delayed work that puts the code into the ImageView
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNotNull(((ImageView) transfer.get().findViewById(R.id.xcode)).getDrawable());

        String page = new String(body(get("/index")), StandardCharsets.UTF_8);
        assertTrue(page.contains("href=\"img/a.jpg\"") && page.contains("href=\"img/b.bmp\""));
        assertFalse(page.contains("c.txt"));
        HttpURLConnection download = get("/img/a.jpg");
        assertEquals(200, download.getResponseCode());
        assertEquals("application/octet-stream", download.getContentType());
        assertArrayEquals(jpg, body(download));
        // A missing or refused file gives 204 No Content, while a request with no name gives 404.
        assertEquals("missing file", 204, get("/img/none.jpg").getResponseCode());
        assertEquals("a link out of the folder", 204, get("/img/link.jpg").getResponseCode());
        assertEquals("no name", 404, get("/img/").getResponseCode());

        // The QR file's modification time shows whether a second opening rewrites it.
        long written = qr.lastModified();
        transfer.get().findViewById(R.id.image_back).performClick();
        assertTrue(transfer.get().isFinishing());
        transfer.pause().stop().destroy();
        Robo.await(() -> !listening());
        // Binding 9527 again throws BindException unless the server has released the port.
        new ServerSocket(9527).close();

        transfer = Robo.launch(new Intent(context, ImageTransferActivity.class));
        // The drawable is there before the server listens, so it comes from the stored file.
        assertNotNull("the cached code shows at once", ((ImageView) transfer.get().findViewById(R.id.xcode)).getDrawable());
        Robo.await(TransferTest::listening);
        assertEquals("written once", written, qr.lastModified());

        File other = new File(folder.getParentFile(), "other");
        assertTrue(other.mkdirs());
        Files.write(new File(other, "d.jpg").toPath(), jpg);
        // The singleton, reinitialised with another folder and reopened, must serve that folder;
        // fetch errors while it switches count as not ready yet.
        FileServer.Instance().init(context, other.getPath(), null);
        FileServer.Instance().open();
        Robo.await(() -> {
            try {
                return new String(body(get("/index")), StandardCharsets.UTF_8).contains("href=\"img/d.jpg\"");
            } catch (IOException e) {
                return false;
            }
        });
        transfer.pause().stop().destroy();
    }

    @Test
    public void aServerThatCannotStartReportsTheError() throws Exception {
        // The test holds 9527 so the screen's server cannot bind; the socket is closed only after
        // the screen is destroyed.
        try (ServerSocket taken = new ServerSocket(9527)) {
            ActivityController<ImageTransferActivity> transfer = Robo.launch(new Intent(context, ImageTransferActivity.class));
            Robo.await(() -> "远程传输打开失败，请重试！".equals(ShadowToast.getTextOfLatestToast()));
            transfer.pause().stop().destroy();
        }
    }

    @Test
    public void anEmptyFolderGivesThePageWithNoImage() {
        // An empty array and null both give the NO IMAGE page.
        assertTrue(HtmUtils.makeHtml(new String[0]).contains("<p>NO IMAGE</p>"));
        assertTrue(HtmUtils.makeHtml(null).contains("<p>NO IMAGE</p>"));
    }
}
