/*
 * Binds messages 10 per page and shows an empty-list text and an end-of-list footer. For each page
 * the adapter calls loadData with start and rows, and these are passed directly to getMessage. On
 * success the page's list goes to ILoadFinish.success, and on failure the error message goes to
 * ILoadFinish.fail.
 */
package com.sollalia.wxb.ui.more.message;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import com.sollalia.wxb.R;
import com.sollalia.wxb.base.BaseRecyclerAdapter;
import com.sollalia.wxb.base.ILoadFinish;
import com.sollalia.wxb.base.MyObserver;
import com.sollalia.wxb.base.RecyclerViewHolder;
import com.sollalia.wxb.bean.MessageList;
import com.sollalia.wxb.network.HttpRequest;
import com.sollalia.wxb.tools.DateFormatUtils;

import io.reactivex.annotations.NonNull;

import java.util.List;

public class MessageListAdapter extends BaseRecyclerAdapter {

    public MessageListAdapter(Context context, List<MessageList.Message> datas) {
        super(context, datas, R.layout.item_message1);
        setNumsOnePage(10);
        setEmptyView("还没有消息!", "", null);
        setFooterFinishTextContent("到底啦！");
    }

    @Override
    protected void bindViewHolder(int position, RecyclerViewHolder holder) {
        MessageList.Message message = (MessageList.Message) datas.get(position);
        TextView tv_title = (TextView) holder.getView(R.id.tv_title, false);
        TextView tv_content = (TextView) holder.getView(R.id.tv_content, false);
        TextView tv_time = (TextView) holder.getView(R.id.tv_time, false);
        tv_title.setText(message.title);
        // Message content is HTML, so it is rendered with Html.fromHtml, as the detail screen
        // does.
        tv_content.setText(Html.fromHtml(message.content));
        tv_time.setText(DateFormatUtils.getYYMMDDHHmm(message.createtime));
    }

    @Override
    protected void loadData(int start, int rows, ILoadFinish iTaskFinishListener) {
        // Paging is done on the server: start and rows decide which slice of messages comes back.
        HttpRequest.getInstance().getMessage(start, rows)
                .subscribe(new MyObserver<MessageList>() {
                    @Override
                    public void onNext(@NonNull MessageList messageList) {
                        super.onNext(messageList);
                        // Only the list field of the response is passed on, so any other fields of
                        // MessageList are not used here.
                        iTaskFinishListener.success(messageList.list);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        iTaskFinishListener.fail(e.getMessage());
                    }
                });
    }
}
