/*
 * Presenter for the Mine screen; adds nothing to its base.
 */
package com.sollalia.wxb.ui.main.mine01;

public class MinePresenter extends MineContract.Presenter{

}
