/*
 * Turns a seek bar into a set of labelled discrete steps. init stores the step labels, sets the
 * maximum to the last index and registers the bar as its own change listener. onDraw paints a
 * horizontal line with a dot and a label at each step and a ring at the current step. Each
 * progress change passes the selected step's label to the registered listener.
 */
package com.bj.MicroIMG.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import java.util.ArrayList;

public class DividingSeekBar extends AppCompatSeekBar implements SeekBar.OnSeekBarChangeListener {
    /**
     * Index passed to init to keep the current progress instead of selecting a step.
     */
    private static final int NONE_SELECT = -1;
    private ArrayList<String> mSections = new ArrayList<>();
    private OnValueChangeListener valueChangeListener;
    private int thumbSize;
    /**
     * Radius of each step dot, 3dp converted to pixels; the ring around the current step has twice
     * this radius.
     */
    private int distance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());

    public DividingSeekBar(Context context) {
        this(context, null, 0);
    }

    public DividingSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DividingSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Until init is called, the bar has only position 0.
        setMax(0);
    }

    /**
     * 设置刻度文字，并选中初始位置
     *
     * @param sections 刻度文字
     * @param inx      初始位置，NONE_SELECT 表示不选中
     */
    public void init(ArrayList<String> sections, int inx) {
        this.mSections = sections;
        // Progress runs from 0 to the last label index, so each position is one label; e.g. five
        // labels give a max of 4.
        setMax(sections.size() - 1);
        if (inx != NONE_SELECT)
            setProgress(inx);
        setOnSeekBarChangeListener(this);
    }

    public void setOnValueChangeListener(OnValueChangeListener onValueChangeListener) {
        this.valueChangeListener = onValueChangeListener;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAlpha(255);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.WHITE);
        paint.setTextSize(32f);
        canvas.drawLine(getPaddingLeft(), getHeight() / 2 - 1f, getWidth() - getPaddingRight(), getHeight() / 2 + 1f, paint);
        if (mSections.size() > 0) {
            float l = getPaddingLeft();
            float width_basic = getWidth() - getPaddingLeft() - getPaddingRight();
            // Steps are spaced evenly across the padded width; e.g. 600 px with 5 labels gives 150
            // px per step, so progress 2 draws its ring at the left padding plus 300. With one
            // label, everything is drawn at the left edge.
            float per = mSections.size() > 1 ? width_basic / (mSections.size() - 1) : 0;
            for (int i = 0; i < mSections.size(); i++) {
                Rect rect = new Rect();
                paint.getTextBounds(mSections.get(i), 0, mSections.get(i).length(), rect);
                // Labels sit above the line by one and a half times their own text height.
                canvas.drawText(mSections.get(i), i * per + l, getHeight() / 2 - rect.height() * 1.5f, paint);
                canvas.drawCircle(i * per + l, (getHeight() / 2f), distance, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            canvas.drawCircle(getProgress() * per + l, (getHeight() / 2f), distance * 2, paint);

        }
        // Super is called last so the bar's own track and thumb are drawn over the custom marks.
        super.onDraw(canvas);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Log.d("com.bj.MicroIMG.test", mSections.toString() + " " + getMax() + " " + progress + " " + valueChangeListener);
        // fromUser is ignored, so programmatic changes are reported too; on the first init the
        // listener is registered after setProgress, so the initial selection is not reported.
        if (valueChangeListener != null && !mSections.isEmpty()) {
            valueChangeListener.onChange(mSections.get(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public interface OnValueChangeListener {
        void onChange(String value);
    }
}
