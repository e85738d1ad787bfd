/*
 * Pairs a country name with a country code; obtainInfo builds a new instance on each call, with
 * both fields set from its arguments.
 */
package com.xk.span.zutuan.model.user;

// for check mobile number's attribution
public class MobileAttributionInfo {
    public String countryName;
    public String countryCode;

    public static MobileAttributionInfo obtainInfo(String countryName, String countryCode) {
        MobileAttributionInfo attributionInfo = new MobileAttributionInfo();
        attributionInfo.countryName = countryName;
        attributionInfo.countryCode = countryCode;
        return attributionInfo;
    }
}
