/*
 * Shows the app name with its version and the service phone from the cached common data, under a
 * titled top bar.
 */
package com.sollalia.wxb.ui.more;

import android.app.Activity;
import android.content.Intent;

import com.sollalia.wxb.R;
import com.sollalia.wxb.base.DataBindingBaseActivity;
import com.sollalia.wxb.databinding.ActivityAboutBinding;
import com.sollalia.wxb.tools.AppVersionUtils;
import com.sollalia.wxb.tools.CommonDataManager;

/**
 * Company information: the app, its version and the service phone.
 */
public class AboutActivity extends DataBindingBaseActivity<ActivityAboutBinding> {

    public static void go(Activity activity) {
        activity.startActivity(new Intent(activity, AboutActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initFirst() {
        setTopTitle(true, "公司信息");
        // Builds the app name, a space, "V" and the installed version name.
        mViewBinding.tvVersion.setText(getString(R.string.app_name) + " V" + AppVersionUtils.getVersionName());
        // The phone comes from CommonDataManager with the "客服电话：" label before it.
        mViewBinding.tvCompany.setText("客服电话：" + CommonDataManager.getServicePhone());
    }
}
