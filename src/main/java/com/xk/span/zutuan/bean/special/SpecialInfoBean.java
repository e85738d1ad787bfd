/*
 * Describes a special page. It extends BaseResponseBean typed with itself and carries share
 * images, a poster id, a coupon list and a share-button mode.
 */
package com.xk.span.zutuan.bean.special;

import com.xk.span.zutuan.bean.BaseResponseBean;

import java.util.List;

public class SpecialInfoBean extends BaseResponseBean<SpecialInfoBean> {

    public String Recommend;
    public String ShareImage;
    public String SpecialImage;
    public int PosterId;
    public String SpecialName;
    public List<CouponListBean> CouponList;

    //是否显示分享按钮 0：不显示1分享2预览
    public int IsShowShare;

    /**
     * One coupon entry. CouponMan and CouponJian are ints here, while SpecialQuanBean holds its
     * amounts as doubles.
     */
    public static class CouponListBean {
        public int Platform;
        public int CouponMan;
        public int CouponJian;
        public String CouponUrl;
    }
}
