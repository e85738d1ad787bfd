package com.xk.span.zutuan.bean;

/**
 * 直播间消息
 */

public class LiveNewMessageBean {
    public String ShowAvatarUrl;
    public String showNickName;
    public String content;//成功预约了直播，获得开播提醒[nickname]
    public int onlineUserCount;//在线人数
    public int userCount;//用户数
    public int interactNum;//直播间商品互动量，比如刷新
    public int realOnline;//虚拟人数
    public int orderCount;//预估收益跟人数，比如刷新
    public int sale;//直播间销售额
    public int messageType;//根据messageType的值,去messageEnum中找需要执行的逻辑
    public int planId;
    public String itemId;
    public String ImUserId;

    /**
     * Mutates content in place, so calling it twice is harmless only because the placeholders are
     * gone after the first call.
     */
    public void fromContentMsg(){
        // With more than one user both [nickname] and [count] are filled, e.g. userCount 3 turns
        // "[nickname]等[count]人" into "Amy等3人"; otherwise only [nickname] is replaced and [count]
        // stays literal.
        if(userCount>1){
            // When userCount is above 1 a null content is left as is, and a null showNickName
            // leaves [nickname] in place.
            if(content!=null){
                if(showNickName!=null) content = content.replace("[nickname]", showNickName);
                content = content.replace("[count]", String.valueOf(userCount));
            }
        }else{
            if(content!=null&&content.contains("[nickname]")) content = content.replace("[nickname]", showNickName);
        }
    }
}
