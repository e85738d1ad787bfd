package com.xk.span.zutuan.bean.oks;

/**
 * IsNeedTKL is an int flag, and ReplaceStr is the placeholder text to find in Comment, as in
 * "(ShareTaoWord)".
 */
public class OneShareCommentBean {

    /**
     * IsNeedTKL : 0
     * Comment : ⭐️:去了 可能得跳转到商品评论 再找淘口令
     * ⭐️:评论里没有淘口令 可以手动添加
     * 评论里的淘口令 可能过期了，需要绑定下面的商品，重新获取
     * 好像改过个人资料，就要重新授权，才能获取评论淘口令
     * ReplaceStr : (ShareTaoWord)
     */

    public int IsNeedTKL;
    public String Comment;
    public String ReplaceStr;
}
