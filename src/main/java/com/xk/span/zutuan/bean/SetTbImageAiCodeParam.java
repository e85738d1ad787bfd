/*
 * Request body for switching image recognition on one item's images; the constructor reads
 * UserToken once, so the param keeps the token current at construction.
 */
package com.xk.span.zutuan.bean;

import com.xk.span.zutuan.module.user.utils.MGUserUtils;

import java.util.List;

/**
 * 长|短图 开启自动识别,关闭识别
 */
public class SetTbImageAiCodeParam {

    public String ItemId;
    public int PidType;
    public List<String> Images;
    public String UserToken;

    public SetTbImageAiCodeParam(String itemId, List<String> images, int pidType) {
        ItemId = itemId;
        Images = images;
        PidType = pidType;
        UserToken = MGUserUtils.getUserToken();
    }
}
