/*
 * Runs the gallery web server as a process-wide singleton. init stores the directory and listener
 * and starts one background HandlerThread; open and close only post messages to it. WorkHandler,
 * on that thread, toggles the Wi-Fi hotspot and starts or stops a Jetty Server on port 9527.
 * MainHandler runs on the main looper and acts as the server's lifecycle listener: it builds the
 * QR bitmap when Jetty starts and relays open, close and error events to the listener. init must
 * run before open or close, because workHandler is created there.
 */
package com.bj.MicroIMG.fileserver;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.util.component.LifeCycle;

public class FileServer {

    /**
     * The same codes serve as commands on WorkHandler and as listener events on MainHandler.
     */
    private final static int SERVER_OPEN = 0x0400;
    private final static int SERVER_CLOSE = 0x0401;
    private final static int SERVER_ERROR = 0x0402;

    private static final int DEFAULT_PORT = 9527;

    private String path;

    private MainHandler mainHandler;
    private WorkHandler workHandler;
    private OnFileServerListener fileServerListener;
    private Bitmap qrBitmap;
    private HotspotManager hotspotManager;

    /**
     * 获取单例
     *
     * @return FileServer
     */
    public static FileServer Instance() {
        // The enum holder creates the single instance when Singleton is first loaded.
        return Singleton.INSTNCE.instance;
    }

    private FileServer() {

    }

    public void init(Context context, String path, OnFileServerListener listener) {
        // Each call takes the newest listener; calling again with the same path does nothing
        // more. One HandlerThread serves every path, so the next open stops the server of the
        // old path before the new one binds the port.
        this.fileServerListener = listener;
        if (TextUtils.equals(path, this.path)) {
            return;
        }
        hotspotManager = new HotspotManager(context);
        this.path = path;
        if (workHandler == null) {
            HandlerThread handlerThread = new HandlerThread("jetty server");
            handlerThread.start();
            workHandler = new WorkHandler(handlerThread.getLooper());
            mainHandler = new MainHandler();
        }
    }

    /**
     * 打开服务器
     */
    public void open() {
        Log.d("FileServer", "openServer");
        // Only queues the request; onOpen arrives later, once Jetty reports started. If init has
        // not run, workHandler is null and this throws NullPointerException.
        workHandler.sendEmptyMessage(SERVER_OPEN);
    }

    /**
     * 关闭服务器
     */
    public void close() {
        Log.d("FileServer", "closeServer");
        workHandler.sendEmptyMessage(SERVER_CLOSE);
    }

    public String getPath() {
        return path;
    }

    private String getUrl() {
        // The address and port are fixed; /index has no img/ in it, so FileHandler answers it with
        // the gallery page.
        return "http://" + "192.168.43.1" + ":" + DEFAULT_PORT + "/index";
    }

    private void initIndexQR() {
        try {
            MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
            // Encodes the URL as a 400x400 QR matrix; on failure qrBitmap keeps its old value,
            // null after a close, so onOpen can receive null.
            BitMatrix bitMatrix = multiFormatWriter.encode(getUrl(), BarcodeFormat.QR_CODE, 400, 400);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            qrBitmap = barcodeEncoder.createBitmap(bitMatrix);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private class MainHandler extends Handler implements LifeCycle.Listener {

        public MainHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            Log.d("MainHandler", "msg:" + msg.toString());
            switch (msg.what) {
                case SERVER_OPEN:
                    if (FileServer.this.fileServerListener != null) {
                        FileServer.this.fileServerListener.onOpen(getUrl(), qrBitmap);
                    }
                    break;
                case SERVER_CLOSE:
                    if (FileServer.this.fileServerListener != null) {
                        FileServer.this.fileServerListener.onClose();
                    }
                    break;
                case SERVER_ERROR:
                    if (FileServer.this.fileServerListener != null) {
                        FileServer.this.fileServerListener.onError((Exception) msg.obj);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void lifeCycleStarting(LifeCycle event) {

        }

        @Override
        public void lifeCycleStarted(LifeCycle event) {
            // Runs during server.start() on the work thread, so the bitmap is set before
            // SERVER_OPEN is handled on the main looper.
            initIndexQR();
            sendEmptyMessage(SERVER_OPEN);
        }

        @Override
        public void lifeCycleFailure(LifeCycle event, Throwable cause) {
            // msg.obj carries the cause to handleMessage on the main looper.
            FileServer.this.mainHandler.sendMessage(FileServer.this.mainHandler.obtainMessage(SERVER_ERROR, cause));
        }

        @Override
        public void lifeCycleStopping(LifeCycle event) {

        }

        @Override
        public void lifeCycleStopped(LifeCycle event) {
            // Any stop of a server that has this listener ends here and gives the listener
            // onClose.
            sendEmptyMessage(SERVER_CLOSE);
        }
    }

    private class WorkHandler extends Handler {
        private Server server;

        public WorkHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case SERVER_OPEN:
                    Log.d("WorkHandler", "open server");
                    try {
                        hotspotManager.openWifiAP();
                        // A still-running earlier server is stopped first so the new one can bind
                        // port 9527.
                        if (server != null && !server.isStopped()) {
                            server.stop();
                        }
                        server = new Server(DEFAULT_PORT);
                        server.setHandler(new FileHandler(path));
                        // mainHandler receives the started, failure and stopped events that drive
                        // the listener callbacks.
                        server.addLifeCycleListener(mainHandler);
                        server.start();
                    } catch (Exception e) {
                        // Queues a close on this same thread to turn the hotspot off and stop any
                        // started server, and separately reports the error on the main looper.
                        sendEmptyMessage(SERVER_CLOSE);
                        FileServer.this.mainHandler.sendMessage(FileServer.this.mainHandler.obtainMessage(SERVER_ERROR, e));
                    }

                    break;
                case SERVER_CLOSE:
                    Log.d("WorkHandler", "close server");
                    try {
                        hotspotManager.closeWifiAP();
                        // Only a started server is stopped and dropped; the hotspot is closed
                        // before this check regardless.
                        if (server != null && server.isStarted()) {
                            server.stop();
                            server = null;
                        }
                        // Clearing the bitmap means the next successful start builds it anew.
                        qrBitmap = null;
                    } catch (Exception e) {
                        FileServer.this.mainHandler.sendMessage(FileServer.this.mainHandler.obtainMessage(SERVER_ERROR, e));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private enum Singleton {
        INSTNCE;

        private FileServer instance = new FileServer();
    }

    /**
     * All three callbacks are invoked on the main thread by MainHandler.
     */
    public interface OnFileServerListener {
        void onOpen(String url, Bitmap qrBitmap);

        void onClose();

        void onError(Exception e);
    }

}
