/*
 * Carries one server reply: a numeric response code, a message, and optionally user data, banner
 * records and credit records, all reached through plain getters and setters. The activities treat
 * a responseCode of 200 as success and show responseMsg either way.
 */
package com.elrivan.zabingo.pmfbancrof.model;

public class Json_Response {
    /**
     * Compared against 200 by the activities to tell success from failure, separately from the
     * HTTP status.
     */
    private int responseCode;
    private String responseMsg;

    private UserInfo userInfo;
    /**
     * The field is named bannerInfos while its accessors use the name BannerDetails.
     */
    private BannerDetails[] bannerInfos;
    private CreditInfos[] creditInfos;

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int rCode) {
        this.responseCode = rCode;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public void setResponseMsg(String rMsg) {
        this.responseMsg = rMsg;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }


    public BannerDetails[] getBannerDetails() {
        return bannerInfos;
    }

    public void setBannerDetails(BannerDetails[] bannerInfos) {
        this.bannerInfos = bannerInfos;
    }

    public CreditInfos[] getCreditInfos() {
        return creditInfos;
    }

    public void setCreditInfos(CreditInfos[] creditInfos) {
        this.creditInfos = creditInfos;
    }
}
