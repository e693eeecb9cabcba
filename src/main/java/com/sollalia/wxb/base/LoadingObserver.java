package com.sollalia.wxb.base;

import com.sollalia.wxb.tools.DialogUtils;

import io.reactivex.disposables.Disposable;

/**
 * A MyObserver that shows the progress dialog until the answer arrives.
 */
public class LoadingObserver<T> extends MyObserver<T> {

    @Override
    public void onSubscribe(Disposable d) {
        super.onSubscribe(d);
        DialogUtils.showProgressDialog("加载中...");
    }

    @Override
    public void onNext(T t) {
        super.onNext(t);
        DialogUtils.dismiss();
    }
}
