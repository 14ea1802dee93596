/*
 * Switches a page between its content and an overlay that shows either an empty state or an error
 * state. The views are bound through ButterKnife from an activity, a fragment's root view or any
 * view. Every binding is optional and every setter checks for null, so layouts without some of the
 * ids still work. The setters return this so calls can be chained.
 */
package com.dalmeZo.oem.common;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalmeZo.oem.R;

/**
 * 描述：页面空状态和错误状态的显示控制
 */

public class PageEmptyAndErrorStateHolder{

    @Nullable
    @BindView(R.id.frame_layout_empty_and_error)
    View mViewParent;

    @Nullable
    @BindView(R.id.container_state_empty)
    View mContainerEmtpy;

    @Nullable
    @BindView(R.id.image_state_empty)
    ImageView mImageEmtpy;
    @Nullable
    @BindView(R.id.tv_state_empty)
    TextView mTvEmtpy;

    @Nullable
    @BindView(R.id.container_state_error)
    View mContainerError;

    @Nullable
    @BindView(R.id.image_state_error)
    ImageView mImageError;
    @Nullable
    @BindView(R.id.tv_state_error)
    TextView mTvError;

    @Nullable
    @BindView(R.id.view_content)
    View mViewContent;

    /**
     * Binds from the activity's window content, so the layout must already be set.
     */
    public PageEmptyAndErrorStateHolder(Activity activity) {
        ButterKnife.bind(this, activity);
    }

    /**
     * Uses the fragment's current root view, so the fragment must already have created its view.
     */
    public PageEmptyAndErrorStateHolder(Fragment fragment) {
        ButterKnife.bind(this, fragment.getView());
    }

    public PageEmptyAndErrorStateHolder(View activity) {
        ButterKnife.bind(this, activity);
    }

    /**
     * This replaces the bound view_content view, which showParent then shows or hides opposite the
     * overlay.
     */
    public PageEmptyAndErrorStateHolder setContentView(View viewContent) {
        this.mViewContent = viewContent;
        return this;
    }

    public PageEmptyAndErrorStateHolder setEmptyText(CharSequence text) {
        if (mTvEmtpy != null) mTvEmtpy.setText(text);
        return this;
    }

    public PageEmptyAndErrorStateHolder setEmptyImage(Drawable drawable) {
        if(mImageEmtpy!=null) mImageEmtpy.setImageDrawable(drawable);
        return this;
    }

    public PageEmptyAndErrorStateHolder setEmptyImage(Bitmap drawable) {
        if(mImageEmtpy!=null) mImageEmtpy.setImageBitmap(drawable);
        return this;
    }

    /**
     * Passing true shows the overlay and the empty container and hides the content and the error
     * container. Passing false hides the overlay and the empty container but leaves the error
     * container as it was.
     */
    public PageEmptyAndErrorStateHolder showEmptyState(boolean show) {
        showParent(show);
        if (mContainerEmtpy != null) mContainerEmtpy.setVisibility(show?VISIBLE:GONE);
        if (mContainerError != null && show) mContainerError.setVisibility(GONE);
        return this;
    }

    public PageEmptyAndErrorStateHolder setErrorText(CharSequence text) {
        if (mTvError != null) mTvError.setText(text);
        return this;
    }

    public PageEmptyAndErrorStateHolder setErrorImage(Drawable drawable) {
        if(mImageError !=null) mImageError.setImageDrawable(drawable);
        return this;
    }

    public PageEmptyAndErrorStateHolder setErrorImage(Bitmap drawable) {
        if(mImageError !=null) mImageError.setImageBitmap(drawable);
        return this;
    }

    /**
     * This mirrors showEmptyState: true shows the error container and hides the empty one, while
     * false hides only the overlay and the error container.
     */
    public PageEmptyAndErrorStateHolder showErrorState(boolean show) {
        showParent(show);
        if (mContainerError != null) mContainerError.setVisibility(show?VISIBLE:GONE);
        if (mContainerEmtpy != null && show) mContainerEmtpy.setVisibility(GONE);
        return this;
    }

    /**
     * Only the overlay and content visibility change; each container keeps its last visibility for
     * the next show call.
     */
    public PageEmptyAndErrorStateHolder hide(){
        showParent(false);
        return this;
    }

    public PageEmptyAndErrorStateHolder setBackground(Drawable background){
        if(mViewParent!=null){
            // View.setBackground exists from API 16; older versions use the deprecated
            // setBackgroundDrawable.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                mViewParent.setBackground(background);
            }else {
                mViewParent.setBackgroundDrawable(background);
            }
        }
        return this;
    }

    /**
     * Keeps the invariant that the overlay and the content view are never visible together once
     * both exist.
     */
    void showParent(boolean show){
        if (mViewParent != null) mViewParent.setVisibility(show?VISIBLE:GONE);
        if(mViewContent!=null) mViewContent.setVisibility(show?GONE:VISIBLE);
    }
}
