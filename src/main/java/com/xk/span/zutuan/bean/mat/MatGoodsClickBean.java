/*
 * Describes one goods click: the caller supplies click type, item type, item id, supplier code and
 * position, and the constructor fills in the user id and two device identifiers itself.
 */
package com.xk.span.zutuan.bean.mat;

import com.xk.span.zutuan.MainApplication;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.utils.AndroidUtils;

public class MatGoodsClickBean {
    public String DeviceId;
    public String UtdId;

    public int ClickType;
    public int ItemType;
    public String ItemId;
    /**
     * 供应商
     */
    public String SupplierCode;
    public int LocationNum;

    /**
     * 用户ID
     */
    public String UserId;

    public MatGoodsClickBean(int clickType,int itemType,String itemId,int locationNum) {
        // Leaving out the supplier code stores an empty string, not null.
        this(clickType,itemType,itemId,"",locationNum);
    }

    public MatGoodsClickBean(int clickType,int itemType,String itemId,String sid,int loc_num) {
        this.ClickType = clickType;
        this.ItemType = itemType;
        this.ItemId = itemId;
        this.SupplierCode = sid;
        this.LocationNum = loc_num;

        // Read when the object is built, so it records the user signed in at that moment;
        // MainApplication must already hold a context.
        this.UserId = MGUserUtils.getUserId();
        this.DeviceId = AndroidUtils.getIMEI(MainApplication.getAppContext());
        this.UtdId = AndroidUtils.getUtdid(MainApplication.getAppContext());
    }
}
