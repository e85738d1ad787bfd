/*
 * Builds a share screen. It loads share URLs, sends them with the goods bean from the Intent to
 * the server, and fills a poster banner and its option toggles from the reply. Two bottom popups,
 * built once in initView, share either the chosen poster image or a link to five social platforms.
 * Other buttons save the poster, show a QR-code dialog, copy the invite code or copy a link. The
 * three URL fields are set first from share config and may later be replaced in the background by
 * short links, so each click reads whatever value is current then.
 */
package com.xk.span.zutuan.module.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.renj.pagestatuscontroller.IRPageStatusController;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.ShortUrlParamsBean;
import com.xk.span.zutuan.bean.activity.ActivityGoodsSharePostBean;
import com.xk.span.zutuan.bean.share.AppShareBean;
import com.xk.span.zutuan.bean.share.ShareHaiBaoInfoBean;
import com.xk.span.zutuan.bean.share.ShareLinkInfo;
import com.xk.span.zutuan.bean.share.SharePicInfo;
import com.xk.span.zutuan.bean.share.XsqgShareModel;
import com.xk.span.zutuan.listener.XswClickImpl;
import com.xk.span.zutuan.module.share.ui.adapter.AppSharePopupRecyclerAdapter;
import com.xk.span.zutuan.module.share.ui.dialog.AppShareCodeImgDialog;
import com.xk.span.zutuan.module.share.util.ShareShortUtils;
import com.xk.span.zutuan.module.share.util.ShareUrlManager;
import com.xk.span.zutuan.module.share.util.ShareUtils;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.user.utils.WXUserUtils;
import com.xk.span.zutuan.module.web.activity.MGWebFSActivity;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.OkHttpUtils;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.router.MGRouter;
import com.xk.span.zutuan.utils.AppClipboardUtils;
import com.xk.span.zutuan.utils.AppConfigUtils;
import com.xk.span.zutuan.utils.CreatQrcodeUtil;
import com.xk.span.zutuan.utils.FileUtils;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.UrlReplace;
import com.xk.span.zutuan.utils.net.NetWorkUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.widget.CustomBaseRecyclerView;
import com.xk.span.zutuan.widget.PosterBannerView;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Callback;
import okhttp3.Response;

/**
 * One onClick serves the page buttons and the image popup's cancel and save items. onItemClick
 * overrides the base-class item callback that the image popup's adapter is given through
 * setOnItemClickListener(this).
 */
public class ActivityGoodsShareActivity extends BaseXswActivity implements View.OnClickListener {

    private ImageView ivBlack;
    private RadiusTextView tvTopRight;
    private PosterBannerView pbPosterList;
    private RadiusTextView tvCopyInvite;
    private TextView tvDecLeft;
    private TextView tvDecRight;
    private TextView tvInvite;

    private LinearLayout llAppShareCopyShareUrl,llAppShareSharePic, llItemSaveIconCode,llAppShareRedPacket;
    private TextView tvTitle;
    private PopupWindow mPopupWindow;
    /**
     * File path of the poster the banner currently shows. onClick sets it, and the save and
     * image-share actions read it later.
     */
    private  String selectedPoster;

    private PopupWindow mLinkPopupWindow;
    private CustomBaseRecyclerView mRecyclerView;
    private CustomBaseRecyclerView mLinkRecyclerView;

    /**
     * Route target for the top-right button, taken from config.course.url in the poster reply.
     */
    private String rightUrl;
    private ActivityGoodsSharePostBean goodsSharePostBean;

    /**
     * Size used for the QR bitmap. It comes from the last model in the first draw list that has a
     * qrcode siteModel; with no such model it keeps its old value, which is 0 on the first load.
     */
    private int wight;
    private int height;

    /**
     * Link encoded in the QR dialog. It starts as the config URL keyed 81 and may be swapped for a
     * short link by initMgQroceShortLink.
     */
    private String  appQLinkUrl;
    /**
     * Link used by copyUrl and shareMore. It starts as the config URL keyed 80 and may be swapped
     * for a short link by initMgLinkShortLink.
     */
    private String  appShareLinkUrl;
    /**
     * URL keyed 109, sent to the server as the post bean's ShareUrl.
     */
    private String  appPostUrl;

    @Override
    public int initResId() {
        return R.layout.activity_goods_act_share;
    }

