package com.xk.span.zutuan.module.mglive.utlis;

public interface LiveConstant {

    /**
     * This has the same value as HOST_STATUS_REVIEW and MSG_END_VIDEO, so compare it only against
     * values of its own kind.
     */
    int LIVE_ANCHOR_CLOSE = 7;

    int HOST_STATUS_LIST = -1;
    int HOST_STATUS_NO_TK = 1;//未开通
    int HOST_STATUS_NO_PAY = 2;//无收款方式
    int HOST_STATUS_UNAUTHORIZED = 3;//未授权
    int HOST_STATUS_FAIL = 4;//授权失效
    int HOST_STATUS_NORMAL = 5;//直播中
    int HOST_STATUS_BANNED = 6;//封禁
    int HOST_STATUS_REVIEW = 7;//审核中


    int PLAN_STATUS_LIVING = 1;//进行中
    int PLAN_STATUS_NO_START = 2;//即将开始
    int PLAN_STATUS_END = 3;//已结束
    int PLAN_STATUS_BANNED = 4;//封禁
    int PLAN_STATUS_DELETE = 5;//删除
    int PLAN_NO_PLAYER = 15;//无直播源

    int MSG_NONE = -1;        //未知消息

    int MSG_TEXT = 1;         //文字消息
    int MSG_POP_MSG = 2;         //弹出消息
    int MSG_KICK_LIVE = 3;     //结束直播，被踢
    int MSG_SHOP_BUY = 4;         //弹出购买消息
    int MSG_SHOP_BUYING = 5;       //拍卖中消息
    int MSG_VIEWER_UPDATE = 6;    //进入直播：当前访问人数等更新
    int MSG_END_VIDEO = 7;        //直播关闭
    int MSG_DISCONNECT = 8;       //连接断开
    int MSG_LIVE_MSG = 9;         //live_Msg类型消息
    int MSG_SUBSCIBE_ANCHOR = 10; //订阅主播开播消息推送
    int MSG_SHOP_CHANGE = 11;      //直播商品交易状态变更
    int LIVE_SHOP_SALE_CHANGE = 12;//销售名称与状态
    /**
     * These two alias MSG_POP_MSG and MSG_KICK_LIVE, so a switch cannot hold both names of a pair
     * as separate cases.
     */
    int MSG_VIEWER_JOIN = 2; //欢迎用户，同MSG_POP_MSG
    int MSG_CREATER_QUIT = 3; //主播退出，同MSG_KICK_LIVE
    int MSG_KICK_USER = 21;

    /**
     * Color strings in #RRGGBB form, ready for Color.parseColor.
     */
    String[] NICK_COLOR = {"#FAD375", "#FFD4D4", "#F4E7BF",
            "#BFEBF4"};
    String[] USER_COLOR = {"#F72C4E", "#FF9607", "#2CA2F7"};
}
