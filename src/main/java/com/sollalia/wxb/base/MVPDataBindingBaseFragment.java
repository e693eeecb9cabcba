/*
 * Inflates the fragment's layout from getLayoutId through data binding, builds the presenter with
 * createPresenter, attaches this fragment to it and only then calls initFirst, so subclasses can
 * use mViewBinding and mPresenter there. onDestroy releases the collected subscriptions and then
 * detaches the presenter.
 */
package com.sollalia.wxb.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sollalia.wxb.utils.UnRegisterSubscriber;

import java.util.ArrayList;

import rx.Subscription;

/**
 * A tab with a presenter. The RxBus subscriptions the tab keeps in subscriptions end with it.
 */
public abstract class MVPDataBindingBaseFragment<P extends BasePresenter, B extends ViewDataBinding> extends Fragment {

    protected P mPresenter;
    protected B mViewBinding;
    protected ArrayList<Subscription> subscriptions = new ArrayList<>();

    public abstract int getLayoutId();

    protected abstract P createPresenter();

    public abstract void initFirst();

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root to container
        // itself.
        mViewBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        mPresenter = createPresenter();
        // The subclass must implement BaseView, or this cast throws ClassCastException.
        mPresenter.attachView((BaseView) this);
        initFirst();
        return mViewBinding.getRoot();
    }

    @Override
    public void onDestroy() {
        UnRegisterSubscriber.unRegisterSubscriber(subscriptions);
        mPresenter.detachView();
        super.onDestroy();
    }
}
