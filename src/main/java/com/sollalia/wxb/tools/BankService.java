package com.sollalia.wxb.tools;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.sollalia.wxb.bean.BankBaseInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Bank card numbers: masked display, input grouping and a lookup of the card's bank by its first
 * digits.
 */
public class BankService {

    /**
     * Length of the card prefix (BIN) that names the bank.
     */
    private static final int PREFIX_LENGTH = 6;

    /**
     * The banks the app knows, by card prefix. The server supports the same five.
     */
    private static final Map<String, BankBaseInfo> BANKS = new LinkedHashMap<>();

    static {
        addBank("622202", "ICBC", "工商银行");
        addBank("621700", "CCB", "建设银行");
        addBank("622848", "ABC", "农业银行");
        addBank("621661", "BOC", "中国银行");
        addBank("622588", "CMB", "招商银行");
    }

    private static void addBank(String prefix, String code, String name) {
        BankBaseInfo info = new BankBaseInfo();
        info.bankCode = code;
        info.bankName = name;
        info.bankIcon = "/files/bank/" + code + ".png";
        info.bankStatus = 0;
        BANKS.put(prefix, info);
    }

    /**
     * The bank of a card number without spaces, or null when its prefix is unknown.
     */
    static BankBaseInfo findBank(String cardNo) {
        if (cardNo == null || cardNo.length() < PREFIX_LENGTH) {
            return null;
        }
        return BANKS.get(cardNo.substring(0, PREFIX_LENGTH));
    }

    /**
     * Only the last four digits show: "6222021234567890" gives "**** **** **** 7890". Null or empty
     * gives "".
     */
    public static String fourBankCardNo(String cardNo) {
        if (TextUtils.isEmpty(cardNo)) {
            return "";
        }
        return "**** **** **** " + lastFour(cardNo);
    }

    /**
     * Bank name with the last four digits: "工商银行(7890)". A missing name or number is left out.
     */
    public static String fourBankCardNo(String bankName, String cardNo) {
        String name = bankName == null ? "" : bankName;
        if (TextUtils.isEmpty(cardNo)) {
            return name;
        }
        return name + "(" + lastFour(cardNo) + ")";
    }

    private static String lastFour(String cardNo) {
        return cardNo.length() > 4 ? cardNo.substring(cardNo.length() - 4) : cardNo;
    }

    /**
     * What the screen shows for the bank of the number being typed.
     */
    public interface BankInfoChangeListener {
        /**
         * The number belongs to a bank the app supports.
         */
        void showBankInfo(BankBaseInfo bankBaseInfo);

        /**
         * The number is too short or its bank is unknown.
         */
        void hideBankInfo();

        /**
         * The number belongs to a bank the app has stopped (bankStatus 1).
         */
        void showErrorBankCardDialog();
    }

    /**
     * Watches a card number field: keeps the digits in blocks of four ("6222 0212 3456 7890") and
     * tells the listener whenever the recognised bank changes.
     */
    public static class BankNumInputListener implements TextWatcher {

        private final BankInfoChangeListener listener;
        private final EditText editText;
        /**
         * The last bank reported; checked says whether anything was reported yet.
         */
        private BankBaseInfo lastBank;
        private boolean checked;

        public BankNumInputListener(BankInfoChangeListener listener, EditText editText) {
            this.listener = listener;
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            String digits = text.replaceAll("[^0-9]", "");
            String grouped = group(digits);
            if (!grouped.equals(text)) {
                // The cursor stays behind the same digit it followed before regrouping. Setting
                // the text calls this watcher again, which then finds the text already grouped.
                int cursor = editText.getSelectionEnd();
                int digitsBefore = cursor < 0 ? digits.length()
                        : text.substring(0, Math.min(cursor, text.length())).replaceAll("[^0-9]", "").length();
                editText.setText(grouped);
                editText.setSelection(positionAfterDigits(grouped, digitsBefore));
                return;
            }
            checkBank(digits);
        }

        private void checkBank(String digits) {
            BankBaseInfo bank = findBank(digits);
            if (checked && bank == lastBank) {
                return;
            }
            checked = true;
            lastBank = bank;
            if (bank == null) {
                listener.hideBankInfo();
            } else if (bank.bankStatus == 1) {
                listener.showErrorBankCardDialog();
            } else {
                listener.showBankInfo(bank);
            }
        }

        private static String group(String digits) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < digits.length(); i++) {
                if (i > 0 && i % 4 == 0) {
                    builder.append(' ');
                }
                builder.append(digits.charAt(i));
            }
            return builder.toString();
        }

        private static int positionAfterDigits(String grouped, int digitCount) {
            if (digitCount <= 0) {
                return 0;
            }
            int seen = 0;
            for (int i = 0; i < grouped.length(); i++) {
                if (grouped.charAt(i) != ' ') {
                    seen++;
                    if (seen == digitCount) {
                        return i + 1;
                    }
                }
            }
            return grouped.length();
        }
    }
}
