package com.xk.span.zutuan.bean.share;

/**
 * @ClassName: RecommendTextBean
 * @Description: 推荐文本
 */
public class RecommendTextBean {
    public int id;//接口需要的id
    public String content; //内容
    /**
     * false marks the "add" button entry rather than real text.
     */
    public boolean isAdd; //是否可添加 false为添加按钮
    public int select;
}
