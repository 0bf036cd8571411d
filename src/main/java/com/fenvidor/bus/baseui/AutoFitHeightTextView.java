/*
 * A TextView that draws its text as a single vertical column, one character per line, starting at
 * the top-left padding. Calling setStandHeightCount or setText(String, int) derives a line height
 * from the paint's font metrics and sizes the view to a fixed number of such lines. Until then
 * onMeasure defers to normal TextView measuring.
 */
package com.fenvidor.bus.baseui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 逐字竖排显示文字的TextView
 */
public class AutoFitHeightTextView extends TextView {

    public AutoFitHeightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * At or below zero, onMeasure falls back to normal TextView measuring. setStandHeightCount
     * sets it to its argument.
     */
    float standHeightCount = -1;

    /**
     * These are derived from the paint in setStandHeightCount and stay -1 until it runs.
     */
    float lineHeight = -1;
    float totalHeight = -1;
    float totalWidth = -1;
    float mVoffset = -1;

    public float getVspace(){
        int wordCount = getText().toString().length();
        // The height left over after all characters, spread over the gaps between them. For
        // example, totalHeight 80, lineHeight 20 and 3 characters give (80 - 60) / 2 = 10. With
        // one character the divisor is zero, so the float result is infinite or NaN rather than an
        // exception.
        float vspace = (totalHeight - lineHeight * wordCount)/(wordCount - 1);
        return vspace;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each character is drawn separately at the same x, and the baseline moves down one
        // lineHeight per character. With paddingTop 0 and lineHeight 20, three characters sit on
        // baselines 20, 40 and 60.
        char[] text = getText().toString().toCharArray();
        int length = text.length;
        float x = getPaddingLeft();
        // The first baseline is one line down, so the first glyph is inside the view.
        float y = getPaddingTop() + lineHeight;
        Paint paint = getPaint();
        // Only the default text color is used, so state-dependent color lists have no effect here.
        paint.setColor(getTextColors().getDefaultColor());
        for(int i = 0 ; i < length ; i++){
            canvas.drawText(text, i, 1, x, y, paint);
            if(i != length - 1){
                y = y + lineHeight;
            }
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(standHeightCount <= 0){
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }else{
            // The height adds one extra lineHeight on top of the counted lines. For example, 4
            // lines of 20 give 80 + 20 = 100, plus padding. The width is one column, plus padding.
            setMeasuredDimension((int)totalWidth + getPaddingLeft() + getPaddingRight(),
                    (int)(totalHeight + getPaddingTop() + getPaddingBottom() + lineHeight));
        }
    }


    public void setStandHeightCount(int standWordCount){
        standHeightCount = standWordCount;
        Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
        // The line height spans the font's full extent from top to bottom, so ascenders and
        // descenders of adjacent characters do not overlap.
        lineHeight = fontMetrics.bottom - fontMetrics.top;
        totalHeight = standWordCount * lineHeight;
        float[] widths = new float[1];
        // The column width is the measured advance of one fixed character, taken once at this
        // point.
        getPaint().getTextWidths("\u85cf", 0, 1, widths);
        totalWidth = widths[0];
        // A relayout is needed because onMeasure now uses the new dimensions instead of the
        // superclass measurement.
        requestLayout();
    }


    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        mVoffset = getVspace() + lineHeight;
    }


    public void setText(String text, int standHeightCount){
        // The heights are set first so that the overridden setText(CharSequence, BufferType) sees
        // the new heights. That overload is reached through the one-argument setText.
        setStandHeightCount(standHeightCount);
        super.setText(text);
    }


}
