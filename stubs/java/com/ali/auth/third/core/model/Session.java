/* Stand-in for the Ali auth SDK (part of Alibaba Baichuan), which can't be had here: the Taobao
 * account session. No Taobao login can happen without the SDK, so its fields stay empty. */
package com.ali.auth.third.core.model;

public class Session {
    public String nick;
    public String avatarUrl;
    public String openId;
    public String openSid;
    public String userid;
}
