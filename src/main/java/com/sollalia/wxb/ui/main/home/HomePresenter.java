/*
 * Serves the home screen. It fetches global config, banners, top messages and a distribution
 * address through HttpRequest observables. Config values are stored in CommonDataManager, and each
 * result goes to the view only if one is still attached, because responses arrive after the
 * request returns. It also sends the borrow button and banner taps to login, credit, real-name,
 * repayment or borrow screens based on the cached user state. On the first entry to the main
 * screen it shows a credit-result dialog, which it keeps in a field so that onDestory can dismiss
 * it.
 */
package com.sollalia.wxb.ui.main.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.sollalia.wxb.base.LoadingObserver;
import com.sollalia.wxb.base.MyObserver;
import com.sollalia.wxb.bean.Banner;
import com.sollalia.wxb.bean.Distribute;
import com.sollalia.wxb.bean.GlobalConfig;
import com.sollalia.wxb.bean.HomeDateEntity;
import com.sollalia.wxb.bean.MessageList;
import com.sollalia.wxb.event.Constants;
import com.sollalia.wxb.network.HttpRequest;
import com.sollalia.wxb.tools.CommonDataManager;
import com.sollalia.wxb.tools.DialogUtils;
import com.sollalia.wxb.tools.LogUtils;
import com.sollalia.wxb.tools.ToastUtils;
import com.sollalia.wxb.tools.threepart.UmengUtils;
import com.sollalia.wxb.ui.borrow.BorrowEnsureActivity;
import com.sollalia.wxb.ui.borrow.BorrowHistoryActivity;
import com.sollalia.wxb.ui.credit.CreditActivity;
import com.sollalia.wxb.ui.login.LoginActivity;
import com.sollalia.wxb.ui.realname.RealNameActivity;
import com.sollalia.wxb.utils.CheckMultiSameClick;
import com.sollalia.wxb.utils.OtherDialogUtils;
import com.sollalia.wxb.webview.CommonWebViewActivity;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;

import java.util.HashMap;
import java.util.List;

public class HomePresenter extends HomeContract.Presenter {

    private static final String TAG = "HomePresenter";
    /**
     * Set by checkSplashCreditResultDialog and cleared by onDestory, so the dialog can be closed
     * when the screen is torn down.
     */
    private Dialog splashCreditResult;

