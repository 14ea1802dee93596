/*
 * Shows a one-time door code as up to five single-digit cells above a countdown bar. The caller
 * chains setNumber, setKeyInfo and setValidTime. The timer started by setValidTime lowers the bar
 * each second and dismisses the dialog at zero, and any dismissal cancels the timer through the
 * dismiss listener. Choosing another way posts an OpenDoorEvent that asks for the wifi path for
 * the stored key.
 */
package com.dalmeZo.oem.page.main.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalmeZo.oem.R;
import com.dalmeZo.oem.common.DLog;
import com.dalmeZo.oem.component.event.RxBus;
import com.dalmeZo.oem.page.main.home.data.KeyData;
import com.dalmeZo.oem.page.main.home.event.OpenDoorEvent;

public class TotpNumberDialog extends Dialog implements DialogInterface.OnDismissListener {
    @BindView(R.id.tv_totp_1)
    TextView tvNum1;

    @BindView(R.id.tv_totp_2)
    TextView tvNum2;

    @BindView(R.id.tv_totp_3)
    TextView tvNum3;

    @BindView(R.id.tv_totp_4)
    TextView tvNum4;

    @BindView(R.id.tv_totp_5)
    TextView tvNum5;

    @BindView(R.id.progressbar_time)
    ProgressBar mProgressBar;

    KeyData mKeyInfo;

    CountDownTimer mCountDownTimer;

    int validTime;


    public TotpNumberDialog(@NonNull Context context) {
        super(context, R.style.DD_Dialog);
        setContentView(R.layout.dd_dialog_home_totp);
        ButterKnife.bind(this);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Registering itself lets onDismiss stop the timer however the dialog closes: the close
        // button, an outside touch, back, or timeout.
        setOnDismissListener(this);
    }

    public TotpNumberDialog setNumber(String number) {
        if (!TextUtils.isEmpty(number)) {
            // Characters past the fifth are dropped, and a shorter code leaves the later cells as
            // they were. Example: "123" fills cells 1 to 3 only; "1234567" shows 1,2,3,4,5. A null
            // or empty code changes nothing.
            TextView[] textViews = new TextView[]{tvNum1, tvNum2, tvNum3, tvNum4, tvNum5};
            int len = Math.min(textViews.length, number.length());
            for (int i = 0; i < len; i++) {
                textViews[i].setText(String.valueOf(number.charAt(i)));
            }
        }
        return TotpNumberDialog.this;
    }

    public TotpNumberDialog setKeyInfo(KeyData keyInfo) {
        this.mKeyInfo = keyInfo;
        return TotpNumberDialog.this;
    }

    public TotpNumberDialog setValidTime(int seconds) {
        // The bar's max is the whole lifetime in seconds, and each tick sets the progress to the
        // whole seconds left. Example: with 30, the bar starts near 30 and drops about one per
        // second; onFinish sets it to 0 and dismisses.
        mProgressBar.setMax(seconds);
        DLog.e("setValidTime :" + seconds);
        CountDownTimer countDownTimer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                DLog.e("onTick: " + millisUntilFinished / 1000);
                mProgressBar.setProgress((int) (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                mProgressBar.setProgress(0);
                dismiss();
            }
        };
        countDownTimer.start();
        mCountDownTimer = countDownTimer;
        return TotpNumberDialog.this;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    @OnClick(R.id.image_close)
    void clickClose(View view) {
        dismiss();
    }

    @OnClick(R.id.tv_other_type)
    void clickOtherType(View view) {
        // Dismisses first, then posts TYPE_WIFI with the stored key, so setKeyInfo must have run
        // for the event to carry a key.
        dismiss();
        RxBus.getDefault().post(new OpenDoorEvent(mKeyInfo, DoorOpenTypeDialog.TYPE_WIFI));
    }
}
