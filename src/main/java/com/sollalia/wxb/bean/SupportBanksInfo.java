/*
 * Observable holder of the supported banks text, read through getBanks.
 */
package com.sollalia.wxb.bean;

import android.databinding.BaseObservable;

public class SupportBanksInfo extends BaseObservable {

    public String support_banks;

    /**
     * Copies the text, then notifies id 0 so all bindings refresh.
     */
    public void updateSupportBanks(SupportBanksInfo supportBanksInfo) {
        support_banks = supportBanksInfo.support_banks;
        notifyPropertyChanged(0);
    }

    public String getBanks() {
        return support_banks;
    }
}