    @Override
    protected void initView() {
        // The page views and both popups are created here, before initData runs, so the later show
        // and hide calls can rely on mPopupWindow and mLinkPopupWindow being set.
        StatusBarUtil.transparencyBar(this);
        tvInvite = findViewById(R.id.tv_invite);
        tvTitle = findViewById(R.id.tv_title);
        tvCopyInvite = findViewById(R.id.tv_copy_invite);
        ivBlack = findViewById(R.id.iv_black);
        tvTopRight = findViewById(R.id.tv_top_right);
        pbPosterList = findViewById(R.id.pb_poster_list);
        tvDecLeft = findViewById(R.id.tv_dec_left);
        tvDecRight = findViewById(R.id.tv_dec_right);
        llAppShareCopyShareUrl = findViewById(R.id.tv_app_share_copy_share_url);
        llAppShareSharePic = findViewById(R.id.tv_app_share_share_pic);
        llItemSaveIconCode = findViewById(R.id.item_save_icon_code);
        llAppShareRedPacket = findViewById(R.id.tv_app_share_red_packet);

        ivBlack.setOnClickListener(this);
        tvTopRight.setOnClickListener(this);
        tvCopyInvite.setOnClickListener(this);
        llAppShareCopyShareUrl.setOnClickListener(this);
        llAppShareSharePic.setOnClickListener(this);
        llItemSaveIconCode.setOnClickListener(this);
        llAppShareRedPacket.setOnClickListener(this);

        //红包入口
        if (AppConfigUtils.getBoolean("app_red_entrance") && MGUserUtils.getUserType() > 0){
            // The red-packet entry needs both the config flag and a user type above 0; otherwise
            // it takes no space at all.
            llAppShareRedPacket.setVisibility(View.VISIBLE);
        }else{
            llAppShareRedPacket.setVisibility(View.GONE);
        }

        initPageStatusView(findViewById(R.id.ll_content));
        initPopupWindow();
        initLinkPopupWindow();
    }
    @Override
    protected void initData() {
        // Key must match the one goPage uses. The bean is read before the network check, so a
        // later retry through exceptionRefreshData still has it.
        goodsSharePostBean = getIntent().getParcelableExtra("goodsSharePostBean");
        if(!NetWorkUtils.isNetWorkAvailable()){
            // When offline, the request is skipped entirely and the invite text stays unset. Only
            // the base class's net-error view shows.
            showNetErrorView();
            return;
        }
        tvInvite.setText("我的邀请码："+MGUserUtils.getInviteCode());
        requestData();
    }


