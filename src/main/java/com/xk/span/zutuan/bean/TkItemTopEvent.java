/*
 * Event for pinning an item, identified by tkid, item id and platform, all set in the constructor.
 */
package com.xk.span.zutuan.bean;

/**
 *置顶某个商品
 */
public class TkItemTopEvent {
    public int TkId;
    public String ItemId;
    public int Platform;
    public TkItemTopEvent(int tkId, String itemId, int platform) {
        TkId = tkId;
        ItemId = itemId;
        Platform = platform;
    }
}
