/*
 * Shows a result screen for one of four kinds of operation, chosen by the "type" extra, with the
 * outcome given by "status". Afterwards it counts down and leaves, shows a list of repayment
 * coupons, or, for a failed kind-0 result, shows a recommendation banner. go builds the intent;
 * initFirst reads the extras, sets title, icon and tips through setKindTypeContent, and then
 * repaySuccessPresentCoupon picks the follow-up from the tips text the setters left. The countdown
 * runs on a daemon Timer whose RemindTask posts the remaining seconds to the main-thread handler,
 * which rewrites the tips and navigates when the count reaches zero. The timer and the coupon
 * dialog are kept in fields so onDestroy can release them.
 */
package com.sollalia.wxb.ui.result;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollalia.wxb.R;
import com.sollalia.wxb.base.DataBindingBaseActivity;
import com.sollalia.wxb.base.MyObserver;
import com.sollalia.wxb.bean.AccountDetailInfo;
import com.sollalia.wxb.bean.Banner;
import com.sollalia.wxb.bean.ListDataWrap;
import com.sollalia.wxb.databinding.ActivityCommonresultBinding;
import com.sollalia.wxb.event.Constants;
import com.sollalia.wxb.event.CreditResultCommon;
import com.sollalia.wxb.event.LoginSuccessEvent;
import com.sollalia.wxb.network.ApiConstants;
import com.sollalia.wxb.network.HttpRequest;
import com.sollalia.wxb.tools.BroadCastReceiverUtil;
import com.sollalia.wxb.tools.DialogUtils;
import com.sollalia.wxb.ui.main.MainActivity;
import com.sollalia.wxb.ui.result.adapter.CouponsAdapter;
import com.sollalia.wxb.utils.RxBus.RxBus;

