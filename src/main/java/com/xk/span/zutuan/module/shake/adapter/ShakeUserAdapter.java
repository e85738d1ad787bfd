/*
 * Binds a user's shake list: each ShakeListBean row shows its cover image and either a like count
 * or a review notice, and, when the list belongs to the viewing user, an edit icon. Tapping that
 * icon opens a drop-down PopupWindow whose hide/show and delete actions post to the goods JSON API
 * through a ProgressSubscriber on the hosting ShakeUserActivity. A response of 1 updates the bound
 * item in place and redraws the whole list; a delete also asks the activity to reload the user
 * info. isShakeUserSelf, shared by all rows, decides which layout variant convert applies.
 */
package com.xk.span.zutuan.module.shake.adapter;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.shake.ShakeDeleteSubmitBean;
import com.xk.span.zutuan.bean.shake.ShakeListBean;
import com.xk.span.zutuan.bean.shake.ShakeLockSubmitBean;
import com.xk.span.zutuan.module.main.ui.view.RadiusImageView;
import com.xk.span.zutuan.module.shake.activity.ShakeUserActivity;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

public class ShakeUserAdapter extends BaseQuickAdapter<ShakeListBean, BaseViewHolder> {

    /**
     * Host activity, used as the progress-dialog context and for the refresh after a delete; only
     * the three-argument constructor sets it, so it stays null with the one-argument constructor.
     */
    ShakeUserActivity shakeUserActivity;
    /**
     * When true (the default), rows show owner controls: lock badge, edit icon and review status.
     * When false, every row shows only the like count.
     */
    private boolean isShakeUserSelf = true;

    public ShakeUserAdapter(int layoutResId) {
        super(layoutResId);
    }

    public ShakeUserAdapter(ShakeUserActivity shakeUserActivity, int layoutResId, boolean isUserSelf) {
        super(layoutResId);
        this.shakeUserActivity = shakeUserActivity;
        this.isShakeUserSelf = isUserSelf;
    }

    /**
     * No notify call is made here, so rows already bound keep their old layout until the list is
     * redrawn.
     */
    public void setShakeUserSelf(boolean shakeUserSelf) {
        isShakeUserSelf = shakeUserSelf;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ShakeListBean item) {
        RadiusImageView civVideoImage = helper.getView(R.id.civ_video_image);
        ImageView ivLock = helper.getView(R.id.iv_lock);
        TextView tvCount = helper.getView(R.id.tv_count);
        LinearLayout llCount = helper.getView(R.id.ll_count);
        ImageView ivEdit = helper.getView(R.id.iv_edit);
        LinearLayout llAlarm = helper.getView(R.id.ll_alarm);
        // Each branch sets every toggled view, because view holders are recycled and would
        // otherwise keep a previous item's badges.
        if (isShakeUserSelf) {
            ivLock.setVisibility(item.IsLock == 1 ? View.VISIBLE : View.GONE);
            ivEdit.setVisibility(View.VISIBLE);
            ivEdit.setOnClickListener(view -> {
                showItemEdit(ivEdit, item);
            });
            // Status 0, 2 and 3 replace the like count with an icon and a label. Any other value,
            // including 1, shows Likes. For example, Status 2 with Remark "blurry" shows the
            // rejection label, then "blurry" in quotes on a second line.
            if (0 == item.Status) {
                llAlarm.setVisibility(View.VISIBLE);
                llCount.setVisibility(View.GONE);
                helper.setImageResource(R.id.iv_alarm, R.mipmap.shake_wait);
                helper.setText(R.id.tv_alarm, "待审核");
            } else if (2 == item.Status) {
                llAlarm.setVisibility(View.VISIBLE);
                llCount.setVisibility(View.GONE);
                helper.setImageResource(R.id.iv_alarm, R.mipmap.shake_alarm);
                helper.setText(R.id.tv_alarm, "审核被拒\n“"+item.Remark+"”");
            } else if (3 == item.Status){
                llAlarm.setVisibility(View.VISIBLE);
                llCount.setVisibility(View.GONE);
                helper.setImageResource(R.id.iv_alarm, R.mipmap.shake_no);
                helper.setText(R.id.tv_alarm, "已下架");
            } else {
                llAlarm.setVisibility(View.GONE);
                llCount.setVisibility(View.VISIBLE);
                tvCount.setText(item.Likes + "");
            }
        } else {
            llAlarm.setVisibility(View.GONE);
            ivLock.setVisibility(View.GONE);
            ivEdit.setVisibility(View.GONE);
            llCount.setVisibility(View.VISIBLE);
            tvCount.setText(item.Likes + "");
        }
        // The square's word 编辑 shows with it.
        helper.getView(R.id.tv_shake_edit).setVisibility(ivEdit.getVisibility());
        ImageLoaderUtils.loadImage(mContext, item.PicUrl, civVideoImage);
    }

