/*
 * Shows a captcha bitmap and collects a four-character answer, one character per EditText box.
 * Touch focus is turned off on the boxes. Instead, handlerEditTextFocus moves focus and the soft
 * keyboard to the first empty box, and it runs again after each text change, delete key, tap or
 * new code. Callers supply the image through setCodeBitmap and the code through setCode. They then
 * receive onCodeComplete once the boxes are full, plus onRefresh and onCloseDialog from the
 * buttons.
 */
package com.dalmeZo.oem.page.register.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalmeZo.oem.R;
import com.dalmeZo.oem.utils.USoftKeyboardUtil;

/**
 * 图形验证码对话框
 */

public class ImageVerificationCodeDialog extends Dialog {
    final static String TAG = "Dialog";

    @BindView(R.id.image_verification_code)
    ImageView mImageCode;
    @BindView(R.id.linear_layout_input)
    LinearLayout mLayoutInput;
    @BindView(R.id.tv_exception_tips)
    TextView mTvTips;

    /**
     * The order of this array is the typing order: focus, deletion and the joined input all follow
     * index 0 to 3.
     */
    @BindViews({R.id.edit_code_1, R.id.edit_code_2, R.id.edit_code_3, R.id.edit_code_4})
    EditText[] mEditCodes;

    public ImageVerificationCodeDialog(@NonNull Context context) {
        this(context, R.style.DD_Dialog);
    }