import io.reactivex.annotations.NonNull;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CommonResultActivity extends DataBindingBaseActivity<ActivityCommonresultBinding> {
    /**
     * Daemon timer that drives the countdown; it is replaced on every countDownStart and cancelled
     * when the count reaches zero or the screen is destroyed.
     */
    private Timer timer;
    /**
     * Kind code from the "type" extra, as listed above setKindTypeContent; it stays 0 when the
     * activity starts without extras.
     */
    private int type = 0;
    /**
     * Outcome code as the setters map it to icons: 0 success, 1 failure, 2 in progress.
     */
    private int status = 0;
    private String content = "";
    /**
     * Seconds left, read and decremented by RemindTask on the timer thread; only the
     * IllegalStateException path resets it when a new countdown starts.
     */
    private int time = 3;
    /**
     * Retry budget for the coupon query: starting at 5, a run of empty answers makes six requests
     * before the countdown starts.
     */
    private int count = 5;
    /**
     * Coupon dialog, kept so that onDestroy and the dialog's own listeners can dismiss it.
     */
    private Dialog dialog;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Zero means the countdown has finished, so the timer is stopped first to end
                // further ticks before the screen is left.
                case 0:
                    if (timer != null) {
                        timer.cancel();
                    }

                    if (type == 0 || type == 1) {
                        // Only kind 0 announces its result, as a broadcast and on RxBus, before
                        // returning to MainActivity; kind 1 goes straight there, and kinds 2 and 3
                        // just close this screen.
                        if (type == 0) {
                            BroadCastReceiverUtil.sendBroadcast(CommonResultActivity.this, "action_credit_apply_success");
                            CreditResultCommon result = new CreditResultCommon();
                            result.setResultStatus(CommonResultActivity.this.status);
                            RxBus.getDefault().post(result);
                        }
                        MainActivity.go(CommonResultActivity.this);
                    } else {
                        finish();
                    }
                    break;
                default:
                    // Any nonzero value is the number of seconds left and replaces the tips text
                    // the setters wrote; kinds outside 0–3 leave the text unchanged.
                    if (type == 0) {
                        mViewBinding.tvTips.setText(msg.what + "s返回首页");
                    } else if (type == 1) {
                        mViewBinding.tvTips.setText(msg.what + "s跳转至首页");
                    } else if (type == 2) {
                        mViewBinding.tvTips.setText(msg.what + "s跳转至首页");
                    } else if (type == 3) {
                        mViewBinding.tvTips.setText(msg.what + "s跳转至首页");
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Launches the screen; type and status are read back as ints in initFirst, so callers must
     * pass codes in the ranges the setters handle.
     */
    public static void go(Activity activity, int type, int status, String content) {
        Intent intent = new Intent(activity, CommonResultActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("status", status);
        intent.putExtra("content", content);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_commonresult;
    }

    @Override
    public void initFirst() {
        // Without extras nothing is shown, and neither a countdown nor a coupon query starts.
        if (getIntent() == null || getIntent().getExtras() == null) {
            return;
        }
        type = getIntent().getExtras().getInt("type");
        status = getIntent().getExtras().getInt("status");
        // Keeps the "" default when the extra is missing or empty, so the contains call below
        // never sees null.
        if (!TextUtils.isEmpty(getIntent().getExtras().getString("content"))) {
            content = getIntent().getExtras().getString("content", "");
        }
        // Turns a literal backslash-n pair sent in the text into a real line break, so "a\\nb"
        // shows as two lines.
        mViewBinding.tvContent.setText(content.contains("\\n") ? content.replace("\\n", "\n") : content);

        // Must run before repaySuccessPresentCoupon, which tests the tips text these setters
        // write.
        setKindTypeContent();
        repaySuccessPresentCoupon();
    }

    //还款成功后赠送优惠券
    private void repaySuccessPresentCoupon() {
        // Empty tips mean the setter had no text for this type/status pair, such as type 1 with
        // status 2 or an unknown status. Kind 0 is excluded because its failure case also clears
        // the tips and is handled below.
        if (TextUtils.isEmpty(mViewBinding.tvTips.getText().toString()) && type != 0) {
            setTopTitle(true, "结果页");
            countDownStart();
        } else if (type == 2 && status == 0) {   //判断是否是还款结果页
            if (Constants.IS_NEW_USER) {   //判断是否是新用户
                getRepayCoupons();
            } else if (!Constants.IS_NEW_USER && !Constants.IS_OVER_3DAYS) {
                getRepayCoupons();
            } else {
                countDownStart();
            }
        } else if (type == 0 && status == 1) {

            // A failed kind-0 result posts its status without starting a countdown, so the screen
            // stays on the failure banner until the user acts.
            CreditResultCommon result = new CreditResultCommon();
            result.setResultStatus(CommonResultActivity.this.status);
            RxBus.getDefault().post(result);
        } else {
            // The remaining cases count down and leave: kind 0 success or in progress, kind 1
            // success or failure, kind 2 failure or in progress, and kind 3.
            countDownStart();
        }
    }

    private void countDownStart() {
        try {
            // Cancels any earlier timer so that two tasks never tick the shared time field at
            // once.
            if (timer != null) {
                timer.cancel();
            }
            // First tick after one second, then one every second. Starting from 3, the handler
            // sees 3, 2, 1 and then 0, so the screen leaves about four seconds after the start.
            timer = new Timer(true);
            //提示注入时间及间隔
            timer.schedule(new RemindTask(), 1000, 1000);
        } catch (IllegalStateException e) {
            e.getMessage();
            // Restores the starting value when scheduling fails.
            time = 3;
        }
    }

    // 任务
    class RemindTask extends TimerTask {
        @Override
        public void run() {
            // The current value is sent before it is decremented, so the 0 message still goes out;
            // time then stays at 0.
            Message message = new Message();
            message.what = time;
            handler.sendMessage(message);
            if (time > 0) {
                time--;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the loading dialog shown through DialogUtils when the user leaves the screen.
        DialogUtils.dismiss();
    }

    //0，审核  1，借款  2，还款 3，延期
    private void setKindTypeContent() {
        if (type == 0) {
            setFengKongContent();
        } else if (type == 1) {
            setBorrowContent();
        } else if (type == 2) {
            setRepayContent();
        } else if (type == 3) {
            setExtensionContent();
        }
    }

    private void setExtensionContent() {
        if (status == 0) {
            setTopTitle(true, "延期成功");
            mViewBinding.ivIcon.setImageResource(R.mipmap.icon_status_success);
            mViewBinding.tvTips.setText("跳转至还款页  3s");
        } else if (status == 1) {
            setTopTitle(true, "延期失败");
            mViewBinding.ivIcon.setImageResource(R.mipmap.icon_status_failed);
            mViewBinding.tvTips.setText("跳转至还款页  3s");
        }
    }

    private void setRepayContent() {
        if (status == 0) {
            setTopTitle(true, "还款成功");
            mViewBinding.ivIcon.setImageResource(R.mipmap.icon_status_success);
            mViewBinding.tvTips.setText("跳转至还款页  3s");
        } else if (status == 1) {
            setTopTitle(true, "还款失败");
            mViewBinding.ivIcon.setImageResource(R.mipmap.icon_status_failed);
            mViewBinding.tvTips.setText("跳转至还款页  3s");
        } else if (status == 2) {
            setTopTitle(true, "还款处理中");
            mViewBinding.ivIcon.setImageResource(R.mipmap.icon_status_inprogress);
            mViewBinding.tvTips.setText("跳转至还款页  3s");
        }
    }

    private void setBorrowContent() {
        if (status == 0) {
            setTopTitle(true, "借款成功");
            mViewBinding.ivIcon.setImageResource(R.mipmap.icon_status_success);
            mViewBinding.tvTips.setText("跳转至首页  3s");
        } else if (status == 1) {
            setTopTitle(true, "借款失败");
            mViewBinding.ivIcon.setImageResource(R.mipmap.icon_status_failed);
            mViewBinding.tvTips.setText("跳转至首页  3s");
        } else if (status == 2) {
            // No tips are set here, so repaySuccessPresentCoupon sees empty tips, replaces this
            // title and starts the countdown.
            setTopTitle(true, "放款中");
            mViewBinding.ivIcon.setImageResource(R.mipmap.icon_status_inprogress);
        }
    }

    private void setFengKongContent() {
        // Posted for every kind-0 result, before the status is checked.
        RxBus.getDefault().post(new LoginSuccessEvent());
        if (status == 0) {
            setTopTitle(true, "审核通过");
            mViewBinding.ivIcon.setImageResource(R.mipmap.icon_status_success);
            mViewBinding.tvTips.setText("跳转至首页  3s");
        } else if (status == 1) {
            setTopTitle(true, "审核失败");
            mViewBinding.ivIcon.setImageResource(R.mipmap.icon_status_failed);
            // The cleared tips mark this case as having no countdown; the banner fetched next
            // takes the place of the tips.
            mViewBinding.tvTips.setText("");
            getFailedDatas();
        } else if (status == 2) {
            // No tips are set here either, but as kind 0 this case reaches the final else branch
            // and counts down.
            setTopTitle(true, "审核中");
            mViewBinding.ivIcon.setImageResource(R.mipmap.icon_status_inprogress);
        }
    }

    private void getFailedDatas() {
        // Requests banners with argument 2; the loading dialog is closed both when the list
        // arrives and when the stream completes.
        HttpRequest.getInstance().getBanner(2)
                .subscribe(new MyObserver<List<Banner>>() {
                    @Override
                    public void onNext(@NonNull List<Banner> list) {
                        super.onNext(list);
                        addFailedViews(list);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        DialogUtils.dismiss();
                    }
                });
    }

    private void addFailedViews(List<Banner> list) {
        DialogUtils.dismiss();
        // Inflating replaces the stub with the recommendation panel, and only the first banner in
        // the list is used.
        ViewStub viewStub = findViewById(R.id.viewstub);
        final View importPanel = viewStub.inflate();
        if (list != null && list.size() > 0) {
            ImageView failImage = (ImageView) importPanel.findViewById(R.id.iv_tuijian_img);
            Glide.with(this)
                    .load(list.get(0).img)
                    .dontAnimate()
                    .into(failImage);
            // Opens the first banner's url with an ACTION_VIEW intent; the lambda captures the
            // list.
            failImage.setOnClickListener(v -> {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(list.get(0).url));
                startActivity(intent);
            });
        }
        importPanel.findViewById(R.id.tv_more).setOnClickListener(view -> {
            // The MainActivity entry depends on ApiConstants.NO_SHOP: 0 when it is set, 1
            // otherwise.
            if (ApiConstants.NO_SHOP){
                MainActivity.go(this, 0);
            }else {
                MainActivity.go(this, 1);
            }

        });
    }

    //获取还款优惠券
    private void getRepayCoupons() {
        // Queries coupons for Constants.REPAY_NO. An answer with count 0 repeats the query at once
        // while the budget lasts, then falls back to the countdown.
        HttpRequest.getInstance().getRepayCoupons(Constants.REPAY_NO).subscribe(new MyObserver<ListDataWrap<AccountDetailInfo>>() {
            @Override
            public void onNext(ListDataWrap<AccountDetailInfo> resp) {
                super.onNext(resp);
                if (resp.count == 0) {
                    // The post-decrement tests the old value: it goes from 5 down to 1 across the
                    // retries, and at 0 it becomes -1 and the countdown starts.
                    if (count-- > 0) {
                        getRepayCoupons();
                    } else {
                        countDownStart();
                    }
                } else {
                    // The heading depends on IS_NEW_USER. The close icon, a coupon tap and a
                    // child-view tap all dismiss the dialog and finish the screen, so no countdown
                    // runs on this path.
                    showCouponsDialog(

                            Constants.IS_NEW_USER ?
                                    getString(R.string.str_new_user) : getString(R.string.str_old_user),
                            resp.list,
                            (view) -> {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                finish();
                            },
                            (adapter, view, position) -> {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                finish();
                            },
                            (adapter, view, position) -> {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                finish();
                            });
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                e.getMessage();
                // A failed request falls back to the normal countdown.
                countDownStart();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so that RemindTask no longer posts to the handler once the screen is
        // gone.
        if (timer != null) {
            timer.cancel();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void showCouponsDialog(String topContent, List<AccountDetailInfo> coupons,
                                  View.OnClickListener clickListner, BaseQuickAdapter.OnItemClickListener listener,
                                  BaseQuickAdapter.OnItemChildClickListener childClickListener) {
        // The dialog cannot be closed with back or an outside tap; only the listeners passed in
        // dismiss it.
        dialog = new Dialog(this, R.style.MyDialogStyle);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_coupons_list);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // Full width, height wrapping the list, centered on screen.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);

        TextView topContentText = dialog.findViewById(R.id.tv_content);
        ImageView cancelDialog = dialog.findViewById(R.id.iv_cancel);

        topContentText.setText(topContent);

        RecyclerView couponsList = dialog.findViewById(R.id.rv_coupons);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        couponsList.setLayoutManager(layoutManager);
        CouponsAdapter adapter = new CouponsAdapter(coupons);
        couponsList.setAdapter(adapter);

        cancelDialog.setOnClickListener(clickListner);
        adapter.setOnItemClickListener(listener);
        adapter.setOnItemChildClickListener(childClickListener);
        // Showing is skipped when the activity is already finishing, because the network answer
        // can arrive after the user has left.
        if (!this.isFinishing()) {
            dialog.show();
        }
    }

}
