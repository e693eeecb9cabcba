package com.sollalia.wxb.base;

import android.databinding.ViewDataBinding;

/**
 * A list screen without a presenter.
 */
public abstract class MVPDataBindingBaseListActivity<B extends ViewDataBinding> extends DataBindingBaseActivity<B> {
}
