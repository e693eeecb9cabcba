package com.sollalia.wxb.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollalia.wxb.R;
import com.sollalia.wxb.tools.ActivityManager;

/**
 * Base of the screens: binds the layout of getLayoutId(), then calls initFirst(). The title bar
 * (include_top) is optional. The actions of getBroadcastFilter() reach onBroadcastReceive.
 */
public abstract class DataBindingBaseActivity<B extends ViewDataBinding> extends FragmentActivity {

    protected B mViewBinding;

    private BroadcastReceiver mReceiver;

    public abstract int getLayoutId();

    public abstract void initFirst();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getAppManager().addActivity(this);
        mViewBinding = DataBindingUtil.setContentView(this, getLayoutId());
        String[] actions = getBroadcastFilter();
        if (actions.length > 0) {
            IntentFilter filter = new IntentFilter();
            for (String action : actions) {
                filter.addAction(action);
            }
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onBroadcastReceive(context, intent);
                }
            };
            LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
        }
        beforeInit();
        initFirst();
    }

    /**
     * Runs between binding and initFirst.
     */
    void beforeInit() {
    }

    @Override
    protected void onDestroy() {
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        }
        ActivityManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    /**
     * The broadcast actions this screen listens to; none by default.
     */
    public String[] getBroadcastFilter() {
        return new String[0];
    }

    public void onBroadcastReceive(Context context, Intent intent) {
    }

    /**
     * Shows the title; with showBack the back icon acts as the back key.
     */
    public void setTopTitle(boolean showBack, String title) {
        setTopTitle(title, showBack ? v -> onBackPressed() : null);
    }

    /**
     * Shows the title, with the right icon doing onRightClick.
     */
    public void setTopTitle(boolean showBack, String title, int rightIcon, View.OnClickListener onRightClick) {
        setTopTitle(showBack, title);
        ImageView ivRight = findViewById(R.id.iv_right);
        if (ivRight != null) {
            ivRight.setImageResource(rightIcon);
            ivRight.setVisibility(View.VISIBLE);
            ivRight.setOnClickListener(onRightClick);
        }
    }

    /**
     * Shows the title, with the back icon doing onBackClick; a null listener hides it.
     */
    public void setTopTitle(String title, View.OnClickListener onBackClick) {
        TextView tvTitle = findViewById(R.id.tv_title);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
        View back = getBackIcon();
        if (back != null) {
            back.setVisibility(onBackClick != null ? View.VISIBLE : View.INVISIBLE);
            back.setOnClickListener(onBackClick);
        }
    }

    public View getBackIcon() {
        return findViewById(R.id.iv_back);
    }
}
