package com.sollalia.wxb.base;

import android.databinding.ViewDataBinding;

/**
 * A screen with a presenter: it is created and given this screen as its view before initFirst,
 * and loses the view when the screen is destroyed.
 */
public abstract class MVPDataBindingBaseActivity<P extends BasePresenter, B extends ViewDataBinding> extends DataBindingBaseActivity<B> {

    protected P mPresenter;

    protected abstract P createPresenter();

    @Override
    @SuppressWarnings("unchecked")
    void beforeInit() {
        mPresenter = createPresenter();
        mPresenter.attachView((BaseView) this);
    }

    @Override
    protected void onDestroy() {
        mPresenter.detachView();
        super.onDestroy();
    }
}