    /**
     * The layout is set and the views are bound here in the constructor, so the setters below work
     * before the dialog is shown.
     */
    private ImageVerificationCodeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dd_dialog_image_verification_code);
        ButterKnife.bind(this);

        // 保持所有的输入框一样的处理
        for (EditText editText : mEditCodes) {
            editText.addTextChangedListener(mTextWatcher);

            // 输入框不可通过触摸获取焦点，也不响应点击和长按
            editText.setFocusableInTouchMode(false);
            // With touch, click and long-click all off, taps fall through to the layout and
            // overlay handlers, which choose the box that gets focus.
            editText.setClickable(false);
            editText.setLongClickable(false);
        }

        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // 从后往前，退格删除，并且手动触发退格事件
                // 按退格键, 代号 67,112
                if (keyCode == KeyEvent.KEYCODE_DEL
                        || keyCode == KeyEvent.KEYCODE_FORWARD_DEL) {
                    // Scans backwards from the last box. For example, with boxes "1","2","","" the
                    // delete goes to the second box, which is then the first empty one and
                    // receives focus.
                    for (int i = mEditCodes.length - 1; i >= 0; i--) {
                        EditText editText = mEditCodes[i];
                        if (editText.getText().length() > 0) {
                            editText.dispatchKeyEvent(event);
                            // 从后往前，找到第一个退格，不需要继续往前处理
                            handlerEditTextFocus();
                            return true;
                        }
                    }
                }
                // Returning false when every box is empty, or for other keys, leaves the key to
                // the dialog's default handling.
                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 弹出验证码输入键盘
        USoftKeyboardUtil.showSoftKeyBoardView(getContext(), mEditCodes[0]);
    }

    @OnClick({R.id.linear_layout_input})
    void onClickInput() {
        handlerEditTextFocus();
    }

    @OnClick({R.id.view_input_intercept})
    void onClickIntercept() {
        // 拦截输入框默认的点击
        View view = mLayoutInput.getFocusedChild();
        // A box that already has focus keeps it and only gets the keyboard; otherwise focus is
        // worked out again.
        if (view instanceof EditText) {
            // 当前有焦点的文本框，打开键盘
            USoftKeyboardUtil.showSoftKeyBoardView(getContext(), (EditText) view);
        } else {
            handlerEditTextFocus();
        }
    }

    /**
     * 关闭对话框
     */
    @OnClick({R.id.image_close})
    void onClickClose() {
        if (mOnCodeCompleteListener != null) {
            mOnCodeCompleteListener.onCloseDialog(this);
        }
        // Dismiss runs whether or not a listener is set.
        dismiss();
    }

    /**
     * 刷新验证码
     */
    @OnClick({R.id.image_refresh})
    void onClickRefresh() {
        // Refresh only notifies the listener; the new image and code come back through
        // setCodeBitmap and setCode.
        if (mOnCodeCompleteListener != null) {
            mOnCodeCompleteListener.onRefresh(this);
        }
    }

    public ImageVerificationCodeDialog setCodeBitmap(Bitmap bitmap) {
        mImageCode.setImageBitmap(bitmap);
        return this;
    }

    /**
     * 设置图形验证码
     *
     * @param code 图形验证码
     */
    public ImageVerificationCodeDialog setCode(String code) {
        mCode = code;
        // 清空输入框焦点，清空文字
        for (EditText editText : mEditCodes) {
            // Clearing each box fires mTextWatcher, so focus and the tip state are recomputed as
            // each box is cleared.
            editText.setText(null);
        }
        handlerEditTextFocus();
        return this;
    }

    /**
     * 处理文本框获取焦点
     */
    void handlerEditTextFocus() {
        // 输入框没有输满时，始终是输入框获取焦点
        EditText focus = null;
        // Every box loses focus, so only the chosen one ends up focused. For example, "7","","",""
        // picks the second box, while four filled boxes fall back to the last one.
        for (EditText editText : mEditCodes) {
            // 取第一个空输入框，没有的话就获取最后一个
            if (focus == null
                    && editText.getText().length() == 0) {
                focus = editText;
            }
            editText.clearFocus();
        }
        if (focus == null) {
            focus = mEditCodes[mEditCodes.length - 1];
        }
        // 获取焦点
        USoftKeyboardUtil.showSoftKeyBoardView(getContext(), focus);
    }

    /**
     * 设置输入框样式
     *
     * @param resId 背景样式资源 id
     */
    void setEditCodesBackground(int resId) {
        for (EditText editText : mEditCodes) {
            editText.setBackgroundResource(resId);
        }
    }

    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Focus moves before the checks below, so the next typed character goes into the next
            // empty box.
            handlerEditTextFocus();
            if (isComplete()
                    && mOnCodeCompleteListener != null) {
                mTvTips.setVisibility(View.GONE);
                mOnCodeCompleteListener.onCodeComplete(ImageVerificationCodeDialog.this);
            } else if (mEditCodes[mEditCodes.length - 1].length() == 1) {
                mTvTips.setVisibility(View.VISIBLE);
                setEditCodesBackground(R.drawable.dd_background_bottom_line_red);
            } else {
                mTvTips.setVisibility(View.GONE);
                setEditCodesBackground(R.drawable.dd_background_bottom_line_gold);
            }
        }
    };

    /**
     * Set by setCode; isComplete only checks that it is non-empty and never compares it with the
     * input.
     */
    String mCode;

    /**
     * True only when mCode is non-empty and the joined box text is exactly as long as the box
     * count. For example, "a","b","c","d" gives 4 and passes.
     */
    boolean isComplete() {
        boolean success = false;
        // 所有输入框已输入的值
        if (!TextUtils.isEmpty(mCode)) {
            StringBuilder stringBuilder = new StringBuilder();
            for (EditText editText : mEditCodes) {
                stringBuilder.append(editText.getText().toString());
            }
            // 只判断是否输满，验证码由服务器在获取短信验证码时校验
            success = stringBuilder.length() == mEditCodes.length;
        }
        return success;
    }

    /**
     * 已输入的验证码
     */
    public String getInputCode() {
        // Joins the boxes in order with no separator; empty boxes add nothing, so "1","2","",""
        // yields "12".
        StringBuilder stringBuilder = new StringBuilder();
        for (EditText editText : mEditCodes) {
            stringBuilder.append(editText.getText().toString());
        }
        return stringBuilder.toString();
    }

    OnCodeCompleteListener mOnCodeCompleteListener;

    /**
     * 全部输入完成后回调监听事件
     *
     * @param onCodeCompleteListener
     */
    public ImageVerificationCodeDialog setOnCodeCompleteListener(OnCodeCompleteListener onCodeCompleteListener) {
        mOnCodeCompleteListener = onCodeCompleteListener;
        return this;
    }

    public interface OnCodeCompleteListener {

        /**
         * 验证码输入完成回调
         *
         * @param dialog 当前对话框
         */
        void onCodeComplete(Dialog dialog);

        /**
         * 刷新验证码回调
         *
         * @param dialog 当前对话框
         */
        void onRefresh(Dialog dialog);

        /**
         * 关闭对话框回调
         */
        void onCloseDialog(Dialog dialog);
    }
}
