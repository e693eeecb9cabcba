/*
 * Shows the help-centre list in a vertical RecyclerView. HelpCenterAdapter starts with an empty
 * list and fetches its entries itself.
 */
package com.sollalia.wxb.ui.more.help;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;

import com.sollalia.wxb.R;
import com.sollalia.wxb.base.DataBindingBaseActivity;
import com.sollalia.wxb.databinding.ActivityHelpListBinding;

import java.util.ArrayList;

public class HelpCenterActivity extends DataBindingBaseActivity<ActivityHelpListBinding> {

    public static void go(Activity activity) {
        Intent intent = new Intent(activity, HelpCenterActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_help_list;
    }

    @Override
    public void initFirst() {
        setTopTitle(true, "帮助中心");
        HelpCenterAdapter helpCenterAdapter = new HelpCenterAdapter(this, new ArrayList());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mViewBinding.rvHelpList.setLayoutManager(linearLayoutManager);
        mViewBinding.rvHelpList.setAdapter(helpCenterAdapter);
        // loadDataFirstTime is called after setAdapter, so the fetched entries go into an adapter
        // that is already attached.
        helpCenterAdapter.loadDataFirstTime();
    }
}
