/*
 * A dismissible tip banner. It inflates a layout with a tip text and a close view into this
 * FrameLayout, and a click on the close view hides the whole banner. All three constructors run
 * the same inflation. setTips accepts either text or a string resource id.
 */
package com.dalmeZo.oem.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalmeZo.oem.R;

public class TopTipsView extends FrameLayout implements View.OnClickListener {

    private TextView tipsView;
    private View closeView;

    public TopTipsView(@NonNull Context context) {
        super(context);
        initView();
    }

    public TopTipsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TopTipsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.dd_view_top_tips, this);
        tipsView = findViewById(R.id.tv_tips);
        closeView = findViewById(R.id.tv_close);
        // Only the close view is clickable here; the tip text has no listener.
        closeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Hides the banner itself with GONE; no method in this class makes it visible again.
        setVisibility(GONE);
    }

    public void setTips(CharSequence text) {
        tipsView.setText(text);
    }

    /**
     * The int is read as a string resource id, not as a number to display.
     */
    public void setTips(int res) {
        tipsView.setText(res);
    }
}
