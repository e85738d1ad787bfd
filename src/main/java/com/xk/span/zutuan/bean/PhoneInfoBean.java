/*
 * Holds a sign value, nickname, mobile number and code. They are exposed both as public fields and
 * through matching getters and setters. A full constructor sets all four, and an empty one allows
 * filling them in later.
 */
package com.xk.span.zutuan.bean;

public class PhoneInfoBean {

    /**
         * Sign : 9607
         * Nick :
         * Mobile :
         * Code :
         */

        public int Sign;
        public String Nick;
        public String Mobile;
        public String Code;

    public PhoneInfoBean(int sign, String nick, String mobile, String code) {
        Sign = sign;
        Nick = nick;
        Mobile = mobile;
        Code = code;
    }

    /**
     * Leaves Sign at 0 and all three strings null.
     */
    public PhoneInfoBean() {
    }

    public int getSign() {
        return Sign;
    }

    public void setSign(int sign) {
        Sign = sign;
    }

    public String getNick() {
        return Nick;
    }

    public void setNick(String nick) {
        Nick = nick;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }
}
