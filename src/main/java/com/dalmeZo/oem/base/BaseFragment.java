/*
 * Base for fragments. onCreateView inflates the subclass's getLayoutId layout and binds views to
 * it, onDestroyView releases the bindings, and onDestroy disposes the subscriptions gathered
 * through addSubscribe. Views and subscriptions end at different points, because a fragment's view
 * can be destroyed and rebuilt while the fragment itself lives on.
 */
package com.dalmeZo.oem.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 描述： Fragment 的父类，加载 getLayoutId() 的布局并绑定视图
 */
public abstract class BaseFragment extends RxFragment {

    /**
     * Simple name of the runtime subclass, not of BaseFragment.
     */
    protected final String TAG = getClass().getSimpleName();

    private Unbinder mUnbinder;

    private CompositeDisposable mCompositeDisposable;

    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        // Bound here so the fields are ready in the subclass's onViewCreated.
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Bindings are dropped here because the fragment can outlive its view. Nulling mUnbinder
        // stops unbind from running twice.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Subscriptions added here last until onDestroy, not until onDestroyView.
     */
    public void addSubscribe(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }
}
