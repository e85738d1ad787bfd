/*
 * Holds one live-list entry: a numeric id, a title, an index picture, recommendation text and an
 * int item type.
 */
package com.xk.span.zutuan.bean.home;

public class HomeChannelLiveBean {

    /**
     * Id : 28320
     * Title : 女装长裙冬季长袖中长款文艺复古仙女气质韩版女加绒卫衣裙子
     * IndexPic : https://img.alicdn.com/imgextra/i3/2201490353155/O1CN01nSv5Uf1doo6s0jlit_!!4611686018427384755-0-lubanu.jpg
     * Recommend :
     * ItemType : 0
     */

    public int Id;
    public String Title;
    public String IndexPic;
    /**
     * Recommend is empty in the documented sample, so code reading it should allow an empty
     * string.
     */
    public String Recommend;
    public int ItemType;
}