    /**
     * Two-stage load. First the share-URL data, then the poster post that needs those URLs. The
     * loading view stays until the poster reply or a failure replaces it.
     */
    private void requestData(){
        showLoadingView();
        ShareUrlManager.getInstance().getShareUrlData(4, new ShareUrlManager.SimpleShareUrlListener(){

            @Override
            public void onGetAppShareUrlData(AppShareBean.ShareInfoBean infoBean) {
                // Callbacks can arrive after the screen closes, so nothing continues unless
                // isActivityNotFinished() returns true.
                if (!isActivityNotFinished()) {
                    return;
                }
                //处理分享数据
                ShareUrlManager urlManager = ShareUrlManager.getInstance();
                final AppShareBean.ShareInfoBean qrCodeBean  = urlManager.shareMapData.get(81);
                final AppShareBean.ShareInfoBean shareLinkBean  = urlManager.shareMapData.get(80);
                final AppShareBean.ShareInfoBean postLinkBean  = urlManager.shareMapData.get(109);

                //短链接
                appQLinkUrl = UrlReplace.urlReplace(ActivityGoodsShareActivity.this, qrCodeBean.TargetUrl);
                // These three fields are filled synchronously. The short-link calls below run in
                // the background and may overwrite the first two later, so the post bean and early
                // clicks see the long URLs.
                appShareLinkUrl = UrlReplace.urlReplace(ActivityGoodsShareActivity.this, shareLinkBean.TargetUrl);
                appPostUrl = UrlReplace.urlReplace(ActivityGoodsShareActivity.this, postLinkBean.TargetUrl);
                initMgLinkShortLink(appShareLinkUrl);
                initMgQroceShortLink(appQLinkUrl);
                // Only the post URL and the invite code are added to the bean received in the
                // Intent. The rest of it is sent to the server as it arrived.
                goodsSharePostBean.ShareUrl = appPostUrl;
                goodsSharePostBean.InviteCode = MGUserUtils.getInviteCode();

                Api.getGoodsJsonApi()
                        .postActivityGoodsShare(goodsSharePostBean)
                        .compose(RxUtil.rxScheduler())
                        .subscribe(new ProgressSubscriber<ShareHaiBaoInfoBean.HaiBaoShareBean>() {
                            @Override
                            public void onSuccess(ShareHaiBaoInfoBean.HaiBaoShareBean shareBean) {
                                if (!isActivityNotFinished()) {
                                    return;
                                }
                                // An empty or missing draw list ends the flow with a toast. The
                                // banner and the option toggles are then left untouched.
                                if(ListUtils.isEmpty(shareBean.draw)){
                                    ToastUtils.showToast("获取数据失败!");
                                    return;
                                }
                                List<ShareHaiBaoInfoBean.Draw> drawList = shareBean.draw;
                                // Each model that carries a qrcode with a siteModel overwrites the
                                // size. For example, if models 1 and 3 of the first draw have
                                // sizes 200×200 and 300×300, the QR is built at 300×300.
                                for (XsqgShareModel shareModel: drawList.get(0).list){
                                    if(shareModel.qrcode!=null&&shareModel.qrcode.siteModel !=null){
                                        wight = shareModel.qrcode.siteModel.width;
                                        height = shareModel.qrcode.siteModel.height;
                                    }
                                }
                                pbPosterList.addUrl(shareBean.draw);
                                if(shareBean.config!=null){
                                    ShareHaiBaoInfoBean.Config config = shareBean.config;
                                    // Each config flag shows its option only when it equals
                                    // exactly 1; any other value hides it.
                                    llAppShareCopyShareUrl.setVisibility(config.showlink==1?View.VISIBLE:View.GONE);
                                    llAppShareSharePic.setVisibility(config.showhaibao==1?View.VISIBLE:View.GONE);
                                    llItemSaveIconCode.setVisibility(config.showqrcode==1?View.VISIBLE:View.GONE);
                                    if(config.course!=null){
                                        ShareHaiBaoInfoBean.Course course = config.course;
                                        if (!TextUtils.isEmpty(course.title)){
                                            tvTitle.setText(course.title);
                                        }
                                        // Title, route and both description texts are set only
                                        // when a course object exists. Without one, the layout's
                                        // defaults remain.
                                        rightUrl = course.url;
                                        tvDecLeft.setText(config.content);
                                        tvDecRight.setText(config.title);
                                        tvTopRight.setText(course.title);
                                        // The top-right button shows the course title and is
                                        // visible only when course.isshow is 1.
                                        tvTopRight.setVisibility(course.isshow==1?View.VISIBLE:View.GONE);
                                    }
                                }
                                showContentView();

                            }

                            @Override
                            public void onException(Throwable e, int code) {
                                if (!isActivityNotFinished()) {
                                    return;
                                }
                                // A failed poster request shows the exception view, whose retry
                                // calls requestData again and so repeats both stages.
                                showExceptionView();
                            }
                        });
            }

            @Override
            public void onGetAppShareErro(Throwable throwable) {
                // A failure at the share-URL stage goes straight to the exception view, and no
                // poster request is made.
                super.onGetAppShareErro(throwable);
                showExceptionView();
            }
        });
    }

