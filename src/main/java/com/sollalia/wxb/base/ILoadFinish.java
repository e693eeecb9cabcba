package com.sollalia.wxb.base;

import java.util.List;

/**
 * How an adapter's loadData hands back one page, or the error message.
 */
public interface ILoadFinish {

    void success(List data);

    void fail(String msg);
}
