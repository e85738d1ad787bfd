/*
 * Opens product detail pages for commands of the "product" domain. toProductDetail forwards
 * command.extrasData to GoodsDetailsUtils and rewrites it first when the data marks source as 1.
 * toProductDetailActivity opens an activity goods page from a product ID and an activity ID.
 * Unparsable data makes either branch do nothing, and so does any unknown action.
 */
package com.xk.span.zutuan.router.plugin;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.xk.span.zutuan.module.activity.ActivityGoodsDetailsActivity;
import com.xk.span.zutuan.module.product.utils.GoodsDetailsUtils;
import com.xk.span.zutuan.router.ExecuteListener;
import com.xk.span.zutuan.router.model.Command;
import com.xk.span.zutuan.router.plugin.base.BasePlugin;
import com.xk.span.zutuan.utils.JsonUtils;
import com.xk.span.zutuan.utils.StringUtils;

import java.util.Map;

/**
 * 商品
 *
 */
public class ProductPlugin implements BasePlugin {

    /**
     * 指令域名
     */
    public static final String DOMAIN = "product";

    /**
     * 商品详情
     */
    private static final String ACTION_TO_PRODUCT = "toProductDetail";

    /**
     * 跳转至活动商品详情页
     * 商品ID，必须字段
     * 活动ID，必须字段
     */
    private static final String ACTION_TO_PRODUCT_ACTIVITY = "toProductDetailOfBaiWanBuTie";

    @Override
    public void execute(Context context, Command command, ExecuteListener executeListener) {
        switch (command.action) {
            case ACTION_TO_PRODUCT: {//商品详情
                toProductDetail(context, command.data, command.extrasData);
                break;
            }
            case ACTION_TO_PRODUCT_ACTIVITY: {
                toProductDetailActivity(context, command.data, command.extrasData);
                break;
            }
            default:
                break;
        }
    }


    /**
     * 到活动商品详情
     *
     * @param data      json{"productId":"商品ID,必须字段","id":"活动ID,必须字段"}
     */
    private void toProductDetailActivity(Context context, String data, String extrasData) {
        // Both productId and id must be present. id is read as a Long, so a missing key gives null
        // and skips the jump.
        JSONObject json = JSONObject.parseObject(data);
        if (json != null) {
            String itemId = json.getString("productId");
            Long id = json.getLong("id");
            if (!(itemId == null || id == null)) {
                ActivityGoodsDetailsActivity
                        .goPage(context,id,itemId);
            }
        }
    }

    /**
     * 到商品详情
     *
     * @param data      json{"productId":"商品ID","source":"来源","quanKey":"券key"}
     */
    private void toProductDetail(Context context, String data, String extrasData) {
        // Unlike the activity branch, a missing productId does not stop the jump, and uid is then
        // passed as null.
        JSONObject json = JSONObject.parseObject(data);
        if (json != null) {
            String uid = json.getString("productId");
            int source = json.getIntValue("source");//有值source=1,其他无关联无作用
            String quanKey = json.getString("quanKey");
            // Only source 1 changes the extras. The existing extras map gains jumpFromPage = 1 and
            // a quanKey passed through handlerString, replacing any earlier values of those keys,
            // and is then serialised again. Any other source, including an absent one read as 0,
            // forwards extrasData unchanged.
            if (source == 1) {
                Map<String, Object> map = JsonUtils.jsonToMap(extrasData);
                map.put("jumpFromPage", 1);
                map.put("quanKey", StringUtils.handlerString(quanKey));
                extrasData = JsonUtils.mapToJson(map);
            }
            GoodsDetailsUtils.goToPage(context, uid, extrasData);
        }
    }
}
