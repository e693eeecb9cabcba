package com.sollalia.wxb.base;

import com.sollalia.wxb.tools.DialogUtils;
import com.sollalia.wxb.tools.LogUtils;
import com.sollalia.wxb.tools.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * The shared handling of a server call. An error closes the progress dialog, is logged and shows
 * its message as a toast. A refusal of the review reaches onOtherError instead of onError.
 */
public class MyObserver<T> implements Observer<T> {

    private static final String TAG = "MyObserver";

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        DialogUtils.dismiss();
        LogUtils.e(TAG, e.getMessage());
        ToastUtils.showText(e.getMessage());
    }

    @Override
    public void onComplete() {
    }

    public void onOtherError(int errorCode) {
        DialogUtils.dismiss();
        LogUtils.e(TAG, "code " + errorCode);
    }
}
