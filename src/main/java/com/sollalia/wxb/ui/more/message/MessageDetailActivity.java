/*
 * Shows one message's title, HTML content and time. The message comes either from a list item,
 * passed as a serializable "Message" extra, or from a push notification, passed as a "bundle"
 * extra. When both are present the list item wins. When neither is present, the views keep what
 * the layout defines.
 */
package com.sollalia.wxb.ui.more.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;

import com.google.gson.Gson;
import com.sollalia.wxb.R;
import com.sollalia.wxb.base.DataBindingBaseActivity;
import com.sollalia.wxb.bean.MessageList;
import com.sollalia.wxb.bean.PushMessageEvent;
import com.sollalia.wxb.databinding.ActivityMessageDetailBinding;
import com.sollalia.wxb.tools.DateFormatUtils;
import com.sollalia.wxb.utils.StringUtils;

public class MessageDetailActivity extends DataBindingBaseActivity<ActivityMessageDetailBinding> {
    /**
     * Used by the message list, which passes a Message that must be Serializable to fit into the
     * intent.
     */
    public static void go(Activity activity, MessageList.Message message) {
        Intent intent = new Intent(activity, MessageDetailActivity.class);
        intent.putExtra("Message", message);
        activity.startActivity(intent);
    }

    /**
     * Used for push notifications; the bundle must hold the JPush extra JSON under
     * "cn.jpush.android.EXTRA".
     */
    public static void go(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, MessageDetailActivity.class);
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_detail;
    }

    @Override
    public void initFirst() {
        setTopTitle(true, "消息公告");
        final Intent intent = getIntent();
        MessageList.Message message = (MessageList.Message) intent.getSerializableExtra("Message");
        Bundle bundle = intent.getBundleExtra("bundle");

        if (message != null) {
            mViewBinding.tvTitle1.setText(message.title);
            mViewBinding.tvContent.setText(Html.fromHtml(message.content));
            // createtime is formatted by DateFormatUtils, while the time from a push message is
            // shown as it arrives.
            mViewBinding.tvTime.setText(DateFormatUtils.getYYMMDDHHmm(message.createtime));
        } else if (bundle != null) {
            // extra payload of a JPush notification
            String jsonString = bundle.getString("cn.jpush.android.EXTRA");
            // The JSON is parsed into a PushMessageEvent. checkEmptyString is given placeholder
            // labels for the title, content and time as its fallback values.
            PushMessageEvent pushMessage = new Gson().fromJson(jsonString, PushMessageEvent.class);
            mViewBinding.tvTitle1.setText(StringUtils.checkEmptyString(pushMessage.getTitle(), "公告标题"));
            mViewBinding.tvContent.setText(Html.fromHtml(StringUtils.checkEmptyString(pushMessage.getContent(), "公告内容")));
            mViewBinding.tvTime.setText(StringUtils.checkEmptyString(pushMessage.getTime(), "公告时间"));
        }
    }
}
