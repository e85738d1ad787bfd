/*
 * One hot-search entry: display picture, label, colour, theme and word, a jump target, and integer
 * flags for authorization and login.
 */
package com.xk.span.zutuan.bean.search;

public class SearchHotListBean {
    public String Pic;
    public String Label;
    public String Color;
    public String Theme;
    public String Word;
    public int JumpType;
    public String JumpUrl;
    public int NeedAuth;
    public int NeedPddAuth;
    public int NeedLogin;
}
