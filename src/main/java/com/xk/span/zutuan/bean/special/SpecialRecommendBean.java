/*
 * Holds a recommended special: its name, its cover and share images, poster id, HotNum, ShowType,
 * share-auth flag and card goods.
 */
package com.xk.span.zutuan.bean.special;

import com.xk.span.zutuan.bean.home.HomeCardGoodsBean;

import java.util.List;

public class SpecialRecommendBean {

    public String SpecialName;
    public String ShareImage;//自定义分享封面图
    public String SpecialImage;//专题页封面图
    public int PosterId;//海报id
    public String Recommend;
    public int HotNum;
    public int SpecialId;
    public int ShowType;
    public int shareNeedAuth;//是否分享需要授权 1是
    public List<HomeCardGoodsBean> ItemList;
}
