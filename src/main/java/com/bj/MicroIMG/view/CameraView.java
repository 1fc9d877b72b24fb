/*
 * Shows a live grayscale camera preview with adjustable exposure, gamma, brightness and contrast,
 * and handles tap-to-focus, pinch zoom and saving pictures. Once the camera provider is ready,
 * frames from the back camera arrive on a single-thread executor. Each frame is converted from YUV
 * into one reused bitmap and posted to the GPUImage view, whose filter group renders it. Filter
 * values are kept in atomic references, written into the filters and broadcast whenever a seek bar
 * step or a reset changes them. The pause flag is shared by frame rendering, touch handling and
 * camera binding; pausing unbinds the camera and resuming binds it again.
 */
package com.bj.MicroIMG.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Rational;
import android.util.Size;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.FocusMeteringResult;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.MeteringPoint;
import androidx.camera.core.ZoomState;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import app.auto.runner.base.BroadcastBuilder;
import app.auto.runner.base.SPrefUtil;
import app.auto.runner.base.intf.MapBuilder;

import com.bj.MicroIMG.Util;
import com.bj.MicroIMG.util.DateUtils;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicReference;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;

/**
 * 实时预览：通过 ImageAnalysis 获取每一帧图像，转换为 Bitmap 后交给 gpuImageView 进行滤镜渲染，
 * 并支持捏合缩放、点击对焦等功能
 **/
public class CameraView extends FrameLayout implements CameraMenuSeekBar.OnCameraSeekBarListener {

    /**
     * Fixed size in pixels that takePicture asks the GPUImage view to capture, whatever the camera
     * frame size.
     */
    public static final int WIDTH = 1200;//图片的宽度
    public static final int HEIGHT = 800;//图片的高度
    // 用于接收每一帧图像的回调
    private ImageAnalysis.Analyzer analyzer;
    /**
     * Maps each FilterType except ISO to the name used as its preference key in toggleFun and as
     * the cameraKey extra in the save broadcast.
     */
    Map types;

    private ScaleGestureDetector scaleGestureDetector;//捏合手势检测器
    private GestureDetector gestureDetector;//点击手势检测器

    private Camera camera;//相机实例
    private ImageAnalysis imageAnalysis;//用于实时分析每一帧图像
    private ProcessCameraProvider cameraProvider;//用于生产相机实例，同时提供相机的生命周期
    private LiveData<ZoomState> zoomStateLiveData;//实时变化 缩放因子

    private float maxZoomRatio;//最大缩放因子
    private float minZoomRatio;//最小缩放因子

    private GPUImageView gpuImageView;//GPUImage 同时包含 滤镜框架 和 渲染器框架
    //亮度滤镜
    private GPUImageBrightnessFilter brightnessFilter;
    //对比度滤镜
    private GPUImageContrastFilter contrastFilter;
    //伽马滤镜
    private GPUImageGammaFilter gammaFilter;
    //曝光滤镜
    private GPUImageExposureFilter exposureFilter;
    //用于将 ImageProxy 中的YUV_420_888格式的图像 转成 RGBA格式的Bitmap
    private YuvToRgbConverter yuvToRgbConverter;
    /**
     * Single frame buffer reused by every analyzed frame; the same instance is handed to the view
     * on the UI thread.
     */
    private Bitmap bitmap;

    private CameraMaskView cameraMaskView;//用于自定义一些相机控制键的样式的View

    private OnFilterValueChangeListener filterValueChangeListener;//滤镜变化的回调接口
    private CameraMenuSeekBar cameraMenuSeekBar;//一栏包含相机控制栏的显示条
    /**
     * Read on the UI thread when posted frames arrive and on each touch; while true, frames are
     * dropped and the gesture detectors are bypassed.
     */
    private boolean isPause;//是否 暂停接受实时流

    //相机控制的扩展类型
    public enum FilterType {
        //曝光度 -10~10
        EXPOSURE,
        //亮度
        BRIGHTNESS,
        //对比度
        CONTRAST,
        //伽马
        GAMMA,
        //感光度
        ISO
    }