    public void getHomeDataZip() {
        HttpRequest httpRequest = HttpRequest.getInstance();
        Observable<HomeDateEntity> homeDateEntityObservable;

        // zip emits only after all three requests have each emitted. It pairs their items by
        // position and passes them to createHomeDate. If any one request errors, the zipped stream
        // errors and onError runs instead.
        homeDateEntityObservable = Observable.zip(httpRequest.getGlobalConfig(), httpRequest.getBanner(1),
                httpRequest.getTopMessage(), this::createHomeDate);

        // Loading handling comes from LoadingObserver. Here the combined entity is only logged and
        // is not passed to the view.
        homeDateEntityObservable.subscribe(new LoadingObserver<HomeDateEntity>() {
            @Override
            public void onNext(HomeDateEntity homeDateEntity) {
                super.onNext(homeDateEntity);
                Log.e("debug", "onNext:  zip");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });

    }

    @Override
    public void getGlobalConfig() {
        HttpRequest.getInstance().getGlobalConfig().subscribe(new MyObserver<List<GlobalConfig>>() {
            @Override
            public void onNext(@NonNull List<GlobalConfig> result) {
                super.onNext(result);
                // Both stay 0 if the response lacks TotalAmount or TotalPeriod, so the view then
                // receives 0 for them.
                int maxBorrowMonery = 0;
                int maxBorrowDay = 0;
                String dayRateStr;
                String serviceFeeStr;
                String overDueRateStr;
                String overManagerFeeStr;
                float minBorrowAmount;
                float minBorrowDay;
                // Each entry is matched by key through isMyWant, only the first matching branch
                // runs, and unknown keys are ignored. A value that does not parse (for example
                // "abc" for TotalAmount) throws NumberFormatException and ends the loop, so later
                // entries are not stored.
                for (GlobalConfig globalConfig : result) {
                    if (globalConfig.isMyWant("TotalAmount")) {
                        maxBorrowMonery = Integer.parseInt(globalConfig.value);
                        CommonDataManager.setMaxBorrowMoney(maxBorrowMonery);
                    } else if (globalConfig.isMyWant("TotalPeriod")) {
                        maxBorrowDay = Integer.parseInt(globalConfig.value);
                        CommonDataManager.setMaxBorrowDay(maxBorrowDay);
                    } else if (globalConfig.isMyWant("DayRate")) {
                        dayRateStr = globalConfig.value;
                        CommonDataManager.setDayRate(Float.parseFloat(dayRateStr));
                    } else if (globalConfig.isMyWant("TechnicalServiceFee")) {
                        serviceFeeStr = globalConfig.value;
                        CommonDataManager.setServiceFee(Float.parseFloat(serviceFeeStr));
                    } else if (globalConfig.isMyWant("OverdueRate")) {
                        overDueRateStr = globalConfig.value;
                        CommonDataManager.setOverRate(Float.parseFloat(overDueRateStr));
                    } else if (globalConfig.isMyWant("OverdueManageFee")) {
                        overManagerFeeStr = globalConfig.value;
                        CommonDataManager.setOverManagerFee(Float.parseFloat(overManagerFeeStr));
                    } else if (globalConfig.isMyWant("MinBorrowAmount")) {
                        minBorrowAmount = Float.parseFloat(globalConfig.value);
                        CommonDataManager.setMinBorrowAmount(minBorrowAmount);
                    } else if (globalConfig.isMyWant("MinBorrowPeriod")) {
                        minBorrowDay = Float.parseFloat(globalConfig.value);
                        CommonDataManager.setMinBorrowDay(minBorrowDay);
                    } else if (globalConfig.isMyWant("MaxBankCount")) {
                        // Integer.valueOf yields an Integer that is unboxed for the setter. A null
                        // value would throw here just as parseInt does.
                        CommonDataManager.setMaxBankCount(Integer.valueOf(globalConfig.value));
                    } else if (globalConfig.isMyWant("DefaultFaceVerifyType")) {
                        CommonDataManager.setDefaultFaceAuth(Integer.valueOf(globalConfig.value));
                    } else if (globalConfig.isMyWant("ContactsLimit")) {
                        CommonDataManager.setMinContacts(Integer.valueOf(globalConfig.value));
                    } else if (globalConfig.isMyWant("BorrowCycle")) {
                        CommonDataManager.setBorrowCycle(globalConfig.value);
                    } else if (globalConfig.isMyWant("PostLoanPhone")) {
                        CommonDataManager.setPostLoanPhone(globalConfig.value);
                    } else if (globalConfig.isMyWant("ServicePhone")) {
                        CommonDataManager.setServicePhone(globalConfig.value);
                    } else if (globalConfig.isMyWant("FirstLoanDeposit")) {
                        CommonDataManager.setFirstLoanDeposit(Float.parseFloat(globalConfig.value));
                    } else if (globalConfig.isMyWant("ExtendFeeRate")) {
                        CommonDataManager.setExtendFeeRate(Float.parseFloat(globalConfig.value));
                    } else if (globalConfig.isMyWant("ServiceQQ")) {
                        CommonDataManager.setServiceQQ(globalConfig.value);
                    } else if (globalConfig.isMyWant("ServiceWeChat")) {
                        CommonDataManager.setServiceWeChat(globalConfig.value);
                    } else if (globalConfig.isMyWant("disableYZPay")) {
                        // Boolean.valueOf gives true only for "true" in any letter case. Any other
                        // text, including null, stores false.
                        CommonDataManager.setDisableYZPay(Boolean.valueOf(globalConfig.value));
                    } else if (globalConfig.isMyWant("RecommendChannel")) {
                        CommonDataManager.setRecommendChannel(globalConfig.value);
                    }
                }
                // The view may have detached while the request was in flight, so every callback
                // checks it before use.
                if (getView() != null) {
                    getView().getGlobalConfigSuccess(maxBorrowMonery, maxBorrowDay);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                if (getView() != null) {
                    // The failure reaches the view only as the throwable's message, which may be
                    // null.
                    getView().getGlobalConfigFailed(e.getMessage());
                }
            }
        });
    }

    @Override
    public void getBanner() {
        // Banner requests pass 1, the same argument getHomeDataZip uses. Errors are handled only
        // by MyObserver and are not reported to the view.
        HttpRequest.getInstance().getBanner(1).subscribe(new MyObserver<List<Banner>>() {
            @Override
            public void onNext(List<Banner> result) {
                super.onNext(result);
                if (getView() != null) {
                    getView().getBannerSuccess(result);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });

    }

    @Override
    public void getDistribute() {

        HttpRequest.getInstance().getDistribute().subscribe(new MyObserver<Distribute>() {
            @Override
            public void onNext(Distribute result) {
                super.onNext(result);

                // Logs the returned address. On failure the view receives null, so
                // getDistributeResult must accept null.
                LogUtils.d(TAG, result.url);
                if (getView() != null) {
                    getView().getDistributeResult(result);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (getView() != null) {
                    getView().getDistributeResult(null);
                }
            }
        });
    }

    @Override
    public void getTopMessage() {
        // Refreshes the top message with MyObserver. On error the view gets null rather than an
        // error callback.
        HttpRequest.getInstance().getTopMessage().subscribe(new MyObserver<MessageList>() {
            @Override
            public void onNext(MessageList result) {
                super.onNext(result);
                if (getView() != null) {
                    getView().getTopMessage(result);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (getView() != null) {
                    getView().getTopMessage(null);
                }
            }

        });
    }

    @Override
    public void getTopMessageFirst() {
        // Same request and null-on-error contract as getTopMessage. The only difference is
        // LoadingObserver in place of MyObserver.
        HttpRequest.getInstance().getTopMessage().subscribe(new LoadingObserver<MessageList>() {
            @Override
            public void onNext(MessageList result) {
                super.onNext(result);
                if (getView() != null) {
                    getView().getTopMessage(result);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (getView() != null) {
                    getView().getTopMessage(null);
                }
            }

        });
    }

    //合并接口返回数据
    private HomeDateEntity createHomeDate(List<GlobalConfig> globalConfigs, List<Banner> banners, MessageList messageList) {
        // Acts as the zip combiner. It stores the three results as received and does no checking
        // or merging.
        HomeDateEntity homeDateEntity = new HomeDateEntity();
        homeDateEntity.setGlobalConfigs(globalConfigs);
        homeDateEntity.setBanners(banners);
        homeDateEntity.setMessageList(messageList);
        return homeDateEntity;
    }

    /**
     * 闪屏页信审结果
     */
    public void checkSplashCreditResultDialog(Activity activity) {
        // This static flag is cleared below on every path, so the dialog appears at most once even
        // when CREDIT_RESULT_SPLASH matches no case.
        if (Constants.IS_FIRST_ENTER_MAIN) {
            switch (Constants.CREDIT_RESULT_SPLASH) {
                // Case 0 asks for the dialog with true and case 1 with false. Any other value
                // shows nothing.
                case 0:
                    splashCreditResult = OtherDialogUtils.showCreditResultDialog(activity, true);
                    // showCreditResultDialog may return null, and in that case nothing is shown
                    // and the field stays null.
                    if (splashCreditResult != null) {
                        splashCreditResult.show();
                    }
                    break;
                case 1:
                    splashCreditResult = OtherDialogUtils.showCreditResultDialog(activity, false);
                    if (splashCreditResult != null) {
                        splashCreditResult.show();
                    }
                    break;
                default:
                    break;
            }
            Constants.IS_FIRST_ENTER_MAIN = false;
        }
    }

    /**
     * 立即借款按钮点击事件
     */
    public void borrowBtnClickEvent(Activity activity) {
        // The checks run in order and the first unmet condition picks the destination. For
        // example, a logged-in user with idVerified 1 but an empty idCardBackPath gets the
        // upload-ID dialog. A fully verified user with hasCredit true, no overdue loans and
        // creditRemainAmount 500 against a minimum of 1000 goes to BorrowHistoryActivity rather
        // than BorrowEnsureActivity.
        if (CommonDataManager.getUser() == null || CommonDataManager.getUser().id == 0) {
            LoginActivity.go(activity);
        } else if (CommonDataManager.getUser().idVerified != 1) {
            CreditActivity.go(activity, 0);
        } else if (TextUtils.isEmpty(CommonDataManager.getUser().idCardBackPath)) {
            // The dialog's button opens RealNameActivity so the missing ID photos can be uploaded.
            DialogUtils.showSingleBtnDialog("提示", "风控升级，需要您上传身份证正反面照片，给您带来不便敬请谅解。", "确定",
                    v -> RealNameActivity.go(activity));

        } else if (!CommonDataManager.getUser().basicInfoAuth) {
            CreditActivity.go(activity, 0);
        } else if (CommonDataManager.getUser().hasMobileVerify != 1) {
            CreditActivity.go(activity, 0);
        } else if (CommonDataManager.getUser().grayandblack == 1) {
            // The address arrives asynchronously through getDistributeResult, and no screen is
            // opened here.
            getDistribute();//灰色用户拿分发地址
        } else if (!CommonDataManager.getUser().hasCredit) {
            CreditActivity.go(activity, 0);
        } else if (CommonDataManager.getStatistics().hasOverdue) {
            // Cancel passes a null listener. Only "去还款" opens the loan history.
            DialogUtils.showTwoBtnDialog("还款提示", "您有借款逾期未还，等您还清后才可以再借，是否现在去还款？\n", "取消", null, "去还款",
                    v -> BorrowHistoryActivity.go(activity));
        } else if (CommonDataManager.getUser().creditRemainAmount < CommonDataManager.getMinBorrowAmount()) {
            BorrowHistoryActivity.go(activity);
        } else {
            BorrowEnsureActivity.go(activity);
        }
    }

    /**
     * 事件统计 + banner 点击跳转
     */
    public void clickEventAction(Banner banner, Activity activity) {
        // Ignores rapid repeated taps, so one tap yields one analytics event and one navigation.
        if (!CheckMultiSameClick.isMultiClick()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("banner", "" + banner.id);
            // Records the "1003" event with the banner id as a string before any navigation
            // happens.
            UmengUtils.onEvent2(activity, "1003", map);
            // userstate acts as a threshold. 0 opens the URL externally, above 0 requires login,
            // above 1 requires idVerified 1, and above 2 requires creditTotalAmount above 0. For
            // example, userstate 2 for a verified user with zero credit still reaches the web
            // view, because the credit check needs more than 2.
            if (banner.userstate == 0) {
                try {
                    // Hands the URL to whatever app handles ACTION_VIEW.
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(banner.url));
                    activity.startActivity(intent);
                } catch (Exception e) {
                    LogUtils.e("debug", e.getMessage());
                }
            } else {
                if (CommonDataManager.getUser() == null || CommonDataManager.getUser().id == 0) {
                    if (banner.userstate > 0) {
                        LoginActivity.go(activity);
                        // Returns so the remaining checks, which read the user's fields, are
                        // skipped for a user who is not logged in.
                        return;
                    }
                }
                if (CommonDataManager.getUser().idVerified != 1 &&
                        banner.userstate > 1) {
                    CreditActivity.go(activity, 0);
                } else if (CommonDataManager.getUser().creditTotalAmount <= 0 &&
                        banner.userstate > 2) {
                    ToastUtils.showText("您未通过风控系统");
                } else {
                    // This is reached once every check up to the banner's userstate passes. The
                    // URL then opens in the app's own web view.
                    CommonWebViewActivity.goToLoginTarget(activity, banner.url);
                }
            }
        }
    }


    /**
     * Call this from the view's teardown so a dialog still on screen is dismissed with its
     * activity. Setting the field to null makes a second call do nothing.
     */
    public void onDestory() {
        if (splashCreditResult != null) {
            splashCreditResult.dismiss();
            splashCreditResult = null;
        }
    }
}
