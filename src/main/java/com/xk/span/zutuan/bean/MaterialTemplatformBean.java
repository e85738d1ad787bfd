/*
 * Response holding a result flag, a message, a code and a list of share text templates. Each
 * template has a title and its text.
 */
package com.xk.span.zutuan.bean;

import java.util.List;

public class MaterialTemplatformBean {


    /**
     * Result : true
     * Msg : 成功
     * Code : 0
     * Data : [{"Title":"每日一推","TextTemplate":"【推荐理由】\n\n【淘口令】￥AVSE2fCl51L￥\n【小程序】领券购买返现"},{"Title":"优惠券超大、费率高","TextTemplate":"【推荐理由】优惠券超大、费率高，返现超多\n\n【淘口令】￥AVSE2fCl51L￥\n【小程序】领券购买返现"},{"Title":"超级实惠，品质保证","TextTemplate":"【推荐理由】超级实惠，品质保证，四件装\n\n【淘口令】￥AVSE2fCl51L￥\n【小程序】领券购买返现"},{"Title":"超实惠","TextTemplate":"【推荐理由】蜂蜜柚子怎么吃\n\n【淘口令】￥AVSE2fCl51L￥\n【小程序】领券购买返现"},{"Title":"现在购买无压力","TextTemplate":"【推荐理由】现在购买无压力，六盒装优惠券\n\n【淘口令】￥AVSE2fCl51L￥\n【小程序】领券购买返现"},{"Title":"超级超级超级超级优惠！","TextTemplate":"【推荐理由】超级超级超级超级优惠！！新疆阿克苏冰糖心苹果10斤\n\n【淘口令】￥AVSE2fCl51L￥\n【小程序】领券购买返现"},{"Title":"真实用户晒图","TextTemplate":"真实用户晒图\n【淘口令】￥AVSE2fCl51L￥\n【小程序】领券购买返现"},{"Title":"优惠券超大","TextTemplate":"【推荐理由】优惠券超大，鲜果直达4盒\n\n【淘口令】￥AVSE2fCl51L￥\n【小程序】领券购买返现"}]
     */

    public boolean Result;
    public String Msg;
    public int Code;
    public List<DataBean> Data;


    public static class DataBean {
        /**
         * Title : 每日一推
         * TextTemplate : 【推荐理由】
         * <p>
         * 【淘口令】￥AVSE2fCl51L￥
         * 【小程序】领券购买返现
         */

        public String Title;
        /**
         * Template text can span several lines; the sample shows sections separated by newline
         * characters, with blank lines between some of them.
         */
        public String TextTemplate;
    }
}
