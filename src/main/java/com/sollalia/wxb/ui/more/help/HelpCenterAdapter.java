/*
 * Binds help entries as an accordion list in which only one entry's content is expanded at a time.
 * loadData fetches the whole list from the server and reports it through ILoadFinish. onViewClick
 * toggles the expanded entry and rebinds every row, and bindViewHolder shows the content only for
 * the entry whose id matches showId.
 */
package com.sollalia.wxb.ui.more.help;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sollalia.wxb.R;
import com.sollalia.wxb.base.BaseRecyclerAdapter;
import com.sollalia.wxb.base.ILoadFinish;
import com.sollalia.wxb.base.MyObserver;
import com.sollalia.wxb.base.RecyclerViewHolder;
import com.sollalia.wxb.bean.HelpCenter;
import com.sollalia.wxb.network.HttpRequest;
import com.sollalia.wxb.tools.LogUtils;

import io.reactivex.annotations.NonNull;

import java.util.List;

public class HelpCenterAdapter extends BaseRecyclerAdapter implements BaseRecyclerAdapter.OnViewClickListener {

    /**
     * Holds the id of the expanded entry, and 0 means that none is expanded.
     */
    private int showId ;

    public HelpCenterAdapter(Context context, List datas) {
        super(context, datas, R.layout.item_help);
        // loadData ignores start and rows and always requests the full list. Setting the page size
        // to 100 lets one request fill the first page.
        setNumsOnePage(100);
        setOnViewClickListener(this);
    }

    @Override
    protected void bindViewHolder(int position, RecyclerViewHolder holder) {
        HelpCenter helpCenter = (HelpCenter) datas.get(position);
        TextView tv_title = (TextView) holder.getView(R.id.tv_title, true);
        // The title carries its HelpCenter as a tag, alongside the click wiring set up through
        // getView.
        tv_title.setTag(helpCenter);
        TextView tv_content = (TextView) holder.getView(R.id.tv_content, false);
        tv_title.setText(helpCenter.title);
        tv_content.setText(helpCenter.content);
        // Both branches set the visibility, so a recycled holder never keeps the expanded state of
        // a row it showed before.
        if (showId == helpCenter.id) {
            tv_content.setVisibility(View.VISIBLE);
        } else {
            tv_content.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadData(int start, int rows, ILoadFinish iTaskFinishListener) {
        HttpRequest.getInstance().getHelpCenterList()
                .subscribe(new MyObserver<List<HelpCenter>>() {
                    @Override
                    public void onNext(@NonNull List<HelpCenter> helpCenterList) {
                        super.onNext(helpCenterList);
                        iTaskFinishListener.success(helpCenterList);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        iTaskFinishListener.fail(e.getMessage());
                    }
                });
    }

    @Override
    public void onViewClick(View view, Object data) {
        LogUtils.d("test",view.toString());
        HelpCenter h = (HelpCenter) data;
        if(showId == h.id){
            showId = 0 ;
        }else {
            showId = h.id ;
        }
        notifyDataSetChanged();
    }
}
