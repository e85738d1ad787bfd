/*
 * Handles router commands of the "pdd" domain. HOME opens NavigationActivity with the pdd fragment
 * tag, toItemDetail opens a goods detail page, and openPddUrl tries to open an installed app
 * through a schema URL. toPddApp is the only path that calls executeListener, and it does so only
 * after the app was opened. When the app route is unavailable or fails, pddUrl is routed through
 * MGRouter instead. An exception in the try block falls back to opening pddUrl in MGWebActivity.
 */
package com.xk.span.zutuan.router.plugin;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.xk.span.zutuan.MainApplication;
import com.xk.span.zutuan.base.NavigationActivity;
import com.xk.span.zutuan.module.product.utils.PddProductUtils;
import com.xk.span.zutuan.module.web.activity.MGWebActivity;
import com.xk.span.zutuan.router.ExecuteListener;
import com.xk.span.zutuan.router.MGRouter;
import com.xk.span.zutuan.router.model.Command;
import com.xk.span.zutuan.router.model.ExecuteResult;
import com.xk.span.zutuan.router.plugin.base.BasePlugin;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.AppUtils;
import com.xk.span.zutuan.utils.JsonUtils;
import com.xk.span.zutuan.utils.MapUtils;
import com.xk.span.zutuan.utils.PddJinbaoUtil;
import com.xk.span.zutuan.utils.ThreadAppPopUtils;

/**
 * 拼多多:首页
 *
 */
public class PddPlugin implements BasePlugin {

    /**
     * 指令域名
     */
    public static final String DOMAIN = "pdd";

    /**
     * 项目主页
     */
    private static final String HOME = "home";

    /**
     * 拼多多跳转
     */
    public static final String OPEN_PDD_URL = "openPddUrl";


    /**
     * 商品详情
     */
    private static final String TO_ITEM_DETAIL = "toItemDetail";

    @Override
    public void execute(Context context, Command command, ExecuteListener executeListener) {
        switch (command.action) {
            case HOME: {//首页
                Intent intent = new Intent(context, NavigationActivity.class);
                intent.putExtra("frgment_tag", "frgment_home_pdd_tag");
                context.startActivity(intent);
                break;
            }
            case OPEN_PDD_URL:
                toPddApp(context, command, executeListener);
                break;
            case TO_ITEM_DETAIL: {
                toPddGoodsDetails(context, command.data);
                break;
            }
            default:
                break;
        }
    }


    /**
     * 打开拼多多app
     */
    private void toPddApp(Context context, Command command, ExecuteListener executeListener) {
        // Empty data returns at once, with no jump and no listener callback.
        if (TextUtils.isEmpty(command.data))
            return;
        JSONObject jsonObject = JSONObject.parseObject(command.data);
        String pddUrl = jsonObject.getString("pddUrl");
        String pddSchemaUrl = jsonObject.getString("schemaUrl");
        try {
            // If neither install check passes, pddUrl is routed directly with no confirmation
            // dialog.
            if (AndroidUtils.isPddAppInstall() || AppUtils.isInstalledByZhuoyi(context)) {
                ThreadAppPopUtils.showJumpDialog(context, "拼多多", isConfirm -> {
                    if (isConfirm) {
                        // When openPdd reports failure, pddUrl is routed and the method returns
                        // before the listener is told anything.
                        if (!PddJinbaoUtil.openPdd(pddSchemaUrl)) {
                            //拉起拼多多失败时改走链接
                            MGRouter.route(MainApplication.getAppContext(), pddUrl);
                            return;
                        }
                        if (executeListener != null) {//成功跳转拼多多
                            // The result echoes the command's domain and action. Its data is a
                            // JSON form of {jumpGo: 1}, which tells the caller the app was opened.
                            ExecuteResult result = new ExecuteResult();
                            result.action = command.action;
                            result.domain = command.domain;
                            MapUtils<String, Object> map = new MapUtils<>();
                            map.put("jumpGo", 1);
                            result.data = JsonUtils.mapToJson(map.getMap());
                            executeListener.onFinish(result);
                        }
                    }
                });


            } else {
                MGRouter.route(MainApplication.getAppContext(), pddUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // This is the fallback for exceptions thrown in the try block. pddUrl is opened in a
            // web page, or nothing happens if it is empty.
            if (!TextUtils.isEmpty(pddUrl)) {
                MGWebActivity.goToPage(context, pddUrl);
            }
        }
    }

    /**
     * Requires "itemId". goodsSign and zsDuoId may be null, and pddExtrasString combines them into
     * the extras argument.
     */
    private void toPddGoodsDetails(Context context, String data) {
        JSONObject json = JSONObject.parseObject(data);
        if (json != null) {
            String productId = json.getString("itemId");
            String goodsSign = json.getString("goodsSign");
            String zsDuoId = json.getString("zsDuoId");
            if (productId != null) {
                PddProductUtils.goGoodsDetailsPage(context, productId, PddProductUtils.pddExtrasString(goodsSign, zsDuoId));
            }
        }
    }

}
