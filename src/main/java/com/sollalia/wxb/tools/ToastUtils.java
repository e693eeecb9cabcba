/*
 * Shows short, long and icon toasts through the application context, and keeps the last toast
 * shown in a static field so that each new one first cancels it.
 */
package com.sollalia.wxb.tools;

import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.sollalia.wxb.R;
import com.sollalia.wxb.WXBLoanApplication;

/**
 * Shows one toast at a time: a new toast replaces the one showing.
 */
public class ToastUtils {

    /**
     * The toast last passed to show, null until the first; it is only read and replaced in show.
     */
    private static Toast current;

    public static void showText(String text) {
        show(Toast.makeText(WXBLoanApplication.getInstance(), text, Toast.LENGTH_SHORT));
    }

    public static void showTextLong(String text) {
        show(Toast.makeText(WXBLoanApplication.getInstance(), text, Toast.LENGTH_LONG));
    }

    /**
     * A centred toast with the icon above the text.
     */
    public static void showTextWithIcon(String text, int drawableRes) {
        TextView textView = new TextView(WXBLoanApplication.getInstance());
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(WXBLoanApplication.getInstance().getResources().getColor(R.color.white));
        textView.setBackgroundResource(R.color.toast_bg);
        // Puts the drawable in the top slot of the text view, so the icon sits above the text.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
        Toast toast = new Toast(WXBLoanApplication.getInstance());
        toast.setView(textView);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        show(toast);
    }

    private static void show(Toast toast) {
        if (current != null) {
            current.cancel();
        }
        // Stored before show so the next call can cancel this toast even while it is still on
        // screen.
        current = toast;
        toast.show();
    }
}
