/*
 * Mutable holder for one ad material's text and app metadata, plus two MaterialDetail parts; every
 * setter stores the value as given and checks nothing, so null is accepted everywhere.
 */
package com.zaldarel.sdk.bean;

public class AdMaterial {
    private String title;

    private String subtitle;

    private String summary;

    private String appId;

    private String appKey;

    private String appName;

    private String appVersion;

    private String appIcon;

    private String appDesc;

    private String appUrl;

    private String pkgName;

    private String category;

    /**
     * size, rating and downloads are kept as strings, so any numeric meaning must be parsed by
     * whoever reads them.
     */
    private String size;

    private String rating;

    private String downloads;

    private String author;

    /**
     * updateTime is a free string; no date format is enforced here.
     */
    private String updateTime;

    private String screenshot;

    private String permission;

    private String language;

    private String platform;

    private String channel;

    private String region;

    private String bannerUrl;

    private String iconUrl;

    private String fileHash;

    private String tag;

    private String status;

    private String remark;

    private String code;

    private String label;

    /**
     * detail and extra share the MaterialDetail type and are read through getDetail and getExtra.
     */
    private MaterialDetail detail;

    private MaterialDetail extra;

    /**
     * bannerUrl, iconUrl, fileHash, tag, status, remark, title, appKey, appIcon, author,
     * updateTime, language, channel and region have setters but no getters here, so values written
     * to them can't be read back from this class.
     */
    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setFileHash(String fileHash) {
        this.fileHash = fileHash;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * code, label and most app fields have both accessors; each getter returns the stored
     * reference and gives null until the matching setter runs.
     */
    public String getCode() {
        return code;
    }

    public void setDetail(MaterialDetail detail) {
        this.detail = detail;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLabel() {
        return label;
    }

    public void setExtra(MaterialDetail extra) {
        this.extra = extra;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAppId() {
        return appId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAppName() {
        return appName;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getCategory() {
        return category;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getSize() {
        return size;
    }

    public void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
    }

    public String getRating() {
        return rating;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getDownloads() {
        return downloads;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getScreenshot() {
        return screenshot;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPermission() {
        return permission;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getPlatform() {
        return platform;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public MaterialDetail getDetail() {
        return detail;
    }

    public void setDownloads(String downloads) {
        this.downloads = downloads;
    }

    public MaterialDetail getExtra() {
        return extra;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setScreenshot(String screenshot) {
        this.screenshot = screenshot;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
