/*
 * Screen that lists the user's unpaid bills and routes each one to repayment or to extension.
 * RepayListAdapter holds the list and reloads from the first page on start, on pull-to-refresh, on
 * the repayment or extension success broadcasts, and after the user confirms the dialog shown when
 * an extension payment returns as in progress. onViewClick gets the row's Bill; repaying opens
 * RepayEnsureActivity directly, while extending first fetches terms through preExtend. A
 * close-page event on the RxBus finishes the screen, and that subscription is released in
 * onDestroy.
 */
package com.sollalia.wxb.ui.repayment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.sollalia.wxb.R;
import com.sollalia.wxb.base.BaseRecyclerAdapter;
import com.sollalia.wxb.base.DataBindingBaseActivity;
import com.sollalia.wxb.base.MyObserver;
import com.sollalia.wxb.bean.Bill;
import com.sollalia.wxb.bean.PreExtend;
import com.sollalia.wxb.databinding.ActivityRepayListBinding;
import com.sollalia.wxb.event.CloseRepayPageEvent;
import com.sollalia.wxb.network.HttpRequest;
import com.sollalia.wxb.tools.AlipayUtils;
import com.sollalia.wxb.tools.DialogUtils;
import com.sollalia.wxb.tools.LogUtils;
import com.sollalia.wxb.tools.threepart.UmengUtils;
import com.sollalia.wxb.ui.extension.ExtendEnsureActivity;
import com.sollalia.wxb.utils.RxBus.RxBus;
import com.sollalia.wxb.webview.CommonWebViewActivity;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * 还款列表
 */
public class RepayListActivity extends DataBindingBaseActivity<ActivityRepayListBinding> implements BaseRecyclerAdapter.OnViewClickListener {

    /**
     * Created in initFirst with an empty list that the adapter fills through its own loadData.
     */
    private RepayListAdapter repayListAdapter;
    /**
     * Kept so onDestroy can unsubscribe; otherwise the bus would go on holding the lambda, and
     * through it this activity, after destruction.
     */
    public Subscription closeRepayPageSubscription;

