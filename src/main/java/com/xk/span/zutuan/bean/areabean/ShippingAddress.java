/*
 * Serializable shipping address (province, city, area, code, name, street, phone), together with a
 * response code and message.
 */
package com.xk.span.zutuan.bean.areabean;

import java.io.Serializable;

public class ShippingAddress implements Serializable {
    public String Prov;
    public String City;
    public String Area;
    public String AreaCode;
    public String Name;
    public String Address;
    public String Phone;
    public int code;
    public String msg;
}
