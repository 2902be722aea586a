/*
 * Immutable value of one verification step: every value is fixed in the constructor and only read
 * back through the getters, with no checks, so a null passes through as given.
 */
package com.zalvolio.video.bean;

/**
 * A source site's verification step (VideoApi.getVerifyCode): the captcha image, the URL the
 * typed code is appended to ("get:" prefix for GET), the page that tells whether the site lets us
 * in and the title it must show ("deny:X": the page must not contain X).
 */
public class VerifyCode {
    private final String api;
    private final String verifyUrl;
    private final String submitUrl;
    private final String checkUrl;
    private final String checkTitle;
    private final boolean needCode;

    /**
     * The URLs and checkTitle are kept verbatim, "get:" and "deny:" prefixes included, so whoever
     * reads them must handle those prefixes.
     */
    public VerifyCode(String api, String verifyUrl, String submitUrl, String checkUrl, String checkTitle, boolean needCode) {
        this.api = api;
        this.verifyUrl = verifyUrl;
        this.submitUrl = submitUrl;
        this.checkUrl = checkUrl;
        this.checkTitle = checkTitle;
        this.needCode = needCode;
    }

    public String getApi() {
        return api;
    }

    public String getVerifyUrl() {
        return verifyUrl;
    }

    public String getSubmitUrl() {
        return submitUrl;
    }

    public String getCheckUrl() {
        return checkUrl;
    }

    public String getCheckTitle() {
        return checkTitle;
    }
}
