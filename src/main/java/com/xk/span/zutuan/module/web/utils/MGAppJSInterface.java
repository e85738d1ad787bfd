/*
 * Exposes native app features to pages loaded in a WebView. Each @JavascriptInterface method takes
 * a JSON string from page script and parses it with org.json or fastjson. It then either returns a
 * string at once, or starts work whose result reaches the page later through AppCallJsUtils or
 * evaluateJavascript. Pay figures come from GoodsShareMakeUtils, and network calls, picture
 * drawing and sharing go through OkHttp, SharePainter and the share dialogs. Bridge calls arrive
 * on a WebView background thread, so UI work is posted to the activity's main thread. The
 * activity, optional title view and WebView given at construction are shared by every call, and a
 * static per-WebView state keeps the LAN verify server alive between the start, data and stop
 * calls.
 */
package com.xk.span.zutuan.module.web.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.xk.span.zutuan.MainApplication;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.CodeImageBean;
import com.xk.span.zutuan.bean.DailysginPosterBean;
import com.xk.span.zutuan.bean.EverydayPosterBean;
import com.xk.span.zutuan.bean.H5CalcShareMoney;
import com.xk.span.zutuan.bean.JsHttpBean;
import com.xk.span.zutuan.bean.SaveFileBean;
import com.xk.span.zutuan.bean.ShareFristPicBean;
import com.xk.span.zutuan.bean.UserAddressInfoBean;
import com.xk.span.zutuan.bean.oks.OneShareDrawItemBean;
import com.xk.span.zutuan.bean.share.AppShareBean;
import com.xk.span.zutuan.bean.share.SharePicInfo;
import com.xk.span.zutuan.module.main.ui.dialog.DailysginPosterGoodsDialog;
import com.xk.span.zutuan.module.product.utils.GoodsShareMakeUtils;
import com.xk.span.zutuan.module.share.ui.dialog.CommonBottomShareDialog;
import com.xk.span.zutuan.module.share.ui.dialog.HaiBaoTextShareDialog;
import com.xk.span.zutuan.module.share.util.DyShareMediaUtils;
import com.xk.span.zutuan.module.share.util.SharePainter;
import com.xk.span.zutuan.module.share.util.ShareUrlManager;
import com.xk.span.zutuan.module.user.utils.BcUtils;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.user.utils.PidDataUtils;
import com.xk.span.zutuan.module.user.utils.ProxyUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.OkHttpUtils;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.AppConfigUtils;
import com.xk.span.zutuan.utils.EventBusActions;
import com.xk.span.zutuan.utils.FileUtils;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.JsonUtils;
import com.xk.span.zutuan.utils.MD5Utils;
import com.xk.span.zutuan.utils.MGCommonService;
import com.xk.span.zutuan.utils.PermissionsUtils;
import com.xk.span.zutuan.utils.SpHelper;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.UrlReplace;
import com.xk.span.zutuan.utils.download.DownloadManager;
import com.xk.span.zutuan.utils.lanverify.LanVerifyServer;
import com.xk.span.zutuan.utils.rxjava.DefObserver;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.utils.statistics.utils.MgMatEventUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MGAppJSInterface {

    /**
     * The host activity is used for every UI hop, permission request, dialog and finish call. This
     * class never reassigns it, so code that runs after a network round trip checks
     * activityStatusOpen before touching it.
     */
    protected FragmentActivity activity;
    /**
     * Null when the two-argument constructor is used; setTitle then does nothing and needAutoTitle
     * stays true.
     */
    private TextView titleView;
    /**
     * Every result sent back to page script goes to this view, and it is also the key under which
     * the LAN verify state is stored.
     */
    protected WebView webView;

    /**
     * All three references are stored as given, with no null checks made here.
     */
    public MGAppJSInterface(FragmentActivity activity, TextView titleView, WebView webView) {
        this.activity = activity;
        this.titleView = titleView;
        this.webView = webView;
    }

    /**
     * Leaves titleView null, so title requests from the page are ignored by this bridge.
     */
    public MGAppJSInterface(FragmentActivity activity, WebView webView) {
        this(activity, null, webView);
    }

    /**
     * Starts true and turns false once the page applies a non-empty title through setTitle.
     * resetNeedAutoTitle turns it back on, so the host can ask isNeedAutoTitle whether to fill the
     * title itself.
     */
    private boolean needAutoTitle = true;

    public boolean isNeedAutoTitle() {
        return needAutoTitle;
    }

    public void resetNeedAutoTitle(){
        needAutoTitle = true;
    }

    /**
     * 获取包括tb_nick等用户数据
     */
    @JavascriptInterface
    public String localData() {
        // Builds one flat JSON object of login, pid and account values for the page. A
        // JSONException anywhere yields an empty string rather than a partial object.
        try {
            JSONObject jsonObject = new JSONObject();
            String nick = BcUtils.getTBNick();
            jsonObject.put("tag", "android");
            jsonObject.put("pid", PidDataUtils.getPid());
            jsonObject.put("tkid", PidDataUtils.getTkid());
            jsonObject.put("token", PidDataUtils.getToken());
            jsonObject.put("nick", nick);
            jsonObject.put("weixin", PidDataUtils.getServiceWeixin());
            SpHelper spHelper = SpHelper.create("loginMG");
            // A stored mobile number in the "loginMG" preferences is what marks the user as logged
            // in here. Without one, the user-code fields are sent as empty strings and zeros
            // instead of the stored values.
            String phone = spHelper.getString("mobile", "");
            if (TextUtils.isEmpty(phone)) {
                jsonObject.put("invitecode", "");
                jsonObject.put("customCode", "");//另一个用户码
                jsonObject.put("useCodeType", 0);//用户码种类
                jsonObject.put("userToken", "");//用户token
                jsonObject.put("userType", 0);//小程序用户身份
                jsonObject.put("userModeType", 0);
            }else {
                jsonObject.put("invitecode", spHelper.getString("inviteCode", ""));
                jsonObject.put("customCode", spHelper.getString("customCode", ""));//另一个用户码
                jsonObject.put("useCodeType", spHelper.getInt("userCodeType", 0));//用户码种类
                jsonObject.put("userToken", spHelper.getString("userToken", ""));//用户token
                jsonObject.put("userType", spHelper.getInt("userType", 0));//小程序用户身份
                jsonObject.put("userModeType", ProxyUtils.getProxyUserType());
            }
            // These keys are written after the branch, so the page receives them whether or not a
            // mobile number is stored.
            jsonObject.put("proxyType", PidDataUtils.getOpenProxyType());
            jsonObject.put("needInvite", PidDataUtils.getNeedInviteUser());
            jsonObject.put("appVersion", AndroidUtils.getAppVersion());
            jsonObject.put("relationId", MGUserUtils.getRelationId());
            jsonObject.put("relationPid", MGUserUtils.getRelationPid());
            jsonObject.put("userMobile", MGUserUtils.getUserMobile());
            jsonObject.put("userAliPay", MGUserUtils.getAlipayAccount());
            jsonObject.put("userAliPayName", MGUserUtils.getAlipayAccountName());
            // Falls back to "$" when the app config has no "user_tkl" entry.
            jsonObject.put("useTKLSymbol", AppConfigUtils.getString("user_tkl","$"));
            jsonObject.put("isTkSelf", MGUserUtils.getIsTkself());
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    @JavascriptInterface
    public String hasLoginApp() {
        try {
            // Answers with the strings "1" or "0" rather than a boolean, and any exception from
            // the user lookup is reported as "0".
            String re = MGUserUtils.hasMGUser() ? "1" : "0";
            return re;
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    @JavascriptInterface
    public String calcShareMoney(String data) {
        try {
            // ticketPrice is read as a double and orderRate as an int. A missing or non-numeric
            // field throws, and the exception is caught and turned into an empty string. The 0.0
            // argument is passed unchanged to the calculator.
            JSONObject jsonObject = new JSONObject(data);
            double ticketPrice = jsonObject.getDouble("ticketPrice");
            int orderRate = jsonObject.getInt("orderRate");
            double price = GoodsShareMakeUtils.newCalcGoodsMakeMoney(ticketPrice, 0.0, orderRate);
            return FormatUtils.formatFloorPrice(price, false);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * Position in this array is the contract with page script, because isInstalledApp's "type"
     * field picks an entry by index. New packages belong at the end, so existing indexes keep
     * meaning the same package.
     */
    public String[] appList = {
            "com.taobao.taobao",//淘宝
            "com.jingdong.app.mall",//京东
            "com.suning.mobile.ebuy",//苏宁
            "com.xunmeng.pinduoduo",//拼多多
            "com.achievo.vipshop",//唯品会
            "me.ele", //饿了么
            "com.sankuai.meituan",//美团
            "com.sankuai.meituan.takeoutnew",//美团外卖
            "com.autonavi.minimap" //高德地图
    };

    /**
     * type为appList的下标 - 0：淘宝，1：京东，2：苏宁，3：拼多多，4：唯品会 ...
     * 传了packageName时优先按包名判断
     */
    @JavascriptInterface
    public int isInstalledApp(String data) {
        // These defaults mean an unparsable request falls through to the final return of 0.
        String packageName = "";
        int appType = -1;
        try {
            JSONObject jsonObject = new JSONObject(data);
             // "type" is read as a string and converted, so both "3" and 3 work. If it is absent
             // or not a number, the exception also skips the packageName read, and the method
             // returns 0.
             appType = Integer.valueOf(jsonObject.getString("type"));
             // The key's presence is tested by a substring search of the raw JSON text before
             // getString is called.
             if(data.contains("packageName")){
                 packageName = jsonObject.getString("packageName");
             }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An explicit package name wins over the type index.
        if(StringUtils.isNotNull(packageName)){

            return checkAppInstalled(activity,packageName)?1:0;
        }
        // The index is compared with the -1 sentinel and the array length. With nine entries, type
        // 8 selects the last package, while type 9 returns 0.
        if(appType!=-1&&appType<appList.length)
            return checkAppInstalled(activity,appList[appType])?1:0;
        return 0;
    }

    /**
     * 检查app是否安装
     * @param context 上下文
     * @param packageName android的app ID
     * @return 安装返回true，未安装返回false
     */
    private boolean checkAppInstalled(Context context, String packageName) {
        // A null or empty name is answered as not installed without asking PackageManager.
        if (packageName == null || "".equals(packageName))
            return false;
        PackageInfo packageInfo = null;
        try {
            // Flag 0 asks only for the basic package record. An unknown package throws
            // NameNotFoundException, which leaves packageInfo null and the result false.
            packageInfo = context.getPackageManager().getPackageInfo(packageName,0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    @JavascriptInterface
    public String calcAkcShareMoney(String data) {
        try {
            // Only "profit" is read. It is passed alone to the calculator and formatted the same
            // way as the other share results.
            JSONObject jsonObject = new JSONObject(data);
            double profit = jsonObject.getDouble("profit");
            double price = GoodsShareMakeUtils.newCalcGoodsAkcMakeMoney(profit);
            return FormatUtils.formatFloorPrice(price, false);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    @JavascriptInterface
    public String calcUpgradeMoney(String data) {
        // Empty input is answered with an empty string before any parsing is tried.
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        try {
            // The plain share calculators return only a formatted number. This one returns a JSON
            // object that carries both the raw amount and the label from getSupperOrMaxName.
            H5CalcShareMoney h5CalcShareMoney = JsonUtils.parseObject(data, H5CalcShareMoney.class);
            double shopGoodsMakeMoney = GoodsShareMakeUtils.shopCalcGoodsMakeMoney(h5CalcShareMoney.ticketPrice, 0.0, h5CalcShareMoney.orderRate);
            H5CalcShareMoney.Result result = new H5CalcShareMoney.Result();
            result.money = shopGoodsMakeMoney;
            result.text = GoodsShareMakeUtils.getSupperOrMaxName();
            return JsonUtils.toJSONString(result);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @JavascriptInterface
    public String calcMultiShareMoney(String data) {
        try {
            double price;
            JSONObject jsonObject = new JSONObject(data);
            // platformType 1, 2, 3, 4 and 7 each have their own calculator, and every other value,
            // including 0, uses the default one. ticketPrice is read with getInt, so org.json
            // truncates a fractional price such as 19.9 to 19.
            int platformType = jsonObject.getInt("platformType");
            int ticketPrice = jsonObject.getInt("ticketPrice");
            int orderRate = jsonObject.getInt("orderRate");
            switch (platformType) {
                case 1:
                    price = GoodsShareMakeUtils.newCalcGoodsJdMakeMoney(ticketPrice, 0.0, orderRate);
                    break;
                case 2:
                    price = GoodsShareMakeUtils.newCalcGoodsPddMakeMoney(ticketPrice, 0.0, orderRate);
                    break;
                case 3:
                    price = GoodsShareMakeUtils.newCalcGoodsVipMakeMoney(ticketPrice, 0.0, orderRate);
                    break;
                case 4:
                    price = GoodsShareMakeUtils.newCalcGoodsSuningMakeMoney(ticketPrice, 0.0, orderRate);
                    break;
                case 7:
                    price = GoodsShareMakeUtils.newCalcGoodsDyMakeMoney(ticketPrice, 0.0, orderRate);
                    break;
                default:
                    price = GoodsShareMakeUtils.newCalcGoodsMakeMoney(ticketPrice, 0.0, orderRate);
                    break;
            }
            return FormatUtils.formatFloorPrice(price, false);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @JavascriptInterface
    public String calcMultiUpgradeMoney(String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        try {
            double shop;
            H5CalcShareMoney h5CalcShareMoney = JsonUtils.parseObject(data, H5CalcShareMoney.class);
            double monery = h5CalcShareMoney.ticketPrice;
            // There is no fallback calculator here: a platformType other than 1, 2, 3, 4 or 7
            // yields money 0.0 while the label is still filled in. Case 2 passes one extra
            // trailing 0 argument.
            switch (h5CalcShareMoney.platformType) {
                case 1:
                    shop = GoodsShareMakeUtils.shopJdGoodsMakeMoney(monery, 0.0, h5CalcShareMoney.orderRate);
                    break;
                case 2:
                    shop = GoodsShareMakeUtils.shopPddGoodsMakeMoney(monery, 0.0, h5CalcShareMoney.orderRate,0);
                    break;
                case 3:
                    shop = GoodsShareMakeUtils.shopVipGoodsMakeMoney(monery, 0.0, h5CalcShareMoney.orderRate);
                    break;
                case 4:
                    shop = GoodsShareMakeUtils.shopCalcSuningGoodsMakeMoney(monery, 0.0, h5CalcShareMoney.orderRate);
                    break;
                case 7:
                    shop = GoodsShareMakeUtils.shopDyGoodsMakeMoney(monery, 0.0, h5CalcShareMoney.orderRate);
                    break;
                default:
                    shop = 0.00;
                    break;
            }
            H5CalcShareMoney.Result result = new H5CalcShareMoney.Result();
            result.money = shop;
            result.text = GoodsShareMakeUtils.getSupperOrMaxName();
            return JsonUtils.toJSONString(result);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 计算灵犀分享的赚
     */
    @JavascriptInterface
    public String calcLMShareMoney(String data) {
        // Empty input returns an empty string before parsing.
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            double resultPrice;
            int platformType = jsonObject.getInt("platformType");
            int ticketPrice = jsonObject.getInt("ticketPrice");
            int orderRate = jsonObject.getInt("orderRate");
            // Platform type 6 uses the profit calculator with the price alone. Every other type
            // uses the direct formula below, and orderRate is ignored only for type 6.
            if (platformType == 6) {
                resultPrice = GoodsShareMakeUtils.newCalcGoodsAkcProfit(ticketPrice);
            }else {
                // Scales ticketPrice down by 100 and orderRate by 10000, then multiplies them. For
                // example, ticketPrice 1999 with orderRate 2000 gives 19.99 × 0.2 = 3.998 before
                // formatting.
                resultPrice = ticketPrice / 100.00 * (orderRate / 10000.0);
            }
            return FormatUtils.formatFloorPrice(resultPrice, false);

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @JavascriptInterface
    public String calcTKShareMoney(String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Starts at 0.0, so a platformType with no case, such as 8, formats to the zero amount
            // instead of failing.
            double price = 0.0;
            int platformType = jsonObject.getInt("platformType");
            int ticketPrice = jsonObject.getInt("ticketPrice");
            int orderRate = jsonObject.getInt("orderRate");
            // Each case passes true as the last argument, unlike calcMultiShareMoney. Type 0 has
            // its own generic case, type 5 has a calculator the other methods lack, and type 6
            // takes only the price.
            switch (platformType) {
                case 0:
                    price = GoodsShareMakeUtils.newCalcGoodsMakeMoney(ticketPrice, 0.0, orderRate, true);
                    break;
                case 1:
                    price = GoodsShareMakeUtils.newCalcGoodsJdMakeMoney(ticketPrice, 0.0, orderRate, true);
                    break;
                case 2:
                    price = GoodsShareMakeUtils.newCalcGoodsPddMakeMoney(ticketPrice, 0.0, orderRate, true);
                    break;
                case 3:
                    price = GoodsShareMakeUtils.newCalcGoodsVipMakeMoney(ticketPrice, 0.0, orderRate, true);
                    break;
                case 4:
                    price = GoodsShareMakeUtils.newCalcGoodsSuningMakeMoney(ticketPrice, 0.0, orderRate, true);
                    break;
                case 5:
                    price = GoodsShareMakeUtils.newCalcGoodsVDMakeMoney(ticketPrice,0.0,orderRate,true);
                    break;
                case 6:
                    price = GoodsShareMakeUtils.newCalcGoodsAkcMakeMoney(ticketPrice, true);
                    break;
                case 7:
                    price = GoodsShareMakeUtils.newCalcGoodsDyMakeMoney(ticketPrice, 0.0, orderRate, true);
                    break;
            }
            return FormatUtils.formatFloorPrice(price, false);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @JavascriptInterface
    public String showAllRate() {
        // Gives "1" only when the user flag equals 1 and both isShowTotalRate and
        // isLocalShowTotalRate are true. If any of the three fails, the answer is "0".
        int isTkself = MGUserUtils.getIsTkself();
        boolean isLocalShowTotalRate = MGUserUtils.isLocalShowTotalRate();
        boolean isShowTotalRate = MGUserUtils.isShowTotalRate();
        return isTkself == 1 && isShowTotalRate && isLocalShowTotalRate ? "1" : "0";
    }

    /**
     * 发布抖音视频
     * @param data
     */
    @JavascriptInterface
    public void publishVideoToDouyin(final String data) {
        // Bridge methods run on a WebView background thread, so parsing and the picker start are
        // posted to the UI thread together.
        activity.runOnUiThread(() -> {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // Every key except taskId is required. The JSON keys land in differently named
                // parameters ("appId" into hashtag, "title" into isMGTask and so on), so the
                // argument order to startPick must follow this mapping.
                int type = jsonObject.getInt("type");
                String hashtag = jsonObject.getString("appId");
                String mission = jsonObject.getString("appTitle");
                String describe = jsonObject.getString("description");
                String user_name = jsonObject.getString("appUrl");
                String isMGTask = jsonObject.getString("title");
                // optString returns an empty string when taskId is absent, which leaves task_id at
                // 0.
                String taskId = jsonObject.optString("taskId");//任务id，不一定有
                long task_id = 0;
                if(StringUtils.isNotNull(taskId)) task_id = Long.parseLong(taskId);
                DyShareMediaUtils.startPick(activity, type, isMGTask, hashtag,mission,describe,user_name,task_id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 下载文件到本地
     *
     * @param data
     */
    @JavascriptInterface
    public void downloadFile(final String data) {
        // The storage permission is requested on the UI thread, and the download body below runs
        // only from its grant callback.
        activity.runOnUiThread(() -> PermissionsUtils.getInstance().permissionsRequest(activity, PermissionsUtils.TYPE_STORAGE,
                "保存图片和视频功能",
                () -> {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String fileUrl = jsonObject.getString("fileUrl");//下载的地址
                        String fileExt = jsonObject.getString("fileExt");//文件后缀，如jpg，mp4
                        // Optional flag. When the key does not appear in the raw text it defaults
                        // to 0, which selects the native download path.
                        int blockNativeLoading = data.contains("blockNativeLoading")?jsonObject.getInt("blockNativeLoading"):0;//是否隐藏原生下载loading，


                        // Nothing happens unless both a URL and an extension are given; the page
                        // is not told.
                        if(TextUtils.isEmpty(fileUrl)||TextUtils.isEmpty(fileExt)) return ;

                        // Naming the file by the URL's MD5 gives repeat downloads of one URL the
                        // same file name. The timestamp is only a fallback for when hashing yields
                        // nothing.
                        String fileName = MD5Utils.getMD5(fileUrl);
                        if (TextUtils.isEmpty(fileName)) {
                            fileName = String.valueOf(System.currentTimeMillis());
                        }
                        String filePath;
                        try {
                            // The extension picks the directory: image types go to the internal
                            // image folder, video types to the video folder, and anything else to
                            // the general file folder. Matching is exact and case-sensitive, so
                            // "JPG" lands in the general folder.
                            if (TextUtils.equals("jpg", fileExt)
                                    || TextUtils.equals("png", fileExt)
                                    || TextUtils.equals("jpeg", fileExt)
                                    || TextUtils.equals("gif", fileExt)
                                    || TextUtils.equals("webp", fileExt)) {
                                filePath = FileUtils.getInternalImageSaveDirPath() + fileName + "." + fileExt;
                            } else if (TextUtils.equals("mp4", fileExt)
                                    || TextUtils.equals("3gp", fileExt)
                                    || TextUtils.equals("mkv", fileExt)
                                    || TextUtils.equals("webm", fileExt)
                                    || TextUtils.equals("avi", fileExt)
                                    || TextUtils.equals("ts", fileExt)) {
                                filePath = FileUtils.getFileMGVideoPath() + fileName + "." + fileExt;
                            } else {
                                filePath = FileUtils.getFileDirPath() + fileName + "." + fileExt;
                            }
                        }catch (FileNotFoundException e){
                            return;
                        }
                        // With blockNativeLoading set to 1, progress is reported to the page
                        // through AppCallJsUtils. Any other value uses MGCommonService, which
                        // sends the page nothing.
                        if(blockNativeLoading==1){
                            //下载进度回调给JS
                            DownloadManager.getInstance().saveFileFromNet(fileUrl, filePath, true,new DefObserver<SaveFileBean>(){
                                @Override
                                protected void onSuccess(SaveFileBean saveFileBean) {
                                    super.onSuccess(saveFileBean);
                                    float progress ;
                                    // Codes 1 and -1 carry a real percentage, which is scaled to
                                    // the 0..1 range (45 becomes 0.45). Any other code is sent to
                                    // the page as progress -1.
                                    if(saveFileBean.code!=1&&saveFileBean.code!=-1){
                                        progress = -1;
                                    }else {
                                        progress = saveFileBean.progress/100f;
                                    }
                                    AppCallJsUtils.downloadFileProgress(webView,fileUrl,progress);
                                }
                            });

                        }else {
                            // Handed over with the application context rather than the activity,
                            // and with false as the last argument.
                            MGCommonService.downloadFile(MainApplication.getAppContext(), fileUrl, filePath, false);
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }));
    }

    @JavascriptInterface
    public void httpRequest(String data) {
        // Empty input is dropped without any callback, because no callback name or request id can
        // be known.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Every key here is read with a required getter, so a request missing any of them
            // throws before anything is sent, and the page never gets its callback. method 2 means
            // POST; every other value sends a GET.
            int method = jsonObject.getInt("method");
            String url = jsonObject.getString("url");
            String headerJson = jsonObject.getString("headerJson");
            String bodyStr = jsonObject.getString("bodyStr");
            String bodyCharset = jsonObject.getString("bodyCharset");
            String jsCallBackName = jsonObject.getString("jsCallBackName");
            int requestId = jsonObject.getInt("requestId");
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            String contentType = null;
            // Header values are copied as strings. A header whose key contains "Content-Type" is
            // also remembered, so it can set the media type of a decoded base64 body.
            if (!TextUtils.isEmpty(headerJson)) {//封装请求头
                JSONObject headerObject = new JSONObject(headerJson);
                Iterator iterator = headerObject.keys();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    String value = headerObject.get(key) == null ? "" : headerObject.get(key).toString();
                    requestBuilder.addHeader(key, value);
                    if(key.contains("Content-Type")){
                        contentType = value;
                    }
                }
            }
            boolean hasDecodeBase64= false;
            // A GET ignores bodyStr and bodyCharset entirely.
            if (method != 2) {
                requestBuilder.get();
            } else if (!TextUtils.isEmpty(bodyStr) && !TextUtils.isEmpty(bodyCharset)) {
                // If bodyStr is well-formed base64, its decoded bytes are sent, typed by the
                // captured Content-Type or else by bodyCharset. Otherwise the text is sent typed
                // by bodyCharset, which MediaType.parse reads as a full media type string. Plain
                // text that happens to pass the base64 check, such as any four letters, is decoded
                // too.
                byte[] decodeCode = bytesFromString(bodyStr);
                RequestBody requestBody;
                if(decodeCode!=null){
                    requestBody= RequestBody.create(MediaType.parse(contentType==null?bodyCharset:contentType), decodeCode);
                    hasDecodeBase64 = true;
                }else {
                    requestBody = RequestBody.create(MediaType.parse(bodyCharset), bodyStr);
                }
                requestBuilder.post(requestBody);
            } else {
                requestBuilder.post(null);
            }
            // Copied into an effectively final local so the anonymous callback can read it.
            boolean finalHasDecodeBase64 = hasDecodeBase64;//请求体是base64时，响应也按base64返回
            // The call is enqueued, so both callbacks run on an OkHttp worker thread, not the UI
            // thread. requestId is echoed in every reply, letting the page pair replies with
            // overlapping requests.
            OkHttpUtils.getPureOkHttpClient().newCall(requestBuilder.build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A network failure reaches the page as an empty body with an empty header
                    // string.
                    AppCallJsUtils.jsCallBackName(webView, jsCallBackName, "", requestId,"");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Headers are sent to the page as a JSON map from each name to its list of
                    // values, for both success and HTTP error replies.
                    String headerJson = JsonUtils.toJSONString(response.headers().toMultimap());
                    // A non-2xx status returns the headers but an empty body, so the page receives
                    // neither the status code nor the error body.
                    if (!response.isSuccessful()) {
                        AppCallJsUtils.jsCallBackName(webView, jsCallBackName, "", requestId,headerJson);
                    } else {
                        String responseStr;
                        if(finalHasDecodeBase64){
                            // A base64 request gets a base64 reply, so binary responses survive
                            // the trip as text. NO_WRAP leaves out line breaks in the encoded
                            // output.
                            responseStr = Base64.encodeToString(response.body().bytes(), Base64.NO_WRAP);
                        }else {
                            responseStr = response.body().string();
                        }
                        AppCallJsUtils.jsCallBackName(webView, jsCallBackName, responseStr, requestId,headerJson);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns decoded bytes only for strict standard base64. Null, empty, a length not divisible
     * by four, or any character outside A-Z, a-z, 0-9, + and / (apart from up to two trailing '=')
     * all give null, which httpRequest reads as "send as text".
     */
    private byte[] bytesFromString(String str) {
        //data转bytes数据处理
        if (str == null || str.isEmpty()) {
            return null;
        }

        int len = str.length();
        // This cheap length check runs before the regex; a 6-character string, for example, is
        // rejected here.
        if (len % 4 != 0) {
            return null;
        }

        // 正则判断是否为正确的base64编码数据
        String pattern = "^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)$";
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(str);
        if (!m.matches()) {
            return null;
        }
        // Input that passed the pattern is valid standard base64, so the decode does not hit the
        // library's illegal-character error.
        byte[] bytes = Base64.decode(str, Base64.DEFAULT);
        return bytes;
    }

    @JavascriptInterface
    public void onOauthResult(String data) {
        try {
            // All four keys are required strings, so if any one is missing nothing is saved.
            JSONObject jsonObject = new JSONObject(data);
            String relationId = jsonObject.getString("relationId");
            String relationPId = jsonObject.getString("relationPId");
            String isTkSelf = jsonObject.getString("isTkSelf");
            String isNotChannel = jsonObject.getString("isNotChannel");
            MGUserUtils.saveOauthResult(relationId, relationPId, isTkSelf, isNotChannel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void finish() {
        //关闭页面
        try {
            // Skips the call when the activity is already destroyed or finishing; the finish
            // itself runs on the UI thread.
            if (activityStatusOpen()) {
                activity.runOnUiThread(() -> activity.finish());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void setTitle(String title) {
        // A title is applied only when a title view exists and the text is non-empty, and only
        // then is automatic titling switched off. The flag is set at once, before the posted
        // setText runs.
        if(titleView!=null&&StringUtils.isNotNull(title)){
            activity.runOnUiThread(() -> titleView.setText(title));
            needAutoTitle = false;
        }
    }

    @JavascriptInterface
    public void finishWithCallback() {
        //关闭页面
        try {
            // Behaves exactly like finish() and sends nothing back to the page.
            if (activityStatusOpen()) {
                activity.runOnUiThread(() -> activity.finish());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绘制有分享需求的图，分享结果回调给JS
     */
    @JavascriptInterface
    public void drawPictureShare(final String data) {
        // Empty input returns without sending any share result.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Here method 1 sends a GET and every other value a POST, the opposite numbering from
            // httpRequest, where 2 means POST.
            int method = jsonObject.getInt("method");
            String url = jsonObject.getString("url");
            String headerJson = jsonObject.getString("headerJson");
            String bodyStr = jsonObject.getString("bodyStr");
            String bodyCharset = jsonObject.getString("bodyCharset");
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            if (!TextUtils.isEmpty(headerJson)) {//封装请求头
                JSONObject headerObject = new JSONObject(headerJson);
                Iterator iterator = headerObject.keys();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    String value = headerObject.get(key) == null ? "" : headerObject.get(key).toString();
                    requestBuilder.addHeader(key, value);
                }
            }
            if (method != 1) {
                if (!TextUtils.isEmpty(bodyStr) && !TextUtils.isEmpty(bodyCharset)) {
                    RequestBody requestBody = RequestBody.create(MediaType.parse(bodyCharset), bodyStr);
                    requestBuilder.post(requestBody);
                } else {
                    requestBuilder.post(null);
                }
            } else {
                requestBuilder.get();
            }
            // Uses getOkHttpClient rather than the pure client that httpRequest uses.
            OkHttpUtils.getOkHttpClient().newCall(requestBuilder.build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    AppCallJsUtils.onShareResult(webView, false);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The activity may have closed while the request was in flight. In that case
                    // the response is dropped and no share result is sent.
                    if(!activityStatusOpen()) return;
                    // An unsuccessful HTTP status produces no callback to the page.
                    if (response.isSuccessful()) {
                        final String responseStr = response.body().string();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The dialog is created before the response is checked, but it is
                                // shown only after the picture has been drawn.
                                CommonBottomShareDialog mShareDialog = CommonBottomShareDialog.createDialog(activity);
                                ShareFristPicBean manshowBean = com.alibaba.fastjson.JSONObject.parseObject(responseStr, ShareFristPicBean.class);
                                if (manshowBean != null) {
                                    // When CanDrawItem is not 1, the server's Message is shown as
                                    // a toast and the page receives no share result.
                                    if (manshowBean.CanDrawItem != 1) {//软广不可分享
                                        ToastUtils.showToast(manshowBean.Message);
                                        return;
                                    } else {//软广可分享
                                        //需要授权，未授权
                                        if (manshowBean.needAuth == 1&&MGUserUtils.needChannelRecord()) {
                                            return;
                                        } else {
                                            SharePainter mSharePainter = SharePainter.newInstance();
                                            List<OneShareDrawItemBean.ListDrawItemBean> drawItems = manshowBean.DrawItems;
                                            if (drawItems != null) {
                                                // Hashing the URL together with the user's unique id
                                                // gives one file name per user and request URL.
                                                // nanoTime is the fallback when hashing yields
                                                // nothing.
                                                String imageFileName = MD5Utils.getMD5(url+ MGUserUtils.getUserUniqueId());
                                                if(StringUtils.isNull(imageFileName)) imageFileName = String.valueOf(System.nanoTime());
                                                mSharePainter.paintShareRedpacketBitmap(drawItems, imageFileName, new SharePainter.SimplePaintListener() {
                                                    @Override
                                                    public void onSuccess(int code,String localPath) {
                                                        super.onSuccess(code,localPath);
                                                        // The drawn file becomes the picture to share and
                                                        // the video option is hidden. Completing the share
                                                        // reports true, while both error and cancel report
                                                        // false.
                                                        mShareDialog.setSharePicInfo(SharePicInfo.create("", "", localPath));
                                                        mShareDialog.hideShareVideo();
                                                        mShareDialog.setShareListener(new PlatformActionListener() {
                                                            @Override
                                                            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                                                AppCallJsUtils.onShareResult(webView, true);
                                                            }

                                                            @Override
                                                            public void onError(Platform platform, int i, Throwable throwable) {
                                                                AppCallJsUtils.onShareResult(webView, false);
                                                            }

                                                            @Override
                                                            public void onCancel(Platform platform, int i) {
                                                                AppCallJsUtils.onShareResult(webView, false);
                                                            }
                                                        });
                                                        mShareDialog.show();
                                                    }

                                                    @Override
                                                    public void onFail(int code, String msg) {
                                                        super.onFail(code, msg);
                                                        AppCallJsUtils.onShareResult(webView, false);
                                                    }
                                                });
                                            }
                                        }
                                    }
                                }
                            }
                        });

                    }
                }
            });
        } catch (Exception e) {
            // A parse or request-building error before the call is enqueued reports a failed
            // share.
            AppCallJsUtils.onShareResult(webView, false);
        }
    }

    /**
     * 上传合成图，需要回调结果
     */
    @JavascriptInterface
    public void drawPictureUpload(final String data) {
        // Empty input returns before any parsing, with no result sent.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        drawPicToUpload(data);
    }

    /**
     * Builds the request the same way as drawPictureShare (method 1 is GET, anything else POST).
     * The drawing is uploaded instead of shared, and the uploaded image URL is sent to the page.
     */
    private void drawPicToUpload(final String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int method = jsonObject.getInt("method");
            String url = jsonObject.getString("url");
            String headerJson = jsonObject.getString("headerJson");
            String bodyStr = jsonObject.getString("bodyStr");
            String bodyCharset = jsonObject.getString("bodyCharset");
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            if (!TextUtils.isEmpty(headerJson)) {//封装请求头
                JSONObject headerObject = new JSONObject(headerJson);
                Iterator iterator = headerObject.keys();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    String value = headerObject.get(key) == null ? "" : headerObject.get(key).toString();
                    requestBuilder.addHeader(key, value);
                }
            }
            if (method != 1) {
                if (!TextUtils.isEmpty(bodyStr) && !TextUtils.isEmpty(bodyCharset)) {
                    RequestBody requestBody = RequestBody.create(MediaType.parse(bodyCharset), bodyStr);
                    requestBuilder.post(requestBody);
                } else {
                    requestBuilder.post(null);
                }
            } else {
                requestBuilder.get();
            }
            // The chain starts on a new thread, so every stage below runs off the UI thread until
            // observeOn switches back for the subscriber.
            Observable.just(requestBuilder.build()).subscribeOn(Schedulers.newThread())
                    .map(new Function<Request, Response>() {
                        @Override
                        public Response apply(Request request) throws Exception {
                            // The call is made synchronously because this stage already runs on a
                            // background thread and the next stage needs the response.
                            return OkHttpUtils.getOkHttpClient().newCall(request).execute();//必须同步
                        }
                    }).map(new Function<Response, String>() {
                        @Override
                        public String apply(Response response) throws Exception {
                            // In RxJava 2, a null returned from a map stage is delivered as an
                            // error, so an unsuccessful response ends in onError.
                            if (response.isSuccessful() && response.body() != null) {
                                return response.body().string();
                            }
                            return null;
                        }
                    }).map(new Function<String, ShareFristPicBean>() {
                        @Override
                        public ShareFristPicBean apply(String responseStr) throws Exception {
                            if (TextUtils.isEmpty(responseStr)) {
                                return null;
                            }
                            ShareFristPicBean manshowBean = com.alibaba.fastjson.JSONObject.parseObject(responseStr, ShareFristPicBean.class);
                            if (manshowBean != null) {
                                // Same rule as drawPictureShare: a CanDrawItem other than 1 shows
                                // the server's Message and stops the chain, with the null reaching
                                // onError.
                                if (manshowBean.CanDrawItem != 1) {//软广不可分享
                                    ToastUtils.showToast(manshowBean.Message);
                                    return null;
                                }
                            }
                            return manshowBean;
                        }
                    }).flatMap(new Function<ShareFristPicBean, ObservableSource<String>>() {
                        @Override
                        public ObservableSource<String> apply(ShareFristPicBean manshowBean) throws Exception {
                            // A one-element array holds the drawn path.
                            final String[] localPatch = {""};
                            if(manshowBean==null){
                                //说明数据异常
                                return Observable.error(new Throwable("绘图数据异常"));
                            }
                            SharePainter mSharePainter = SharePainter.newInstance();
                            List<OneShareDrawItemBean.ListDrawItemBean> drawItems = manshowBean.DrawItems;
                            // The file is named by the MD5 of the URL plus the user id, with
                            // nanoTime as the fallback.
                            String imageFileName = MD5Utils.getMD5(url+ MGUserUtils.getUserUniqueId());
                            if(StringUtils.isNull(imageFileName)) imageFileName = String.valueOf(System.nanoTime());
                            // paintShareSynBitmap draws synchronously, which fits this
                            // worker-thread stage. A null path becomes an empty string, which is
                            // still passed on to the upload.
                            localPatch[0] = mSharePainter.paintShareSynBitmap(drawItems, imageFileName);
                            return Observable.just(localPatch[0]==null?"":localPatch[0]);
                        }
                    }).flatMap(new Function<String, ObservableSource<CodeImageBean>>() {
                        @Override
                        public ObservableSource<CodeImageBean> apply(String s) throws Exception {
                            // The drawn file's path is uploaded, and the chain continues with the
                            // server's CodeImageBean.
                            return OkHttpUtils.uploadImage(s);
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProgressSubscriber<CodeImageBean>(activity) {
                        @Override
                        public void onSuccess(CodeImageBean codeImageBean) {
                            // Only the uploaded image URL is passed to the page.
                            AppCallJsUtils.onDrawPictureUploadSuccess( webView,codeImageBean.imageUrl);
                        }

                        @Override
                        public void onError(Throwable t) {
                            // Errors from any stage arrive here. The user sees a toast with the
                            // error message, and the page gets no callback.
                            super.onError(t);
                            ToastUtils.showToast("上传失败:"+t.getMessage());
                        }
                    });
        } catch (Exception e) {
            // A JSON or request-building error before subscribing reports a failed share, the same
            // callback drawPictureShare uses.
            AppCallJsUtils.onShareResult(webView, false);
        }
    }

    /**
     * @param data 为"1"时通知用户等级更新和登录
     */
    @JavascriptInterface
    public void httpRequestSuccessed(String data) {

        // The string is first mapped to an int; anything other than "0" or "1" leaves -1.
        int re = -1;
        switch (data){
            case "0":
                re = 0;
                break;
            case "1":
                re = 1;
                break;
        }

        // Only 1 has an effect: a level update event is posted, then a login event, in that order.
        // Both "0" and -1 do nothing.
        switch (re){
            case 1:
                EventBus.getDefault().post(new EventBusActions.UserLevelUpdate());
                EventBus.getDefault().post(new EventBusActions.AppLoginIn());
                break;
        }
    }

    @JavascriptInterface
    public String readLocalProxyRate() {
        try {
            // Reads the saved proxy-login values from the "proxyLogin" preferences. proxyId is
            // stored there as a string and converted with StringUtils.toInt, and every rate
            // defaults to 0 when absent.
            SpHelper spHelper = SpHelper.create("proxyLogin");
            boolean isLoginProxy = spHelper.getBoolean("isLoginProxy", false);
            int proxyId = StringUtils.toInt(spHelper.getString("proxyId", ""));
            int proxyRate = spHelper.getInt("proxyRate", 0);
            int userRate = spHelper.getInt("userRate", 0);
            int aliRate = spHelper.getInt("aliRate", 0);
            int jdRate = spHelper.getInt("jdRate", 0);
            int pddRate = spHelper.getInt("pddRate", 0);
            int vipRate = spHelper.getInt("vipRate", 0);
            int DYRate = spHelper.getInt("DYRate", 0); //抖音
            // The keys match the preference names except isLoginProxy, which is sent as
            // "isProxyLogin". Any failure yields an empty string.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("isProxyLogin", isLoginProxy);
            jsonObject.put("proxyId", proxyId);
            jsonObject.put("proxyRate", proxyRate);
            jsonObject.put("userRate", userRate);
            jsonObject.put("aliRate", aliRate);
            jsonObject.put("jdRate", jdRate);
            jsonObject.put("pddRate", pddRate);
            jsonObject.put("vipRate", vipRate);
            jsonObject.put("DYRate", DYRate);
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    @JavascriptInterface
    public String getAddress() {
        String userAddressInfoString = MGUserUtils.getAddressInfo();
        // With no saved address the page gets an empty string, not an empty JSON object.
        if (userAddressInfoString == null || "".equals(userAddressInfoString)) return "";
        try {
            // The stored string is parsed with fastjson, and its fields are re-keyed into the
            // names the page uses, such as Province to "prov" and Addr to "address".
            UserAddressInfoBean userAddressInfoBean = JSON.parseObject(userAddressInfoString, UserAddressInfoBean.class);
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("name", userAddressInfoBean.Name);
            jsonObject.put("phone", userAddressInfoBean.Phone);
            jsonObject.put("prov", userAddressInfoBean.Province);
            jsonObject.put("city", userAddressInfoBean.City);
            jsonObject.put("area", userAddressInfoBean.Area);
            jsonObject.put("areaCode", userAddressInfoBean.AreaCode);
            jsonObject.put("address", userAddressInfoBean.Addr);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 权限判断
     *
     * @param data
     */
    @JavascriptInterface
    public String hasPermission(final String data) {
        // Missing input, a parse failure and a denied permission all answer "0".
        if (TextUtils.isEmpty(data)) {
            return "0";
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            int permissionType = jsonObject.getInt("permissionType");
            // permissionType is passed straight to PermissionsUtils, which decides what each
            // number stands for.
            return PermissionsUtils.getInstance().hasPermission(activity, permissionType) ? "1" : "0";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * 申请权限，成功后回调给JS
     *
     * @param data
     */
    @JavascriptInterface
    public void applyPermission(final String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            int permissionType = jsonObject.getInt("permissionType");
            // Type 0 is ignored, with neither a request nor a callback.
            if (permissionType == 0) {
                return;
            }
            // Requested on the UI thread. The page is told only when the permission is granted,
            // with the same permissionType echoed back; a denial sends nothing.
            activity.runOnUiThread(() -> PermissionsUtils.getInstance().permissionsRequest(activity, permissionType,
                    () -> AppCallJsUtils.onPermissionApplySuccess(webView, permissionType)));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void openLocalOtherApp(final String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Only appType 1 is handled; other values are accepted and ignored.
            int appType = jsonObject.getInt("appType");//现在只有qq
            if (appType == 1) {
                activity.runOnUiThread(() -> {
                    PackageManager packageManager = activity.getPackageManager();
                    // getLaunchIntentForPackage returns null when the package is not installed or
                    // has no launcher entry. In that case nothing happens, and the page is not
                    // told either way.
                    Intent launchQQAppIntent = packageManager.getLaunchIntentForPackage("com.tencent.mobileqq");
                    if (launchQQAppIntent != null) {
                        activity.startActivity(launchQQAppIntent);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 新人免单直接拉起分享弹窗
     */
    @JavascriptInterface
    public void shareOfXinRenMianDan(final String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            // bean.type selects the share. 0 and 1 fetch drawing data and share a drawn picture
            // with text, 2 shares bean.text alone, and 3 shares a link with title, content and
            // picture. Any other type does nothing.
            final JsHttpBean bean = JsonUtils.parseObject(data, JsHttpBean.class);
            switch (bean.type) {
                case 0:
                case 1:
                    //请求绘图数据，绘制分享图片
                    final Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(bean.url);
                    if (!TextUtils.isEmpty(bean.headerJson)) {//封装请求头
                        // The header JSON is parsed with fastjson into a map, and each entry is
                        // added as a request header.
                        HashMap<String, String> hashMap = com.alibaba.fastjson.JSONObject.parseObject(bean.headerJson, HashMap.class);
                        if (hashMap != null) {
                            for (HashMap.Entry<String, String> entry : hashMap.entrySet()) {
                                requestBuilder.addHeader(entry.getKey(), entry.getValue());
                            }
                        }
                    }
                    // Here 2 means POST and 1 means GET. Any other method leaves the
                    // Request.Builder default, which is GET.
                    switch (bean.method) {
                        case 2:
                            if (!TextUtils.isEmpty(bean.bodyStr)) {
                                RequestBody requestBody = RequestBody.create(MediaType.parse(bean.bodyCharset), bean.bodyStr);
                                requestBuilder.post(requestBody);
                            } else {
                                requestBuilder.post(null);
                            }
                            break;
                        case 1:
                            requestBuilder.get();
                            break;
                        default:
                            break;
                    }
                    OkHttpUtils.getOkHttpClient().newCall(requestBuilder.build()).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // An empty successful body does nothing. Only a missing body or a
                            // failed status shows the generic toast.
                            if (response.body() != null && response.isSuccessful()) {
                                String responseM = response.body().string();
                                if (!TextUtils.isEmpty(responseM)) {
                                    final ShareFristPicBean shareFristPicBean = com.alibaba.fastjson.JSONObject.parseObject(responseM, new TypeReference<ShareFristPicBean>() {
                                    });
                                    // bean.url is passed as the painter's naming argument. Drawing
                                    // finishes off the UI thread, so the dialog step below is
                                    // posted back to it.
                                    SharePainter.newInstance().paintShareNewUserPicBitmap(shareFristPicBean.DrawItems, bean.url, new SharePainter.SimplePaintListener() {
                                        @Override
                                        public void onSuccess(int code, String localPath) {
                                            super.onSuccess(code, localPath);
                                            //打开分享浮层
                                            activity.runOnUiThread(()->{

                                                // Same silent stop as drawPictureShare when auth is
                                                // required and channel recording is needed.
                                                if (shareFristPicBean.needAuth == 1 && MGUserUtils.needChannelRecord()) {
                                                    return;
                                                } else {
                                                    //activity still not destory
                                                    if(activityStatusOpen()){
                                                        // The drawn image path and the share text are passed
                                                        // in, and the four link arguments stay null.
                                                        HaiBaoTextShareDialog haibaoShareDialog = HaiBaoTextShareDialog.newInstance(localPath, bean.text, null, null, null,null);
                                                        haibaoShareDialog.setShareListener(new PlatformActionListener() {
                                                            @Override
                                                            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                                                AppCallJsUtils.onShareResult(webView, true);
                                                            }

                                                            @Override
                                                            public void onError(Platform platform, int i, Throwable throwable) {
                                                                AppCallJsUtils.onShareResult(webView, false);
                                                            }

                                                            @Override
                                                            public void onCancel(Platform platform, int i) {
                                                                AppCallJsUtils.onShareResult(webView, false);
                                                            }
                                                        });
                                                        // Shown as a fragment under the tag "avoid_id", the
                                                        // same tag used by the text and link cases.
                                                        haibaoShareDialog.show(activity.getSupportFragmentManager(), "avoid_id");
                                                    }
                                                }
                                            });
                                        }

                                        @Override
                                        public void onFail(int code, String msg) {
                                            super.onFail(code, msg);
                                            AppCallJsUtils.onShareResult(webView, false);
                                            // A drawing failure reports false to the page. The
                                            // toast prefers the server's Message and falls back to
                                            // the painter's message.
                                            if (!TextUtils.isEmpty(shareFristPicBean.Message)) {
                                                ToastUtils.showToast(shareFristPicBean.Message);
                                            } else {
                                                ToastUtils.showToast("" + msg);
                                            }
                                        }
                                    });
                                }
                            } else {
                                ToastUtils.showToast("获取数据失败!");
                            }
                        }
                    });
                    break;
                case 2:
                    // A text-only share needs non-empty text; the dialog gets no picture and no
                    // link, and no share listener is set.
                    if (!TextUtils.isEmpty(bean.text)) {
                        HaiBaoTextShareDialog haibaoShareDialog = HaiBaoTextShareDialog.newInstance(null, bean.text, null, null, null,null);
                        haibaoShareDialog.show(activity.getSupportFragmentManager(), "avoid_id");
                    }
                    break;
                case 3:
                    //文本图片连接分享
                    if (!TextUtils.isEmpty(bean.link)) {
                        // A link share requires a non-empty link; title, content and picture are
                        // passed as given, and no share result is sent to the page.
                        HaiBaoTextShareDialog haibaoShareDialog = HaiBaoTextShareDialog.newInstance(null, null, bean.link,bean.linkWithTitle,bean.linkWithContent,bean.linkWithPic);
                        haibaoShareDialog.show(activity.getSupportFragmentManager(), "avoid_id");
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including one from a null parsed bean, reports a failed share.
            AppCallJsUtils.onShareResult(webView, false);
        }
    }

    /**
     * 返回设备标识
     *
     * @return String
     */
    @JavascriptInterface
    public String getIdfa() {
        // Returns the value of AndroidUtils.getGuessLikeId unchanged.
        return AndroidUtils.getGuessLikeId();
    }

    /**
     * 返回厂商oaid
     *
     * @return String
     */
    @JavascriptInterface
    public String getOaid() {
        return AndroidUtils.getOaid();
    }

    @JavascriptInterface
    public void shareOfTaskPic() {
        // Works in two network steps. First getShareUrlData is asked with 4. Once it answers, the
        // entry stored under 109 in shareMapData is read, its TargetUrl goes through UrlReplace,
        // and the result is sent to the poster API.
        ShareUrlManager.getInstance().getShareUrlData(4,new ShareUrlManager.SimpleShareUrlListener(){
            @Override
            public void onGetAppShareUrlData(AppShareBean.ShareInfoBean bean) {
                super.onGetAppShareUrlData(bean);
                // The activity may have closed while the share data loaded, in which case nothing
                // further happens.
                if(!activityStatusOpen()) return;
                AppShareBean.ShareInfoBean shareInfoBean = ShareUrlManager.getInstance().shareMapData.get(109);
                final String shareUrl = UrlReplace.urlReplace(activity, shareInfoBean.TargetUrl);
                Api.getUserApi().getDailysginPoster(new DailysginPosterBean(shareUrl))
                        .compose(RxUtil.rxScheduler())
                        .subscribe(new ProgressSubscriber<EverydayPosterBean>() {
                            @Override
                            public void onSuccess(EverydayPosterBean everydayPosterBean) {
                                // The open check and the permission request use
                                // BaseXswActivity.context, while the dialog is attached to this
                                // bridge's own activity.
                                if (BaseXswActivity.isActivityNotFinished(BaseXswActivity.context)) {
                                    PermissionsUtils.getInstance().permissionsRequest(BaseXswActivity.context, PermissionsUtils.TYPE_STORAGE,
                                            "保存图片和视频功能",
                                            () -> {
                                                // The poster bean is serialized back to JSON for the
                                                // dialog, which is shown only after storage
                                                // permission is granted. The page is never called
                                                // back.
                                                DailysginPosterGoodsDialog.newInstance(JsonUtils.toJSONString(everydayPosterBean))
                                                        .show(activity.getSupportFragmentManager(), "tag");
                                            });
                                }
                            }
                        });
            }
        });
    }

    @JavascriptInterface
    public void  refreshTimerOfXinRenMianDan() {
        // Posts a refresh event on the default EventBus and returns nothing to the page.
        EventBus.getDefault().post(new EventBusActions.RefreshHomeNewFree());
    }

    /**
     * 上报统计事件
     */
    @JavascriptInterface
    public void logEvent(String json) {
        try {
            // optString gives empty strings for missing keys, so an event is still created when
            // fields are absent. Only invalid JSON skips it.
            JSONObject jsonObject = new JSONObject(json);
            String eventKey = jsonObject.optString("eventKey");
            String eventPage = jsonObject.optString("eventPage");
            String jsonArgs = jsonObject.optString("eventArgs");
            MgMatEventUtils.createMgMatEvent(eventKey,eventPage,jsonArgs);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 上报页面统计，页面名同时作为事件名
     */
    @JavascriptInterface
    public void logPage(String json){
        try {
            JSONObject jsonObject = new JSONObject(json);
            // The page name is passed as both the event key and the event page.
            String eventPage = jsonObject.optString("eventPage");
            String jsonArgs = jsonObject.optString("eventArgs");
            MgMatEventUtils.createMgMatEvent(eventPage,eventPage,jsonArgs);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 判断activity状态
     */
    protected boolean activityStatusOpen() {
        // A null activity, a destroyed one and one that is finishing all count as closed.
        // isDestroyed needs API level 17 or later.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) return false;
        return true;
    }

    /**
     * 启动局域网验证服务，就绪后把地址列表通过JS回调传回；已启动时直接回传缓存的列表。
     * 每个WebView一份状态，保存在WeakHashMap中。
     */
    @JavascriptInterface
    public void startTcpServerForWx() {
        // State is kept per WebView, so bridges sharing one WebView share one server, while
        // different WebViews get separate servers.
        LanVerifyBridgeState state = getLanVerifyState();
        // Locking the state serializes start requests for one WebView with each other.
        synchronized (state) {
            // Once started, later calls replay the cached endpoint JSON without touching the
            // server.
            if (state.started && state.endpointsSnapshot != null) {
                callLanVerifyReady(state.endpointsSnapshot);
                return;
            }
            // The page is answered only through onTcpServerForWxReady: the endpoint JSON on
            // success, an empty string on error.
            state.server.start(new LanVerifyServer.StartListener() {
                @Override
                public void onReady(List<LanVerifyServer.Endpoint> endpoints) {
                    // Both fields are volatile, so values written from this listener are visible
                    // to later bridge calls on other threads. They are set before the page is
                    // called.
                    state.started = true;
                    state.endpointsSnapshot = toLanVerifyEndpointJson(endpoints);
                    callLanVerifyReady(state.endpointsSnapshot);

                }
            }, new LanVerifyServer.ErrorListener() {
                @Override
                public void onError(String message) {
                    // After an error started is false, so the next call tries to start the server
                    // again.
                    state.started = false;
                    callLanVerifyReady("");
                }
            });
        }
    }

    /**
     * 更新局域网验证服务的响应数据。
     */
    @JavascriptInterface
    public void setDataOfTcpServerForWx(String data) {
        // Creates the state if none exists yet, so data can be set before the server is started.
        getLanVerifyState().server.setData(data);
    }

    /**
     * Weak keys let an entry go away once its WebView is no longer referenced elsewhere. The map
     * is static, so the state outlives any one bridge instance, and every access holds the map's
     * lock.
     */
    private static final WeakHashMap<WebView, LanVerifyBridgeState> LAN_VERIFY_STATES = new WeakHashMap<>();

    private static final class LanVerifyBridgeState {
        /**
         * Each state owns exactly one server, created together with the state.
         */
        final LanVerifyServer server = new LanVerifyServer();
        volatile boolean started;
        volatile String endpointsSnapshot;
    }

    private LanVerifyBridgeState getLanVerifyState() {
        // Get-or-create runs under the map lock, so two bridge calls racing on one WebView end up
        // with the same state.
        synchronized (LAN_VERIFY_STATES) {
            LanVerifyBridgeState state = LAN_VERIFY_STATES.get(webView);
            if (state == null) {
                state = new LanVerifyBridgeState();
                LAN_VERIFY_STATES.put(webView, state);
            }
            return state;
        }
    }

    /**
     * Static so the host can stop the server with only the WebView in hand. Removing the entry
     * means the next start creates a fresh state and server.
     */
    public static void stopLanVerifyServer(WebView webView) {
        if (webView == null) {
            return;
        }
        LanVerifyBridgeState state;
        synchronized (LAN_VERIFY_STATES) {
            // The entry is removed under the lock, but stop is called after the lock is released.
            state = LAN_VERIFY_STATES.remove(webView);
        }
        // hasState is false when nothing was ever started or set for this WebView, or when it was
        // already stopped.
        Log.d("LanVerifyBridge", "stopLanVerifyServer: hasState=" + (state != null));
        if (state != null) {
            state.server.stop();
        }
    }

    private void callLanVerifyReady(final String endpointsJson) {
        // A null WebView drops the result.
        final WebView targetWebView = webView;
        if (targetWebView == null) {
            return;
        }
        // evaluateJavascript must run on the WebView's UI thread, so the call is posted to it.
        targetWebView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // JSON.toJSONString turns the endpoint text into a quoted JS string literal.
                    // The page therefore receives a string such as "[{\"ip\":...,\"port\":8080}]"
                    // and must parse it itself, while the error path passes an empty string.
                    webView.evaluateJavascript(
                            "javascript:onTcpServerForWxReady(" + JSON.toJSONString(endpointsJson) + ")",
                            null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static String toLanVerifyEndpointJson(List<LanVerifyServer.Endpoint> endpoints) {
        // An empty endpoint list produces "[]".
        List<Map<String, Object>> result = new ArrayList<>();
        for (LanVerifyServer.Endpoint endpoint : endpoints) {
            Map<String, Object> item = new HashMap<>();
            // Each endpoint becomes an object holding only "ip" and "port".
            item.put("ip", endpoint.ip);
            item.put("port", endpoint.port);
            result.add(item);
        }
        return JSON.toJSONString(result);
    }

    /**
     * 由JS调用，用于判断是Android APP
     */
    @JavascriptInterface
    public String isAndroidApp() {
        // Always "1". Page script can call it to tell it is running inside this app.
        return "1";
    }

}