    /**
     * Asks a short-link service, configured by the JSON under "short_link", to shorten longUrL,
     * then stores the result in appShareLinkUrl. The call is enqueued, so the callbacks run off
     * the main thread and the field changes whenever they finish. A missing config returns early
     * and the long URL set by requestData stays.
     */
    private void initMgLinkShortLink(final String longUrL) {
        final ShortUrlParamsBean shortUrlParamsBean = JSONObject.parseObject(
                AppConfigUtils.getString("short_link"),
                new TypeReference<ShortUrlParamsBean>() {
                });
        if (shortUrlParamsBean == null) {
            return;
        }
        try {
            // The long URL is UTF-8 percent-encoded before ShareShortUtils builds the request. If
            // encoding throws, no request is sent and the field keeps the long URL.
            OkHttpUtils.getOkHttpClient().newCall(ShareShortUtils.mgNewShortLinks(shortUrlParamsBean, URLEncoder.encode(longUrL, "utf-8"))).enqueue(new Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    // A network failure falls back to the long URL.
                    appShareLinkUrl = longUrL;
                }

                @Override
                public void onResponse(okhttp3.Call call, Response response) throws IOException {
                    // A non-200 status or a missing body leaves the field unchanged, which means
                    // the long URL already stored.
                    if (response.code() == 200 && response.body() != null) {
                        String string = response.body().string();
                        // With NeedRegexJx set to "1", the short URL is taken from capture group 1
                        // of RegexStr. Otherwise the whole response body becomes the URL.
                        if (shortUrlParamsBean.NeedRegexJx.equals("1")) {
                            Pattern pattern = Pattern.compile(shortUrlParamsBean.RegexStr);
                            try {
                                Matcher matcher = pattern.matcher(string);
                                // Every match overwrites the field, so the last match wins. For
                                // example, with matches capturing "a" and then "" the field ends
                                // as the long URL, and with "" then "a" it ends as "a". No match
                                // at all leaves the field as it was.
                                while (matcher.find()) {
                                    String str = matcher.group(1);
                                    if (TextUtils.isEmpty(str)) {
                                        appShareLinkUrl = longUrL;
                                    } else {
                                        appShareLinkUrl = str;
                                    }
                                }
                            } catch (Exception e) {
                                // Any error while matching, such as a pattern with no group 1,
                                // falls back to the long URL.
                                appShareLinkUrl = longUrL;
                            }
                        } else {
                            appShareLinkUrl = string;
                        }
                    }
                }
            });
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Same flow as initMgLinkShortLink, but the result goes to appQLinkUrl, the link the QR dialog
     * encodes. It reads the same "short_link" config and applies the same fallbacks.
     */
    private void initMgQroceShortLink(final String longUrL) {
        final ShortUrlParamsBean shortUrlParamsBean = JSONObject.parseObject(
                AppConfigUtils.getString("short_link"),
                new TypeReference<ShortUrlParamsBean>() {
                });
        if (shortUrlParamsBean == null) {
            return;
        }
        try {
            OkHttpUtils.getOkHttpClient().newCall(ShareShortUtils.mgNewShortLinks(shortUrlParamsBean, URLEncoder.encode(longUrL, "utf-8"))).enqueue(new Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    appQLinkUrl = longUrL;
                }

                @Override
                public void onResponse(okhttp3.Call call, Response response) throws IOException {
                    if (response.code() == 200 && response.body() != null) {
                        String string = response.body().string();
                        // Group 1 of RegexStr is read for each match in turn, so the last match
                        // sets appQLinkUrl. An empty group falls back to the long URL.
                        if (shortUrlParamsBean.NeedRegexJx.equals("1")) {
                            Pattern pattern = Pattern.compile(shortUrlParamsBean.RegexStr);
                            try {
                                Matcher matcher = pattern.matcher(string);
                                while (matcher.find()) {
                                    String str = matcher.group(1);
                                    if (TextUtils.isEmpty(str)) {
                                        appQLinkUrl = longUrL;
                                    } else {
                                        appQLinkUrl = str;
                                    }
                                }
                            } catch (Exception e) {
                                appQLinkUrl = longUrL;
                            }
                        } else {
                            appQLinkUrl = string;
                        }
                    }
                }
            });
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
    }


    @Override
    protected void exceptionRefreshData() {
        // A retry from the exception view restarts from the share-URL stage. It does not repeat
        // initData's network check or its invite-code text.
        requestData();
    }

    @Override
    protected void statusPageInflateFinish(@NonNull IRPageStatusController controller, int status, @NonNull Object tag, View inflate) {
        // Only the page-status view with status 101 is customised. It gets the load-error image
        // and a text saying the image failed to load.
        if (status == 101) {
            TextView tvEmpty = inflate.findViewById(R.id.tv_layout_empty);
            ImageView ivEmpty = inflate.findViewById(R.id.iv_layout_empty);
            ivEmpty.setImageResource(R.mipmap.page_load_error);
            tvEmpty.setText("图片加载失败");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Every click except back and copy-invite needs a poster. This includes the popup items
        // routed here. If the banner has no share file, the empty view and a toast replace the
        // action.
        if (id != R.id.iv_black&&id != R.id.tv_copy_invite) {
            // This assignment is the only one to selectedPoster. The image popup's share items in
            // onItemClick therefore use the poster captured by the click that opened that popup.
            selectedPoster = pbPosterList.getShareFile();
            if (TextUtils.isEmpty(selectedPoster)) {
                showEmptyView();
                ToastUtils.showToast("数据加载失败");
                return;
            }
        }
        clickHandler(id);
    }

    private void clickHandler(int i) {
        switch (i) {
            case R.id.item_save_icon_code:
                hidePopupWindow();

                // The QR encodes the current appQLinkUrl, which is the short link if one has
                // arrived and the long URL otherwise, at the size read from the poster reply.
                Bitmap bitmap = CreatQrcodeUtil.createBitmap(appQLinkUrl,wight,height,null);
                AppShareCodeImgDialog appShareCodeImgDialog = new AppShareCodeImgDialog();
                appShareCodeImgDialog.show(getSupportFragmentManager(),"tag_qrcode",bitmap);
                break;
            case R.id.iv_black:
                finish();
                break;
            case R.id.tv_copy_invite:
                MGUserUtils.copyInviteCode();
                break;
            case R.id.tv_app_share_share_pic:
                showPopupWindow();
                break;
            case R.id.tv_app_share_copy_share_url:
                showLinkPopupWindow();
                break;
            // Reached from the save item of either popup, since both register this activity for
            // clicks on item_save_icon.
            case R.id.item_save_icon:
                FileUtils.saveSelectedPicToGallery(this, selectedPoster);
                break;
            case R.id.tv_top_right:
                MGRouter.route(this,rightUrl);
                break;
            case R.id.tv_app_share_cancel:
                // Cancel in the image popup. The link popup's cancel has its own listener in
                // initLinkPopupWindow.
                mPopupWindow.dismiss();
                break;
            case R.id.tv_app_share_red_packet:
                shareRedPacketPic();
                break;
        }
    }

    /**
     * 打开红包分享页面
     */
    private void shareRedPacketPic(){
        // With no "app_red_url" configured, the button does nothing.
        String appRedUrl = AppConfigUtils.getString("app_red_url","");
        if (!TextUtils.isEmpty(appRedUrl)){
            //跳转到web页面分享红包
            MGWebFSActivity.goToPage(this,appRedUrl);
        }
    }
    /**
     * getShareShortUrl runs on a new thread, and the clipboard write runs on the main thread. The
     * fixed invitation text goes in front of the resulting URL. An empty appShareLinkUrl only
     * shows the copy-failed toast.
     */
    private void copyUrl(){
        if(!TextUtils.isEmpty(appShareLinkUrl)){
            Observable.unsafeCreate(new ObservableSource<String>() {
                @Override
                public void subscribe(@NonNull Observer<? super String> observer) {
                    String shortUrl = ShareShortUtils.getShareShortUrl(appShareLinkUrl, 0L);
                    observer.onNext(shortUrl);
                    observer.onComplete();
                }
            })
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError(throwable -> ToastUtils.showToast("复制失败"))
                    .subscribe(s -> AppClipboardUtils.copyText("邀请您加入美逛，自动搜索淘宝天猫优惠券，领券购物更省钱！\n ---------- \n下载链接：" + s));
        }else {
            ToastUtils.showToast("复制失败");
        }
    }

    private void initPopupWindow() {
        // Image-share popup. Its cancel and save items route through onClick, and its platform
        // items route through onItemClick, all on this activity.
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_share_pic, null, false);
        popupView.findViewById(R.id.tv_app_share_cancel).setOnClickListener(this);

        View itemSaveView = popupView.findViewById(R.id.item_save_icon);
        itemSaveView.setOnClickListener(this);
        ImageView itemSaveIcon = itemSaveView.findViewById(R.id.iv_app_share_popup_img);
        TextView tvSaveIcon = itemSaveView.findViewById(R.id.tv_app_share_popup_text);
        tvSaveIcon.setText("保存到本地");
        itemSaveIcon.setImageResource(R.drawable.share_save_icon);

        mRecyclerView = (CustomBaseRecyclerView) popupView.findViewById(R.id.rv_app_share_recyclerview);
        mRecyclerView.setHorizontalLayoutManager();
        // Title and icon lists are matched by index. Positions 0 to 4 must stay in the order
        // onItemClick and shareMore switch on: WeChat friend, Moments, QQ friend, QZone, Weibo.
        ArrayList<String> titleData = new ArrayList<>();
        titleData.add("微信好友");
        titleData.add("朋友圈");
        titleData.add("QQ好友");
        titleData.add("QQ空间");
        titleData.add("微博");

        ArrayList<Integer> iconData = new ArrayList<>();
        iconData.add(R.drawable.share_wx_icon);
        iconData.add(R.drawable.share_wx_friend_icon);
        iconData.add(R.drawable.share_qq_icon);
        iconData.add(R.drawable.share_qq_zone_icon);
        iconData.add(R.drawable.share_weibo_icon);

        AppSharePopupRecyclerAdapter mAdapter = new AppSharePopupRecyclerAdapter(this, titleData, iconData);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);

        // The popup is focusable and spans the full width. Its dismiss listener restores the
        // window alpha that the show methods lowered.
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupWindow.setOnDismissListener(new OnPopupDismissListener());
        mPopupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
    }

    private void initLinkPopupWindow() {
        // Link-share popup inflated from the same layout. Its cancel and platform items use their
        // own listeners, and its platform items call shareMore with the clicked position.
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_share_pic, null, false);
        popupView.findViewById(R.id.tv_app_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mLinkPopupWindow != null) {
                    mLinkPopupWindow.dismiss();
                }
            }
        });

        View itemSaveView = popupView.findViewById(R.id.item_save_icon);
        // The save row is also wired to this activity's onClick. Taps there go through the poster
        // check and then to the gallery save case in clickHandler.
        itemSaveView.setOnClickListener(this);
        ImageView itemSaveIcon = itemSaveView.findViewById(R.id.iv_app_share_popup_img);
        TextView tvSaveIcon = itemSaveView.findViewById(R.id.tv_app_share_popup_text);
        tvSaveIcon.setText("复制链接");
        itemSaveIcon.setImageResource(R.mipmap.icon_share_link);

        mLinkRecyclerView = (CustomBaseRecyclerView) popupView.findViewById(R.id.rv_app_share_recyclerview);
        mLinkRecyclerView.setHorizontalLayoutManager();
        ArrayList<String> titleData = new ArrayList<>();
        titleData.add("微信好友");
        titleData.add("朋友圈");
        titleData.add("QQ好友");
        titleData.add("QQ空间");
        titleData.add("微博");

        ArrayList<Integer> iconData = new ArrayList<>();
        iconData.add(R.drawable.share_wx_icon);
        iconData.add(R.drawable.share_wx_friend_icon);
        iconData.add(R.drawable.share_qq_icon);
        iconData.add(R.drawable.share_qq_zone_icon);
        iconData.add(R.drawable.share_weibo_icon);

        AppSharePopupRecyclerAdapter mAdapter = new AppSharePopupRecyclerAdapter(this, titleData, iconData);
        mAdapter.setOnItemClickListener(new XswClickImpl() {
            @Override
            public void onItemClick(View v, int position) {
                super.onItemClick(v, position);
                shareMore(position);
            }
        });
        mLinkRecyclerView.setAdapter(mAdapter);

        mLinkPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mLinkPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mLinkPopupWindow.setOnDismissListener(new OnPopupDismissListener());
        mLinkPopupWindow.setAnimationStyle(R.style.anim_menu_bottombar);

        // The icon inside the save row copies the link instead and then closes the popup. Taps on
        // the icon reach this listener, while taps elsewhere on the row reach onClick.
        itemSaveIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyUrl();
                if (mLinkPopupWindow.isShowing()){
                    mLinkPopupWindow.dismiss();
                }
            }
        });
    }

    private void showPopupWindow() {
        // The window is dimmed to half alpha before showing. OnPopupDismissListener puts it back
        // to 1.
        backgroundAlpha(0.5f);
        View rootView = View.inflate(ActivityGoodsShareActivity.this, R.layout.popup_share_pic, null);
        mPopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }
    private void showLinkPopupWindow() {
        backgroundAlpha(0.5f);
        View rootView = View.inflate(ActivityGoodsShareActivity.this, R.layout.popup_share_pic, null);
        mLinkPopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Closes both popups before an action runs. The link popup is checked for null and showing;
     * the image popup is dismissed directly.
     */
    private void hidePopupWindow() {
        mPopupWindow.dismiss();
        if (mLinkPopupWindow!=null&&mLinkPopupWindow.isShowing()){
            mLinkPopupWindow.dismiss();
        }
    }

    public class OnPopupDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }


    /**
     * Builds the sender text and shares appShareLinkUrl as a link to the platform at positon. For
     * a bound WeChat account the name is the WeChat nickname, then the stored WeChat name, then
     * the masked mobile. For example, an empty nickname and the name "abc" give "abc" followed by
     * the invitation suffix. An unbound account always uses the masked mobile.
     */
    public void shareMore(int positon) {
        hidePopupWindow();
        String text;
        if (MGUserUtils.getHasBindWX() == 1) {
            String wxNick = WXUserUtils.getWXNick();
            String wxName = MGUserUtils.getWxName();
            if (TextUtils.isEmpty(wxNick)) {
                if (TextUtils.isEmpty(wxName)) {
                    wxNick = FormatUtils.formatPhoneHide(MGUserUtils.getUserMobile());
                } else {
                    wxNick = wxName;
                }
            }
            text = wxNick + "邀请你加入美逛，领取海量优惠";
        }else{
            text =FormatUtils.formatPhoneHide(MGUserUtils.getUserMobile()) + "邀请你加入美逛，领取海量优惠";
        }
        // Positions match the title order built in initLinkPopupWindow. Any value outside 0 to 4
        // shares nothing.
        switch (positon){
            case 0:
                //微信好友
                ShareUtils.shareLink(Wechat.NAME, ShareLinkInfo.create(text,appShareLinkUrl,
                        "花的更少，赚的更多", "http://cdn.host.example/appicon/app.jpg", appShareLinkUrl),null);
                break;
            case 1:
                //朋友圈
                ShareUtils.shareLink(WechatMoments.NAME, ShareLinkInfo.create(text, appShareLinkUrl,
                        "花的更少，赚的更多", "http://cdn.host.example/appicon/app.jpg", appShareLinkUrl),null);
                break;
            case 2:
                //QQ好友
                ShareUtils.shareLink(QQ.NAME, ShareLinkInfo.create(text, appShareLinkUrl,
                        "花的更少，赚的更多", "http://cdn.host.example/appicon/app.jpg", appShareLinkUrl),null);
                break;
            case 3:
                //QQ空间
                ShareUtils.shareLink(QZone.NAME, ShareLinkInfo.create(text, appShareLinkUrl,
                        "花的更少，赚的更多", "http://cdn.host.example/appicon/app.jpg", appShareLinkUrl),null);
                break;
            case 4:
                //微博
                ShareUtils.shareLink(SinaWeibo.NAME, ShareLinkInfo.create(text, appShareLinkUrl,
                        "花的更少，赚的更多", "http://cdn.host.example/appicon/app.jpg", appShareLinkUrl),null);
                break;
        }
    }
    @Override
    public void backgroundAlpha(float alpha) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = alpha;
        window.setAttributes(lp);
    }

    @Override
    public void onItemClick(View view, int position) {

        // Only clicks on views with id rl_app_share_popup_item share anything. The popups are
        // closed first in every case.
        hidePopupWindow();
        switch (view.getId()) {
            case R.id.rl_app_share_popup_item:
                // Each position shares selectedPoster as an image to the platform in the same
                // order as the image popup's titles.
                switch (position) {
                    case 0:
                        //微信好友
                        ShareUtils.shareImage(Wechat.NAME, SharePicInfo.create(selectedPoster),null);
                        break;
                    case 1:
                        //朋友圈
                        ShareUtils.shareImage(WechatMoments.NAME, SharePicInfo.create(selectedPoster),null);
                        break;
                    case 2:
                        //QQ好友
                        ShareUtils.shareImage(QQ.NAME, SharePicInfo.create(selectedPoster),null);
                        break;
                    case 3:
                        //QQ空间
                        ShareUtils.shareImage(QZone.NAME, SharePicInfo.create(selectedPoster),null);
                        break;
                    case 4:
                        //微博
                        ShareUtils.shareImage(SinaWeibo.NAME, SharePicInfo.create(selectedPoster),null);
                        break;
                }
                break;
        }
    }

    /**
     * Starts this screen with the bean under the key initData reads. The bean must be
     * Parcelable-ready, since it goes into the Intent as an extra.
     */
    public static void goPage(Context context , ActivityGoodsSharePostBean bean){
        Intent intent = new Intent(context, ActivityGoodsShareActivity.class);
        intent.putExtra("goodsSharePostBean", bean);
        context.startActivity(intent );
    }

}
