/*
 * Settings bean that fastjson fills from the developer JSON in Api.load through one getter and
 * setter per field, so JSON keys must match the property names. Api joins domain with each path
 * field to form request URLs. It builds the login body from username, password and publicRsaKey,
 * applies aesKey to request bodies when enableAes is 1, and checks callback signatures against
 * token.
 */
package com.obvalin.msgctenter.sdk;

public class DeveloperConfig {

    /**
     * Base URL prefix. Paths are appended by plain string concatenation, so the separating slash
     * must come from one side only.
     */
    private String domain;
    private String username;
    private String password;
    private String token;
    private String aesKey;
    private String publicRsaKey;
    /**
     * Defaults to NO (0); only the value 1 turns AES on, as checked both by isEnableAes and by
     * Api.post.
     */
    private Integer enableAes = Constant.NO;
    /**
     * Login endpoint; Api.post also leaves bodies for this path unencrypted.
     */
    private String tokenPath;
    private String sendMessagePath;

    private String groupSendPath;
    private String point2pointSendPath;

    private String uploadFilePath;
    private String uploadFileAndThumbImagePath;
    private String withdrawPath;
    private String createTemplatePath;

    /**
     * The only path with a default, so it may be left out of the JSON.
     */
    private String userInfoPath = "/sys/developer/sso/getUserInfo";

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAesKey() {
        return aesKey;
    }

    public void setAesKey(String aesKey) {
        this.aesKey = aesKey;
    }

    public String getPublicRsaKey() {
        return publicRsaKey;
    }

    public void setPublicRsaKey(String publicRsaKey) {
        this.publicRsaKey = publicRsaKey;
    }

    public Integer getEnableAes() {
        return enableAes;
    }

    public void setEnableAes(Integer enableAes) {
        this.enableAes = enableAes;
    }

    public String getTokenPath() {
        return tokenPath;
    }

    public void setTokenPath(String tokenPath) {
        this.tokenPath = tokenPath;
    }

    public String getSendMessagePath() {
        return sendMessagePath;
    }

    public void setSendMessagePath(String sendMessagePath) {
        this.sendMessagePath = sendMessagePath;
    }

    public String getUploadFilePath() {
        return uploadFilePath;
    }

    public void setUploadFilePath(String uploadFilePath) {
        this.uploadFilePath = uploadFilePath;
    }

    public String getCreateTemplatePath() {
        return createTemplatePath;
    }

    public void setCreateTemplatePath(String createTemplatePath) {
        this.createTemplatePath = createTemplatePath;
    }

    /**
     * Unboxes enableAes and compares it to 1.
     */
    public boolean isEnableAes() {
        return getEnableAes() == 1;
    }

    public String getGroupSendPath() {
        return groupSendPath;
    }

    public void setGroupSendPath(String groupSendPath) {
        this.groupSendPath = groupSendPath;
    }

    public String getPoint2pointSendPath() {
        return point2pointSendPath;
    }

    public void setPoint2pointSendPath(String point2pointSendPath) {
        this.point2pointSendPath = point2pointSendPath;
    }

    public String getUploadFileAndThumbImagePath() {
        return uploadFileAndThumbImagePath;
    }

    public void setUploadFileAndThumbImagePath(String uploadFileAndThumbImagePath) {
        this.uploadFileAndThumbImagePath = uploadFileAndThumbImagePath;
    }

    public String getWithdrawPath() {
        return withdrawPath;
    }

    public void setWithdrawPath(String withdrawPath) {
        this.withdrawPath = withdrawPath;
    }

    public String getUserInfoPath() {
        return userInfoPath;
    }

    public void setUserInfoPath(String userInfoPath) {
        this.userInfoPath = userInfoPath;
    }
}
