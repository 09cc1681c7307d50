/*
 * Draws its own text line by line, so the first N characters given to setSpecailText use a chosen
 * typeface and the rest use serif. onDraw calls autoSplit, which returns the whole string if it
 * fits; otherwise splitLines breaks it at newlines and at pixel overflow, keeping its running
 * width in the charWidth and drawedWidth fields. Each line moves down by the font height plus 12
 * pixels, and the first draw sets the view height from the final y and then redraws once.
 */
package com.valvalio.zt4and.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class CommTextView extends TextView {

    /**
     * Baseline for the next line; after onDraw it sits one line past the last drawn line, and the
     * first draw uses it to size the view.
     */
    private float y;

    private String[] lineTexts;

    private String mText;

    private float mTextSize;

    private Paint mPaint;

    // 行高
    private static final int BASE_LINE_HEIGHT = 12;

    // 留边
    private static final int MARGIN = 5;

    private List<String> mLines;

    public CommTextView(Context context) {
        super(context);
        init();
    }

    public CommTextView(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    public void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(getCurrentTextColor());
        mTextSize = getTextSize();
        mPaint.setTextSize(mTextSize);
        mPaint.setTypeface(Typeface.SERIF);
    }

    private int specialTextlength = 0;

    private Typeface textTypeface = Typeface.SERIF;

    /**
     * length counts characters from the start of the text, across wrapped lines; this method does
     * not request a redraw, so it applies on the next onDraw.
     */
    public void setSpecailText(Typeface typeface, int length) {
        this.specialTextlength = length;
        this.textTypeface = typeface;
    }

    /**
     * 设置指定长度的字体样式
     */
    private void setTextSpecailStyle() {
        mPaint.setTypeface(textTypeface);
    }

    /**
     * 初始化字体样式
     */
    private void initTextStyle() {
        mPaint.setTypeface(Typeface.SERIF);
    }

    private boolean invalidate = true;

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // First baseline is the full font height. Example: with ascent -20 and descent 5 the
        // height is 25, so baselines fall at 25, 62 and 99.
        float textHeight = fm.descent - fm.ascent;
        float x = 0;
        y = textHeight;
        mText = getText().toString();
        String[] texts = autoSplit(mText, mPaint, this.getWidth() - MARGIN);
        // The first specialTextlength characters are drawn with the special typeface
        int count = specialTextlength;
        for (String text : texts) {
            if (count > 0) {
                setTextSpecailStyle();
                // A line shorter than the remaining count is drawn whole in the special face.
                // Otherwise it is cut at count and the tail is drawn at the measured width of the
                // head. Example: count 3 and "abcdef" draws "abc", then "def" at x = width of
                // "abc".
                if (text.length() < count) {
                    count = count - text.length();
                    canvas.drawText(text, x, y, mPaint);
                } else {
                    String specialText = text.substring(0, count);
                    String drawText = text.substring(count);
                    canvas.drawText(specialText, x, y, mPaint);
                    count = 0;
                    initTextStyle();
                    canvas.drawText(drawText, getStartX(specialText), y, mPaint);
                }
                if (count == 0) {
                    initTextStyle();
                }
            } else {
                canvas.drawText(text, x, y, mPaint);
            }
            y += BASE_LINE_HEIGHT + textHeight;
        }
        canvas.restore();
        // Only on the first draw: the height becomes the final y plus the margin, and invalidate()
        // triggers a second draw at that height.
        if (invalidate) {
            setHeight((int) y + MARGIN);
            invalidate();
            invalidate = false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 自动分割文本
     * @param content 需要分割的文本
     * @param p 画笔
     * @param width 最大的长度
     * @return
     */
    private String[] autoSplit(String content, Paint p, float width) {
        lineTexts = null;
        // 整个字符串的长度
        float length = p.measureText(content);
        // This fit test subtracts MARGIN, but splitLines wraps against the full getWidth().
        if (length <= width) {
            return new String[]{content};
        } else {
            List<String> splitAutoLines = splitLines();
            lineTexts = new String[splitAutoLines.size()];
            for (int i = 0; i < splitAutoLines.size(); i++)
                lineTexts[i] = splitAutoLines.get(i);
            return lineTexts;
        }
    }

    /**
     * 自适应分割
     * @return
     */
    private List<String> splitLines() {
        mLines = new ArrayList<String>();
        mLines.clear();
        mText = getText().toString();
        if (mText == null) {
            return null;
        }

        int len = mText.length();
        char[] textCharArray = mText.toCharArray();
        int i_begin = 0;// 行首
        for (int i = 0; i < textCharArray.length; i++) {
            charWidth = mPaint.measureText(textCharArray, i, 1);
            // A newline ends the current line without the newline itself, and the next line starts
            // after it.
            if (textCharArray[i] == '\n') {
                drawedWidth = 0;
                mLines.add(mText.substring(i_begin, Math.min(len, i)));
                i_begin = i + 1;
                continue;
            }
            // If the character overflows the space left, the line ends before it and the character
            // starts the next line; drawedWidth restarts at zero and gains this character's width
            // below.
            if (getWidth() - drawedWidth < charWidth) {
                drawedWidth = 0;
                mLines.add(mText.substring(i_begin, Math.min(len, i)));
                i_begin = i;
                // A wrap at the last character leaves that character as the final line.
                if (i == textCharArray.length - 1) {
                    mLines.add(mText.substring(i));
                }
            } else {
                // At a last character that still fits, everything from i_begin to the end becomes
                // the final line; Math.max(len, i) is always len here.
                if ((i == textCharArray.length - 1) && (drawedWidth < getWidth())) {
                    drawedWidth = 0;
                    mLines.add(mText.substring(i_begin, Math.max(len, i)));
                    i_begin = i;
                }
            }
            drawedWidth += charWidth;
        }
        return mLines;
    }

    /**
     * 计算指定字符串的开始长度
     * @param text
     * @return float
     */
    private float getStartX(String text) {
        char[] textCharArray = text.toCharArray();
        float startX = mPaint.measureText(textCharArray, 0, textCharArray.length);
        return startX;
    }

    /**
     * Scratch width of the character being measured in splitLines.
     */
    float charWidth = 0;

    /**
     * Width used on the current line in splitLines; it is reset only at line breaks, so it carries
     * its last value into the next call.
     */
    float drawedWidth = 0;

}
