/*
 * Edits one image file through a working copy. Three GPU filters (gamma, brightness, contrast)
 * render over the copy live, and a crop screen can reshape it. Saving writes the filtered result
 * back over the original. A seek bar overlay reports chosen labels through onValueChange, which
 * routes them through setFilterValue to the filter and its stored value, then asks for a redraw.
 * Back, delete and reset each drop or rebuild the working copy.
 */
package com.bj.MicroIMG.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.bj.MicroIMG.BuildConfig;
import com.bj.MicroIMG.R;
import com.bj.MicroIMG.activity.parent.MicroIMGActy;
import com.bj.MicroIMG.util.FilesUtils;
import com.bj.MicroIMG.view.BitmapUtils;
import com.bj.MicroIMG.view.CameraMenuSeekBar;
import com.bj.MicroIMG.view.CameraView;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;

/**
 * Acts as the seek bar's listener, receiving value changes and the auto toggle for whichever
 * filter type is open.
 */
public class ImageEditActivity extends MicroIMGActy implements CameraMenuSeekBar.OnCameraSeekBarListener {

    GPUImageView gpuImageView;
    private CameraMenuSeekBar cameraMenuSeekBar;

    /**
     * The same filter objects sit in the view's filter group. Changing their values here therefore
     * changes what the view draws, without rebuilding the group.
     */
    private GPUImageGammaFilter gammaFilter = new GPUImageGammaFilter(1.0f); //伽马 0~3 默认1
    private GPUImageBrightnessFilter brightnessFilter = new GPUImageBrightnessFilter(0.0f); //亮度 -1~1 默认0
    private GPUImageContrastFilter contrastFilter = new GPUImageContrastFilter(1.0f); //对比度 0~4 默认1
    String data;
    String tmpPath;

