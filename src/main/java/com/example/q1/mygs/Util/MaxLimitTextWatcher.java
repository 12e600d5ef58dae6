/*
 * Cuts the text back to maxLen characters after each change; afterTextChanged is the only callback
 * that acts.
 */
package com.example.q1.mygs.Util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps an EditText at no more than maxLen characters: typing past it is cut off.
 */
public class MaxLimitTextWatcher implements TextWatcher {
    private final EditText editText;
    private final int maxLen;

    public MaxLimitTextWatcher(EditText editText, int maxLen) {
        this.editText = editText;
        this.maxLen = maxLen;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > maxLen) {
            // Deleting here fires afterTextChanged again, but the length is then maxLen, so it
            // stops. Example: with maxLen 5, pasting "abcdefg" leaves "abcde" with the cursor at
            // 5.
            s.delete(maxLen, s.length());
            editText.setSelection(maxLen);
        }
    }
}
