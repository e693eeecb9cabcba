/*
 * Holds one ID-card capture, the raw bytes of each side plus the name and number, with a getter
 * and setter per field and no checks.
 */
package com.sollalia.wxb.bean;

/**
 * Both sides of a scanned ID card with the name and number read from them.
 */
public class AllCardInfo {

    /**
     * The getters and setters pass the array itself, so later writes to it show through this
     * object.
     */
    private byte[] frontImage;
    private byte[] backImage;
    private String name;
    private String idNumber;

    public byte[] getFrontImage() {
        return frontImage;
    }

    public void setFrontImage(byte[] frontImage) {
        this.frontImage = frontImage;
    }

    public byte[] getBackImage() {
        return backImage;
    }

    public void setBackImage(byte[] backImage) {
        this.backImage = backImage;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }
}
