/*
 * Shows a full-width bottom sheet for sharing one prepared picture: a horizontal list of five
 * fixed channels plus a save-to-gallery entry. The picture comes from setSharePicInfo, which must
 * be called before any tap because every handler reads sharePicInfo. A channel tap maps its list
 * position to a ShareSDK platform name, hands a new SharePicInfo built from the stored path to
 * ShareUtils.shareImage, and dismisses. Saving first asks for storage permission and dismisses
 * only after the grant callback has written the picture to the gallery. A tap on the layout root
 * itself also dismisses.
 */
package com.xk.span.zutuan.module.share.ui.dialog;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseBottomAnimDialog;
import com.xk.span.zutuan.bean.share.SharePicInfo;
import com.xk.span.zutuan.listener.XswOnClickListener;
import com.xk.span.zutuan.module.share.ui.adapter.AppSharePopupRecyclerAdapter;
import com.xk.span.zutuan.module.share.util.ShareUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.FileUtils;
import com.xk.span.zutuan.utils.PermissionsUtils;
import com.xk.span.zutuan.widget.CustomBaseRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Description :
 * 贴子分享底部弹窗
 */
public class PostBottomShareDialog extends BaseBottomAnimDialog implements View.OnClickListener {
    /**
     * Kept from the constructor; the save handler casts it to FragmentActivity, so the dialog must
     * be created from one.
     */
    final Context mContext;
    /**
     * Channel key sent to ShareUtils when the share_other view is clicked.
     */
    private static final String SHARE_OTHER = "share_other";

    /**
     * Null until setSharePicInfo is called.
     */
    SharePicInfo sharePicInfo;

    /**
     * 创建Dialog内部方法
     */
    private PostBottomShareDialog(Activity context) {
        super(context);
        mContext = context;
    }

    @Override
    protected View inflateMainView(ViewGroup parent, LayoutInflater inflater) {
        View inflate = inflater.inflate(R.layout.dialog_share_post_bottom, parent, false);
        parent.addView(inflate);
        initViews(inflate);
        return inflate;
    }

    @Override
    protected int getDialogWidth() {
        // Makes the dialog span the full display width.
        return DensityUtil.getDisplayWidthPixels();
    }