    /**
     * Builds a new popup on each tap. Only Status 1 items get the hide/show entry, while delete is
     * offered for every status.
     */
    private void showItemEdit(View view, ShakeListBean item) {
        PopupWindow popupWindow = new PopupWindow(mContext);
        View menuView = LayoutInflater.from(mContext).inflate(R.layout.shake_user_item_menu, null);
        TextView tvItemStatus = menuView.findViewById(R.id.tv_item_status);
        TextView tvItemDelete = menuView.findViewById(R.id.tv_item_delete);
        if (item.Status == 1) {
            tvItemStatus.setVisibility(View.VISIBLE);
            // IsLock 0 gets the hide label and any other value gets the show label, matching the
            // toggle below.
            if (item.IsLock == 0) {
                tvItemStatus.setText("隐藏");
            } else {
                tvItemStatus.setText("展示");
            }

            tvItemStatus.setOnClickListener(v -> {
                // Flips the flag: 1 becomes 0 and anything else becomes 1. The new value is
                // written to the item only after the server answers 1, so any other answer leaves
                // the row unchanged and the popup open.
                int lockValue = item.IsLock == 1 ? 0 : 1;
                ShakeLockSubmitBean submitBean = new ShakeLockSubmitBean(MGUserUtils.getUserToken(), item.Id, lockValue);
                Api.getGoodsJsonApi().postShakeLock(submitBean)
                        .compose(RxUtil.rxScheduler())
                        .subscribe(new ProgressSubscriber<Integer>(shakeUserActivity, "设置中...") {
                            @Override
                            public void onSuccess(Integer integer) {
                                dismissProgressDialog();
                                if (integer == 1) {
                                    item.IsLock = lockValue;
                                    notifyDataSetChanged();
                                    popupWindow.dismiss();
                                }
                            }
                        });
            });
        } else {
            tvItemStatus.setVisibility(View.GONE);
        }
        tvItemDelete.setOnClickListener(v -> {
            ShakeDeleteSubmitBean submitBean = new ShakeDeleteSubmitBean(MGUserUtils.getUserToken(), item.Id);
            Api.getGoodsJsonApi().postShakeDelete(submitBean)
                    .compose(RxUtil.rxScheduler())
                    .subscribe(new ProgressSubscriber<Integer>(shakeUserActivity, "删除中...") {
                        @Override
                        public void onSuccess(Integer integer) {
                            dismissProgressDialog();
                            if (integer == 1) {
                                // Removes this same item object from the adapter's list. Redrawing
                                // all rows then covers the positions that shifted after it.
                                getData().remove(item);
                                notifyDataSetChanged();
                                popupWindow.dismiss();
                                ShakeUserAdapter.this.shakeUserActivity.getShakeUserInfo(false);
                            }
                        }
                    });
        });
        popupWindow.setContentView(menuView);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touches dismiss a PopupWindow only when it has a background drawable, and a
        // transparent color keeps the menu layout's own look.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));//这行代码是将背景设置为透明
        popupWindow.setOutsideTouchable(true);//外面可点击
        popupWindow.setFocusable(true);      //可获取焦点
        // The negative y offset raises the menu by 6 dp, converted to pixels, so it overlaps the
        // icon's bottom edge.
        popupWindow.showAsDropDown(view, 0, -DensityUtil.dip2px(6));
    }

    //兼容 7.0 popwindows
    public void showAsDropDown(PopupWindow popupWindow, View anchor, int xOff, int yOff) {
        // Screen coordinates of the anchor's top-left corner; the popup is placed at that point
        // instead of below the anchor.
        int[] a = new int[2];
        anchor.getLocationOnScreen(a);
        int x = a[0];
        int y = a[1];
        if (Build.VERSION.SDK_INT >= 24) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            // On API 24 and up, the height becomes the space from the anchor's visible bottom to
            // the screen bottom. For example, a 1920 px screen with the bottom at 600 gives 1320
            // px.
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            popupWindow.setHeight(height);
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x , y);
        } else {
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        }
    }
}
