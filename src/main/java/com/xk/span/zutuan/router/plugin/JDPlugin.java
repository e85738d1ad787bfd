/*
 * Turns router commands of the "jd" domain into screen jumps. execute switches on command.action,
 * and every branch except HOME parses command.data as a JSON object, pulls out the fields it needs
 * and hands them to a page or jump helper. A branch does nothing when parsing yields null or a
 * required field is missing. The two URL actions read the URL first and jump only after the user
 * confirms a dialog. executeListener is accepted but never called here, and unknown actions do
 * nothing.
 */
package com.xk.span.zutuan.router.plugin;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.xk.span.zutuan.base.NavigationActivity;
import com.xk.span.zutuan.module.product.utils.GoodsDetailsUtils;
import com.xk.span.zutuan.module.special.SpecialListActivity;
import com.xk.span.zutuan.router.ExecuteListener;
import com.xk.span.zutuan.router.model.Command;
import com.xk.span.zutuan.router.plugin.base.BasePlugin;
import com.xk.span.zutuan.utils.ItemClickJumpUtils;
import com.xk.span.zutuan.utils.JsonUtils;
import com.xk.span.zutuan.utils.MapUtils;
import com.xk.span.zutuan.utils.ThreadAppPopUtils;

/**
 * 京东:首页
 *
 */
public class JDPlugin implements BasePlugin {

    /**
     * 指令域名
     */
    public static final String DOMAIN = "jd";


    /**
     * 首页导航
     */
    private static final String HOME = "home";

    /**
     * 京东特惠专场
     */
    private static final String ACTION_OPEN_TO_SPECIAL = "toSpecial";

    /**
     * 商品详情
     */
    private static final String ACTION_OPEN_ITEM_DETAIL = "toItemDetail";


    private static final String ACTION_OPEN_JD_URL = "openJdUrl";
    private static final String ACTION_OPEN_JX_URL = "openJxUrl";

    @Override
    public void execute(Context context, Command command, ExecuteListener executeListener) {
        // command.action must be non-null, because a switch on a null String throws
        // NullPointerException.
        switch (command.action) {
            case HOME: {
                Intent intent = new Intent(context, NavigationActivity.class);
                // Uses the same extra key as PddPlugin's HOME branch and differs only in the tag
                // value.
                intent.putExtra("frgment_tag", "frgment_home_jd_tag");
                context.startActivity(intent);
                break;
            }
            case ACTION_OPEN_TO_SPECIAL: {//京东特惠专场
                jumpToSpecial(context, command.data);
                break;
            }
            case ACTION_OPEN_ITEM_DETAIL: {
                jumpToDetail(context, command.data);
                break;
            }
            case ACTION_OPEN_JD_URL: {//跳转到京东
                openJdUrl(context, command.data);
                break;
            }
            case ACTION_OPEN_JX_URL: {//京喜
                openJXUrl(context, command.data);
                break;
            }

            default:
                break;
        }
    }

    /**
     * Requires "itemId". materialUrl is optional and goes into a one-entry map, so
     * {"itemId":"123"} still jumps, with a null materialUrl put into that map.
     */
    private void jumpToDetail(Context context, String data) {
        JSONObject json = JSONObject.parseObject(data);
        if (json != null) {
            String productId = json.getString("itemId");
            String materialUrl = json.getString("materialUrl");
            if (productId != null) {
                GoodsDetailsUtils.goToPageForJd(context, productId, JsonUtils.mapToJson(new MapUtils<String, Object>().put("materialUrl", materialUrl).getMap()));
            }
        }
    }


    /**
     * specialId is read as an Integer, so an absent key yields null and skips the jump. The
     * special list is always opened with SPECIAL_TYPE_JD.
     */
    private void jumpToSpecial(Context context, String data) {
        JSONObject json = JSONObject.parseObject(data);
        if (json != null) {
            Integer specialId = json.getInteger("specialId");
            if (specialId != null) {
                SpecialListActivity.goPage(context, specialId, SpecialListActivity.SPECIAL_TYPE_JD);
            }
        }
    }

    private void openJdUrl(Context context, String data) {
        JSONObject json = JSONObject.parseObject(data);
        if (json != null) {
            String url = json.getString("jdUrl");
            // The callback captures url, which was read before the dialog opened. url may be null
            // and is passed on unchecked once isConfirm is true. A declined dialog does nothing.
            ThreadAppPopUtils.showJumpDialog(context, "京东", isConfirm -> {
                if (isConfirm) {
                    ItemClickJumpUtils.jumpJd(context, null, url, 0, "", null);
                }
            });
        }
    }

    private void openJXUrl(Context context, String data) {
        JSONObject json = JSONObject.parseObject(data);
        if (json != null) {
            String url = json.getString("jxUrl");
            // Follows the same confirm-then-jump flow as openJdUrl, but the URL comes from "jxUrl"
            // and goes to buyJX.
            ThreadAppPopUtils.showJumpDialog(context, "京东", isConfirm -> {
                if (isConfirm) {
                    ItemClickJumpUtils.buyJX(context, url);
                }
            });
        }
    }
}
