package com.sollalia.wxb.bean;

import android.databinding.BaseObservable;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

/**
 * The logged-in user as the server returns it. An id of 0 means a guest. The int check fields use
 * 1 for passed and 3 for in progress.
 */
public class User extends BaseObservable {

    public int id;
    public String mobile;
    public String name;
    public String idNumber;
    /**
     * 1 实名认证通过
     */
    public int idVerified;
    public String idCardPhotoPath;
    public String idCardBackPath;
    public boolean basicInfoAuth;
    public int hasMobileVerify;
    public long mobileVerifyExpiredTime;
    public int zhimaCreditCheck;
    public int taobaoCheck;
    public int jingdongCheck;
    public int pbankCreditCheck;
    public boolean hasCredit;
    public double creditTotalAmount;
    public double creditRemainAmount;
    public long lastCreditExpiredTime;
    /**
     * 1 灰名单用户
     */
    public int grayandblack;
    public List<BankCardInfo> bank_list;

    public String companyName;
    /**
     * Province, city and district of the company.
     */
    private String companyAddress1;
    /**
     * Street and number of the company.
     */
    private String companyAddress2;
    /**
     * Relation of the family contact: 1 parent, 2 children, 3 kin.
     */
    public int familyType;
    public String familyName;
    public String familyPhone;
    public String socialName;
    public String socialPhone;

    public String getCompanyAddress1() {
        return companyAddress1;
    }

    public String getCompanyAddress2() {
        return companyAddress2;
    }

    /**
     * The default card, else the first one; null without cards.
     */
    public BankCardInfo getDefaultBankCard() {
        if (bank_list == null || bank_list.isEmpty()) {
            return null;
        }
        for (BankCardInfo info : bank_list) {
            if (info.isDefault) {
                return info;
            }
        }
        return bank_list.get(0);
    }

    /**
     * Verified, but the back of the ID card is still to be sent.
     */
    public boolean isNeedBack() {
        return idVerified == 1 && TextUtils.isEmpty(idCardBackPath);
    }

    /**
     * Verified with both sides of the ID card and a bound bank card.
     */
    public boolean isAllRealName() {
        return idVerified == 1 && !TextUtils.isEmpty(idCardBackPath) && getDefaultBankCard() != null;
    }

    /**
     * Takes every value of other, so that the screens bound to this instance show them.
     */
    public void updateUser(User other) {
        for (Field field : User.class.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                try {
                    field.set(this, field.get(other));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
