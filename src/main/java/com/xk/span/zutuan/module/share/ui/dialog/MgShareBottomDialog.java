/*
 * Builds a bottom dialog that shows a grid of share platforms, with an optional title, divider
 * line and cancel button. Each setter stores its value in a field and applies it at once only when
 * the views already exist, so setters can be chained before or after the dialog is inflated. When
 * the base dialog inflates the layout, initViews replays every stored setting, and setDialogStyle
 * runs last because it builds the grid adapter from the stored list. A tap on a platform dismisses
 * the dialog if autoDismissDialog is set, then passes the tapped bean and the dialog to the
 * registered listener.
 */
package com.xk.span.zutuan.module.share.ui.dialog;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseBottomAnimDialog;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.widget.radius.RadiusLinearLayout;

import java.util.List;

/**
 * Description :
 * 分享底部弹窗
 *
 */
public class MgShareBottomDialog extends BaseBottomAnimDialog {

    private RadiusLinearLayout shareRoot;
    private TextView tvShareTitle;
    private RecyclerView shareRecyclerview;
    private View viewLine;
    private TextView shareCancel;

    /**
     * Created only by setDialogStyle while the views exist; until then it is null, so
     * setSharePlatformList can only store the list.
     */
    private BaseQuickAdapter<MgSharePlatformBean, BaseViewHolder> shareAdapter;

    /*** 外界传的数据 请注意Dialog销毁时的 数据情况*/
    private boolean autoDismissDialog = true; //点击平台后是否自动关闭弹窗
    private boolean showTitle = false;//是否展示标题
    private String titleName; //dialog标题名字
    private boolean showLine = false;//是否展示平台下方的横线
    private boolean showCancelButton = false;//是否展示取消按钮
    /**
     * Zero or a negative value gives square top corners.
     */
    private int topRadiusValue; //dp 上方圆角，默认是0
    /**
     * Used as the GridLayoutManager span count, so it must be at least 1.
     */
    private int spanCount = 5; //每行平台个数,默认五个
    //分享平台数据
    private List<MgSharePlatformBean> sharePlatformBeans;
    //点击平台监听事件
    private OnPlatformClickListener onPlatformClickListener;

    /**
     * Static factory that matches the constructor, so setter calls can be chained.
     */
    public static MgShareBottomDialog createDialog(@NonNull Context context) {
        return new MgShareBottomDialog(context);
    }

    public MgShareBottomDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected View inflateMainView(ViewGroup parent, LayoutInflater inflater) {
        // Inflated with attachToRoot false and then added by hand, so the returned view is the
        // layout root rather than the parent.
        View inflate = inflater.inflate(R.layout.mg_share_bottom_dialog, parent, false);
        parent.addView(inflate);
        initViews(inflate);
        return inflate;
    }

    private void initViews(View inflate) {
        shareRoot = inflate.findViewById(R.id.share_root);
        tvShareTitle = findViewById(R.id.tv_share_title);
        shareRecyclerview = inflate.findViewById(R.id.share_recyclerview);
        viewLine = findViewById(R.id.view_line);
        shareCancel = inflate.findViewById(R.id.share_cancel);

        // Replays the settings stored before the views existed. The list is set before
        // setDialogStyle so the adapter built there uses the latest list; on first inflation the
        // adapter is still null, so setSharePlatformList only stores it.
        this.setAutoDismissDialog(autoDismissDialog);
        //设置标题
        this.setTitleInfo(this.showTitle,this.titleName);
        //平台数据
        this.setSharePlatformList(this.sharePlatformBeans);
        //设置样式（并创建平台列表适配器）
        this.setDialogStyle(this.topRadiusValue, this.showCancelButton, this.showLine, this.spanCount);
    }

    /**
     * 点击平台后是否需要关闭弹窗
     */
    public MgShareBottomDialog setAutoDismissDialog(boolean autoDismissDialog) {
        // Read on each item tap, so a change made after the adapter is built still takes effect.
        this.autoDismissDialog = autoDismissDialog;
        return this;
    }

    /*** 设置标题 数据*/
    public MgShareBottomDialog setTitleInfo(boolean showTitle,String titleName) {
        this.showTitle = showTitle;
        this.titleName = titleName;
        // Before inflation only the fields change; initViews applies them later.
        if(this.tvShareTitle != null){
            if(this.showTitle){
                tvShareTitle.setVisibility(View.VISIBLE);
                tvShareTitle.setText(StringUtils.handlerString(this.titleName));
            }
            else{
                tvShareTitle.setVisibility(View.GONE);
            }
        }
        return this;
    }

