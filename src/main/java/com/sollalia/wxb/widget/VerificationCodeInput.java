package com.sollalia.wxb.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A row of boxes for an SMS code, one digit per box (6 boxes). Typing fills the boxes from left
 * to right, delete on an empty box goes back one, and a code pasted or set into a box is spread
 * over it and the boxes after it. When every box holds a digit the listener gets the code.
 */
public class VerificationCodeInput extends LinearLayout {

    private static final int BOX_COUNT = 6;

    private final EditText[] boxes = new EditText[BOX_COUNT];
    private OnCompleteListener onCompleteListener;
    /**
     * Set while the view itself moves digits between boxes, so those edits are not handled again.
     */
    private boolean spreading;

    public VerificationCodeInput(Context context) {
        this(context, null);
    }

    public VerificationCodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        for (int i = 0; i < BOX_COUNT; i++) {
            boxes[i] = createBox(context, i);
            LayoutParams params = new LayoutParams(dp(40), dp(44));
            params.leftMargin = dp(4);
            params.rightMargin = dp(4);
            addView(boxes[i], params);
        }
    }

    public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    private EditText createBox(Context context, int index) {
        EditText box = new EditText(context);
        box.setGravity(Gravity.CENTER);
        box.setInputType(InputType.TYPE_CLASS_NUMBER);
        box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        box.setTextColor(0xFF333333);
        box.setPadding(0, 0, 0, 0);
        GradientDrawable border = new GradientDrawable();
        border.setColor(0xFFFFFFFF);
        border.setStroke(dp(1), 0xFFCCCCCC);
        border.setCornerRadius(dp(4));
        box.setBackground(border);
        box.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!spreading) {
                    onBoxChanged(index);
                }
            }
        });
        box.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                    && boxes[index].length() == 0 && index > 0) {
                boxes[index - 1].setText("");
                boxes[index - 1].requestFocus();
                return true;
            }
            return false;
        });
        return box;
    }

    /**
     * Keeps one digit in the changed box, passes any further digits on to the next boxes, moves
     * the focus to the first empty box and reports the code once all boxes are filled.
     */
    private void onBoxChanged(int index) {
        String digits = boxes[index].getText().toString().replaceAll("[^0-9]", "");
        spreading = true;
        if (digits.isEmpty()) {
            boxes[index].setText("");
        } else {
            for (int i = index; i < BOX_COUNT && i - index < digits.length(); i++) {
                boxes[i].setText(digits.substring(i - index, i - index + 1));
            }
        }
        spreading = false;
        if (digits.isEmpty()) {
            return;
        }
        StringBuilder code = new StringBuilder();
        for (EditText box : boxes) {
            if (box.length() == 0) {
                box.requestFocus();
                return;
            }
            code.append(box.getText());
        }
        boxes[BOX_COUNT - 1].setSelection(1);
        if (onCompleteListener != null) {
            onCompleteListener.onComplete(code.toString());
        }
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface OnCompleteListener {
        void onComplete(String content);
    }
}
