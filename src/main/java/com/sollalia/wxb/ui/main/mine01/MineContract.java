/*
 * MVP contract for the Mine screen; its view and presenter types add nothing to their bases.
 */
package com.sollalia.wxb.ui.main.mine01;

import com.sollalia.wxb.base.BasePresenter;
import com.sollalia.wxb.base.BaseView;

public interface MineContract {
    interface View extends BaseView {
    }

    abstract class Presenter extends BasePresenter<View> {
    }

}