    /**
     * 设置弹窗样式
     * @param topRadiusValue 上方圆角，默认是0
     * @param showCancelButton 是否展示取消按钮
     * @param showLine 是否展示平台下方的横线
     * @param spanCount  每行平台个数,默认五个
     */
    public MgShareBottomDialog setDialogStyle(int topRadiusValue, boolean showCancelButton, boolean showLine, int spanCount) {
        this.topRadiusValue = topRadiusValue;
        this.showCancelButton = showCancelButton;
        this.showLine = showLine;
        this.spanCount = spanCount;

        // Without views only the fields are stored; initViews calls back here with them.
        if (this.shareRoot != null) {
            int topRadiusValuePx = 0;
            // Example: 12 dp becomes DensityUtil.dip2px(12) pixels for both top corners; the
            // bottom corners always stay 0.
            if (this.topRadiusValue > 0) {
                topRadiusValuePx = DensityUtil.dip2px(topRadiusValue);
            }
            this.shareRoot.setRadius(topRadiusValuePx, topRadiusValuePx, 0, 0);

            if (this.showCancelButton) {
                shareCancel.setVisibility(View.VISIBLE);
                shareCancel.setOnClickListener(view -> dismiss());
            } else {
                shareCancel.setVisibility(View.GONE);
            }

            viewLine.setVisibility(showLine ? View.VISIBLE : View.GONE);

            // Every call builds a new layout manager and adapter, replacing the old ones, so the
            // click listener below is attached again each time.
            shareRecyclerview.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
            shareAdapter = new BaseQuickAdapter<MgSharePlatformBean, BaseViewHolder>(R.layout.mg_share_bottom_dialog_item, this.sharePlatformBeans) {

                @Override
                protected void convert(@NonNull BaseViewHolder holder, MgSharePlatformBean item) {
                    // Image
                    holder.setImageResource(R.id.iv_share_icon, item.platformRes);
                    //Text
                    holder.setText(R.id.tv_share_name, StringUtils.handlerString(item.platformDesc));

                }
            };

            //Item点击事件
            shareAdapter.setOnItemClickListener((adapter, view, position) -> {
                //是否需要关闭弹窗
                if (this.autoDismissDialog) {
                    this.dismiss();
                }
                //item外部事件
                if (this.onPlatformClickListener != null) {
                    // The bean is looked up by position in the stored list, and the listener
                    // receives the dialog even when it was already dismissed above.
                    this.onPlatformClickListener.onPlatformClick(this.sharePlatformBeans.get(position), this);
                }
            });

            //重新load数据
            shareRecyclerview.setAdapter(shareAdapter);
        }
        return this;
    }

    /**
     * After inflation setNewData hands the new list to the adapter so the grid refreshes; before
     * that only the field changes.
     */
    public MgShareBottomDialog setSharePlatformList(List<MgSharePlatformBean> sharePlatformBeans) {
        this.sharePlatformBeans = sharePlatformBeans;
        if (shareAdapter != null) {
            shareAdapter.setNewData(this.sharePlatformBeans);
        }
        return this;
    }

    /**
     * 数据集
     */
    public static class MgSharePlatformBean {
        /**
         * In this dialog only platformRes (the icon) and platformDesc (the label) are shown;
         * platformId and platformName are only carried through to the click listener.
         */
        public MgSharePlatformBean(int platformId, String platformName, String platformDesc, @DrawableRes int platformRes) {
            this.platformId = platformId;
            this.platformName = platformName;
            this.platformDesc = platformDesc;
            this.platformRes = platformRes;
        }

        /**
         * The constants taken from ShareSDK classes carry those platforms' names; the plain string
         * keys name entries that are not ShareSDK platforms.
         */
        public final static String NAME_WE_CHAT = Wechat.NAME;   //微信好友
        public final static String NAME_SHARE_AUTO_SEND_CIRCLE = "share_auto_send_circle";
        public final static String NAME_WE_CHAT_MOMENTS = WechatMoments.NAME;  //朋友圈
        public final static String NAME_QQ = QQ.NAME;            //qq好友
        public final static String NAME_QQ_QZONE = QZone.NAME;      //qq空间
        public final static String NAME_SINA_WEIBO = SinaWeibo.NAME;  //微博
        public final static String NAME_SHARE_VIDEO = "share_save_video";  //保存视频
        public final static String NAME_SHARE_CLOUD_ORDER = "share_cloud_order";
        public final static String NAME_SHARE_MORE = "share_more_platform";  //更多平台

        /**
         * 平台标识 可选iD ，用于外界处理事件使用
         */
        public int platformId;
        /*** 平台名字 */
        public String platformName;
        /**
         * 平台文案
         */
        public String platformDesc;
        /**
         * 平台Icon
         */
        public int platformRes;
    }

    //开放出点击平台的事件
    public interface OnPlatformClickListener {
        /**
         * 列表分享事件
         * @param item 每个item的值
         */
        void onPlatformClick(MgSharePlatformBean item, MgShareBottomDialog dialog);
    }

    /**
     * Without a listener, a tap only dismisses the dialog, and only when autoDismissDialog is set.
     */
    public void setOnPlatformClickListener(OnPlatformClickListener onPlatformClickListener) {
        this.onPlatformClickListener = onPlatformClickListener;
    }
}
