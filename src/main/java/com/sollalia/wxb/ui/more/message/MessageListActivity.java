/*
 * Shows the paged message list with pull-to-refresh support. A tap on a row opens
 * MessageDetailActivity with that row's Message. The loading, paging and empty view are all
 * handled by MessageListAdapter.
 */
package com.sollalia.wxb.ui.more.message;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.sollalia.wxb.R;
import com.sollalia.wxb.base.BaseRecyclerAdapter;
import com.sollalia.wxb.base.DataBindingBaseActivity;
import com.sollalia.wxb.bean.MessageList;
import com.sollalia.wxb.databinding.ActivityMessageListBinding;

import java.util.ArrayList;
import java.util.List;

public class MessageListActivity extends DataBindingBaseActivity<ActivityMessageListBinding> implements BaseRecyclerAdapter.OnItemClickListener {

    private MessageListAdapter messageListAdapter;

    public static void go(Activity activity) {
        Intent intent = new Intent(activity, MessageListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_list;
    }

    @Override
    public void initFirst() {
        setTopTitle(true, "消息公告");

        // The adapter starts from an empty list that it fills itself when loadDataFirstTime runs.
        List<MessageList.Message> listInfo = new ArrayList<MessageList.Message>();
        messageListAdapter = new MessageListAdapter(this, listInfo);
        // The first load starts before the RecyclerView is set up, and the adapter receives the
        // result whenever the request finishes.
        messageListAdapter.loadDataFirstTime();
        LinearLayoutManager linearLayoutManagerAll = new LinearLayoutManager(this);
        mViewBinding.rvMessageList.setLayoutManager(linearLayoutManagerAll);
        mViewBinding.rvMessageList.setAdapter(messageListAdapter);
        messageListAdapter.setOnItemClickListener(this);
        mViewBinding.swipeContainer.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
        // Pull-to-refresh reloads from the first page. The spinner is hidden right after the
        // reload starts, not when its result arrives.
        mViewBinding.swipeContainer.setOnRefreshListener(() -> {
            messageListAdapter.loadDataFirstTime();
            mViewBinding.swipeContainer.setRefreshing(false);
        });
    }

    @Override
    public void onItemClick(View view, Object data) {
        MessageList.Message message = (MessageList.Message) data;
        MessageDetailActivity.go(this, message);
    }
}
