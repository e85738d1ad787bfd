/*
 * Holds new and old mobile and code values; three constructors fill growing subsets of these
 * fields, leaving the rest null.
 */
package com.xk.span.zutuan.bean.param;

public class NewPhoneCodeParam {
    public String Mobile;
    public String Code;
    public String OldMobile;
    public String OldCode;

    public NewPhoneCodeParam(String mobile) {
        Mobile = mobile;
    }

    /**
     * Sets OldCode but leaves Code null, so Code must be assigned separately if it is needed.
     */
    public NewPhoneCodeParam(String mobile, String oldMobile, String oldCode) {
        Mobile = mobile;
        OldMobile = oldMobile;
        OldCode = oldCode;
    }

    public NewPhoneCodeParam(String mobile, String code, String oldMobile, String oldCode) {
        Mobile = mobile;
        Code = code;
        OldMobile = oldMobile;
        OldCode = oldCode;
    }
}
