// Stand-in for the BQS (BaiQiShi) crawler cloud SDK (com.bqs.crawler.cloud.sdk): BqsParams.
package com.bqs.crawler.cloud.sdk;

/**
 * Who signs in: the partner id that BQS gives the app, and the user's name, ID number and mobile.
 */
public class BqsParams {

    private String partnerId;
    private String name;
    private String certNo;
    private String mobile;

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
