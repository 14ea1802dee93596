/*
 * Focuses an EditText and asks the input method to show the soft keyboard for it.
 */
package com.dalmeZo.oem.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘工具
 */
public class USoftKeyboardUtil {

    public static void showSoftKeyBoardView(Context context, EditText editText) {
        // The view is made focusable and focused first, since showSoftInput works on the focused
        // view; a null InputMethodManager is skipped.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