    private void initViews(View inflate) {
        inflate.findViewById(R.id.tv_app_share_cancel).setOnClickListener(this);
        inflate.findViewById(R.id.item_save_icon).setOnClickListener(this);

        // The save entry's icon and label are set here in code, not by the list adapter.
        View saveView = inflate.findViewById(R.id.item_save_icon);
        ImageView saveImageView = saveView.findViewById(R.id.iv_app_share_popup_img);
        TextView saveTextView = saveView.findViewById(R.id.tv_app_share_popup_text);
        saveTextView.setText("保存到本地");
        saveImageView.setImageResource(R.drawable.share_save_icon);

        CustomBaseRecyclerView mRvAppShare = inflate.findViewById(R.id.rv_app_share_recyclerview);
        mRvAppShare.setHorizontalLayoutManager();

        // 保存按钮：申请存储权限后保存到相册（替换上面设置的监听）
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss is only called from the granted callback, so the dialog stays open
                // unless the permission request succeeds.
                PermissionsUtils.getInstance().permissionsRequest((FragmentActivity) mContext, PermissionsUtils.TYPE_STORAGE,
                        "保存图片和视频功能", () -> {
                            //保存相册
                            FileUtils.saveSelectedPicToGallery(mContext, sharePicInfo.picPath);
                            dismiss();
                        });
            }
        });

        // 分享列表文字
        ArrayList<String> shareChannelNames = new ArrayList<>();
        // Names and icons are parallel lists: index i of one pairs with index i of the other, and
        // the switch in onItemClick relies on the same order, from 0 for WeChat friends to 4 for
        // Weibo.
        shareChannelNames.add("微信好友");
        shareChannelNames.add("朋友圈");
        shareChannelNames.add("QQ好友");
        shareChannelNames.add("QQ空间");
        shareChannelNames.add("微博");

        // 分享列表文字中的图标
        ArrayList<Integer> shareChannelIcons = new ArrayList<>();
        shareChannelIcons.add(R.drawable.share_wx_icon);                    // 分享平台 微信好友
        shareChannelIcons.add(R.drawable.share_wx_friend_icon);             // 分享平台 微信朋友圈
        shareChannelIcons.add(R.drawable.share_qq_icon);                    // 分享平台 QQ好友
        shareChannelIcons.add(R.drawable.share_qq_zone_icon);               // 分享平台 QQ空间
        shareChannelIcons.add(R.drawable.share_weibo_icon);                 // 分享平台 微博

        AppSharePopupRecyclerAdapter adapter = new AppSharePopupRecyclerAdapter(mContext, shareChannelNames, shareChannelIcons);
        adapter.setOnItemClickListener(new XswOnClickListener() {
            @Override
            public void onClick(View view) {

            }

            @Override
            public void onDoubleClick(View v) {

            }

            @Override
            public void onItemClick(View view, int position) {
                // Each case wraps the same path in a fresh SharePicInfo and passes no result
                // listener; a position outside 0 to 4 shares nothing but still dismisses.
                String path = sharePicInfo.picPath;
                switch (position) {
                    case 0:
                        ShareUtils.shareImage(Wechat.NAME, SharePicInfo.create(path), null);
                        break;
                    case 1:
                        ShareUtils.shareImage(WechatMoments.NAME, SharePicInfo.create(path), null);
                        break;

                    case 2:
                        ShareUtils.shareImage(QQ.NAME, SharePicInfo.create(path), null);
                        break;

                    case 3:
                        ShareUtils.shareImage(QZone.NAME, SharePicInfo.create(path), null);
                        break;
                    case 4:
                        ShareUtils.shareImage(SinaWeibo.NAME, SharePicInfo.create(path), null);
                        break;
                }
                dismiss();
            }

            @Override
            public void onItemClick(View view, int position, int subPosition) {

            }

            @Override
            public void onItemClick(View view, int groupPos, int childPos, int checkBoxPos) {

            }

            @Override
            public boolean onLongClick(View view) {
                return false;
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }

            @Override
            public void onItemDoubleClick(View view, int position) {

            }

            @Override
            public void onLoadMore() {

            }
        });
        mRvAppShare.setAdapter(adapter);

        // Clicks on the inflated root that no child handles close the dialog.
        inflate.setOnClickListener(v -> dismiss());
    }

    @Override
    public void onClick(View v) {
        // Maps the clicked view id to a channel key; the two cancel ids dismiss and return before
        // any share is started.
        String shareChannelList = null;
        switch (v.getId()) {
            case R.id.tv_share_cancel:
            case R.id.tv_app_share_cancel:
                dismiss();
                return;
            case R.id.share_friends:
                shareChannelList = WechatMoments.NAME;
                break;

            case R.id.share_other:  // 分享到其他平台
                shareChannelList = SHARE_OTHER;
                break;

            case R.id.share_weixin:
                shareChannelList = Wechat.NAME;
                break;
            case R.id.share_qq_zone:
                shareChannelList = QZone.NAME;
                break;
            case R.id.share_qq:
                shareChannelList = QQ.NAME;
                break;
            case R.id.share_more_platform:
                shareChannelList = "share_more_platform";
                break;
            default:
                break;
        }

        // Passes the stored sharePicInfo itself rather than a copy built from its path; the
        // callbacks are empty, so the dialog dismisses right away whatever the share result.
        ShareUtils.shareImage(shareChannelList, sharePicInfo, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {

            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int action) {

            }
        });

        dismiss();
    }

    private static void shareQQ(Context context, String path) {
        Intent textIntent = new Intent(Intent.ACTION_SEND);
        textIntent.setType("text/plain");
        textIntent.putExtra(Intent.EXTRA_SUBJECT, "分享");
        textIntent.putExtra(Intent.EXTRA_TEXT, path);


        textIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        ComponentName comp = new ComponentName("com.tencent.mobileqq",
                "com.tencent.mobileqq.activity.JumpActivity");
        textIntent.setComponent(comp);

        context.startActivity(textIntent);

    }

    /**
     * Must be called before the dialog receives taps; the save and share handlers all read this
     * object.
     */
    public void setSharePicInfo(SharePicInfo sharePicInfo) {
        this.sharePicInfo = sharePicInfo;
    }

    /**
     * The only way to build the dialog, since the constructor is private.
     */
    public static PostBottomShareDialog createDialog(Activity a) {
        return new PostBottomShareDialog(a);
    }
}
