/*
 * Shipping address; the empty constructor leaves every field null, and the full constructor takes
 * seven Strings in the order name, phone, province, city, area, addr, areaCode, so swapped
 * arguments still compile.
 */
package com.xk.span.zutuan.bean;

public class UserAddressInfoBean{
    public String Name;//收货人
    public String Phone;//手机号码
    public String Province;//省份
    public String City;//市
    public String Area;//区县级
    public String Addr;//地址
    public String AreaCode;//通配四级地址

    public UserAddressInfoBean() {
    }

    public UserAddressInfoBean(String name, String phone, String province, String city, String area, String addr, String areaCode) {
        Name = name;
        Phone = phone;
        Province = province;
        City = city;
        Area = area;
        Addr = addr;
        AreaCode = areaCode;
    }
}
