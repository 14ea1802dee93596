/*
 * Shows a drop-down radio list for picking a door-open type filter, dimming the screen behind it
 * with a caller-supplied shadow view. Each radio button maps to a fixed code (radio_open_type_all
 * 0, app 2, call 3, not 5). selected() checks the button for a code, and onCheckedChanged reports
 * the checked button's text and code through OnOpenTypeSelectListener and then dismisses. Showing
 * fades the shadow in over 200 ms; dismissing fades it out and hides it when the fade ends.
 */
package com.dalmeZo.oem.page.visitors;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalmeZo.oem.R;

public class DoorOpenTypeChoosePopupWindow extends PopupWindow implements RadioGroup.OnCheckedChangeListener, PopupWindow.OnDismissListener {

    /**
     * May stay null, in which case a check change only dismisses the window.
     */
    OnOpenTypeSelectListener mListener;
    /**
     * Optional overlay faded in on show and out on dismiss; when null, both fades are skipped.
     */
    View mShadow;
    RadioGroup mRadioGroup;

    public DoorOpenTypeChoosePopupWindow(Activity context, View shadow) {
        // The last constructor argument makes the window focusable.
        super(context.getLayoutInflater().inflate(R.layout.dd_pop_visitor_record_type, null, false), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mShadow = shadow;

        mRadioGroup = getContentView().findViewById(R.id.radio_group_open_type);
        mRadioGroup.setOnCheckedChangeListener(this);
        this.setAnimationStyle(R.style.DD_PopupScaleAnimation);
        // A background drawable is set so that outside touches, enabled on the next line, dismiss
        // the window.
        this.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        this.setOutsideTouchable(true);
        this.setTouchable(true);
        setOnDismissListener(this);
    }

    public DoorOpenTypeChoosePopupWindow setListener(OnOpenTypeSelectListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Checks the button for a filter code and returns this for chaining; any code other than 0, 2,
     * 3 or 5 leaves the current check as it is.
     */
    public DoorOpenTypeChoosePopupWindow selected(int type) {
        switch (type) {
            case 0: {
                RadioButton radioButton = getContentView().findViewById(R.id.radio_open_type_all);
                radioButton.setChecked(true);
            }
            break;
            case 2: {
                RadioButton radioButton = getContentView().findViewById(R.id.radio_open_type_app);
                radioButton.setChecked(true);
            }
            break;
            case 3: {
                RadioButton radioButton = getContentView().findViewById(R.id.radio_open_type_call);
                radioButton.setChecked(true);
            }
            break;
            case 5: {
                RadioButton radioButton = getContentView().findViewById(R.id.radio_open_type_not);
                radioButton.setChecked(true);
            }
            break;
        }
        return this;
    }

    @Override
    public void onDismiss() {
        if (mShadow != null) {
            Animation animation = alphaAnimation(1, 0);
            mShadow.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // fillAfter only holds the alpha at 0; setting GONE also takes the shadow out
                    // of layout until the next show.
                    mShadow.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (mListener != null) {
            // When the group is cleared, checkedId is -1; no view is found for it, so the callback
            // is skipped.
            TextView checkedBtn = group.findViewById(checkedId);
            if (checkedBtn != null) {
                if (checkedId == R.id.radio_open_type_all) {
                    mListener.onSelected(checkedBtn.getText().toString(), 0);
                } else if (checkedId == R.id.radio_open_type_app) {
                    mListener.onSelected(checkedBtn.getText().toString(), 2);

                } else if (checkedId == R.id.radio_open_type_call) {
                    mListener.onSelected(checkedBtn.getText().toString(), 3);
                } else if (checkedId == R.id.radio_open_type_not) {
                    mListener.onSelected(checkedBtn.getText().toString(), 5);
                }
            }
        }
        // Runs on every check change, even when no listener is set.
        dismiss();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        if (mShadow != null) {
            mShadow.setVisibility(View.VISIBLE);
            Animation animation = alphaAnimation(0, 1);
            mShadow.startAnimation(animation);
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Default placement: no offset, with top-end gravity relative to the anchor.
        showAsDropDown(anchor, 0, 0, Gravity.TOP | Gravity.END);
    }

    /**
     * fillAfter keeps the end alpha, so a 1 to 0 fade leaves the shadow transparent until it is
     * shown again.
     */
    public Animation alphaAnimation(float from, float to) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(from, to);
        alphaAnimation.setDuration(200);
        alphaAnimation.setFillAfter(true);
        return alphaAnimation;
    }


    /**
     * Receives the checked button's label and its filter code: 0, 2, 3 or 5.
     */
    public interface OnOpenTypeSelectListener {
        void onSelected(String text, int index);
    }
}
