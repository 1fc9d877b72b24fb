/*
 * Shows a QR code for a FileServer that serves the configured image folder. The QR bitmap is
 * cached as a "qrcode" file in primary storage, and a cached copy is shown at once. When the
 * server reports it is open, the new bitmap is saved only if no file exists yet, and the file is
 * decoded into the view 500 ms later on the main thread. The server gets init and open in onCreate
 * and is closed in onDestroy.
 */
package com.bj.MicroIMG.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import app.auto.runner.base.SPrefUtil;
import app.auto.runner.base.bitmap.BitmapUtil;
import app.auto.runner.base.utility.StorageUtil;
import app.auto.runner.base.utility.ToastUtil;

import com.bj.MicroIMG.R;
import com.bj.MicroIMG.Util;
import com.bj.MicroIMG.fileserver.FileServer;

import java.io.File;

public class ImageTransferActivity extends Activity {
    File file;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_transfer);
        file = new File(app.auto.runner.base.utility.StorageUtil.getPrimaryStoragePath(getApplication())+"/qrcode");

        findViewById(R.id.image_back).setOnClickListener(v -> finish());

        String pathopt = (String) SPrefUtil.getValue("SETUP_IMAGEPATH");

        ImageView imageView = (ImageView) findViewById(R.id.xcode);
        String path = Util.getImagePath(pathopt, getApplicationContext());
        if(file.exists()){
            imageView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
        }
        FileServer.Instance().init(this, path, new FileServer.OnFileServerListener() {
            @Override
            public void onOpen(String url, Bitmap bitmap) {
                // An existing file is never overwritten, so the view shows the first QR code
                // saved, even if a later open reports another URL.
                if(!file.exists()){
                    BitmapUtil.saveBitmap(getApplication(), bitmap, file);
                }
                Log.d("com.bj.MicroIMG.test", "FileServer-open, URL:" + url + ",QR:" + bitmap);
                // The view is updated through a main-looper handler 500 ms after the save, and it
                // decodes the file rather than using the bitmap passed in.
                new Handler(Looper.getMainLooper(), new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        imageView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                        return false;
                    }
                }).sendEmptyMessageDelayed(0, 500);

            }

            @Override
            public void onClose() {
                Log.d("com.bj.MicroIMG.test", "FileServer-close");
            }

            @Override
            public void onError(Exception e) {
                // A failure to open is logged with its stack trace, and a toast asks the user to
                // try remote transfer again.
                Log.e("com.bj.MicroIMG.test", "FileServer-error");
                e.printStackTrace();
                showToast("远程传输打开失败，请重试！");
            }
        });
        FileServer.Instance().open();
    }

    private void showToast(String s) {
        ToastUtil.live(this).toast(s);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FileServer.Instance().close();
    }
}
