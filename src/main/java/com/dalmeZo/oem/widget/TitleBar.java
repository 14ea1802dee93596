/*
 * A vertical LinearLayout that inflates a title bar layout with left, title, right and search text
 * views, a top spacer and a bottom divider. The two-argument constructor finds the children and
 * reads styled attributes for text, colour, size, icon and background. It applies them and then
 * recycles the attribute array. Later setters change one child directly and copy the value into
 * the matching field. Clicks on the left, right and search views go through onClick to one
 * IOnClickListener, if set. setFull shows the spacer sized to the status bar height.
 */
package com.dalmeZo.oem.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmeZo.oem.R;

/**
 * 封装抽象顶部通用导航栏相关操作
 */
public class TitleBar extends LinearLayout implements View.OnClickListener {
    /**
     * Holds the styled attributes only during construction. initData recycles it, so it must not
     * be read after that.
     */
    private TypedArray mTypedArray;
    private int mLeftImageResId;
    private int mRightImageResId;
    private int mSearchImageResId;
    private int mBackgroundId;
    private int mLeftTextColor;
    private int mMainTitleTextColor;
    private int mRightTextColor;
    private int mSearchColor;
    private float mLeftTextSize;
    private float mMainTitleSize;
    private float mRightSize;
    private float mSearchSize;
    /**
     * May be null; every branch of onClick checks it before calling.
     */
    private IOnClickListener mOnClickListener;
    /**
     * Screen density. initData divides pixel sizes from attributes by it before passing them to
     * setTextSize.
     */
    private float scale;
    //以下是子控件的引用
    private TextView mTvLeft;
    private TextView mTvMainTitle;
    private TextView mTvRight;
    /**
     * Spacer above the bar; setFull sets its height to the status bar height or removes it.
     */
    private TextView mTvPaddingTop;
    private TextView mTvSearch;
    private String mLeftText;
    private String mMainTitleText;
    private String mRightText;
    private String mSearchText;
    private View mBottomLine;