    /**
     * These mirror the last value set on each filter so that getFilterValue can report it. Their
     * starting values match the filter defaults above.
     */
    private AtomicReference<Float> gammaRef = new AtomicReference<>(1f);
    private AtomicReference<Float> contrastRef = new AtomicReference<>(1f);
    private AtomicReference<Float> brightnessRef = new AtomicReference<>(0f);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_edit);
        Intent intent = getIntent();
        // The caller passes a serializable map under "param"; its "data" entry is the path of the
        // image to edit.
        Map<String, String> map = (Map<String, String>) intent.getSerializableExtra("param");
        data = map.get("data");
        // The working copy sits beside the original, for example /x/a.jpg becomes /x/a.jpg.tmp. A
        // failed copy, or no image at all (opened from the function list), is only logged.
        tmpPath = data + ".tmp";
        try {
            FilesUtils.copyFileUsingFileChannels(new File(data), new File(tmpPath));
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }

        gpuImageView = (GPUImageView) findViewById(R.id.cropcanvas);
        gpuImageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
        // Filters run in the order they are added: gamma, then brightness, then contrast.
        final GPUImageFilterGroup gpuImageFilterGroup = new GPUImageFilterGroup();
        gpuImageFilterGroup.addFilter(gammaFilter);
        gpuImageFilterGroup.addFilter(brightnessFilter);
        gpuImageFilterGroup.addFilter(contrastFilter);
        gpuImageView.setFilter(gpuImageFilterGroup);

        // The view shows the working copy, so edits and crops leave the original untouched until a
        // save.
        gpuImageView.setImage(new File(tmpPath));
        cameraMenuSeekBar = new CameraMenuSeekBar(getActivity());
        // The overlay is two thirds of the screen width, with the division done first: 1080 px
        // gives 1080 / 3 * 2 = 720 px. It sits at the bottom centre over the whole window because
        // it is added to the decor view.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getActivity().getResources().getDisplayMetrics().widthPixels / 3 * 2, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER;
        ((FrameLayout) getActivity().getWindow().getDecorView()).addView(cameraMenuSeekBar, params);


        // Back discards the working copy and leaves the original unchanged.
        findViewById(R.id.image_back).setOnClickListener(v -> {
            new File(tmpPath).delete();
            finish();
        });
        // Rotate and resize both open the same crop screen.
        findViewById(R.id.image_rotate).setOnClickListener(v -> crop());
        findViewById(R.id.image_resize).setOnClickListener(v -> crop());
        findViewById(R.id.image_save).setOnClickListener(v -> {
            // Capture and file writes run on a background thread. The exception, or null on
            // success, is handed to onPostExecute on the UI thread, which uses it to pick the
            // toast.
            new AsyncTask<Void, Void, Exception>() {

                @Override
                protected Exception doInBackground(Void... voids) {
                    try {
                        // The filtered view is written over the working copy first, so a failed
                        // capture or write leaves the original as it was. A name ending in ".jpg"
                        // (any case) is saved as JPEG; anything else is saved as BMP.
                        Bitmap bitmap = gpuImageView.capture();
                        if (data.toLowerCase().endsWith(".jpg"))
                            BitmapUtils.saveJPG(bitmap, new File(tmpPath));
                        else
                            BitmapUtils.saveBmp(bitmap, new File(tmpPath));
                        new File(data).delete();
                        // The original then takes the saved result, and later edits start from
                        // it in the working copy.
                        FilesUtils.copyFileUsingFileChannels(new File(tmpPath), new File(data));
                        return null;
                    } catch (Exception e) {
                        return e;
                    }
                }

                @Override
                protected void onPostExecute(Exception e) {
                    super.onPostExecute(e);
                    if (e == null)
                        showToast("图片保存成功");
                    else
                        showToast("图片保存失败");
                    // Reloads the view from the working copy whether the save succeeded or not.
                    gpuImageView.setImage(new File(tmpPath));
                }
            }.execute();

        });
        // Delete removes both the original and its working copy, then closes the screen.
        findViewById(R.id.image_del).setOnClickListener(v -> {
            new File(data).delete();
            showToast("图片删除成功");
            new File(tmpPath).delete();
            finish();

        });
        // Reset rebuilds the working copy from the original, reloads it and returns all three
        // filters to their defaults. If the copy fails, the error is only logged and no toast is
        // shown.
        findViewById(R.id.image_reset).setOnClickListener(v -> {
            try {
                new File(tmpPath).delete();
                FilesUtils.copyFileUsingFileChannels(new File(data), new File(tmpPath));
                gpuImageView.setImage(new File(tmpPath));
                clear();
                showToast("图片重置成功");
            } catch (IOException e) {
                e.printStackTrace();
            }

        });
        findViewById(R.id.image_gamma).setOnClickListener(v -> toggleFun(CameraView.FilterType.GAMMA));
        findViewById(R.id.image_contrast).setOnClickListener(v -> toggleFun(CameraView.FilterType.CONTRAST));
        findViewById(R.id.image_light).setOnClickListener(v -> toggleFun(CameraView.FilterType.BRIGHTNESS));
    }

    /**
     * Source and destination are the same working-copy file, so a finished crop replaces it in
     * place. The crop is held to a 3:2 ratio with a result of at most 1200 by 800 pixels, and it
     * comes back through onActivityResult.
     */
    private void crop() {
        Uri sourceUri = Uri.fromFile(new File(tmpPath));
        Uri destinationUri = Uri.fromFile(new File(tmpPath));
        UCrop.of(sourceUri, destinationUri)
                .withAspectRatio(3, 2)
                .withMaxResultSize(1200, 800)
                .start(getActivity());


    }

    /**
     * Loads the seek bar with the labels for the chosen filter. The labels must parse as floats,
     * because onValueChange passes them to Float.parseFloat.
     */
    public void toggleFun(CameraView.FilterType filterType) {
        ArrayList<String> s = new ArrayList<>();
        switch (filterType) {
            case GAMMA:
                s.clear();
                s.addAll(Arrays.asList("0", "0.5", "1", "1.5", "2", "2.5", "3"));
                cameraMenuSeekBar.init(CameraView.FilterType.GAMMA, true, s, 2, this);
                break;
            case BRIGHTNESS:
                s.clear();
                s.addAll(Arrays.asList("-1", "-0.5", "0", "0.5", "1"));
                cameraMenuSeekBar.init(CameraView.FilterType.BRIGHTNESS, true, s, 2, this);
                break;
            case CONTRAST:
                s.clear();
                s.addAll(Arrays.asList("0", "1", "2", "3", "4"));
                cameraMenuSeekBar.init(CameraView.FilterType.CONTRAST, true, s, 0, this);
                break;
        }

    }


    /**
     * Stores the value, applies it to the matching filter and asks for a redraw. clear, onAuto and
     * onValueChange all change values through here.
     */
    public void setFilterValue(CameraView.FilterType filterType, float cameraFilterVal) {
        switch (filterType) {
            case GAMMA:
                gammaRef.set(cameraFilterVal);
                gammaFilter.setGamma(cameraFilterVal);
                break;
            case BRIGHTNESS:
                brightnessRef.set(cameraFilterVal);
                brightnessFilter.setBrightness(cameraFilterVal);
                break;
            case CONTRAST:
                contrastRef.set(cameraFilterVal);
                contrastFilter.setContrast(cameraFilterVal);
                break;
        }
        gpuImageView.requestRender();
    }

    /**
     * Returns the stored value for the type, or 1 for a type other than the three handled.
     */
    public float getFilterValue(CameraView.FilterType filterType) {
        switch (filterType) {
            case GAMMA:
                return gammaRef.get();
            case CONTRAST:
                return contrastRef.get();
            case BRIGHTNESS:
                return brightnessRef.get();
        }
        return 1;
    }


    /**
     * Turning auto on returns the filter to its default (gamma 1, contrast 1, brightness 0);
     * turning it off keeps the current value.
     */
    @Override
    public void onAuto(CameraView.FilterType filterType, boolean auto) {
        if (auto) {
            switch (filterType) {
                case GAMMA:
                    setFilterValue(filterType, 1f);
                    break;
                case CONTRAST:
                    setFilterValue(filterType, 1);
                    break;
                case BRIGHTNESS:
                    setFilterValue(filterType, 0);
                    break;
            }
        }
    }

    /**
     * Each call renders once, so clearing triggers three redraws.
     */
    public void clear() {
        setFilterValue(CameraView.FilterType.GAMMA, 1f);
        setFilterValue(CameraView.FilterType.BRIGHTNESS, 0f);
        setFilterValue(CameraView.FilterType.CONTRAST, 1f);
    }

    @Override
    public void onValueChange(CameraView.FilterType filterType, String s) {
        Log.d(BuildConfig.APPLICATION_ID, "onValueChange:" + filterType + " " + s);
        // A label such as "1.5" from the gamma list becomes 1.5f and is applied right away.
        setFilterValue(filterType, Float.parseFloat(s));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful crop is shown from its output URI. That URI is the working-copy path set in
        // crop(), so the working copy now holds the cropped image.
        if (resultCode == RESULT_OK) {
            if (requestCode == UCrop.REQUEST_CROP) {
                final Uri resultUri = UCrop.getOutput(data);
                gpuImageView.setImage(resultUri);
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(data);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
