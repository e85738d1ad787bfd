/*
 * Routes commands of the "dy" domain: the only handled action, toItemDetail, parses the JSON data
 * and opens a goods detail page, while other actions are ignored.
 */
package com.xk.span.zutuan.router.plugin;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.xk.span.zutuan.module.product.utils.GoodsDetailsUtils;
import com.xk.span.zutuan.router.ExecuteListener;
import com.xk.span.zutuan.router.model.Command;
import com.xk.span.zutuan.router.plugin.base.BasePlugin;
import com.xk.span.zutuan.utils.JsonUtils;
import com.xk.span.zutuan.utils.MapUtils;

import java.util.Map;

/**
 * 抖音.
 *
 */
public class DyPlugin implements BasePlugin {
    public static final String DOMAIN = "dy";

    private static final String TO_ITEM_DETAIL = "toItemDetail"; // 打开产品详情

    @Override
    public void execute(Context context, Command command, final ExecuteListener executeListener) {
        switch (command.action) {
            case TO_ITEM_DETAIL:
                toDyGoodsDetails(context, command.data);
                break;
            default:
                break;
        }
    }

    // 进入抖音单品详情
    private void toDyGoodsDetails(final Context context, final String data) {
        // Null or empty data parses to null, so nothing opens.
        JSONObject json = JSONObject.parseObject(data);
        if (json != null) {
            String itemId = json.getString("itemId");
            String detailUrl = json.getString("detailUrl");
            int rate = json.getIntValue("rate");

            // detailUrl and rate are serialized into a JSON string for the detail page; a missing
            // rate becomes 0 and a missing detailUrl stays null.
            Map<String, Object> goPageData = new MapUtils<String, Object>()
                    .put("detailUrl", detailUrl)
                    .put("rate", rate)
                    .getMap();

            String outGoPageInfo = JsonUtils.mapToJson(goPageData);
            // Without itemId no page opens, even though the extra JSON was already built.
            if (itemId != null) {
                GoodsDetailsUtils.goToPageForDy(context, itemId, outGoPageInfo);
            }
        }
    }
}
