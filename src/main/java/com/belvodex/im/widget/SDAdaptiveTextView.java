package com.belvodex.im.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class SDAdaptiveTextView extends AppCompatTextView {
    public SDAdaptiveTextView(Context context) {
        super(context);
    }

    public SDAdaptiveTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SDAdaptiveTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inserts a space wherever a line would overflow, giving the layout a break point. This needs
     * a prior measure, because before it getMeasuredWidth() is 0. Paragraphs are joined with
     * "\n". For example, with width 100 and 40-wide chars, "abc" becomes "ab c".
     */
    public void setAdaptiveText(String text) {
        setText(text);
        final String sourceText = getText().toString();
        final Paint textPaint = getPaint(); // 绘制文本的画笔
        // 控件支持的绘制文本的宽度，getMeasuredWidth()包括了padding
        final float targetWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        // 去掉\r后按\n拆分成段落
        String[] paragraphs = sourceText.replaceAll("\r", "").split("\n");
        StringBuilder endText = new StringBuilder();

        for (String paragraph : paragraphs) {
            if (textPaint.measureText(paragraph) <= targetWidth) {
                // 如果测量宽度不超过TextView的宽度,则直接添加
                endText.append(paragraph);
            } else {//如果measureWidth宽度大于TextView的宽度，则需要处理
                float lineWidth = 0.0f; // 当前行的绘制宽度
                for (int index = 0; index != paragraph.length(); ++index) {
                    char ch = paragraph.charAt(index);
                    float charWidth = textPaint.measureText(paragraph.substring(index, index + 1));
                    lineWidth += charWidth;
                    if (lineWidth <= targetWidth) { // 如果未超过TextView的宽度，加入当前行
                        endText.append(ch);
                    } else if (lineWidth == charWidth) {
                        // 单个字符已超过宽度，直接添加，避免死循环
                        endText.append(ch);
                    } else {
                        // 超出宽度时插入空格，并在新的一行重新处理该字符
                        endText.append(" ");
                        // The loop's ++index brings this character back, measured against an empty
                        // line.
                        index--;
                        lineWidth = 0;
                    }
                }
            }
            endText.append("\n");
        }
        if (endText.length() > 0) {
            endText.deleteCharAt(endText.length() - 1);
        }
        setText(endText.toString());
    }
}