    /**
     * Goes through the two-argument constructor, which inflates the layout and finds the child
     * views; with no attributes every value takes its default.
     */
    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the parent attaches the layout's children directly to the bar.
        inflate(context, R.layout.dd_title_bar, this);
        mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        scale = context.getResources().getDisplayMetrics().density;
        // initView must run before initData, because initData writes into the child views that
        // initView finds.
        initView();
        initData();
    }

    /**
     * Reads each attribute with a fallback. Colours default to the title bar colour resources,
     * text sizes default to 16sp (18sp for the title), and icons and the background default to 0,
     * meaning none. It then pushes every value into the child views.
     */
    private void initData() {
        mBackgroundId = mTypedArray.getResourceId(R.styleable.TitleBar_bar_background, 0);
        mLeftText = mTypedArray.getString(R.styleable.TitleBar_left_caption);
        mLeftTextColor = mTypedArray.getColor(R.styleable.TitleBar_left_text_color,
                getResources().getColor(R.color.dd_color_title_bar_right));
        mLeftTextSize = mTypedArray.getDimension(R.styleable.TitleBar_left_text_size,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                        getResources().getDisplayMetrics()));
        mLeftImageResId = mTypedArray.getResourceId(R.styleable.TitleBar_left_icon, 0);
        mMainTitleText = mTypedArray.getString(R.styleable.TitleBar_title_text);
        mMainTitleTextColor = mTypedArray.getColor(R.styleable.TitleBar_title_color,
                getResources().getColor(R.color.dd_color_title_bar_center));
        mMainTitleSize = mTypedArray.getDimension(R.styleable.TitleBar_title_size,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                        getResources().getDisplayMetrics()));
        mRightText = mTypedArray.getString(R.styleable.TitleBar_right_text);
        mRightTextColor = mTypedArray.getColor(R.styleable.TitleBar_right_text_color,
                getResources().getColor(R.color.dd_color_title_bar_right));
        mRightSize = mTypedArray.getDimension(R.styleable.TitleBar_right_text_size,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                        getResources().getDisplayMetrics()));
        mRightImageResId = mTypedArray.getResourceId(R.styleable.TitleBar_right_icon, 0);
        mSearchText = mTypedArray.getString(R.styleable.TitleBar_search_text);
        mSearchColor = mTypedArray.getColor(R.styleable.TitleBar_search_text_color,
                getResources().getColor(R.color.dd_color_title_bar_right));
        mSearchSize = mTypedArray.getDimension(R.styleable.TitleBar_search_text_size,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                        getResources().getDisplayMetrics()));
        mSearchImageResId = mTypedArray.getResourceId(R.styleable.TitleBar_search_icon, 0);
        //在这里对所有配置进行统一调用
        setOrientation(LinearLayout.VERTICAL);
        //判断是否有传入文字
        if (!TextUtils.isEmpty(mLeftText)) {
            mTvLeft.setText(mLeftText);
        }
        // The attribute gives pixels, and setTextSize reads its argument as sp, so the pixel value
        // is divided by density. For example, the 16sp default on density 2.0 with the default
        // font scale is 32px, and 32 / 2 gives 16 again.
        mTvLeft.setTextSize(mLeftTextSize / scale);
        if (mLeftImageResId != 0) {
            Drawable drawable = getResources().getDrawable(mLeftImageResId);
            // setCompoundDrawables draws nothing without bounds, so the drawable's minimum size is
            // used as its bounds.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvLeft.setCompoundDrawables(drawable, null, null, null);
        }
        if (mBackgroundId != 0) {
            // Goes through the setter so the field and the background stay in step.
            setBackgroundId(mBackgroundId);
        }
        mTvLeft.setTextColor(mLeftTextColor);
        if (!TextUtils.isEmpty(mMainTitleText)) {
            mTvMainTitle.setText(mMainTitleText);
        }
        mTvMainTitle.setTextSize(mMainTitleSize / scale);
        mTvMainTitle.setTextColor(mMainTitleTextColor);
        if (!TextUtils.isEmpty(mRightText)) {
            mTvRight.setText(mRightText);
        }
        mTvRight.setTextSize(mRightSize / scale);
        mTvRight.setTextColor(mRightTextColor);
        if (mRightImageResId != 0) {
            Drawable drawable = getResources().getDrawable(mRightImageResId);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvRight.setCompoundDrawables(null, null, drawable, null);
        }
        if (!TextUtils.isEmpty(mSearchText)) {
            mTvSearch.setText(mSearchText);
        }
        mTvSearch.setTextSize(mSearchSize / scale);
        mTvSearch.setTextColor(mSearchColor);
        if (mSearchImageResId != 0) {
            Drawable drawable = getResources().getDrawable(mSearchImageResId);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvSearch.setCompoundDrawables(null, null, drawable, null);
        }
        //提前回收资源
        mTypedArray.recycle();
    }

    /**
     * Finds the children and registers this view as their click listener. The main title is
     * registered too, but onClick has no case for it.
     */
    private void initView() {
        mTvLeft = findViewById(R.id.tv_title_bar_left);
        mTvMainTitle = findViewById(R.id.tv_title_bar_title);
        mTvRight = findViewById(R.id.tv_title_bar_right);
        mTvPaddingTop = findViewById(R.id.tv_title_bar_paddtop);
        mTvSearch = findViewById(R.id.tv_title_bar_search);
        mBottomLine = findViewById(R.id.view_title_bar_bottom_line);
        mTvLeft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
        mTvMainTitle.setOnClickListener(this);
        mTvSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by child id. A click on the title falls into the default branch and does
        // nothing.
        switch (v.getId()) {
            case R.id.tv_title_bar_left:
                if (mOnClickListener != null) {
                    mOnClickListener.leftOnClick();
                }
                break;
            case R.id.tv_title_bar_right:
                if (mOnClickListener != null) {
                    mOnClickListener.rightOnClick();
                }
                break;
            case R.id.tv_title_bar_search:
                if (mOnClickListener != null) {
                    mOnClickListener.searchOnClick();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Replaces any earlier listener. Passing null turns off all click callbacks.
     */
    public void setTitleBarOnClickListener(IOnClickListener l) {
        mOnClickListener = l;
    }

    public void setFull(boolean isFull) {
        // On KITKAT and later the spacer is shown with the status bar height. Below that, or when
        // isFull is false, it is set to GONE and takes no space.
        if (isFull && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mTvPaddingTop.setVisibility(VISIBLE);
            ViewGroup.LayoutParams layoutParams = mTvPaddingTop.getLayoutParams();
            //动态获取状态栏高度
            int bar = getStatusBarHeight();
            layoutParams.height = bar;
            mTvPaddingTop.setLayoutParams(layoutParams);
        } else {
            mTvPaddingTop.setVisibility(GONE);
        }
    }

    /**
     * 获取状态栏高度
     *
     * @return result状态栏高度
     */
    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name. getIdentifier returns 0
        // when it is absent, which leaves the result at 0 pixels.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 右边提示tv
     */
    public TextView getTvRight() {
        return mTvRight;
    }

    /**
     * 左右点击事件接口类
     */
    public interface IOnClickListener {
        /**
         * 左边点击事件
         */
        void leftOnClick();

        /**
         * 右边textview点击事件
         */
        void rightOnClick();


        /**
         * 搜索点击事件
         */
        void searchOnClick();

    }

    /**
     * Stores the id and applies it as the whole bar's background.
     */
    public void setBackgroundId(int backgroundId) {
        mBackgroundId = backgroundId;
        setBackgroundResource(backgroundId);
    }

    /**
     * GONE removes the divider from layout rather than just hiding it.
     */
    public void showBottomDivider(boolean is_show) {
        mBottomLine.setVisibility(is_show ? VISIBLE : GONE);
    }

    public void setLeftText(String mLeftText) {
        this.mLeftText = mLeftText;
        mTvLeft.setText(mLeftText);
    }

    public void setLeftTextColor(int mLeftTextColor) {
        this.mLeftTextColor = mLeftTextColor;
        mTvLeft.setTextColor(mLeftTextColor);
    }

    public void setLeftTextSize(float mLeftTextSize) {
        this.mLeftTextSize = mLeftTextSize;
        // The value goes to setTextSize as sp without the density division that initData applies,
        // so callers pass sp, e.g. 16 for 16sp.
        mTvLeft.setTextSize(mLeftTextSize);
    }

    public void setLeftImageResId(int mLeftImageResId) {
        this.mLeftImageResId = mLeftImageResId;
        // Applies the resource as the left view's background, not as the left compound drawable
        // that the left_icon attribute sets.
        mTvLeft.setBackgroundResource(mLeftImageResId);
    }

    public void setMainTitleText(String mMainTitleText) {
        this.mMainTitleText = mMainTitleText;
        mTvMainTitle.setText(mMainTitleText);
    }

    public void setMainTitleTextColor(int mMainTitleTextColor) {
        this.mMainTitleTextColor = mMainTitleTextColor;
        mTvMainTitle.setTextColor(mMainTitleTextColor);
    }

    public void setMainTitleSize(float mMainTitleSize) {
        this.mMainTitleSize = mMainTitleSize;
        mTvMainTitle.setTextSize(mMainTitleSize);
    }

    public void setRightText(String mRightText) {
        this.mRightText = mRightText;
        mTvRight.setText(mRightText);
    }

    /**
     * Only enables or disables the right view. Its click listener stays registered.
     */
    public void setRightEnable(boolean enable) {
        mTvRight.setEnabled(enable);
    }

    public void setRightTextColor(int mRightTextColor) {
        this.mRightTextColor = mRightTextColor;
        mTvRight.setTextColor(mRightTextColor);
    }

    public void setRightSize(float mRightSize) {
        this.mRightSize = mRightSize;
        mTvRight.setTextSize(mRightSize);
    }

    public void setRightImageResId(int mRightImageResId) {
        this.mRightImageResId = mRightImageResId;
        // The id is resolved without the zero check that initData uses, so it must name an
        // existing drawable.
        Drawable drawable = getResources().getDrawable(mRightImageResId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvRight.setCompoundDrawables(null, null, drawable, null);
    }

    public void setSearchText(String mSearchText) {
        this.mSearchText = mSearchText;
        mTvSearch.setText(mSearchText);
    }

    public void setSearchColor(int mSearchColor) {
        this.mSearchColor = mSearchColor;
        mTvSearch.setTextColor(mSearchColor);
    }

    public void setSearchSize(float mSearchSize) {
        this.mSearchSize = mSearchSize;
        mTvSearch.setTextSize(mSearchSize);
    }

    public void setSearchImageResId(int mSearchImageResId) {
        this.mSearchImageResId = mSearchImageResId;
        // Same rule as the right icon: the id must name an existing drawable, and the icon is
        // drawn at the end of the text.
        Drawable drawable = getResources().getDrawable(mSearchImageResId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvSearch.setCompoundDrawables(null, null, drawable, null);
    }

    public void setSearchVisibility(boolean show) {
        if (show) {
            mTvSearch.setVisibility(VISIBLE);
        } else {
            mTvSearch.setVisibility(GONE);
        }
    }

    /**
     * This boolean overload toggles visibility, not text. GONE also frees the view's space.
     */
    public void setRightText(boolean show) {
        if (show) {
            mTvRight.setVisibility(VISIBLE);
        } else {
            mTvRight.setVisibility(GONE);
        }
    }

    /**
     * Shows or removes the left view in the same way as the right view's boolean overload.
     */
    public void setLeftText(boolean show) {
        if (show) {
            mTvLeft.setVisibility(VISIBLE);
        } else {
            mTvLeft.setVisibility(GONE);
        }
    }
}
