/*
 * Holds several picture paths plus text for a multi-picture share; both factories drop unusable
 * paths before storing the list.
 */
package com.xk.span.zutuan.bean.share;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;

public class ShareMultiPicInfo {
    public List<String> picPathList; //图片路径 支持网络路径 本地路径
    public String content; //内容
    public String message;
    /**
     * Removes null, empty and "-1" entries from the caller's own list in place through the
     * iterator, then stores that same list object, so ["a", "", "-1", "b"] leaves the caller
     * holding ["a", "b"]; the list must not be null and must support removal.
     */
    public static ShareMultiPicInfo create(List<String> picPathList, String content) {
        ShareMultiPicInfo shareMultiPicInfo = new ShareMultiPicInfo();
        Iterator<String> it = picPathList.iterator();
        while (it.hasNext()) {
            String str = it.next();
            if (TextUtils.isEmpty(str) || TextUtils.equals(str, "-1")) {
                it.remove();
            }
        }
        shareMultiPicInfo.picPathList = picPathList;
        shareMultiPicInfo.content = content;
        return shareMultiPicInfo;
    }
    /**
     * Same filtering as the two-argument create, also setting message.
     */
    public static ShareMultiPicInfo create(List<String> picPathList, String content,String message) {
        ShareMultiPicInfo shareMultiPicInfo = new ShareMultiPicInfo();
        Iterator<String> it = picPathList.iterator();
        while (it.hasNext()) {
            String str = it.next();
            if (TextUtils.isEmpty(str) || TextUtils.equals(str, "-1")) {
                it.remove();
            }
        }
        shareMultiPicInfo.picPathList = picPathList;
        shareMultiPicInfo.content = content;
        shareMultiPicInfo.message = message;
        return shareMultiPicInfo;
    }
}
