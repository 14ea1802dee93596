/*
 * Base fragment for views backed by a presenter. In onViewCreated it builds a presenter by
 * reflection from the class that ReflectUtil.getGenericsType reports for the runtime subclass,
 * then attaches itself as that presenter's view. Loading is shown through one LoadingDialog that
 * is created lazily and reused. Error messages appear as a long error snackbar. The empty, error
 * and no-network state hooks do nothing here, so subclasses override them as needed.
 */
package com.dalmeZo.oem.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.dalmeZo.oem.common.TSnackbarUtils;
import com.dalmeZo.oem.utils.ReflectUtil;
import com.dalmeZo.oem.widget.dialog.LoadingDialog;

/**
 * 描述： MVPFragment 的父类
 */

public abstract class BaseMVPFragment<Presenter extends BasePresenter> extends BaseFragment implements BaseView {


    protected Presenter mPresenter;

    @Override
    public void showErrorState(String tips) {

    }

    @Override
    public void showErrorMsg(String msg) {
        TSnackbarUtils.showErrorLong(getActivity(), msg);
    }

    @Override
    public void showEmptyState() {

    }

    @Override
    public void showNoNetworkState() {

    }

    //进度对话框
    protected LoadingDialog mProgressDialog;

    /**
     * Any exception from the lookup is swallowed and null is returned, which makes
     * newPresenterInstance skip creation.
     */
    protected Class<Presenter> getPresenterClass() {
        Class persenterClass = null;
        try {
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
                // The class needs an accessible no-argument constructor; on failure the stack
                // trace is printed and null is returned, leaving mPresenter null.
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
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A fresh presenter is created and attached every time the view is created, and it may be
        // null, so subclasses reading mPresenter must allow for that.
        mPresenter = newPresenterInstance();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    @Override
    public void showLoading(String tips) {
        // showLoading() clears the message to "" when it first shows the dialog, so the tips must
        // be set after that call.
        showLoading();
        mProgressDialog.setMessage(tips);
    }

    public void showLoading() {
        if (mProgressDialog == null) {
            mProgressDialog = new LoadingDialog(getActivity());
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.setMessage("");
            mProgressDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // The null check lets hideLoading be called before any showLoading has created the dialog.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

}
