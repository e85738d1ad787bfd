package com.xk.span.zutuan.bean.user;

public class BcLiveRelationinfoBean {

    public String RelationId;//高佣关系id
    public String RelationPId;//高佣金pid
    public String RelationUrl;//高佣关系网址
    /**
     * 0 here means high commission, the reverse of how the name reads.
     */
    public int IsTk;//0是高佣 1是普通佣金
    public String LiveRelationId;//直播关系id
    public String LivePid;//直播pid
    public int IsNotChannel;//该绑定信息是否不支持区分渠道
}
