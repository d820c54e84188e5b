/*
 * Plain holder for one ad's display fields, returned by the type and day/night parsers and kept on
 * AdPosConfig as typeParams or typeParamsNight.
 */
package com.zaldarel.sdk.bean;

public class AdInfo {
    private String adId;
    private String adName;
    private String adUrl;
    private String adImage;
    private String adType;
    private String adTitle;
    private String adDesc;
    private String adLink;
    private String adBanner;
    private String adExtra;


    /**
     * Only the link and banner have getters; the other fields can be set here but not read back
     * through this class.
     */
    public String getLink() {
        return adLink;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getBanner() {
        return adBanner;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public void setAdImage(String adImage) {
        this.adImage = adImage;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public void setAdDesc(String adDesc) {
        this.adDesc = adDesc;
    }

    /**
     * setLink and setBanner write adLink and adBanner, even though their names drop the ad prefix.
     */
    public void setLink(String adLink) {
        this.adLink = adLink;
    }

    public void setBanner(String adBanner) {
        this.adBanner = adBanner;
    }

    public void setAdExtra(String adExtra) {
        this.adExtra = adExtra;
    }
}
