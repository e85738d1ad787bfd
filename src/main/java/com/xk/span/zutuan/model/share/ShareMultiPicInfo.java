/*
 * Pairs a list of picture paths with one text for a multi-picture share; create stores the given
 * list reference as it is.
 */
package com.xk.span.zutuan.model.share;

import java.util.List;

public class ShareMultiPicInfo {
    public List<String> picPathList;
    public String content;

    public static ShareMultiPicInfo create(List<String> picPathList, String content){
        ShareMultiPicInfo info = new ShareMultiPicInfo();
        info.picPathList = picPathList;
        info.content = content;
        return info;
    }
}
