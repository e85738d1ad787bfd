/*
 * Protocol notice with id, title, content, privacy and service protocol ids and a HasNew value.
 */
package com.xk.span.zutuan.bean;

public class ProtocolNoticeBean {
    public int Id;
    public String Title;
    public String Content;
    public int PrivacyProtocolId;
    public int ServiceProtocolId;
    public int HasNew;
}
