/*
 * Robolectric tests of the real-name screen. The test answers the ID card scanner as an
 * IdCardActivity result, then binds a bank card through the SMS code dialog on the same screen.
 * The Config line installs the Geocoding shadow, so a geocoder is present and names a fixed place.
 * @Before registers the user, grants coarse location and sets a last known network location, so
 * the screen can fill its address field. scanned feeds a result through startScan; scanAndBind
 * carries on to the code dialog; type enters a code into that dialog. @After dismisses the static
 * DialogUtils dialog.
 */
package com.sollalia.wxb.ui.realname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sensetime.sample.common.idcard.IdCardActivity;
import com.sollalia.wxb.R;
import com.sollalia.wxb.ServerTest;
import com.sollalia.wxb.databinding.ActivityRealnameBinding;
import com.sollalia.wxb.network.HttpRequest;
import com.sollalia.wxb.tools.CommonDataManager;
import com.sollalia.wxb.tools.DialogUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Real name: the ID card scan (behind the OCR licence, the test hands back the scanner's result),
 * saveIdCard, then the bank card bound with the SMS code on the same screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealNameTest.Geocoding.class)
public class RealNameTest extends ServerTest {

    private static final String MOBILE = "13700137000";
    private static final String ID = "110101199003070011";

    /** The geocoding service that names the place of the last known position. */
    @Implements(Geocoder.class)
    public static class Geocoding {
        @Implementation
        protected static boolean isPresent() {
            // Reports a geocoder as present, so the screen takes the reverse-geocoding branch.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.CHINA);
            address.setAdminArea("广东省");
            address.setLocality("深圳市");
            address.setSubLocality("南山区");
            return Collections.singletonList(address);
        }
    }

    private RealNameActivity screen;
    private ActivityRealnameBinding b;

    @Before
    public void openScreen() {
        CommonDataManager.setUser(register(MOBILE));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setTime(System.currentTimeMillis());
        // A network fix is stored as the last known position, the one the screen reads.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        screen = Robolectric.buildActivity(RealNameActivity.class).setup().get();
        b = DataBindingUtil.findBinding(screen.findViewById(R.id.btn_next));
    }

    @After
    public void closeDialog() {
        DialogUtils.dismiss();
    }

    /** Taps the scan icon; the scanner opens for request 1001. */
    private Intent startScan() {
        // Runs the main looper for a second first, so work posted at start-up has run before the
        // tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        b.ivFace.performClick();
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(IdCardActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1001, started.requestCode);
        return started.intent;
    }

    /** What the scanner returns after reading the front, then the back of a card. */
    private void scanned(String source) {
        // The front and back image sources take the same value; "NORMAL" is accepted and
        // "PHOTOCOPY" refused. The result also carries the name, the number and two one-byte
        // images.
        shadowOf(screen).receiveResult(startScan(), Activity.RESULT_OK, new Intent().putExtra("extra_front_image_source", source)
                .putExtra("extra_back_image_source", source).putExtra("extra_name", "张三").putExtra("extra_number", ID)
                .putExtra("extra_front_result_image_byte", new byte[]{1}).putExtra("extra_back_result_image_byte", new byte[]{2}));
    }