    /**
     * Needs no extras, because the screen loads its own bill list.
     */
    public static void go(Activity activity) {
        Intent intent = new Intent(activity, RepayListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_repay_list;
    }

    @Override
    public void initFirst() {
        setTopTitle(true, "还款"
                , R.drawable.icon_qrcode, view -> CommonWebViewActivity.goToLoginTarget(this, "https://money.repay.example/fund-service/weixin/weixin.html"));
        List<Bill> listInfo = new ArrayList<>();
        repayListAdapter = new RepayListAdapter(this, listInfo);
        // Starts fetching the first page at once, before the adapter is attached to the
        // RecyclerView.
        repayListAdapter.loadDataFirstTime();
        LinearLayoutManager linearLayoutManagerAll = new LinearLayoutManager(this);
        mViewBinding.rvRepayList.setLayoutManager(linearLayoutManagerAll);
        mViewBinding.rvRepayList.setAdapter(repayListAdapter);
        repayListAdapter.setOnViewClickListener(RepayListActivity.this);

        // The refresh spinner is turned off right after the reload starts, not when the data
        // arrives.
        mViewBinding.swipeContainer.setOnRefreshListener(() -> {
            repayListAdapter.loadDataFirstTime();
            mViewBinding.swipeContainer.setRefreshing(false);
        });

        bindRxBus();

    }

    /**
     * 接收Event事件
     */
    private void bindRxBus() {

        // Any CloseRepayPageEvent posted on the default bus finishes this activity.
        closeRepayPageSubscription = RxBus.getDefault().toObserverable(CloseRepayPageEvent.class)
                .subscribe(closeRepayPageEvent -> {
                    finish();
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null if bindRxBus never ran.
        if (closeRepayPageSubscription != null) {
            closeRepayPageSubscription.unsubscribe();
        }
    }

    @Override
    public void onViewClick(View view, Object data) {
        // A row without a Bill does nothing for either button.
        Bill info = (Bill) data;
        if (info == null) {
            return;
        }
        switch (view.getId()) {
            // With Alipay installed the user picks bank card or Alipay; both choices log the same
            // analytics event as the direct bank-card path.
            case R.id.tv_repay:
                //判断是否安装了支付宝，如果安装了，就弹出是银行卡支付还是支付宝支付的Dialog
                //否则直接进入银行卡支付界面
                if (AlipayUtils.checkAliPayInstalled(this)) {
                    DialogUtils.showOptionsDialog("银行卡支付还款", v -> {
                        UmengUtils.onEvent(this, "1011");
                        RepayEnsureActivity.go(RepayListActivity.this, info);
                    }, "支付宝支付还款", v -> {
                        UmengUtils.onEvent(this, "1011");
                        RepayEnsureActivity.go(RepayListActivity.this, info, RepayEnsureActivity.REPAY_TYPE_ALIPAY);
                    });
                } else {
                    UmengUtils.onEvent(this, "1011");
                    RepayEnsureActivity.go(RepayListActivity.this, info);
                }
                break;
            // Extension needs terms from the server first, so it goes through preExtend instead of
            // opening a screen directly.
            case R.id.tv_extension:
                UmengUtils.onEvent(this, "1013");
                preExtend(info);
                break;
        }
    }

    @Override
    public String[] getBroadcastFilter() {
        return new String[]{"action_repayment_success", "action_extension_success"};
    }

    @Override
    public void onBroadcastReceive(Context context, Intent intent) {
        super.onBroadcastReceive(context, intent);
        // Either action means the bills may have changed, so the list reloads from its first page.
        if (TextUtils.equals(intent.getAction(), "action_repayment_success") ||
                TextUtils.equals(intent.getAction(), "action_extension_success")) {
            if (repayListAdapter != null)
                repayListAdapter.loadDataFirstTime();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not requestCode; the list reloads only after the user
        // confirms the dialog.
        if (resultCode == ExtendEnsureActivity.RESULT_PAY_DOING) {
            DialogUtils.showSingleBtnDialogInActivity(this, "提示", "如果您已支付成功，可以选择刷新此列表页面", "确定", v -> {
                repayListAdapter.loadDataFirstTime();
            });
        }
    }

    /**
     * Fetches extension terms for the bill, then opens ExtendEnsureActivity with the returned
     * period, repayment time and fee plus the chosen payment type. A progress dialog covers the
     * request and is dismissed on both success and error; on error the failure is only logged and
     * no screen opens.
     */
    private void preExtend(Bill bill) {
        HttpRequest.getInstance().preExtend(bill.billNo)
                .subscribe(new MyObserver<PreExtend>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        DialogUtils.showProgressDialog(RepayListActivity.this, "");
                    }

                    @Override
                    public void onNext(PreExtend preExtend) {
                        super.onNext(preExtend);
                        DialogUtils.dismiss();
                        UmengUtils.onEvent(RepayListActivity.this, "1011");
                        //判断是否安装了支付宝，如果安装了，就弹出是银行卡支付还是支付宝支付的Dialog
                        //否则直接进入银行卡支付界面
                        if (AlipayUtils.checkAliPayInstalled(RepayListActivity.this)) {
                            DialogUtils.showOptionsDialog("银行卡支付", v -> {
                                ExtendEnsureActivity.go(RepayListActivity.this, bill,
                                        preExtend.period, preExtend.repaytime,
                                        preExtend.extendfee, ExtendEnsureActivity.REPAY_TYPE_BANK);
                            }, "支付宝支付", v -> {
                                ExtendEnsureActivity.go(RepayListActivity.this, bill,
                                        preExtend.period, preExtend.repaytime,
                                        preExtend.extendfee, ExtendEnsureActivity.REPAY_TYPE_ALIPAY);
                            });
                        } else {
                            ExtendEnsureActivity.go(RepayListActivity.this, bill,
                                    preExtend.period, preExtend.repaytime,
                                    preExtend.extendfee, ExtendEnsureActivity.REPAY_TYPE_BANK);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DialogUtils.dismiss();
                        LogUtils.e("debug", "不能延期:" + e.getMessage());
                    }
                });
    }
}