    private interface OnFilterValueChangeListener {

        void onChange(FilterType type, float value);
    }

    //用于点击拍照保存图片的结果回调
    public interface OnImageCaptureListener {
        //图片保存的结果回调
        void onResult(String name, Exception e);
    }

    /**
     * Turns view-space tap positions into camera metering points; it is fed the view size,
     * display, resolution and camera info as each becomes known.
     */
    private MeteringPointFactory meteringPointFactory;

    public CameraView(@NonNull Context context) {
        this(context, null, 0, 0);
    }

    public CameraView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public CameraView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CameraView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Filters start at neutral settings (exposure 0, gamma 1, brightness 0, contrast 1), and
        // the atomic references below mirror them so getFilterValue matches the rendered image
        // before any change.
        exposureFilter = new GPUImageExposureFilter(0.0f);
        gammaFilter = new GPUImageGammaFilter(1.0f);
        brightnessFilter = new GPUImageBrightnessFilter(0);
        contrastFilter = new GPUImageContrastFilter(1f);
        meteringPointFactory = new MeteringPointFactory();
        exposureRef = new AtomicReference<>(0f);
        gammaRef = new AtomicReference<>(1f);
        contrastRef = new AtomicReference<>(1f);
        brightnessRef = new AtomicReference<>(0f);