    /** Scans the card, types the bank card and taps next; returns the SMS code dialog. */
    private Dialog scanAndBind() {
        scanned("NORMAL");
        waitFor(() -> b.etName.getVisibility() == View.VISIBLE);
        b.etCard.setText("6222021234567890");
        b.btnNext.performClick();
        // Waits until the latest dialog is the code dialog, which holds the input group R.id.in.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.in) != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Types the code into the first child of the dialog's input group.
     */
    private static void type(Dialog codeDialog, String code) {
        ((EditText) ((ViewGroup) codeDialog.findViewById(R.id.in)).getChildAt(0)).setText(code);
    }

    @Test
    public void theScannedCardAndTheBankCardVerifyTheUser() {
        Dialog codeDialog = scanAndBind();
        assertEquals("张三", b.etName.getText().toString());
        assertEquals(ID, b.etId.getText().toString());
        assertEquals("工商银行", b.tvBank.getText().toString());
        waitFor(() -> b.etAddress.length() > 0);
        // The address joins the Geocoding shadow's three parts with spaces.
        assertEquals("广东省 深圳市 南山区", b.etAddress.getText().toString());

        type(codeDialog, server.loans.lastSms(MOBILE));
        waitFor(screen::isFinishing);
        // Success finishes the screen with result code 101.
        assertEquals(101, shadowOf(screen).getResultCode());
        assertEquals("身份信息认证成功", ShadowToast.getTextOfLatestToast());
        assertEquals("6222021234567890", await(HttpRequest.getInstance().getUserInfo()).getDefaultBankCard().bankCardNo);
        assertEquals(1, await(HttpRequest.getInstance().getUserInfo()).idVerified);
    }

    @Test
    public void aWrongCodeIsRefusedAndTheResentCodeBinds() {
        Dialog codeDialog = scanAndBind();
        String first = server.loans.lastSms(MOBILE);
        // Picks a code that cannot match the real one: 111111 if the real code is 000000, else
        // 000000.
        type(codeDialog, first.equals("000000") ? "111111" : "000000");
        waitFor(() -> !DialogUtils.isShowing());
        assertFalse(screen.isFinishing());
        assertNull(await(HttpRequest.getInstance().getUserInfo()).getDefaultBankCard());
        assertEquals(0, await(HttpRequest.getInstance().getUserInfo()).idVerified);

        TextView send = codeDialog.findViewById(R.id.tv_send);
        // Sixty seconds of idling run out the resend countdown, and the button shows its resend
        // label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取验证码", send.getText().toString());
        // Logging out first makes the resend request fail. The send button is left enabled so it
        // can be tapped again.
        await(HttpRequest.getInstance().logout());
        tap(send);
        waitFor(() -> !DialogUtils.isShowing());
        assertTrue(send.isEnabled());
        // A new login code is requested and used to log back in, so the next resend succeeds.
        await(HttpRequest.getInstance().verifyCode(MOBILE, 11));
        String login = server.loans.lastSms(MOBILE);
        await(HttpRequest.getInstance().login(MOBILE, login, 0, 0));
        send.performClick();
        // Waits for an SMS newer than the login code. That new code is the bind code that gets
        // typed in.
        waitFor(() -> !login.equals(server.loans.lastSms(MOBILE)));
        type(codeDialog, server.loans.lastSms(MOBILE));
        waitFor(screen::isFinishing);
        assertEquals(101, shadowOf(screen).getResultCode());
    }

    @Test
    public void withoutTheLicenceTheScannerReportsItsError() {
        Intent scan = startScan();
        Activity scanner = Robolectric.buildActivity(IdCardActivity.class, scan).setup().get();
        // Without the licence, the real scanner finishes with an error result code. Passing that
        // code back makes the screen show the licence toast.
        shadowOf(screen).receiveResult(scan, shadowOf(scanner).getResultCode(), null);
        assertEquals("授权文件不存在,请检查读写SD卡权限是否打开", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCopiedCardAMissingCardOrAMistypedNumberIsRefused() {
        scanned("PHOTOCOPY");
        // A photocopied card is refused with a toast, and the user stays unverified.
        assertEquals("不是真实的身份证或证件被遮挡,请重新拍摄", ShadowToast.getTextOfLatestToast());
        assertEquals(0, await(HttpRequest.getInstance().getUserInfo()).idVerified);

        scanned("NORMAL");
        waitFor(() -> b.etName.getVisibility() == View.VISIBLE);
        // Next stays disabled until a bank card number is typed.
        assertFalse(b.btnNext.isEnabled());
        b.etCard.setText("6222021234567890");
        b.etId.setText("110101199003070012");
        b.btnNext.performClick();
        // The toast is checked right after the tap, without a wait, so the number check runs on
        // the screen before any request is made.
        assertEquals("请检查身份证号是否正确", ShadowToast.getTextOfLatestToast());
    }
}
