/*
 * Collects the base-information form, fills contact names and phones from the phone book, and
 * sends the whole form to the server. A contact pick first asks for the contacts permission; the
 * slot being filled is kept in pickRequest and passed on as the pick's request code, which
 * onActivityResult uses to choose the family or the social fields. Submitting shows a progress
 * dialog and, on success, refreshes the cached user before closing the screen.
 */
package com.sollalia.wxb.ui.personalinfo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.TextView;

import com.sollalia.wxb.R;
import com.sollalia.wxb.base.DataBindingBaseActivity;
import com.sollalia.wxb.base.MyObserver;
import com.sollalia.wxb.databinding.ActivityBaseinfoBinding;
import com.sollalia.wxb.network.HttpRequest;
import com.sollalia.wxb.tools.CommonDataManager;
import com.sollalia.wxb.tools.DialogUtils;
import com.sollalia.wxb.tools.PermissionDialog;
import com.sollalia.wxb.tools.ToastUtils;
import com.sollalia.wxb.tools.UserUpdateManager;
import com.sollalia.wxb.tools.location.ProvinceCitySelectDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import java.util.List;

/**
 * Base information: the company with its address, a family contact and a social contact with
 * their relation, the phones picked from the phone book. Submitting saves them on the server and
 * refreshes the cached user, whose basicInfoAuth then holds.
 */
public class BaseInformationActivity extends DataBindingBaseActivity<ActivityBaseinfoBinding> {

    /**
     * Request code of the permission request only; the picks use PICK_FAMILY and PICK_SOCIAL as
     * their request codes.
     */
    private static final int REQUEST_CONTACTS = 102;
    private static final int PICK_FAMILY = 201;
    private static final int PICK_SOCIAL = 202;

    /**
     * PICK_FAMILY or PICK_SOCIAL for the pick in progress, set before the permission request
     * because the grant callback has no other way to know it.
     */
    private int pickRequest;

    public static void go(Activity activity) {
        activity.startActivity(new Intent(activity, BaseInformationActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_baseinfo;
    }

    @Override
    public void initFirst() {
        setTopTitle(true, "基本资料");
        mViewBinding.setUser(CommonDataManager.getUser());
        mViewBinding.tvCompanyAddress1.setOnClickListener(v -> new ProvinceCitySelectDialog(this, select -> {
            String[] area = (String[]) select;
            // The dialog returns a province, city and district array, shown joined by spaces;
            // submit sends this text as the company address.
            mViewBinding.tvCompanyAddress1.setText(area[0] + " " + area[1] + " " + area[2]);
        }).show());
        mViewBinding.iv1.setOnClickListener(v -> pickContact(PICK_FAMILY));
        mViewBinding.et1.setOnClickListener(v -> pickContact(PICK_FAMILY));
        mViewBinding.iv2.setOnClickListener(v -> pickContact(PICK_SOCIAL));
        mViewBinding.et2.setOnClickListener(v -> pickContact(PICK_SOCIAL));
        mViewBinding.btnNext.setOnClickListener(v -> submit());
    }

    private void pickContact(int request) {
        pickRequest = request;
        AndPermission.with(this).requestCode(REQUEST_CONTACTS).permission(Manifest.permission.READ_CONTACTS).callback(this).start();
    }

    @PermissionYes(REQUEST_CONTACTS)
    private void getPermissionYes(List<String> grantPermissions) {
        // Picks from the phone numbers rather than whole contacts, so the returned row holds a
        // single number.
        startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), pickRequest);
    }

    @PermissionNo(REQUEST_CONTACTS)
    private void getPermissionNo(List<String> deniedPermissions) {
        // A refusal opens a dialog pointing to the app settings, and no pick is started.
        new PermissionDialog().showgoToSettingReal(this, "您未开启通讯录权限，请去设置中开启。", REQUEST_CONTACTS);
    }

    /**
     * Fills the name and phone of the contact picked from the phone book.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, an empty result or another request code changes nothing.
        if (resultCode != RESULT_OK || data == null || data.getData() == null || (requestCode != PICK_FAMILY && requestCode != PICK_SOCIAL)) {
            return;
        }
        Uri uri = data.getData();
        // The projection fixes column 0 as the name and column 1 as the number; try-with-resources
        // closes the cursor.
        try (Cursor cursor = getContentResolver().query(uri, new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                boolean family = requestCode == PICK_FAMILY;
                (family ? mViewBinding.etName1 : mViewBinding.etName2).setText(cursor.getString(0));
                (family ? mViewBinding.et1 : mViewBinding.et2).setText(phone(cursor.getString(1)));
            }
        }
    }

    /**
     * The digits of a phone-book number, without a country code: "+86 138-0013-8000" gives
     * "13800138000".
     */
    private static String phone(String number) {
        // A null number gives an empty string; every character that is not a digit is dropped.
        String digits = number == null ? "" : number.replaceAll("[^0-9]", "");
        // Keeps the last 11 digits: "8613800138000" has 13, so "13800138000" remains; 11 or fewer
        // are kept whole.
        return digits.length() > 11 ? digits.substring(digits.length() - 11) : digits;
    }

    private static String text(TextView view) {
        // Trimmed so leading or trailing spaces are not sent to the server.
        return view.getText().toString().trim();
    }

    private void submit() {
        // Children gives 2 and kin 3; any other choice, including none checked, gives 1.
        int familyType = mViewBinding.rbRelativeChildren.isChecked() ? 2 : mViewBinding.rbRelativeKin.isChecked() ? 3 : 1;
        DialogUtils.showProgressDialog("提交中");
        HttpRequest.getInstance().saveBaseInfo(text(mViewBinding.etCompanyName), text(mViewBinding.tvCompanyAddress1),
                text(mViewBinding.etCompanyAddressDetail), familyType, text(mViewBinding.etName1), text(mViewBinding.et1),
                text(mViewBinding.etName2), text(mViewBinding.et2))
                .subscribe(new MyObserver<String>() {
                    @Override
                    public void onNext(String result) {
                        super.onNext(result);
                        ToastUtils.showText("保存成功");
                        // The progress dialog stays up until the user refresh ends, then the
                        // screen closes.
                        UserUpdateManager.updateUserInfo(() -> {
                            DialogUtils.dismiss();
                            finish();
                        });
                    }
                });
    }
}
