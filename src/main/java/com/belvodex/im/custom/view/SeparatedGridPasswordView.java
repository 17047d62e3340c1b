/*
 * Six-digit PIN entry built from a row of six square TextView cells with a transparent, cursorless
 * EditText stretched over them. Typed input goes into the EditText. Its TextWatcher copies each
 * character into the matching cell, where a password transformation masks it, and reports the text
 * to the optional listener, adding onInputFinish when six characters are present. Tapping the view
 * refocuses the EditText, clear empties both layers, and onMeasure shrinks the cells to fit the
 * width.
 */
package com.belvodex.im.custom.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.belvodex.im.R;
import com.jungly.gridpasswordview.GridPasswordView;

public class SeparatedGridPasswordView extends FrameLayout {

    public LinearLayout cellContainer;
    /**
     * Cell i shows character i of the input. The fixed length of 6 matches the loops and the input
     * length filter.
     */
    public final TextView[] cells = new TextView[6];
    public EditText editText;
    public int cellSize;
    public int cellMargin;
    /**
     * Set only while clear runs, so the watcher skips the programmatic reset.
     */
    public boolean ignoreChange;
    public GridPasswordView.OnPasswordChangedListener passwordListener;
    public SeparatedGridPasswordView(Context context) {
        super(context);
        initView(context);
    }

    public SeparatedGridPasswordView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SeparatedGridPasswordView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setOnPasswordChangedListener(GridPasswordView.OnPasswordChangedListener passwordChangedListener) {
        this.passwordListener = passwordChangedListener;
    }

    public final void clear() {
        // Without the flag, setText below would trigger afterTextChanged, and the listener would
        // get the empty text from the watcher as well as from clear.
        ignoreChange = true;
        editText.setText("");
        updateCells("");
        ignoreChange = false;
        if (passwordListener != null) {
            passwordListener.onTextChanged("");
        }
       editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    public EditText getInputView() {
        return editText;
    }

    public final void initView(Context context) {
        // Both sizes are converted from dp to pixels once. At density 2 the margin is 16 px and
        // the cell is 88 px, and cellSize is the upper bound onMeasure enforces.
        cellMargin = Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                8f,
                getResources().getDisplayMetrics()
        ));
        cellSize = Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                44f,
                getResources().getDisplayMetrics()
        ));

        cellContainer = new LinearLayout(context);
        cellContainer.setOrientation(LinearLayout.HORIZONTAL);
        cellContainer.setGravity(Gravity.CENTER);
        addView(cellContainer, new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
        ));

        for (int i = 0; i < 6; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(ContextCompat.getColor(context, R.color.pay_password_cell_text));
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
            cell.setBackgroundResource(R.drawable.bg_pay_password_cell);
            cell.setTransformationMethod(PasswordTransformationMethod.getInstance());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cellSize, cellSize);
            // Only cells after the first get a left margin, so five gaps separate six cells.
            if (i > 0) {
                params.leftMargin = cellMargin;
            }
            cellContainer.addView(cell, params);
            cells[i] = cell;
        }

        // Added after the cell row, the EditText sits on top in the frame and takes touches and
        // keyboard input, while its transparent text and background leave the cells visible.
        editText = new EditText(context);
        //密码输入 输入框背景
        editText.setBackground(null);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        editText.setTextColor(Color.TRANSPARENT);
        editText.setHintTextColor(Color.TRANSPARENT);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter caps the text at six characters, the length at which the watcher calls
        // onInputFinish.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        editText.setLongClickable(false);
        editText.setGravity(Gravity.CENTER);
        addView(editText, new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        ));

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (ignoreChange) {
                    return;
                }
                String text = s == null ? "" : s.toString();
                updateCells(text);
                if (passwordListener != null) {
                    passwordListener.onTextChanged(text);
                    // Runs on every change that leaves six characters, so deleting and retyping
                    // the last digit calls onInputFinish again.
                    if (text.length() == 6) {
                        passwordListener.onInputFinish(text);
                    }
                }
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
            }
        });

    }

    public String getPassWord() {
        return editText.getText() == null ? "" : editText.getText().toString();
    }


    /**
     * Characters past position five are ignored, and positions without a character blank their
     * cell. For example, "12" fills cells 0 and 1 and clears cells 2 to 5.
     */
    public final void updateCells(String text) {
        for (int i = 0; i < 6; i++) {
            if (i < text.length()) {
                cells[i].setText(String.valueOf(text.charAt(i)));
            } else {
                cells[i].setText("");
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // This is the width left for cells after padding and the five gaps. With a width of 360
        // px, no padding and a 16 px margin, that gives 280, so size is 280 / 6 = 46 by integer
        // division, under the 88 px cap.
        int contentWidth = width - getPaddingLeft() - getPaddingRight() - cellMargin * 5;
        int size = contentWidth / 6;
        // The floor of 1 keeps cells from reaching zero or less when padding and margins exceed
        // the width.
        if (size < 1) {
            size = 1;
        }
        if (size > cellSize) {
            size = cellSize;
        }
        for (int i = 0; i < 6; i++) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cells[i].getLayoutParams();
            params.width = size;
            params.height = size;
            params.leftMargin = i > 0 ? cellMargin : 0;
            cells[i].setLayoutParams(params);
        }
        int height = size + getPaddingTop() + getPaddingBottom();
        // The height is forced to exactly one cell plus vertical padding, whatever height the
        // parent asked for.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
