/*
 * Holds the result of scanning an identity card. It records which side to scan and the card type,
 * defaulting to both sides ("3") of an identity card ("0"). It also keeps the on-screen rectangles
 * of the ID number, name and photo, the text fields read from the card, and classifications of the
 * front and back images. Each field is private behind a plain getter and setter with no
 * validation, so setters accept null and any string. Side and type codes are strings, so callers
 * must compare them as text, not numbers.
 */
package com.sollalia.wxb.bean;

import android.graphics.Rect;

public class CardInfo {

    /**
     * 身份证正反面标志  （参看下表中的取值 3-识别正反面  1-识别正面  0-识别反面）
     */
    private String cardScanSide = "3";
    /**
     * 卡类型  （参看下表中的取值 0-身份证  1-驾驶证行驶证  2-护照  3-港澳台通行证  4-名片  5-地铁交通卡 6-其他）
     */
    private String cardType = "0";

    /**
     * 身份证号码方框
     */
    private Rect rectIdNumber;
    /**
     * 姓名方框
     */
    private Rect rectName;

    /**
     * 相片方框
     */
    private Rect rectPhotoImage;


    /**
     * 真实姓名
     */
    private String idCardName;

    /**
     * 性别
     */
    private String idCardGender;

    /**
     * 民族
     */
    private String idCardNation;

    /**
     * 出生年
     */
    private String idCardYear;
    /**
     * 出生月
     */
    private String idCardMonth;
    /**
     * 出生日
     */
    private String idCardDay;

    /**
     * 地址
     */
    private String idCardAddress;

    /**
     * 身份证号码
     */
    private String idCardId;

    /**
     * 签发机关
     */
    private String idCardAuthority;

    /**
     * 有效期限
     */
    private String idCardValidity;
    /**
     * 正面照片类型
     */
    private String frontImageClassify;

    /**
     * 反面照片类型
     */
    private String backImageClassify;

    /**
     * Returns "3", both sides, until setCardScanSide changes it.
     */
    public String getCardScanSide() {
        return cardScanSide;
    }

    /**
     * Stores the code as given; per the field comment 1 is front, 0 is back and 3 is both, and any
     * other value is kept unchecked.
     */
    public void setCardScanSide(String cardScanSide) {
        this.cardScanSide = cardScanSide;
    }

    /**
     * Returns "0", the identity card type, unless a setter changed it.
     */
    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public Rect getRectIdNumber() {
        return rectIdNumber;
    }

    /**
     * Stores the Rect reference itself, so later changes to the passed Rect show through the
     * getter.
     */
    public void setRectIdNumber(Rect rectIdNumber) {
        this.rectIdNumber = rectIdNumber;
    }

    public Rect getRectName() {
        return rectName;
    }

    public void setRectName(Rect rectName) {
        this.rectName = rectName;
    }

    public Rect getRectPhotoImage() {
        return rectPhotoImage;
    }

    public void setRectPhotoImage(Rect rectPhotoImage) {
        this.rectPhotoImage = rectPhotoImage;
    }

    public String getIdCardName() {
        return idCardName;
    }

    public void setIdCardName(String idCardName) {
        this.idCardName = idCardName;
    }

    public String getIdCardGender() {
        return idCardGender;
    }

    public void setIdCardGender(String idCardGender) {
        this.idCardGender = idCardGender;
    }

    public String getIdCardNation() {
        return idCardNation;
    }

    public void setIdCardNation(String idCardNation) {
        this.idCardNation = idCardNation;
    }

    /**
     * The birth date is split into separate year, month and day strings, which callers must join
     * themselves.
     */
    public String getIdCardYear() {
        return idCardYear;
    }

    public void setIdCardYear(String idCardYear) {
        this.idCardYear = idCardYear;
    }

    public String getIdCardMonth() {
        return idCardMonth;
    }

    public void setIdCardMonth(String idCardMonth) {
        this.idCardMonth = idCardMonth;
    }

    public String getIdCardDay() {
        return idCardDay;
    }

    public void setIdCardDay(String idCardDay) {
        this.idCardDay = idCardDay;
    }

    public String getIdCardAddress() {
        return idCardAddress;
    }

    public void setIdCardAddress(String idCardAddress) {
        this.idCardAddress = idCardAddress;
    }

    /**
     * The identity number is kept as text, so leading zeros survive.
     */
    public String getIdCardId() {
        return idCardId;
    }

    public void setIdCardId(String idCardId) {
        this.idCardId = idCardId;
    }

    public String getIdCardAuthority() {
        return idCardAuthority;
    }

    public void setIdCardAuthority(String idCardAuthority) {
        this.idCardAuthority = idCardAuthority;
    }

    public String getIdCardValidity() {
        return idCardValidity;
    }

    /**
     * The validity period is one unparsed string.
     */
    public void setIdCardValidity(String idCardValidity) {
        this.idCardValidity = idCardValidity;
    }


    /**
     * Front and back classifications are set separately, and either may stay null.
     */
    public String getFrontImageClassify() {
        return frontImageClassify;
    }

    public void setFrontImageClassify(String frontImageClassify) {
        this.frontImageClassify = frontImageClassify;
    }

    public String getBackImageClassify() {
        return backImageClassify;
    }

    public void setBackImageClassify(String backImageClassify) {
        this.backImageClassify = backImageClassify;
    }
}
