/*
 * Draws a transparent overlay for a camera preview with two independent parts: the zoom factor as
 * text in a framed, shaded box at the view's center, and a focus marker made of four corner
 * brackets and a small cross around a point. onZoom and onFocus store state and call invalidate.
 * onDraw paints the zoom box first and the focus marker on top, each only while its display flag
 * is set.
 */
package com.bj.MicroIMG.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.FrameLayout;

import java.math.BigDecimal;

public class CameraMaskView extends FrameLayout {

    public CameraMaskView(Context context) {
        this(context, null);
    }

    public CameraMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(true);
        setBackgroundColor(Color.TRANSPARENT);
        Log.d("com.bj.MicroIMG.test", "CameraMaskView init");
    }

    private boolean isZoomDisplay = false;

    private boolean isFocusDisplay = false;


    private float focusX, focusY;
    private boolean isFocused = false;

    /**
     * Already rounded to two decimals by onZoom and shown as its float text plus X, so the default
     * shows as "1.0X".
     */
    private float zoom = 1;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.d("com.bj.MicroIMG.test", "onDraw");
        //清除掉上一次画面
        canvas.drawColor(Color.TRANSPARENT);
        //绘制变焦信息
        drawZoomInfo(canvas);
        //绘制对焦框
        drawFocusInfo(canvas);
    }

    /**
     * Hides both overlays but keeps the zoom and focus values, then requests a redraw.
     */
    public void clear() {
        isFocusDisplay = false;
        isZoomDisplay = false;
        invalidate();
    }

    private void drawZoomInfo(Canvas canvas) {
        if (!isZoomDisplay) return;
        // Integer halving happens before the float conversion, so a 1081-pixel-wide view gives
        // 540. The text's left edge and baseline sit at this point, so the text starts at the
        // center rather than being centered on it.
        float mWidth = getWidth() / 2;
        float mHeight = getHeight() / 2;
        float strokeWidth = 2;
        // 20sp converted to pixels, so the label follows the font scale. The padding is a third of
        // it, so 60px text gets 20px of padding.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics());
        //背景框相对文字的内边距
        float padding = textSize / 3f;
        //中央的焦距文字
        String text = zoom + "X";
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);

        //画一个半透明黑色的背景，让文字更清晰
        paint.getFontMetrics();
        Rect textRect = new Rect();
        paint.getTextBounds(text, 0, text.length(), textRect);
        // getTextBounds measures from the baseline origin, with a negative top. Shifting by the
        // draw point and widening by padding plus stroke frames the text where drawText places it.
        RectF oval = new RectF(textRect.left + mWidth - padding - strokeWidth, textRect.top + mHeight - padding - strokeWidth,
                textRect.right + mWidth + padding + strokeWidth, textRect.bottom + mHeight + padding + strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(strokeWidth);
        // The white outline goes first, then the translucent fill over the same rectangle, and the
        // text last so it stays on top.
        canvas.drawRect(oval, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#50000000"));
        canvas.drawRect(oval, paint);
        //绘制文字
        paint.setColor(Color.WHITE);
        canvas.drawText(text, mWidth, mHeight, paint);
    }

    private void drawFocusInfo(Canvas canvas) {
        Log.d("com.bj.MicroIMG.test", "drawFocusInfo:display:" + isFocusDisplay + ",focusX:" + focusX + ",focusY:" + focusY + ",focused:" + isFocused);
        if (!isFocusDisplay) return;
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(isFocused ? Color.GREEN : Color.WHITE);
        // These sizes are raw pixels with no density scaling. w is half the square's side, h is
        // each bracket's arm length, and lineWidth is the bar thickness. For a focus at (300,400),
        // the square spans x 220..380 and y 320..480.
        float w = 80;
        float h = 50;
        float center = 20;
        float lineWidth = 8;
        float leftTopX = focusX - w;
        float rightTopX = focusX + w;
        float leftTopY = focusY - w;
        float leftBottomY = focusY + w;
        //左上角象限
        Path leftTopPath = new Path();
        // Each corner is one closed L outline filled solid, lineWidth thick with arms h long. The
        // other corners mirror it by flipping signs.
        leftTopPath.moveTo(leftTopX, leftTopY);
        leftTopPath.lineTo(leftTopX, leftTopY + h);
        leftTopPath.lineTo(leftTopX + lineWidth, leftTopY + h);
        leftTopPath.lineTo(leftTopX + lineWidth, leftTopY + lineWidth);
        leftTopPath.lineTo(leftTopX + h, leftTopY + lineWidth);
        leftTopPath.lineTo(leftTopX + h, leftTopY);
        leftTopPath.lineTo(leftTopX, leftTopY);
        leftTopPath.close();
        canvas.drawPath(leftTopPath, paint);
        //右上角象限
        Path rightTopPath = new Path();
        rightTopPath.moveTo(rightTopX, leftTopY);
        rightTopPath.lineTo(rightTopX, leftTopY + h);
        rightTopPath.lineTo(rightTopX - lineWidth, leftTopY + h);
        rightTopPath.lineTo(rightTopX - lineWidth, leftTopY + lineWidth);
        rightTopPath.lineTo(rightTopX - h, leftTopY + lineWidth);
        rightTopPath.lineTo(rightTopX - h, leftTopY);
        rightTopPath.lineTo(rightTopX, leftTopY);
        rightTopPath.close();
        canvas.drawPath(rightTopPath, paint);
        //左下角象限
        Path leftBottomPath = new Path();
        leftBottomPath.moveTo(leftTopX, leftBottomY);
        leftBottomPath.lineTo(leftTopX, leftBottomY - h);
        leftBottomPath.lineTo(leftTopX + lineWidth, leftBottomY - h);
        leftBottomPath.lineTo(leftTopX + lineWidth, leftBottomY - lineWidth);
        leftBottomPath.lineTo(leftTopX + h, leftBottomY - lineWidth);
        leftBottomPath.lineTo(leftTopX + h, leftBottomY);
        leftBottomPath.lineTo(leftTopX, leftBottomY);
        leftBottomPath.close();
        canvas.drawPath(leftBottomPath, paint);
        //右下角象限
        Path rightBottomPath = new Path();
        rightBottomPath.moveTo(rightTopX, leftBottomY);
        rightBottomPath.lineTo(rightTopX, leftBottomY - h);
        rightBottomPath.lineTo(rightTopX - lineWidth, leftBottomY - h);
        rightBottomPath.lineTo(rightTopX - lineWidth, leftBottomY - lineWidth);
        rightBottomPath.lineTo(rightTopX - h, leftBottomY - lineWidth);
        rightBottomPath.lineTo(rightTopX - h, leftBottomY);
        rightBottomPath.lineTo(rightTopX, leftBottomY);
        rightBottomPath.close();
        canvas.drawPath(rightBottomPath, paint);
        //中心点十字
        Path path = new Path();
        // A plus sign traced as one twelve-corner outline whose arms reach center pixels from the
        // focus point and are lineWidth thick.
        path.moveTo(focusX - center, focusY - lineWidth / 2f);
        path.lineTo(focusX - center, focusY + lineWidth / 2f);
        path.lineTo(focusX - lineWidth / 2f, focusY + lineWidth / 2f);
        path.lineTo(focusX - lineWidth / 2f, focusY + center);
        path.lineTo(focusX + lineWidth / 2f, focusY + center);
        path.lineTo(focusX + lineWidth / 2f, focusY + lineWidth / 2f);
        path.lineTo(focusX + center, focusY + lineWidth / 2f);
        path.lineTo(focusX + center, focusY - lineWidth / 2f);
        path.lineTo(focusX + lineWidth / 2f, focusY - lineWidth / 2f);
        path.lineTo(focusX + lineWidth / 2f, focusY - center);
        path.lineTo(focusX - lineWidth / 2f, focusY - center);
        path.lineTo(focusX - lineWidth / 2f, focusY - lineWidth / 2f);
        path.lineTo(focusX - center, focusY - lineWidth / 2f);

        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * A display value of false hides the marker but keeps the coordinates.
     */
    public void onFocus(boolean display, float focusX, float focusY, boolean focused) {
        this.isFocusDisplay = display;
        this.focusX = focusX;
        this.focusY = focusY;
        this.isFocused = focused;
        invalidate();
    }

    public void onZoom(boolean display, float zoom) {
        Log.d("com.bj.MicroIMG.test", "onZoom:display:" + display + ",zoom:" + zoom);
        this.isZoomDisplay = display;
        BigDecimal bigDecimal = new BigDecimal(zoom);
        // Rounds half-up to two decimals using BigDecimal of the float's exact binary value, so
        // 2.346f becomes 2.35.
        this.zoom = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        invalidate();
    }
}