        types = MapBuilder.build().add(FilterType.EXPOSURE, "EXPOSURE") //曝光度 -10~10
                .add(FilterType.GAMMA, "GAMMA")//伽马
                .add(FilterType.CONTRAST, "CONTRAST") //对比度
                .add(FilterType.BRIGHTNESS, "BRIGHTNESS") //亮度
                .get();
        //用于 实时分析每一帧图像的 回调的实例
        analyzer = new ImageAnalysis.Analyzer() {
            @Override
            public void analyze(@NonNull ImageProxy image) {
                // The finally block closes the frame even when conversion throws; with the
                // blocking backpressure strategy, later frames are held back until this one is
                // closed.
                try {
                    //将 YUV_420_888 格式的图像转成 Bitmap
                    Bitmap allocatedBitmap = allocateBitmapIfNecessary(image.getWidth(), image.getHeight());
                    //Image 会随着 image.close()而失效
                    yuvToRgbConverter.yuvToRgb(image.getImage(), allocatedBitmap);
                    //post 一个 runnable 让当前渲染在 UI 线程中进行
                    gpuImageView.post(() -> {
                        if (!isPause) {//若不处于暂停状态，则刷新滤镜图像到屏幕上
                            gpuImageView.setImage(allocatedBitmap);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    //关闭 image，释放当前帧
                    image.close();
                }
            }
        };
        //使自己可被长按
        setLongClickable(true);
        // Created before initView because initView starts the camera, and the analyzer uses the
        // converter on every frame.
        yuvToRgbConverter = new YuvToRgbConverter(context);
        initView();
        initGesture();
    }

    private void initView() {
        // Children are stacked in add order: the filtered preview, then the mask drawing focus and
        // zoom feedback, then the seek bar on top.
        addView(gpuImageView = new GPUImageView(getContext()), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        GPUImageFilterGroup gpuImageFilterGroup = new GPUImageFilterGroup();
        // Filters run in the order added, so exposure, gamma, brightness and contrast act on the
        // colour image and the grayscale pass last turns the result grey.
        gpuImageFilterGroup.addFilter(exposureFilter);
        gpuImageFilterGroup.addFilter(gammaFilter);
        gpuImageFilterGroup.addFilter(brightnessFilter);
        gpuImageFilterGroup.addFilter(contrastFilter);
        gpuImageFilterGroup.addFilter(new GPUImageGrayscaleFilter());//灰度化
        gpuImageView.setFilter(gpuImageFilterGroup);
        addView(cameraMaskView = new CameraMaskView(getContext()), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        cameraMenuSeekBar = new CameraMenuSeekBar(getContext());
        // Seek bar width is two thirds of the screen width in integer math, e.g. 1080 / 3 * 2 =
        // 720 pixels.
        LayoutParams params = new LayoutParams(getResources().getDisplayMetrics().widthPixels / 3 * 2, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        addView(cameraMenuSeekBar, params);
        // Keeps the metering factory's view size current, so tap coordinates are mapped against
        // the actual layout after every resize.
        addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                meteringPointFactory.setViewSize(getWidth(), getHeight()));
        startCamera();
    }

    /**
     * 开始 使用 相机
     * 在build CameraSelector时，通过配置其他的参数可以切换前置或者后置以及外置摄像头
     */
    private void startCamera() {
        ListenableFuture<ProcessCameraProvider> cameraProviderListenableFuture = ProcessCameraProvider.getInstance(getContext());
        // The provider is obtained asynchronously; everything below runs on the main thread once
        // it is ready. Any failure, including a missing back camera, is only printed and leaves
        // camera null.
        cameraProviderListenableFuture.addListener(() -> {
            try {
                cameraProvider = cameraProviderListenableFuture.get();
                if (!cameraProvider.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA)) {
                    throw new NullPointerException("hardware no default back camera");
                }
                // Unbinding first ensures no earlier use case stays bound when the camera is
                // started again after a pause.
                cameraProvider.unbindAll();
                WindowManager wm = (WindowManager) getContext()
                        .getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                display.getRealMetrics(displayMetrics);

                // The physical screen size, including system bars, serves as both the default
                // analysis resolution and the resolution given to the metering factory.
                Size size = new Size(displayMetrics.widthPixels, displayMetrics.heightPixels);
                Rational rational = new Rational(displayMetrics.widthPixels, displayMetrics.heightPixels);
                CameraSelector cameraSelectorBack = new CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_BACK).build();
                //传入相机分辨率信息
                meteringPointFactory.setViewImplementationResolution(size);

                imageAnalysis = new ImageAnalysis.Builder().setCameraSelector(cameraSelectorBack)
                        .setDefaultResolution(size)
                        .setBackpressureStrategy(ImageAnalysis.STRATEGY_BLOCK_PRODUCER)//设置背压后以阻塞的方式
                        .setTargetAspectRatio(rational.intValue())
                        .setTargetRotation(display.getRotation())
                        .build();

                // Frames are analysed one after another on one dedicated thread; the factory wraps
                // each task so an exception from it is printed rather than passed to the thread's
                // uncaught-exception handler.
                executorService = Executors.newSingleThreadExecutor(new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread thread = new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                try {
                                    r.run();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        return thread;
                    }
                });
                imageAnalysis.setAnalyzer(executorService, analyzer);
                // Binding needs the context to be an Activity that is also a LifecycleOwner;
                // otherwise the cast throws and is caught below. The camera then follows that
                // activity's lifecycle.
                Activity activity = (Activity) getContext();
                camera = cameraProvider.bindToLifecycle(((LifecycleOwner) activity), cameraSelectorBack, imageAnalysis);
                zoomStateLiveData = camera.getCameraInfo().getZoomState();
                // Zoom limits are read once here and later used to clamp pinch zoom.
                maxZoomRatio = zoomStateLiveData.getValue().getMaxZoomRatio();
                minZoomRatio = zoomStateLiveData.getValue().getMinZoomRatio();
                meteringPointFactory.setCameraInfo(camera.getCameraInfo());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, ContextCompat.getMainExecutor(getContext()));
    }

    private ExecutorService executorService;

    /**
     * 创建Bitmap，复用容器
     */
    private Bitmap allocateBitmapIfNecessary(int w, int h) {

        // A new bitmap is made only for the first frame or when the frame size changes; e.g.
        // steady 640x480 frames all share one buffer.
        if (bitmap == null || bitmap.getWidth() != w || bitmap.getHeight() != h) {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        return bitmap;
    }

    /**
     * 分别生成 捏合手势检测器 和 点击手势 检测器
     */
    private void initGesture() {
        // 自定义 点击对焦 手势。
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // camera is null before the provider is ready and while paused, so taps are
                // ignored then.
                if (camera == null) {
                    return false;
                }
                // Manual tap focus runs only when the stored 自动对焦 preference is exactly the string
                // false; any other value, including none, leaves the tap unhandled.
                if (!TextUtils.equals((String) SPrefUtil.getValue("自动对焦"), "false")) return false;
                float x = e.getX();
                float y = e.getY();
                // The mask shows the focus indicator at once as not yet successful, and the
                // listener below redraws it with the camera's result on the main thread.
                cameraMaskView.onFocus(true, x, y, false);
                MeteringPoint point = meteringPointFactory.createPoint(x, y);
                FocusMeteringAction action = new FocusMeteringAction.Builder(point).build();
                ListenableFuture<FocusMeteringResult> focusMeteringResultListenableFuture = camera.getCameraControl().startFocusAndMetering(action);
                focusMeteringResultListenableFuture.addListener(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            FocusMeteringResult focusMeteringResult = focusMeteringResultListenableFuture.get();
                            cameraMaskView.onFocus(true, x, y, focusMeteringResult.isFocusSuccessful());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, ContextCompat.getMainExecutor(getContext()));
                return true;
            }
        });
        // 自定义 捏合手势 对照 相机放大 功能。
        scaleGestureDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (camera == null) {
                    return false;
                }

                float scaleFactor = detector.getScaleFactor();
                // Each scale event moves the zoom ratio by a fixed 0.1 step, up when the fingers
                // spread and down when they pinch, however far they moved. E.g. at 1.0 with a
                // minimum of 1.0, a pinch gives 0.9, which the next line clamps back to 1.0.
                float zoomRatio = zoomStateLiveData.getValue().getZoomRatio() + ((scaleFactor > 1) ? 0.1f : -0.1f);
                zoomRatio = zoomRatio > maxZoomRatio ? maxZoomRatio : zoomRatio < minZoomRatio ? minZoomRatio : zoomRatio;
                camera.getCameraControl().setZoomRatio(zoomRatio);

                cameraMaskView.onZoom(true, zoomRatio);
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                if (camera == null) {
                    return false;
                }
                // The mask shows the zoom indicator with the current ratio while the gesture lasts
                // and hides it in onScaleEnd.
                cameraMaskView.onZoom(true, zoomStateLiveData.getValue().getZoomRatio());
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if (camera == null) {
                    return;
                }
                cameraMaskView.onZoom(false, zoomStateLiveData.getValue().getZoomRatio());
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d("com.bj.MicroIMG.test", "onTouchEvent");
        if (!isPause) {
            //若当前未处于暂停状态，则可使用 触摸监听 自定义 点击对焦 和 捏合手势对照摄像头
            boolean result_gesture_detector = gestureDetector.onTouchEvent(event);
            boolean result_scale_detector = scaleGestureDetector.onTouchEvent(event);
            return result_gesture_detector || result_scale_detector;
        } else {
            return super.onTouchEvent(event);
        }
    }

    public void setFilterValueChangeListener(OnFilterValueChangeListener onFilterValueChangeListener) {
        this.filterValueChangeListener = onFilterValueChangeListener;
    }


    public void toggleFun(FilterType type) {
        // Builds the step list for one filter and opens the seek bar at the step matching its
        // stored value, read as a string preference under the type's name from types.
        String s = (String) SPrefUtil.getValue(types.get(type).toString());
        int initvalue = -1;
        String sinitValue;
        // Nothing stored yet, so a per-type default step index is used: the neutral step, and the
        // first one for contrast.
        if (TextUtils.isEmpty(s)) {
            switch (type) {
                case GAMMA:
                    initvalue = 2;
                    break;
                case BRIGHTNESS:
                    initvalue = 2;
                    break;
                case CONTRAST:
                    initvalue = 0;
                    break;
                case EXPOSURE:
                    initvalue = 10;
                    break;
                default:
                    initvalue = 0;
                    break;
            }
            sinitValue = initvalue + "";
        } else {
            // A stored float is turned back into a step label by dropping .0, e.g. 2.0 becomes 2
            // (gamma index 4) while 1.5 stays 1.5 (index 3). initvalue stays -1, so the list
            // lookup is used, and a label not in the list gives index -1.
            float fcurrent = Float.parseFloat(s);
            sinitValue = new String(fcurrent + "").replace(".0", "");

        }
        List<String> dft;
        ArrayList<String> arrayList = new ArrayList<>();
        switch (type) {
            case GAMMA:
                //伽马
                arrayList.clear();
                arrayList.addAll(dft = Arrays.asList("0", "0.5", "1", "1.5", "2", "2.5", "3"));
                // This view, through its onAuto and onValueChange overrides, receives the seek
                // bar's callbacks.
                cameraMenuSeekBar.init(FilterType.GAMMA, true, arrayList, initvalue >= 0 ? initvalue : dft.indexOf(sinitValue), this);
                break;
            case BRIGHTNESS:
                //亮度
                arrayList.clear();
                arrayList.addAll(dft = Arrays.asList("-1", "-0.5", "0", "0.5", "1"));
                cameraMenuSeekBar.init(FilterType.BRIGHTNESS, true, arrayList, initvalue >= 0 ? initvalue : dft.indexOf(sinitValue), this);
                break;
            case CONTRAST:
                //对比度
                arrayList.clear();
                arrayList.addAll(dft = Arrays.asList("0", "1", "2", "3", "4"));
                cameraMenuSeekBar.init(FilterType.CONTRAST, true, arrayList, initvalue >= 0 ? initvalue : dft.indexOf(sinitValue), this);
                break;
            case EXPOSURE:
                //曝光
                arrayList.clear();
                // Exposure steps run from -10 to 10, so index 10 is the neutral 0.
                arrayList.addAll(dft = Arrays.asList("-10", "-9", "-8", "-7", "-6", "-5", "-4", "-3", "-2", "-1", "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"));
                cameraMenuSeekBar.init(FilterType.EXPOSURE, true, arrayList, initvalue >= 0 ? initvalue : dft.indexOf(sinitValue), this);
                break;
            default:

                break;
        }
    }

    /**
     * 各滤镜的当前值
     */
    private AtomicReference<Float> exposureRef;
    private AtomicReference<Float> gammaRef;
    private AtomicReference<Float> contrastRef;
    private AtomicReference<Float> brightnessRef;

    /**
     * 设置滤镜属性参数
     *
     * @param type  滤镜类型
     * @param value 滤镜变化参数
     */
    public void setFilterValue(FilterType type, float value) {
        // Each value is stored in its atomic reference and written into the matching filter, so
        // getFilterValue and the rendered image agree.
        switch (type) {
            case BRIGHTNESS:
                brightnessRef.set(value);
                brightnessFilter.setBrightness(value);
                break;
            case CONTRAST:
                contrastRef.set(value);
                contrastFilter.setContrast(value);
                break;
            case GAMMA:
                gammaRef.set(value);
                gammaFilter.setGamma(value);
                break;
            case EXPOSURE:
                exposureRef.set(value);
                exposureFilter.setExposure(value);
                break;
            default:

                break;
        }
        // Every change, including resets from onAuto, is announced as a cameraSave broadcast
        // carrying the type's name and the value as text, e.g. GAMMA with 1.5.
        BroadcastBuilder.build().sendAction("cameraSave", "", getContext(),
                MapBuilder.build().add("cameraKey", (String) types.get(type)).add("cameraValue", value + ""),
                BroadcastBuilder.Starttype.broadcast);
    }

    /**
     * 获取相机应用的 某个滤镜扩展中的值
     *
     * @param type 滤镜类型
     */
    public float getFilterValue(FilterType type) {
        switch (type) {
            case BRIGHTNESS:
                return brightnessRef.get();
            case CONTRAST:
                return contrastRef.get();
            case GAMMA:
                return gammaRef.get();
            case EXPOSURE:
                return exposureRef.get();
            // ISO has no stored value here and reports 1.
            default:
                return 1;
        }
    }

    @Override
    public void onAuto(@NonNull FilterType type, boolean change) {
        // When a reset is requested, each filter returns to the neutral value it had at
        // construction, and that value also goes out in the save broadcast.
        if (change) {
            switch (type) {
                case GAMMA:
                    setFilterValue(type, 1f);
                    break;
                case BRIGHTNESS:
                    setFilterValue(type, 0f);
                    break;
                case CONTRAST:
                    setFilterValue(type, 1f);
                    break;
                case EXPOSURE:
                    setFilterValue(type, 0f);
                    break;
            }
        }
    }

    @Override
    public void onValueChange(@NonNull FilterType type, String value) {
        // Seek bar labels are numeric strings such as -0.5 or 10, parsed straight into the filter
        // value.
        setFilterValue(type, Float.parseFloat(value));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d("com.bj.MicroIMG.test", "onAttachedToWindow");
        // Null-checked because the mask is built in initView; clearing removes any leftover focus
        // or zoom indicator when the view is reattached.
        if (cameraMaskView != null) {
            cameraMaskView.clear();
        }
        // The factory is given the display the view is now attached to.
        meteringPointFactory.setDisplay(getDisplay());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d("com.bj.MicroIMG.test", "onAttachedToWindow");
        meteringPointFactory.setDisplay(getDisplay());
    }


    //拍照并保存图片
    public void takePicture(final String path, OnImageCaptureListener captureListener) {
        // The AsyncTask splits the work: the file name is chosen on the UI thread, the capture and
        // write run in the background, and the outcome is delivered on the UI thread.
        new AsyncTask<Void, Void, Exception>() {
            private String imageformat;
            private String name;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                imageformat = (String) SPrefUtil.getValue("SETUP_IMAGEFORMAT");
                // The name is IMG_ plus a timestamp, ending in .bmp only when the stored image
                // format is BMP and in .jpg otherwise, including when the format is unset.
                name = "IMG_" + DateUtils.timeToString(new Date(), 6) + (TextUtils.equals(imageformat, "BMP") ? ".bmp" : ".jpg");

            }

            @Override
            protected Exception doInBackground(Void... voids) {
                try {
                    //按固定尺寸采集Bitmap
                    Bitmap bitmap = gpuImageView.capture(WIDTH, HEIGHT);
                    //将Bitmap保存到设置的目录中
                    String opt = (String) SPrefUtil.getValue("SETUP_IMAGEPATH");
                    // The folder comes from the SETUP_IMAGEPATH preference, resolved through
                    // Util.getImagePath.
                    String path = Util.getImagePath(opt, getContext());
                    final File file = new File(path + "/" + name);

                    if (TextUtils.equals(imageformat, "BMP"))
                        BitmapUtils.saveBmp(bitmap, file);
                    else
                        BitmapUtils.saveJPG(bitmap, file);

                    return null;
                } catch (Exception e) {

                    // Errors are returned rather than thrown so onPostExecute can hand them to the
                    // listener; a null result means the file was written.
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Exception e) {
                super.onPostExecute(e);
                if (captureListener != null) {
                    // The listener gets the chosen name in both cases and tells success from
                    // failure by whether e is null.
                    captureListener.onResult(name, e);
                }
            }
        }.execute();

    }

    public boolean isPause() {
        return isPause;
    }

    public void setPause(boolean pause) {
        isPause = pause;
        // Pausing unbinds the camera, detaches the analyzer and stops the analysis thread; all of
        // this is skipped if the provider was never obtained.
        if (pause) {
            //停止 相机拍摄、图像解析
            if (cameraProvider != null) {
                cameraProvider.unbindAll();
                // Nulling camera makes the gesture handlers ignore input and lets the resume
                // branch below restart the camera.
                camera = null;
                if (imageAnalysis != null) {
                    imageAnalysis.clearAnalyzer();
                }
                if (executorService != null) {
                    executorService.shutdownNow();
                    executorService = null;
                }
            }
        }
        // Resuming restarts only when no camera is bound, so calling it while the camera is
        // running does nothing; startCamera creates a fresh executor.
        if (!pause && camera == null) {
            //启动 相机拍摄等配置
            startCamera();
        }
    }
}
