/*
 * Activity base that creates its presenter by reflection after BaseActivity has bound the views,
 * attaches itself as the presenter's view, and detaches it in onDestroy before the base teardown.
 * The presenter class comes from ReflectUtil.getGenericsType on the runtime class. BaseView's
 * error message is shown as a long error snackbar; the three state callbacks do nothing here.
 */
package com.dalmeZo.oem.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dalmeZo.oem.common.TSnackbarUtils;
import com.dalmeZo.oem.utils.ReflectUtil;

/**
 * 描述： MVPActivity 的父类
 */
public class BaseMVPActivity<Presenter extends BasePresenter> extends BaseActivity implements BaseView {

    /**
     * Created and attached in onCreate; null when the subclass names no presenter type.
     */
    protected Presenter mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, so bound views already exist when the presenter is
        // attached.
        mPresenter = newPresenterInstance();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            // Detached before super.onDestroy. With RxPresenter this also clears the presenter's
            // subscriptions while the views are still bound.
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    protected Class<Presenter> getPresenterClass() {
        Class persenterClass = null;
        try {
            // Any exception from the lookup leaves the class null, and then no presenter is
            // created.
            persenterClass = ReflectUtil.getGenericsType(getClass());
        } catch (Exception e) {

        }
        return persenterClass;
    }

    protected Presenter newPresenterInstance() {
        Presenter presenter = null;
        Class persenterClass = getPresenterClass();
        if (persenterClass != null) {
            try {
                // Needs an accessible no-argument constructor. Instantiation failures are printed
                // and leave mPresenter null.
                presenter = (Presenter) persenterClass.newInstance();
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return presenter;
    }

    @Override
    public void showErrorMsg(String msg) {
        TSnackbarUtils.showErrorLong(this, msg);
    }

    @Override
    public void showErrorState(String tips) {

    }

    @Override
    public void showEmptyState() {

    }

    @Override
    public void showNoNetworkState() {

    }
}
