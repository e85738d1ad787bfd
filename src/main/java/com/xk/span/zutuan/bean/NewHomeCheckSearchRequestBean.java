/*
 * Request body carrying one content string, set through the constructor.
 */
package com.xk.span.zutuan.bean;

public class NewHomeCheckSearchRequestBean {

    /**
     * Content : 1394，963，81, . ~【盼希】树莓呀果汁风味爆浆粒儿果酱面包奶酪吐。果酱蛋糕奶酪馅面包。果酱夹心 即食面包营养早餐手撕网红蛋糕。②g：.HD020081
     */


    public NewHomeCheckSearchRequestBean(String mContent) {
        Content = mContent;
    }

    public String Content;
}
