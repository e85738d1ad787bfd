package com.xk.span.zutuan.bean.home;

import java.util.List;

/**
 * 说明：品牌尖货
 */

public class HomeRecommendBrandListBean {
    /**
     * BrandId : 2
     * BranName : 史诗级神仙好货驾到！邻居使用后买到断货！专打纯棉外销！大品牌中低端外贸,一件代发，招全国各地小主开小店，
     * HotNum : 0
     * Recommend : 游戏本，手机，电竞显示器，机械键盘，无线鼠标，主机，散热，配件，单反相机...
     * SpecialName : 少女休闲连帽针织上衣 学生甜美舒适保暖女款全白色打底衫
     * JumpType : 0
     * JumpUrl :
     * NeedLogin : 0
     * NeedAuth : 0
     * SpecialType : 0
     * ShareEnable : 1
     */

    public int BrandId;
    public String BranName;
    public String BrandLogo;
    /**
     * HotNum is a float while the sample shows 0; it is not an integer count.
     */
    public float HotNum;
    public String Recommend;
    public String SpecialName;
    public int JumpType;
    public String JumpUrl;
    public int NeedLogin;
    public int NeedAuth;
    public String AcrossPic;
    public int SpecialType;
    public int ShareEnable;
    /**
     * Goods for this brand; null when the JSON omits ItemList.
     */
    public List<CommonGoodsBean> ItemList;
}
