/*
 * Builds two centred dialogs that cannot be cancelled and wires their buttons; callers get the
 * Dialog back and must call show() themselves. The credit result dialog sends a success to
 * borrowing or login and a failure to an external link. The message dialog opens the message
 * detail screen. It also records the read state in preferences and posts a HideMessageDot event on
 * RxBus, so listeners know whether to show the unread dot.
 */
package com.sollalia.wxb.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollalia.wxb.R;
import com.sollalia.wxb.bean.MessageList;
import com.sollalia.wxb.bean.User;
import com.sollalia.wxb.event.HideMessageDot;
import com.sollalia.wxb.tools.CommonDataManager;
import com.sollalia.wxb.tools.PrefsUtils;
import com.sollalia.wxb.tools.ToastUtils;
import com.sollalia.wxb.ui.borrow.BorrowEnsureActivity;
import com.sollalia.wxb.ui.borrow.BorrowHistoryActivity;
import com.sollalia.wxb.ui.login.LoginActivity;
import com.sollalia.wxb.ui.more.message.MessageDetailActivity;
import com.sollalia.wxb.utils.RxBus.RxBus;

public class OtherDialogUtils {

    /**
     * Returns null when activity is null, so callers must check the result before calling show().
     */
    public static Dialog showCreditResultDialog(Activity activity, boolean isSuccess) {

        if (activity == null) {
            return null;
        }

        // The shown flag is stored as soon as the dialog is built, before show() and regardless of
        // what the user later taps.
        PrefsUtils.getInstance().setCreditResultDialogShowed(true);

        // Both dialogs ignore back presses and outside touches, so the only ways out are the go
        // button and the close icon.
        Dialog dialog = new Dialog(activity, R.style.MyDialogStyle);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_check_result);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ImageView creditResultImg = dialog.findViewById(R.id.iv_credit_result);
        Button btnAction = dialog.findViewById(R.id.btn_go);
        TextView tvResult = dialog.findViewById(R.id.tv_content1);
        TextView tvResultContent = dialog.findViewById(R.id.tv_content2);
        if (isSuccess) {
            creditResultImg.setImageResource(R.mipmap.dialog_check_success);
            tvResult.setText("恭喜您！");
            tvResultContent.setText("通过信用审核");
        } else {
            creditResultImg.setImageResource(R.mipmap.dialog_check_failed);
            tvResult.setText("很遗憾！");
            tvResultContent.setText("您未通过信用审核");
        }

        btnAction.setOnClickListener(v -> {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (isSuccess) {
                User user = CommonDataManager.getUser();
                // A null user or an id of 0 or less counts as logged out and goes to login.
                if (user != null && user.id > 0) {
                    // A logged-in user whose remaining credit is below the minimum borrow amount
                    // gets a toast and goes to borrowing history; any other logged-in user goes to
                    // borrow confirmation.
                    if (CommonDataManager.getUser().creditRemainAmount < CommonDataManager.getMinBorrowAmount()) {
                        ToastUtils.showText("剩余额度不足，请先还款");
                        BorrowHistoryActivity.go(activity);
                    } else {
                        BorrowEnsureActivity.go(activity);
                    }
                } else {
                    LoginActivity.go(activity);
                }
            } else {
                // On failure, the recommend channel string is parsed as a URI and handed to
                // whatever activity handles ACTION_VIEW for it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(CommonDataManager.getRecommendChannel()));
                activity.startActivity(intent);
            }

        });
        ImageView close = dialog.findViewById(R.id.iv_close);
        close.setOnClickListener(v -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * activity and message are used directly without a null check, so both must be non-null. The
     * content is rendered as HTML.
     */
    public static Dialog messageDialog(Activity activity, MessageList.Message message) {

        Dialog dialog = new Dialog(activity, R.style.MyDialogStyle);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_message);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tvTitle = dialog.findViewById(R.id.tv_content1);
        TextView tvContent = dialog.findViewById(R.id.tv_content2);
        tvTitle.setText(message.title);
        tvContent.setText(Html.fromHtml(message.content));

        Button btnAction = dialog.findViewById(R.id.btn_go);
        btnAction.setOnClickListener(v -> {
            if (dialog != null) {
                dialog.dismiss();
            }

            MessageDetailActivity.go(activity, message);
            // The go button marks the message read and posts show=false so listeners hide the dot.
            // The close button below does the opposite: it stores unread and posts show=true.
            PrefsUtils.getInstance().setMessageReadStatus(true);

            HideMessageDot messageDot = new HideMessageDot();
            messageDot.setShow(false);
            RxBus.getDefault().post(messageDot);
        });
        ImageView close = dialog.findViewById(R.id.iv_close);
        close.setOnClickListener(v -> {
            if (dialog != null) {
                dialog.dismiss();
            }

            PrefsUtils.getInstance().setMessageReadStatus(false);

            HideMessageDot messageDot = new HideMessageDot();
            messageDot.setShow(true);
            RxBus.getDefault().post(messageDot);
        });

        return dialog;
    }

}
