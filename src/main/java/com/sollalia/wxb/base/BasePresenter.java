package com.sollalia.wxb.base;

/**
 * Holds the view while it is attached; getView() is null before attach and after detach.
 */
public abstract class BasePresenter<V extends BaseView> {

    private V mView;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    public V getView() {
        return mView;
    }
}
