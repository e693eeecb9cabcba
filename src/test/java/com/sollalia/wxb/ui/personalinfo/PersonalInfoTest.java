/*
 * Robolectric tests of the personal information screen and the base information form, run against
 * the stub server. verifiedUser registers, uploads an ID card, binds a bank card through
 * HttpRequest using the last SMS code the server sent, and stores the refreshed user, so the
 * screens see the real-name step done with one card. pick plays the contacts app: it answers
 * ACTION_PICK with a URI whose RoboCursor row holds a name and number. openCredit opens the credit
 * centre with type 0 and waits out its loading dialog. The tests check the profile's states and
 * links, the saved form and its live status in the credit centre, and the refusals for an
 * unverified user or an incomplete form.
 */
package com.sollalia.wxb.ui.personalinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.TextView;

import com.sollalia.wxb.R;
import com.sollalia.wxb.ServerTest;
import com.sollalia.wxb.bean.User;
import com.sollalia.wxb.databinding.ActivityBaseinfoBinding;
import com.sollalia.wxb.databinding.ActivityCreditBinding;
import com.sollalia.wxb.network.HttpRequest;
import com.sollalia.wxb.tools.CommonDataManager;
import com.sollalia.wxb.tools.DialogUtils;
import com.sollalia.wxb.ui.bankcard.BankCardActivity;
import com.sollalia.wxb.ui.credit.CreditActivity;
import com.sollalia.wxb.ui.main.MainActivity;
import com.sollalia.wxb.ui.realname.RealNameActivity;
import com.sollalia.wxb.widget.wheel.WheelView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * Personal information (opened from the Mine tab's profile picture) and base information (opened
 * from the credit centre; the test answers the phone-book pick as the contacts app does).
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest extends ServerTest {

    @After
    public void closeDialog() {
        // DialogUtils is static, so a dialog one test leaves open would otherwise make isShowing
        // true in the next.
        DialogUtils.dismiss();
    }

    private void verifiedUser(String mobile) {
        register(mobile);
        // The card upload sends two one-byte images and a JSON body with the name and ID number.
        await(HttpRequest.getInstance().saveIdCard(new byte[]{1}, new byte[]{2}, "{\"idCardName\":\"张三\",\"idCardId\":\"110101199003070011\"}"));
        // bindCard returns an order number. Confirming it with the SMS code the server recorded
        // for this mobile completes the binding.
        await(HttpRequest.getInstance().bindCardConfirmCode(await(HttpRequest.getInstance().bindCard("张三", "110101199003070011",
                "6222021234567890", "")).bank_order_no, server.loans.lastSms(mobile)));
        // The user is fetched again after binding so the stored copy carries the new verification
        // and card.
        CommonDataManager.setUser(await(HttpRequest.getInstance().getUserInfo()));
    }

    private static String opened(Activity screen, int row) {
        screen.findViewById(row).performClick();
        // Returns the class name of the screen that tapping the row starts.
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Taps the contact icon and answers the pick with the phone book's entry at uri. */
    private static void pick(Activity screen, View icon, String uri, String name, String number) {
        icon.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        RoboCursor entry = new RoboCursor();
        entry.setColumnNames(Arrays.asList(Phone.DISPLAY_NAME, Phone.NUMBER));
        entry.setResults(new Object[][]{{name, number}});
        // The cursor is registered at the URI before the result is delivered, so the screen's
        // query on the returned URI finds this row.
        shadowOf(screen.getContentResolver()).setCursor(Uri.parse(uri), entry);
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
    }

    private static CreditActivity openCredit() {
        CreditActivity credit = Robolectric.buildActivity(CreditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreditActivity.class).putExtra("type", 0)).setup().get();
        // The credit centre shows a loading dialog while it fetches. Its closing means the
        // statuses are filled in.
        waitFor(() -> !DialogUtils.isShowing());
        return credit;
    }

    @Test
    public void theProfileShowsTheStatesAndOpensEachItem() {
        verifiedUser("13900139000");
        // The saved mobile is what the change-password link passes on.
        CommonDataManager.setMobile("13900139000");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_mine).performClick();
        main.findViewById(R.id.iv_head).performClick();
        Activity info = Robolectric.buildActivity(PersonalInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        assertEquals("已认证", text(info.findViewById(R.id.tv_status_name)));
        assertEquals("未认证", text(info.findViewById(R.id.tv_status_info)));
        // The user has real name verified, base information not yet, and one bound card.
        assertEquals("1张", text(info.findViewById(R.id.tv_card_num)));
        assertEquals(RealNameActivity.class.getName(), opened(info, R.id.rl_realname));
        assertEquals(BaseInformationActivity.class.getName(), opened(info, R.id.rl_information));
        assertEquals(BankCardActivity.class.getName(), opened(info, R.id.rl_bankcard));
        info.findViewById(R.id.tv_modify_password).performClick();
        // The change-password tap passes the mobile as an extra.
        assertEquals("13900139000", shadowOf(info).getNextStartedActivity().getStringExtra("mobile"));
    }

    @Test
    public void theSavedBaseInformationShowsAsDoneInTheCreditCentre() {
        verifiedUser("13200132000");
        // With contacts access already granted, each contact icon goes straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        CreditActivity credit = openCredit();
        // The binding is found from any view inside its layout.
        ActivityCreditBinding creditView = DataBindingUtil.findBinding(credit.findViewById(R.id.btn_next));
        assertEquals("未认证", text(creditView.tvBaseinfoStatus));
        creditView.layoutBaseInfo.performClick();
        Activity screen = Robolectric.buildActivity(BaseInformationActivity.class, shadowOf(credit).getNextStartedActivity()).setup().get();
        ActivityBaseinfoBinding b = DataBindingUtil.findBinding(screen.findViewById(R.id.btn_next));

        b.etCompanyName.setText("云端科技");
        b.tvCompanyAddress1.performClick();
        Dialog area = ShadowDialog.getLatestDialog();
        ((WheelView<?>) area.findViewById(R.id.wvProvince)).setSelection("广东省");
        // Choosing the province moves the city wheel to its city. Completing then writes province,
        // city and district into the address field, joined by spaces.
        assertEquals("广州市", ((WheelView<?>) area.findViewById(R.id.wvCity)).getSelectionItem());
        area.findViewById(R.id.tv_complete).performClick();
        assertEquals("广东省 广州市 越秀区", text(b.tvCompanyAddress1));
        b.etCompanyAddressDetail.setText("科技园1号");
        // The number comes back from the picker with a country prefix, spaces and dashes. It is
        // saved as the 11 bare digits.
        pick(screen, b.iv1, "content://com.android.contacts/data/1", "张父", "+86 138-0013-8000");
        // This relation is saved as familyType 3.
        b.rbRelativeKin.performClick();
        pick(screen, b.iv2, "content://com.android.contacts/data/2", "李四", "0574-87361234");
        b.btnNext.performClick();
        // The second contact's landline number is refused with a toast asking for a mobile number,
        // and the form stays open.
        waitFor(() -> "请选择联系人的手机号码".equals(ShadowToast.getTextOfLatestToast()));
        // A mobile number with spaces is accepted once the spaces are dropped.
        pick(screen, b.iv2, "content://com.android.contacts/data/3", "李四", "139 0013 9000");
        b.btnNext.performClick();

        waitFor(screen::isFinishing);
        User saved = await(HttpRequest.getInstance().getUserInfo());
        assertEquals("云端科技 广东省 广州市 越秀区 科技园1号", saved.companyName + " " + saved.getCompanyAddress1() + " " + saved.getCompanyAddress2());
        assertEquals("张父 13800138000 3 李四 13900139000",
                saved.familyName + " " + saved.familyPhone + " " + saved.familyType + " " + saved.socialName + " " + saved.socialPhone);
        // The credit centre that was already open updates its status after the save.
        assertEquals("已认证", text(creditView.tvBaseinfoStatus));
    }

    @Test
    public void anUnverifiedUserVerifiesFirstAndAMissingFieldIsRefused() {
        CommonDataManager.setUser(register("13900139001"));
        Activity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        info.findViewById(R.id.rl_bankcard).performClick();
        // Without real name, the bank card row asks to verify first. The right button opens the
        // real-name screen.
        assertEquals("您还没有完成实名认证，是否先去进行实名认证？", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        assertEquals(RealNameActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        // The credit centre's base information row asks the same question.
        openCredit().findViewById(R.id.layout_base_info).performClick();
        assertEquals("您还没有完成实名认证，是否先去进行实名认证？", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)));

        // Opening the form directly lets its own check run. With only the detail address filled
        // in, next is refused.
        Activity screen = Robolectric.buildActivity(BaseInformationActivity.class).setup().get();
        ((TextView) screen.findViewById(R.id.et_company_address_detail)).setText("科技园1号");
        screen.findViewById(R.id.btn_next).performClick();
        waitFor(() -> "请填写完整的基本信息".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one toast is shown for the refusal.
        assertEquals(1, ShadowToast.shownToastCount());
        // Nothing was saved, so the server still reports base information as not done.
        assertFalse(await(HttpRequest.getInstance().getUserInfo()).basicInfoAuth);
    }
}
