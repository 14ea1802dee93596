/*
 * Base for the app's activities. A subclass sets its content view first, then onCreate binds its
 * views and routes the optional title bar's clicks here; the left button finishes the activity
 * with a closing animation. It keeps a CompositeDisposable, created on first use, for
 * subscriptions given to addSubscribe, plus one reusable loading dialog. onDestroy tears all three
 * down (dialog, subscriptions, bindings) before the framework's own destroy. setTranslucentStatus
 * is for subclasses that want content drawn under the status bar.
 */
package com.dalmeZo.oem.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalmeZo.oem.R;
import com.dalmeZo.oem.widget.TitleBar;
import com.dalmeZo.oem.widget.dialog.LoadingDialog;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 描述： Activity 的父类。子类先 setContentView 再调用 super.onCreate，这里绑定视图和标题栏。
 */
public class BaseActivity extends RxAppCompatActivity implements TitleBar.IOnClickListener {

    /**
     * Bound from R.id.title_bar when the layout has one; stays null otherwise.
     */
    protected TitleBar mTitleBar;

    /**
     * Holds the result of ButterKnife.bind. onDestroy nulls it after unbinding, so unbind runs at
     * most once; a second call on a binding throws IllegalStateException.
     */
    private Unbinder mUnbinder;

    /**
     * Created on the first addSubscribe and null until then, which is why onDestroy checks it.
     */
    private CompositeDisposable mCompositeDisposable;

    //进度对话框
    protected LoadingDialog mProgressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subclass has set its content view already, so the bound views are ready when this
        // returns.
        mUnbinder = ButterKnife.bind(this);
        // The title bar is bound as optional, so layouts without R.id.title_bar leave mTitleBar
        // null.
        if (mTitleBar != null) {
            mTitleBar.setTitleBarOnClickListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity goes away, so a dialog that is still showing
        // is not left on a destroyed window.
        hideLoading();
        if (mCompositeDisposable != null) {
            // dispose rather than clear: this container is finished, and any Disposable added to
            // it later is disposed at once.
            mCompositeDisposable.dispose();
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroy();
    }

    /**
     * Ties a Disposable to this activity's lifetime. Everything added here is disposed together in
     * onDestroy.
     */
    public void addSubscribe(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void leftOnClick() {
        // Default action for the title bar's left button. It goes through the overridden finish,
        // so the closing animation plays as well.
        finish();
    }

    @Override
    public void rightOnClick() {

    }

    @Override
    public void searchOnClick() {

    }

    /**
     * Creates the dialog once and reuses it. A call while the dialog is already showing changes
     * nothing, so repeated calls never stack dialogs.
     */
    public void showLoading() {
        if (mProgressDialog == null) {
            mProgressDialog = new LoadingDialog(this);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.setMessage("");
            mProgressDialog.show();
        }
    }

    public void showLoading(String tips) {
        // showLoading runs first so the dialog exists. The tips then replace whatever message it
        // holds, even when the dialog was already showing.
        showLoading();
        mProgressDialog.setMessage(tips);
    }

    public void hideLoading() {
        // Does nothing when no dialog was ever created or it is already hidden, so onDestroy can
        // call it unconditionally.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 沉浸式状态栏：内容画到状态栏下面，状态栏透明
     */
    protected void setTranslucentStatus() {
        // From Lollipop on: drop the translucent flag, lay content out under the status bar with
        // stable insets, and let the window draw the bar's background as transparent. KitKat only
        // has the translucent flag; older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition must come right after finish for this exit animation to
        // replace the default one.
        actOutAnimal();
    }

    /**
     * 退出动画，子类可以替换
     */
    protected void actOutAnimal() {
        // Plays the close-enter and close-exit animations. Subclasses override this to use their
        // own.
        overridePendingTransition(R.anim.dd_activity_close_enter, R.anim.dd_activity_close_exit);
    }
}
