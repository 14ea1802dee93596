/*
 * Presenter base that holds the attached view and a CompositeDisposable created on first use.
 * detachView drops the view reference and clears every subscription added through addSubscribe.
 */
package com.dalmeZo.oem.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 描述： Presenter 的基类，管理 View 和订阅
 */
public class RxPresenter<V extends BaseView> implements BasePresenter<V> {

    protected V mView;

    protected CompositeDisposable mCompositeDisposable;

    protected void unSubscribe() {
        if (mCompositeDisposable != null) {
            // clear rather than dispose: the container stays usable, so the presenter can
            // subscribe again after a later attachView.
            mCompositeDisposable.clear();
        }
    }

    protected void addSubscribe(Disposable subscription) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(subscription);
    }

    @Override
    public void attachView(V view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        this.mView = null;
        unSubscribe();
    }

    protected String getString(int resId) {
        // Reads from the application instance, so this works while no view is attached.
        return BaseStandardApplication.getInstance().getString(resId);
    }
}
