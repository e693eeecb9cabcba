package com.sollalia.wxb;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sollalia.wxb.base.MyObserver;
import com.sollalia.wxb.network.ApiConstants;
import com.sollalia.wxb.network.HttpRequest;

import org.junit.After;
import org.junit.Before;

import io.reactivex.Observable;
import stubserver.StubServer;

/**
 * Starts the stub server on a free loopback port for each test and points the app at it.
 */
public abstract class ServerTest {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // FileProvider keeps the storage roots of the first test in a static cache, while each test
        // gets new storage folders.
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        server = StubServer.start(0);
        ApiConstants.BASE_URL = server.baseUrl();
        HttpRequest.getInstance().release();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds.
     */
    public static void waitFor(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The toasts shown and not cancelled since the test began.
     */
    public static long toastsShowing() {
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getShownToasts().stream().filter(toast -> !shadowOf(toast).isCancelled()).count();
    }

    /**
     * Subscribes like a screen does and hands back the result; an error is thrown.
     */
    public static <T> T await(Observable<T> call) {
        Object[] outcome = new Object[2];
        call.subscribe(new MyObserver<T>() {
            @Override
            public void onNext(T t) {
                outcome[0] = t;
            }

            @Override
            public void onError(Throwable e) {
                outcome[1] = e;
            }
        });
        waitFor(() -> outcome[0] != null || outcome[1] != null);
        if (outcome[1] != null) {
            throw new AssertionError("server refused: " + ((Throwable) outcome[1]).getMessage(), (Throwable) outcome[1]);
        }
        @SuppressWarnings("unchecked")
        T result = (T) outcome[0];
        return result;
    }

    public static <T> Throwable awaitError(Observable<T> call) {
        Throwable[] error = new Throwable[1];
        call.subscribe(new MyObserver<T>() {
            @Override
            public void onNext(T t) {
                throw new AssertionError("expected a refusal, got " + t);
            }

            @Override
            public void onError(Throwable e) {
                error[0] = e;
            }
        });
        waitFor(() -> error[0] != null);
        return error[0];
    }

    /**
     * Registers the mobile with the code its SMS brings, as a new user does.
     */
    protected com.sollalia.wxb.bean.User register(String mobile) {
        await(HttpRequest.getInstance().verifyCode(mobile, 1));
        return await(HttpRequest.getInstance().login(mobile, server.loans.lastSms(mobile), 0, 0));
    }

    /**
     * A user who went through identity, card, base information, carrier and Taobao checks, got
     * credit and had a first loan of the amount paid out; the session stays with the app.
     */
    protected com.sollalia.wxb.bean.User borrower(String mobile, double money) {
        HttpRequest http = HttpRequest.getInstance();
        register(mobile);
        String idNumber = "110101199003070011";
        await(http.saveIdCard(new byte[]{1}, null, "{\"idCardName\":\"张三\",\"idCardId\":\"" + idNumber + "\"}"));
        String bankOrder = await(http.bindCard("张三", idNumber, "6222 0212 3456 7890", "北京市")).bank_order_no;
        await(http.bindCardConfirmCode(bankOrder, server.loans.lastSms(mobile)));
        await(http.saveBaseInfo("公司", "北京市 北京市 东城区", "1号", 1, "张父", "13500135000", "李四", "13400134000"));
        await(http.authStart(0));
        await(http.authStart(2));
        await(http.searchAuthInfo());
        await(http.creditApply("bqs", "td"));
        int cardId = await(http.getUserInfo()).getDefaultBankCard().id;
        String order = await(http.borrow(money, 14, cardId)).borrow_order_no;
        await(http.getContract(order));
        await(http.faceVerifyBySesentime(new byte[]{1, 2}, "live-1", order));
        await(http.eSign(order, null, null));
        await(http.checkBorrowResult(order));
        await(http.checkBorrowResult(order));
        return await(http.getUserInfo());
    }

    /**
     * A user's tap a while after the last one; a disabled view ignores it. The app's guard
     * against double taps (CheckMultiSameClick) keeps the wall-clock time of the last tap in a
     * static field, which outlives the tap before and the test before.
     */
    public static void tap(android.view.View view) {
        try {
            java.lang.reflect.Field last = com.sollalia.wxb.utils.CheckMultiSameClick.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        if (view.isEnabled()) {
            view.performClick();
        }
    }

    private final java.util.List<org.robolectric.android.controller.ActivityController<?>> opened = new java.util.ArrayList<>();

    /**
     * Opens the screen (created, started, resumed and shown) and keeps it for closing.
     */
    protected <T extends android.app.Activity> T open(Class<T> type, android.content.Intent intent) {
        org.robolectric.android.controller.ActivityController<T> screen = org.robolectric.Robolectric.buildActivity(type, intent).setup();
        opened.add(0, screen);
        return screen.get();
    }

    /**
     * Destroys the last screen opened, as Android does once it has finished.
     */
    protected void closeLast() {
        opened.remove(0).destroy();
    }

    /**
     * Destroys the screens opened, newest first, so that their broadcast receivers and the app's
     * screen stack do not outlive the test.
     */
    @After
    public void closeScreens() {
        while (!opened.isEmpty()) {
            closeLast();
        }
        // Screens a test opened some other way would keep their RxBus subscriptions and receivers.
        for (int i = 0; i < 20 && com.sollalia.wxb.tools.ActivityManager.getAppManager().currentActivity() != null; i++) {
            androidx.test.platform.app.InstrumentationRegistry.getInstrumentation()
                    .callActivityOnDestroy(com.sollalia.wxb.tools.ActivityManager.getAppManager().currentActivity());
        }
    }
}
