/*
 * Order confirmation screen where the user picks a loan amount, a period and a repayment card
 * before applying. initFirst builds amount choices in steps of 100 from the minimum up to the
 * remaining credit, and period choices from the configured cycles (only 20 days for new users). It
 * defaults to the largest of each, and every change reruns updateRepayDataAndMoney to redraw the
 * due date and fees. The presenter's bill count decides whether the user is new, and the periods
 * are rebuilt from that. Pressing next needs a chosen card, checks the app version, then passes
 * money, days and bank_id to the presenter. The presenter's callbacks lead through an optional
 * carrier check and re-borrow to fetching the contract and opening BorrowContractActivity.
 */
package com.sollalia.wxb.ui.borrow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;

import com.sollalia.wxb.R;
import com.sollalia.wxb.base.MVPDataBindingBaseActivity;
import com.sollalia.wxb.bean.BankCardInfo;
import com.sollalia.wxb.bean.Contract;
import com.sollalia.wxb.bean.Version;
import com.sollalia.wxb.databinding.ActivityBorrowEnsureBinding;
import com.sollalia.wxb.event.Constants;
import com.sollalia.wxb.tools.AppVersionUtils;
import com.sollalia.wxb.tools.CommonDataManager;
import com.sollalia.wxb.tools.DateFormatUtils;
import com.sollalia.wxb.tools.DialogUtils;
import com.sollalia.wxb.tools.DoubleFormatUtils;
import com.sollalia.wxb.tools.LogUtils;
import com.sollalia.wxb.tools.ToastUtils;
import com.sollalia.wxb.tools.UpdateVersionManager;
import com.sollalia.wxb.tools.threepart.UmengUtils;
import com.sollalia.wxb.ui.bankcard.BankCardActivity;
import com.sollalia.wxb.utils.Rx;
import com.sollalia.wxb.webview.CommonWebViewActivity;
import com.sollalia.wxb.webview.ZhimaWebViewActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BorrowEnsureActivity extends MVPDataBindingBaseActivity<BorrowEnsurePresenter, ActivityBorrowEnsureBinding>
        implements BorrowEnsureContract.View, View.OnClickListener {
    private static final String TAG = "BorrowEnsureActivity";
    /**
     * Chosen principal in yuan. It starts as the largest amount choice and changes through the
     * amount dialog.
     */
    private float money;
    /**
     * Chosen period in days. It defaults to the last cycle, or to 20 if the cycles cannot be read.
     */
    private int days;
    /**
     * Id of the repayment card. The value 0 means no card is chosen, and the next button then only
     * shows a toast.
     */
    private int bank_id;

    public static void go(Activity from) {
        Intent intent = new Intent(from, BorrowEnsureActivity.class);
        from.startActivity(intent);
    }

    /**
     * Static, so every instance of this screen shares these lists. getBorrowCycles clears the old
     * cycle list before the new one replaces it.
     */
    private static List<String> borrowCycles;
    private static List<String> borrowMoneys;
    /**
     * Labels for the card dialog, built from bank_list in the same order so each label's position
     * matches its card.
     */
    private List<String> repayBanks;
    private List<BankCardInfo> bank_list;

    @Override
    public int getLayoutId() {
        return R.layout.activity_borrow_ensure;
    }

    @Override
    public void initFirst() {
        setTopTitle(true, "订单确认页");
        // The bill count reply may change IS_NEW_USER and rebuild the periods after the defaults
        // below are set.
        mPresenter.getBillCount();
        mViewBinding.btnNext.setOnClickListener(this);
        mViewBinding.tvLateMoney.setOnClickListener(this);
        mViewBinding.tvServiceMoney.setOnClickListener(this);
        mViewBinding.llUse.setOnClickListener(this);
        mViewBinding.tvProtocolBankcard.setOnClickListener(this);
        mViewBinding.rlBorrowMoney.setOnClickListener(this);
        mViewBinding.rlBorrowTime.setOnClickListener(this);
        mViewBinding.tvRiskTip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        bindListener();
        try {
            BankCardInfo bankCardInfo = CommonDataManager.getUser().getDefaultBankCard();
            if (bankCardInfo != null) {
                bank_id = bankCardInfo.id;
                // Shows the bank name and the card number's last four characters. A number shorter
                // than four characters throws here, and the catch then skips building both choice
                // lists.
                mViewBinding.tvBank.setText(bankCardInfo.bankName + "  " + "尾号" + bankCardInfo.bankCardNo.substring(bankCardInfo.bankCardNo.length() - 4));
            }
            borrowCycles = getBorrowCycles(CommonDataManager.getBorrowCycle());
            // The remaining credit is cut to int here, and getBorrowMoneys rounds it down to a
            // multiple of 100.
            borrowMoneys = getBorrowMoneys((int) CommonDataManager.getMinBorrowAmount(), (int) CommonDataManager.getUser().creditRemainAmount);
        } catch (Exception e) {
            e.getMessage();
        }
        try {
            // If borrowMoneys was never built, this throws and money falls back to the minimum
            // amount. An empty list leaves money at 0.
            if (borrowMoneys.size() > 0) {
                money = Float.parseFloat(borrowMoneys.get(borrowMoneys.size() - 1).replace("元", ""));
            }
        } catch (Exception e) {
            e.getMessage();
            money = CommonDataManager.getMinBorrowAmount();
        }
        try {
            // Both branches pick the last cycle. An empty or missing list throws, and days becomes
            // 20.
            if (borrowCycles.size() > 1) days = Integer.parseInt(borrowCycles.get(borrowCycles.size() - 1).replace("天", ""));
            else days = Integer.parseInt(borrowCycles.get(0).replace("天", ""));
        } catch (Exception e) {
            e.printStackTrace();
            days = 20;
        }
        updateRepayDataAndMoney();
        addRepayBanks();
    }

    private void bindListener() {
        // 风险金
        Rx.click(mViewBinding.tvRiskTip, aVoid -> {
            DialogUtils.showSingleBtnDialog("提示", "新用户风险金会在订单按时还款后，以抵用券的方式发放回给您！", "确定", null);
        });
        // The card dialog lists repayBanks. Picking or confirming an item shows its label and sets
        // bank_id from the matching entry in bank_list.
        Rx.click(mViewBinding.rlBank, aVoid -> DialogUtils.showBottomBtnDialog(repayBanks, "取消", new DialogUtils.OnBottomDialogItemClick() {
            @Override
            public void onItemDialogClick(int selectedIndex, String item) {
                DialogUtils.dismiss();
                if (item != null) {
                    mViewBinding.tvBank.setText(item);
                    bank_id = (bank_list.get(selectedIndex - 1)).id;
                }
            }
        }, new DialogUtils.OnBottomDialogNoClick() {
            @Override
            public void onBottomDialogNoClick(int selectedIndex, String item) {
                if (item != null) {
                    mViewBinding.tvBank.setText(item);
                    bank_id = (bank_list.get(selectedIndex - 1)).id;
                }
            }
        }));
    }

    /**
     * 根据借款金额和期限更新到期还款日及各项费用
     */
    private void updateRepayDataAndMoney() {
        mViewBinding.tvMoney.setText(DoubleFormatUtils.formatDoubleToString(money) + "元");
        mViewBinding.tvTime.setText(days + "天");
        // 24L keeps the day-to-millisecond product in long arithmetic. For example, 30 days is
        // 2,592,000,000 ms, which is past the int range.
        mViewBinding.tvRepayDate.setText(DateFormatUtils.getYYMMDDPoint(System.currentTimeMillis() + days * 24L * 60 * 60 * 1000));
        // Repayment is the principal plus simple daily interest. For example, 1000 yuan for 14
        // days at a day rate of 0.001 gives 1000 × 1.014 = 1014 yuan.
        mViewBinding.tvLateMoney.setText(DoubleFormatUtils.formatDoubleToString(money * (1 + days * CommonDataManager.getDayRate())) + "元");

        // serviceFee is charged per day and deposit on the principal. Only new users have the
        // deposit subtracted from the received amount, though it is always written to tvRiskMoney.
        float serviceFee = money * CommonDataManager.getServiceFee() * days;
        // With sample rates of 0.002 per day and a 0.05 deposit, 1000 yuan for 14 days gives a fee
        // of 28 and a deposit of 50. A new user then receives 922 yuan and any other user 972.
        float deposit = money * CommonDataManager.getFirstLoanDeposit();
        mViewBinding.tvServiceMoney.setText(DoubleFormatUtils.formatDoubleToString(serviceFee) + "元");
        if (Constants.IS_NEW_USER) mViewBinding.tvIncomeMoney.setText(DoubleFormatUtils.formatDoubleToString(money - serviceFee - deposit).concat("元"));
        else mViewBinding.tvIncomeMoney.setText(DoubleFormatUtils.formatDoubleToString(money - serviceFee).concat("元"));

        mViewBinding.tvRiskMoney.setText(DoubleFormatUtils.formatDoubleToString(deposit).concat("元"));
    }

    private void addRepayBanks() {
        // The user's bank_list must be non-null here. An empty list gives an empty card dialog.
        bank_list = CommonDataManager.getUser().bank_list;
        repayBanks = null;
        repayBanks = new ArrayList<>();
        for (BankCardInfo bankInfo : bank_list)
            repayBanks.add(bankInfo.bankName + " 尾号" + bankInfo.bankCardNo.substring(bankInfo.bankCardNo.length() - 4));
    }

    /**
     * 借款时间周期(新用户固定20天)
     */
    private List<String> getBorrowCycles(int repayDays[]) {
        if (borrowCycles != null) borrowCycles.clear();
        List<String> cycles = new ArrayList<>();
        // New users get the single 20-day option whatever cycles are configured.
        if (Constants.IS_NEW_USER) cycles.add("20天");
        else {
            for (int day : repayDays) {
                cycles.add(day + "天");
            }
        }
        return cycles;
    }

    private List<String> getBorrowMoneys(int min, int max) {
        // Integer division rounds max down to a multiple of 100; for example, min 500 and max 1250
        // give a top of 1200.
        max = (max / 100) * 100;
        List<String> borrowMoney = new ArrayList<>();
        // Builds from the top down and then reverses, so the example yields 500, 600 … 1200 in
        // ascending order with the largest last. If the rounded max is below min, the list is
        // empty.
        while (max >= min) {
            borrowMoney.add(max + "元");
            max -= 100;
        }
        Collections.reverse(borrowMoney);
        return borrowMoney;
    }

    @Override
    public String[] getBroadcastFilter() {
        // Listening for this action lets onBroadcastReceive close the screen once a borrow has
        // finished.
        return new String[]{"action_borrow_money_finish"};
    }

    @Override
    public void onBroadcastReceive(Context context, Intent intent) {
        super.onBroadcastReceive(context, intent);
        if (TextUtils.equals(intent.getAction(), "action_borrow_money_finish")) finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                UmengUtils.onEvent(this, "1007");
                // The version reply, whether success or failure, leads to checkUserStatusToGo with
                // the current money, days and bank_id.
                if (bank_id != 0) mPresenter.getVersion();
                else ToastUtils.showText("请选择银行卡");
                break;
            case R.id.rl_bank:
                BankCardActivity.goSelect(this, 1001);
                break;
            case R.id.rl_borrow_money:      // 借款金额
                DialogUtils.showBottomBtnDialog(borrowMoneys, "取消", new DialogUtils.OnBottomDialogItemClick() {
                    @Override
                    public void onItemDialogClick(int selectedIndex, String item) {
                        // Strips the 元 suffix before parsing, and an empty remainder counts as 0.
                        // Both callbacks update the amount, but only the item click dismisses the
                        // dialog.
                        item = item.replace("元", "");
                        if (TextUtils.isEmpty(item)) item = "0";
                        money = Float.parseFloat(item);
                        updateRepayDataAndMoney();
                        DialogUtils.dismiss();
                    }
                }, new DialogUtils.OnBottomDialogNoClick() {
                    @Override
                    public void onBottomDialogNoClick(int selectedIndex, String item) {
                        item = item.replace("元", "");
                        if (TextUtils.isEmpty(item)) item = "0";
                        money = Float.parseFloat(item);
                        updateRepayDataAndMoney();
                    }
                });
                break;
            case R.id.rl_borrow_time:       // 借款时间
                DialogUtils.showBottomBtnDialog(borrowCycles, "取消", new DialogUtils.OnBottomDialogItemClick() {
                    @Override
                    public void onItemDialogClick(int selectedIndex, String item) {
                        // Strips the 天 suffix and parses an int, with an empty remainder counting
                        // as 0. As with the amount, only the item click dismisses the dialog.
                        item = item.replace("天", "");
                        if (TextUtils.isEmpty(item)) item = "0";
                        days = Integer.parseInt(item);
                        updateRepayDataAndMoney();
                        DialogUtils.dismiss();
                    }
                }, new DialogUtils.OnBottomDialogNoClick() {
                    @Override
                    public void onBottomDialogNoClick(int selectedIndex, String item) {
                        item = item.replace("天", "");
                        if (TextUtils.isEmpty(item)) item = "0";
                        days = Integer.parseInt(item);
                        updateRepayDataAndMoney();
                    }
                });
                break;
            case R.id.tv_late_money:        // 还款金额
                DialogUtils.showSingleBtnDialog("借款费用说明", "还款金额=借款利息+本金。", "确定", null);
                break;
            case R.id.tv_protocol_bankcard:
                CommonWebViewActivity.goToTarget(this, "risk-service/mb/chargebackAgreement.html");
                break;
            case R.id.tv_service_money:
                DialogUtils.showSingleBtnDialog("平台预扣服务费说明", "贷前咨询服务、贷后信用管理等小微金融服务，借款成功后进行收取。", "确定", null);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code getZhimaUriSuccess uses to open the Zhima web view, so its
        // return triggers a result query whatever resultCode is.
        if (requestCode == 100) mPresenter.searchZhimaResult();
    }

    @Override
    protected BorrowEnsurePresenter createPresenter() {
        return new BorrowEnsurePresenter();
    }

    @Override
    public void borrowFailedNeedCheckMobile(String borrow_order_no) {
        // The progress dialog stays up across mobileCheck and reBorrow until a later callback
        // dismisses or replaces it.
        DialogUtils.showProgressDialog("运营商认证中");
        // 如需运营商验证
        mPresenter.mobileCheck(this, borrow_order_no);
    }

    @Override
    public void mobileCheckSuccess(String borrow_order_no) {
        // 验证成功
        DialogUtils.showProgressDialog("订单确认中");
        // Resubmits the same order number once the carrier check has passed.
        mPresenter.reBorrow(borrow_order_no);
    }

    @Override
    public void borrowSuccess(String borrow_order_no) {
        LogUtils.d(TAG, "申请借款成功，下一步获取合同地址");
        DialogUtils.showProgressDialog("订单确认中");
        // The contract request reports back to getContractSuccess or getContractFailed, and both
        // dismiss the progress dialog.
        mPresenter.getContract(borrow_order_no);
    }

    @Override
    public void getContractSuccess(Contract contract, String borrow_order_no) {
        DialogUtils.dismiss();
        // Passes both contract paths and the order number on to the contract screen.
        BorrowContractActivity.go(this, contract.borrowPath, contract.servicePath, borrow_order_no);
    }

    @Override
    public void borrowFailed(String msg) {
        DialogUtils.dismiss();
        LogUtils.d(TAG, "申请借款失败:" + msg);
    }

    @Override
    public void mobileCheckFailed(String msg) {
        DialogUtils.dismiss();
        LogUtils.d(TAG, "运营商验证失败:" + msg);
        ToastUtils.showText("运营商验证失败");
    }

    @Override
    public void getContractFailed(String msg) {
        DialogUtils.dismiss();
    }

    @Override
    public void getZhimaUriSuccess(String uri) {
        ZhimaWebViewActivity.goToTargetForResult(this, uri, 100);
    }

    @Override
    public void getZhimaUriFailed(String errorMsg) {
        ToastUtils.showText(errorMsg);
    }

    @Override
    public void checkStatusResult(int type, int status) {
        // Stores the Zhima status on the current user and passes that same user back to setUser.
        // The type argument is not used here.
        CommonDataManager.getUser().zhimaCreditCheck = status;
        CommonDataManager.setUser(CommonDataManager.getUser());
    }

    @Override
    public void getBillCountSuccess(int count) {
        // A negative count leaves IS_NEW_USER unchanged. Cycles are rebuilt because new users get
        // only the fixed 20-day option, and the period is picked from them as initFirst picks it.
        if (count == 0) Constants.IS_NEW_USER = true;
        else if (count > 0) Constants.IS_NEW_USER = false;
        borrowCycles = getBorrowCycles(CommonDataManager.getBorrowCycle());
        // An empty cycle list keeps the current days value.
        if (!borrowCycles.isEmpty()) days = Integer.parseInt(borrowCycles.get(borrowCycles.size() - 1).replace("天", ""));
        updateRepayDataAndMoney();
    }

    @Override
    public void getBillCountFailed() {
        // Without the bill count the screen cannot tell new users from existing ones, so the
        // deposit row is hidden.
        mViewBinding.layoutRiskMoney.setVisibility(View.GONE);
    }

    @Override
    public void getVersionSuccess(Version version) {
        // The flow stops for an update only when the version is newer and forced. Any other
        // version, or a failed check in getVersionFailed, goes on with the borrow.
        if (version.app_code > AppVersionUtils.getVersionCode() && version.forced) {
            UpdateVersionManager manager = new UpdateVersionManager(version, this);
            manager.checkUpdate();
        } else {
            mPresenter.checkUserStatusToGo(this, money, days, bank_id);
        }
    }

    @Override
    public void getVersionFailed(String msg) {
        mPresenter.checkUserStatusToGo(this, money, days, bank_id);
    }
}
