/*
 * Shows a panel for one CameraView.FilterType. init loads section labels into the dividing seek
 * bar, shows or hides the auto switch, and forwards slider moves and switch toggles to one
 * listener together with that type. One Runnable hides the panel and sends the "gonewd" action
 * through BroadcastBuilder, and resetTimeDown reposts it whenever the panel is shown or used.
 */
package com.bj.MicroIMG.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.Switch;

import app.auto.runner.base.BroadcastBuilder;

import com.bj.MicroIMG.R;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Pop-up panel with an auto switch and a dividing seek bar for one camera setting. It hides itself
 * 10 seconds after it was shown or last touched.
 */
public class CameraMenuSeekBar extends FrameLayout {

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
            BroadcastBuilder.build()
                    .sendAction("gonewd",
                            getContext(), null,
                            BroadcastBuilder.Starttype.broadcast);
        }
    };

    public CameraMenuSeekBar(Context context) {
        this(context, null);
    }

    public CameraMenuSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraMenuSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Starts hidden, and only init makes it visible.
        setVisibility(GONE);
        initView();
    }

    //初始化view
    private Switch autoEnable;
    private DividingSeekBar seekBar;

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.camera_seekbar, this);
        autoEnable = findViewById(R.id.autoEnable);
        seekBar = findViewById(R.id.dividingSeekBar);
        Log.d("com.bj.MicroIMG.test", "CameraMenuSeekBar init success " + Thread.currentThread().toString());
        postDelayed(runnable, TimeUnit.SECONDS.toMillis(10));
    }

    private CameraView.FilterType mType;

    //初始化seekbar
    public void init(CameraView.FilterType type, boolean canAuto, ArrayList<String> sectionList, int initIndex, OnCameraSeekBarListener listener) {
        if (seekBar == null || autoEnable == null) {
            Log.d("com.bj.MicroIMG.test", "CameraMenuSeekBar uninit " + Thread.currentThread().toString());
            initView();
        }
        this.mType = type;
        // Detaches the old listener before seekBar.init, so any value change raised while the
        // sections are applied reaches no listener.
        seekBar.setOnValueChangeListener(null);
        Log.d("com.bj.MicroIMG.test", "init:" + canAuto + " " + sectionList.toString() + " " + initIndex);
        autoEnable.setVisibility(canAuto ? VISIBLE : GONE);
        seekBar.init(sectionList, initIndex);
        this.cameraSeekBarListener = listener;
        // Moving the slider restarts the timer and turns auto off. Unchecking runs the switch
        // listener first, so onAuto(type, false) arrives and the bar is set back to initIndex
        // before onValueChange.
        seekBar.setOnValueChangeListener(value -> {
            resetTimeDown();
            if (autoEnable.isChecked()) {
                autoEnable.setChecked(false);
            }
            OnCameraSeekBarListener currentListener = cameraSeekBarListener;
            if (currentListener != null) {
                currentListener.onValueChange(type, value);
            }
        });
        // Any toggle, on or off, reports onAuto, restarts the timer and moves the bar back to the
        // index passed to init.
        autoEnable.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            OnCameraSeekBarListener currentListener = cameraSeekBarListener;
            if (currentListener != null) {
                currentListener.onAuto(type, isChecked);
            }
            resetTimeDown();
            seekBar.setProgress(initIndex);
        });
        // Shown now, so the 10-second countdown starts again from here.
        resetTimeDown();
        setVisibility(VISIBLE);
    }

    private OnCameraSeekBarListener cameraSeekBarListener;

    public interface OnCameraSeekBarListener {
        void onValueChange(CameraView.FilterType type, String value);

        void onAuto(CameraView.FilterType type, boolean isAuto);
    }

    /**
     * Removing before reposting stops an earlier hide from firing. A panel shown at 0s and touched
     * at 7s hides at 17s.
     */
    private void resetTimeDown() {
        removeCallbacks(runnable);
        postDelayed(runnable, TimeUnit.SECONDS.toMillis(10));
    }
}
