package com.sollalia.wxb.tools;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.BaseInputConnection;
import android.widget.EditText;

/**
 * Name input that keeps Chinese characters only.
 */
public class ChineseNameUtil {

    /**
     * Chinese characters and the middle dot used in minority and foreign names.
     */
    private static final String NOT_NAME_CHARS = "[^\\u4e00-\\u9fa5·]";

    /**
     * Removes every character that is not part of a Chinese name as soon as it is typed or pasted.
     */
    public static class ChineseInputListener implements TextWatcher {

        private final EditText editText;

        public ChineseInputListener(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Pinyin still being composed by the keyboard is left until it is committed.
            if (BaseInputConnection.getComposingSpanStart(s) != -1) {
                return;
            }
            String text = s.toString();
            String name = text.replaceAll(NOT_NAME_CHARS, "");
            if (!name.equals(text)) {
                // Setting the text calls this watcher again, which then finds nothing to remove.
                editText.setText(name);
                editText.setSelection(name.length());
            }
        }
    }
}
