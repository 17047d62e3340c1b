/*
 * Draws 27 index rows into the padded height and maps a touch's y to a row by the same division,
 * so drawing and touch agree on which letter a point belongs to. choose holds the highlighted row,
 * or -1 when none. The touch path sets choose, calls the listener and updates the hint view, and
 * onDraw reads choose to pick the colours. dispatchTouchEvent returns true for every event, so the
 * view keeps receiving the whole gesture once a finger lands on it.
 */
package com.belvodex.im.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.belvodex.im.R;

import java.util.Map;

/**
 * Letter index at the side of a sorted contact list: A to Z and "#", one row each. Touching or
 * dragging over it reports the letter under the finger and shows it in the hint text view.
 * Letters that no list entry starts with (per the exist map) are drawn grey.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    private TextView textDialog;
    private Map<String, Integer> existMap;
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int existColor;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setTextAlign(Paint.Align.CENTER);
        // 11 scaled pixels, so the letters follow the user's font size setting.
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        existColor = context.getColor(R.color.styler_icon_tint);
    }

    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    /**
     * Letter to count of list entries starting with it; null draws every letter as present.
     */
    public void setExistMap(Map<String, Integer> existMap) {
        this.existMap = existMap;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // For example, a padded height of 540 px gives each of the 27 rows 20 px.
        float rowHeight = height / (float) LETTERS.length;
        float x = getWidth() / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            // With a null map every letter counts as present; otherwise only the map's keys do,
            // whatever count they hold.
            boolean exists = existMap == null || existMap.containsKey(LETTERS[i]);
            if (i == choose) {
                paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
                paint.setFakeBoldText(true);
            } else {
                paint.setColor(exists ? existColor : Color.rgb(0xBD, 0xBD, 0xBD));
                paint.setFakeBoldText(false);
            }
            // Centres the glyph in its row: ascent is negative, so subtracting half of descent
            // plus ascent moves the baseline below the row's midline.
            float y = getPaddingTop() + rowHeight * i + rowHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Example: padded height 540 and y 105 below the top padding give 105 / 540 * 27 = 5.25,
        // so row 5, F. A zero height gives -1, and touches beyond the ends give values the range
        // check below drops; because the cast truncates toward zero, a point less than one row
        // above the top still maps to row 0.
        int index = height <= 0 ? -1 : (int) ((event.getY() - getPaddingTop()) / height * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting or cancelling clears the highlight and hides the hint, but does not call
                // the listener.
                choose = -1;
                if (textDialog != null) {
                    textDialog.setVisibility(View.INVISIBLE);
                }
                invalidate();
                break;
            default:
                // index != choose stops a drag that stays within one row from calling the listener
                // on every move event.
                if (index != choose && index >= 0 && index < LETTERS.length) {
                    choose = index;
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    if (textDialog != null) {
                        textDialog.setText(LETTERS[index]);
                        textDialog.setVisibility(View.VISIBLE);
                    }
                    invalidate();
                }
                break;
        }
        return true;
    }
}
