/*
 * Plain bean of the logged-in account; fastjson fills it through the no-argument constructor and
 * the setters, so a field absent from the answer stays null, or false for vip.
 */
package com.zalvolio.video.bean;

/**
 * Logged-in account as the server sends it (admin/login, check, regist...); Vip.load builds it
 * with fastjson from the answer minus "success".
 */
public class User {
    private String id;
    private String username;
    private String mobile;
    private String mail;
    private boolean vip;
    /**
     * Display date of the VIP end, shown as sent.
     */
    private String offtime;

    /**
     * fastjson needs this constructor to create the object before it calls the setters.
     */
    public User() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    /**
     * Named isVip, so the bean property and JSON key stay "vip".
     */
    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public String getOfftime() {
        return offtime;
    }

    public void setOfftime(String offtime) {
        this.offtime = offtime;
    }
}
