// Stand-in for the SenseID OCR SDK (com.sensetime.senseid.sdk.ocr): id.IdCardInfo.
package com.sensetime.senseid.sdk.ocr.id;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * What a scan read from an ID card. Front: name, gender, nation, birthday, address, number and
 * their places in the image; back: issuing authority and validity. getSide() tells which sides
 * it holds (IdCardApi.SCAN_SIDE_*).
 */
public class IdCardInfo {

    private int side;
    private String name;
    private String gender;
    private String nation;
    private String birthdayYear;
    private String birthdayMonth;
    private String birthdayDay;
    private String address;
    private String number;
    private String authority;
    private String timeLimit;
    private IdCardSource frontImageType = IdCardSource.UNKNOWN;
    private IdCardSource backImageType = IdCardSource.UNKNOWN;
    private Bitmap frontImage;
    private Bitmap backImage;
    private Rect nameRect;
    private Rect numberRect;
    private Rect photoRect;

    /**
     * Only this package can make one, and no field is ever set. Every getter therefore gives null,
     * 0 or UNKNOWN, whereas the SDK fills the fields from a scan.
     */
    IdCardInfo() {
    }

    public int getSide() {
        return side;
    }

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    public String getNation() {
        return nation;
    }

    public String getBirthdayYear() {
        return birthdayYear;
    }

    public String getBirthdayMonth() {
        return birthdayMonth;
    }

    public String getBirthdayDay() {
        return birthdayDay;
    }

    public String getAddress() {
        return address;
    }

    public String getNumber() {
        return number;
    }

    public String getAuthority() {
        return authority;
    }

    public String getTimeLimit() {
        return timeLimit;
    }

    public IdCardSource getFrontImageType() {
        return frontImageType;
    }

    public IdCardSource getBackImageType() {
        return backImageType;
    }

    public Bitmap getFrontImage() {
        return frontImage;
    }

    public Bitmap getBackImage() {
        return backImage;
    }

    public Rect getNameRect() {
        return nameRect;
    }

    public Rect getNumberRect() {
        return numberRect;
    }

    public Rect getPhotoRect() {
        return photoRect;
    }
}
