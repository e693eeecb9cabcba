package com.sollalia.wxb.tools;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollalia.wxb.R;

import java.util.Arrays;
import java.util.List;

/**
 * The app's dialogs, one at a time: showing one closes the last, and dismiss() closes it. Without
 * an activity argument the dialog shows on the current screen. A button closes its dialog before
 * its listener runs; a null listener only closes it.
 */
public class DialogUtils {

    private static Dialog dialog;

    public static void showProgressDialog(String msg) {
        showProgressDialog(ActivityManager.getAppManager().currentActivity(), msg);
    }

    public static void showProgressDialog(Activity activity, String msg) {
        Dialog progress = create(activity, R.layout.dialog_progress, Gravity.CENTER);
        if (progress == null) {
            return;
        }
        progress.setCanceledOnTouchOutside(false);
        ((TextView) progress.findViewById(R.id.tv_msg)).setText(msg);
        show(progress);
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public static void showSingleBtnDialog(String title, String msg, String btnText, View.OnClickListener listener) {
        showSingleBtnDialogInActivity(ActivityManager.getAppManager().currentActivity(), title, msg, btnText, listener);
    }

    public static void showSingleBtnDialogInActivity(Activity activity, String title, String msg, String btnText, View.OnClickListener listener) {
        showCommonDialog(activity, title, msg, null, null, btnText, listener);
    }

    public static void showTwoBtnDialog(String title, String msg, String leftText, View.OnClickListener left, String rightText, View.OnClickListener right) {
        showCommonDialog(ActivityManager.getAppManager().currentActivity(), title, msg, leftText, left, rightText, right);
    }

    public static void showTwoBtnDialogInActivity(Activity activity, String title, String msg, String leftText, View.OnClickListener left, String rightText, View.OnClickListener right) {
        showCommonDialog(activity, title, msg, leftText, left, rightText, right);
    }

    /**
     * The shop filters: Zhima score, months the phone number has been online and age, each
     * prefilled when 0 or more. Confirming saves the three values (-1 for an empty field) under
     * "wxb_key_zmscore", "wxb_key_mobileonline" and "wxb_key_age", and passes listener a View
     * carrying them as Integer tags under R.id.et_score, R.id.et_mobileonline and R.id.et_age.
     * Cancelling only closes the dialog.
     */
    public static void showEditOptionsDialog(int score, int mobileonline, int age, View.OnClickListener listener) {
        Dialog edit = create(ActivityManager.getAppManager().currentActivity(), R.layout.dialog_edit_options, Gravity.CENTER);
        if (edit == null) {
            return;
        }
        EditText etScore = edit.findViewById(R.id.et_score);
        EditText etMobileonline = edit.findViewById(R.id.et_mobileonline);
        EditText etAge = edit.findViewById(R.id.et_age);
        setNumber(etScore, score);
        setNumber(etMobileonline, mobileonline);
        setNumber(etAge, age);
        setButton(edit.findViewById(R.id.btn_cancel), "取消", null);
        setButton(edit.findViewById(R.id.btn_confirm), "确定", v -> {
            int newScore = getNumber(etScore);
            int newMobileonline = getNumber(etMobileonline);
            int newAge = getNumber(etAge);
            PrefsUtils.getInstance().saveIntByKey("wxb_key_zmscore", newScore);
            PrefsUtils.getInstance().saveIntByKey("wxb_key_mobileonline", newMobileonline);
            PrefsUtils.getInstance().saveIntByKey("wxb_key_age", newAge);
            v.setTag(R.id.et_score, newScore);
            v.setTag(R.id.et_mobileonline, newMobileonline);
            v.setTag(R.id.et_age, newAge);
            if (listener != null) {
                listener.onClick(v);
            }
        });
        show(edit);
    }

    private static void setNumber(EditText editText, int value) {
        if (value >= 0) {
            editText.setText(String.valueOf(value));
            editText.setSelection(editText.length());
        }
    }

    /**
     * The field's whole number, -1 when it is empty.
     */
    private static int getNumber(EditText editText) {
        String text = editText.getText().toString().trim();
        return TextUtils.isEmpty(text) ? -1 : Integer.parseInt(text);
    }

    /**
     * Two choices above a cancel button at the bottom of the screen.
     */
    public static void showOptionsDialog(String option1, View.OnClickListener listener1, String option2, View.OnClickListener listener2) {
        showBottomBtnDialog(Arrays.asList(option1, option2), "取消",
                (selectedIndex, item) -> {
                    dismiss();
                    (selectedIndex == 1 ? listener1 : listener2).onClick(null);
                }, null);
    }

    /**
     * A list at the bottom of the screen. Tapping an item passes its 1-based index and text to
     * itemClick, which closes the dialog itself. The cancel button only closes it, leaving the
     * choice as it was; noClick is not called.
     */
    public static void showBottomBtnDialog(List<String> items, String cancelText, OnBottomDialogItemClick itemClick, OnBottomDialogNoClick noClick) {
        Dialog bottom = create(ActivityManager.getAppManager().currentActivity(), R.layout.dialog_bottom, Gravity.BOTTOM);
        if (bottom == null) {
            return;
        }
        LinearLayout llItems = bottom.findViewById(R.id.ll_items);
        for (int i = 0; i < items.size(); i++) {
            int selectedIndex = i + 1;
            String item = items.get(i);
            TextView tvItem = (TextView) View.inflate(bottom.getContext(), R.layout.item_dialog_bottom, null);
            tvItem.setText(item);
            tvItem.setOnClickListener(v -> itemClick.onItemDialogClick(selectedIndex, item));
            llItems.addView(tvItem, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        Button btnCancel = bottom.findViewById(R.id.btn_cancel);
        btnCancel.setText(cancelText);
        btnCancel.setOnClickListener(v -> dismiss());
        show(bottom);
    }

    /**
     * A dialog with one button that neither the button nor a later dialog closes, for an update
     * that is forced.
     */
    public static void showLastingDialogInActivity(Activity activity, String title, String msg, String btnText, View.OnClickListener listener) {
        Dialog lasting = createCommonDialog(activity, title, msg, null, null, btnText, null);
        if (lasting != null) {
            lasting.findViewById(R.id.btn_right).setOnClickListener(listener);
            lasting.show();
        }
    }

    private static void showCommonDialog(Activity activity, String title, String msg, String leftText, View.OnClickListener left, String rightText, View.OnClickListener right) {
        Dialog common = createCommonDialog(activity, title, msg, leftText, left, rightText, right);
        if (common != null) {
            show(common);
        }
    }

    private static Dialog createCommonDialog(Activity activity, String title, String msg, String leftText, View.OnClickListener left, String rightText, View.OnClickListener right) {
        Dialog common = create(activity, R.layout.dialog_common, Gravity.CENTER);
        if (common == null) {
            return null;
        }
        common.setCancelable(false);
        setText(common.findViewById(R.id.tv_title), title);
        setText(common.findViewById(R.id.tv_msg), msg);
        setButton(common.findViewById(R.id.btn_left), leftText, left);
        setButton(common.findViewById(R.id.btn_right), rightText, right);
        return common;
    }

    private static void setText(TextView textView, String text) {
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private static void setButton(Button button, String text, View.OnClickListener listener) {
        setText(button, text);
        button.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }

    private static Dialog create(Activity activity, int layoutId, int gravity) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        Dialog created = new Dialog(activity, R.style.MyDialogStyle);
        created.setContentView(layoutId);
        created.getWindow().setGravity(gravity);
        created.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return created;
    }

    private static void show(Dialog newDialog) {
        dismiss();
        dialog = newDialog;
        dialog.show();
    }

    public interface OnBottomDialogItemClick {
        void onItemDialogClick(int selectedIndex, String item);
    }

    public interface OnBottomDialogNoClick {
        void onBottomDialogNoClick(int selectedIndex, String item);
    }
}
