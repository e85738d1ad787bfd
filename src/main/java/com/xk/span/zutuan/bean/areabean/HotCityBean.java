package com.xk.span.zutuan.bean.areabean;

import java.io.Serializable;

/**
 * 精选城市
 */
public class HotCityBean implements Serializable {

    /**
     * name   名称
     * level  区域等级    范围 2、省份    3、地市    4、区县
     * isShow 是否显示    范围 false：否     true：是   （区域是否为推荐区域，为推荐区域能够点亮）;
     */
    public String Name;
    /**
     * 2 province, 3 city, 4 district.
     */
    public int Level;
    /**
     * true marks a recommended area, which can be highlighted.
     */
    public boolean isShow;
}
