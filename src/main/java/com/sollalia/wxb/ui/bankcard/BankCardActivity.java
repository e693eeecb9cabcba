/*
 * Lists the user's bank cards, either for management (go) or for picking one (goSelect, which
 * starts for result with request code 1001). BankCardAdapter loads the cards and tags each row's
 * views with its BankCardInfo. Clicks come back through onViewClick: in select mode a tapped card
 * is returned as the "info" extra with RESULT_OK and the screen closes, while the add-card row
 * opens AddBankCardActivity. An "action_bindcard_success" broadcast reloads the list and triggers
 * a user info update.
 */
package com.sollalia.wxb.ui.bankcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.sollalia.wxb.R;
import com.sollalia.wxb.base.BaseRecyclerAdapter;
import com.sollalia.wxb.base.MVPDataBindingBaseListActivity;
import com.sollalia.wxb.bean.BankCardInfo;
import com.sollalia.wxb.databinding.ActivityBankcardBinding;
import com.sollalia.wxb.tools.UserUpdateManager;
import com.sollalia.wxb.ui.bankcard.addcard.AddBankCardActivity;
import com.sollalia.wxb.utils.CheckMultiSameClick;

import java.util.ArrayList;

public class BankCardActivity extends MVPDataBindingBaseListActivity<ActivityBankcardBinding>
        implements BaseRecyclerAdapter.OnViewClickListener {
    private BankCardAdapter adapter;
    /**
     * Stays -1 only when the intent has no extras; when extras exist it takes the "select" int,
     * which reads as 0 if that key is absent, so any value other than -1 turns on selection.
     */
    private int select = -1; //判断银行卡管理页面是否有选择银行卡（是否把银行卡信息给提现页）

    public static void go(Activity activity) {
        Intent intent=new Intent(activity,BankCardActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The caller's onActivityResult receives request code 1001 and, when a card was tapped, the
     * chosen BankCardInfo under the "info" extra.
     */
    public static void goSelect(Activity activity, int select) {
        Intent intent=new Intent(activity,BankCardActivity.class);
        intent.putExtra("select",select);
        activity.startActivityForResult(intent,1001);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bankcard;
    }

    @Override
    public void initFirst() {
        setTopTitle(true,"银行卡管理");
        if (getIntent() != null && getIntent().getExtras() != null) {
           select = getIntent().getExtras().getInt("select");
        }

        // Starts with an empty list; loadDataFirstTime fills it through BankCardAdapter.loadData,
        // which also appends the add-card placeholder.
        adapter = new BankCardAdapter(this, new ArrayList());
        adapter.loadDataFirstTime();
        LinearLayoutManager linearLayoutManagerAll = new LinearLayoutManager(this);
        mViewBinding.rvBankcard.setLayoutManager(linearLayoutManagerAll);
        mViewBinding.rvBankcard.setAdapter(adapter);
        adapter.setOnViewClickListener(this);
    }

    @Override
    public String[] getBroadcastFilter() {
        return new String[]{"action_bindcard_success"};
    }

    @Override
    public void onBroadcastReceive(Context mContext, Intent intent) {
        // The base implementation runs first, then a successful bind reloads the list from the
        // first page and asks UserUpdateManager to update user info, passing null.
        super.onBroadcastReceive(mContext, intent);
        //绑卡成功刷新页面
        if(TextUtils.equals(intent.getAction(),"action_bindcard_success")){
            if(adapter!=null){
                adapter.loadDataFirstTime();
            }
            UserUpdateManager.updateUserInfo(null);
        }

    }

    @Override
    public void onViewClick(View view, Object data) {
        // The adapter tags ll_top and ll_add_card with the row's BankCardInfo; the add-card
        // placeholder is an empty but non-null BankCardInfo, so it passes this check.
        BankCardInfo bankCardInfo=(BankCardInfo) data;

        if(bankCardInfo==null){
            return;
        }

        switch (view.getId()){
            default:
                break;
            // In manage mode (select == -1) tapping a card does nothing.
            case R.id.ll_top:  //卡片、提现页跳转过来进行选择
                if(select!=-1){
                    Intent intent = new Intent();
                    intent.putExtra("info",bankCardInfo);
                    setResult(RESULT_OK,intent);
                    this.finish();
                }
                break;
            case R.id.ll_add_card:
                //跳转添加银行卡
                if(CheckMultiSameClick.isMultiClick()){
                    return;
                }
                AddBankCardActivity.go(this);
                break;

        }
    }
}
