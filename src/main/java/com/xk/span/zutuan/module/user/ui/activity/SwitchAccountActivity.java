/*
 * Keeps a list of up to three accounts used on this device, stored as a JSON string under one
 * config key, and lets the user switch to one or delete one. getData merges the stored list with
 * the login currently held by MGUserUtils and fills the adapter, which adds a trailing add row
 * outside edit mode. Picking an account writes its credentials as the current login and routes
 * through SplashActivity. Deleting rewrites the stored list and, if the deleted account was the
 * current one, closes the screen and posts AppCleanLoginInfo. The static tryAddOld and addNew let
 * other screens record the current login into the stored list.
 */
package com.xk.span.zutuan.module.user.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.user.SwitchAccountInfo;
import com.xk.span.zutuan.common.ui.dialog.AppAlertDialog;
import com.xk.span.zutuan.common.ui.widget.CommonTitle;
import com.xk.span.zutuan.module.splash.SplashActivity;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.utils.AppConfigUtils;
import com.xk.span.zutuan.utils.EventBusActions;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.GsonUtils;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SwitchAccountActivity extends BaseXswActivity {
    private CommonTitle commonTitle;
    private ListView listView;

    /**
     * The account marked as current. It is set from the live login in getData and replaced when
     * the user picks another row.
     */
    SwitchAccountInfo currentInfo;

    @Override
    protected void initView() {
        commonTitle = findViewById(R.id.ct_title);
        listView = findViewById(R.id.list_view);
        commonTitle.setOnBackClickListener(v -> finish());
        // The right title item toggles edit mode, which changes the title texts and the row
        // actions.
        commonTitle.setOnTitleItemClickListener(v -> {
            if (v.getId() == R.id.tv_right) {
                changeEditing();
            }
        });
        updateTileEditState();
        initPageStatusView(listView);
        StatusBarUtil.setActivityLightWhite(this);
        adapter = new Adapter(this);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(new Adapter.OnItemClickListener() {
            @Override
            public void select(int position) {
                // The adapter is refreshed so the picked row is marked current before login
                // switches credentials and moves on.
                currentInfo = adapter.getItem(position);
                adapter.notifyDataSetChanged();
                login();
            }

            @Override
            public void delete(int position) {
                // The row is removed only after confirmation. The remaining accounts are then
                // saved through getAllData, which leaves out the add row. If the deleted account
                // is the current one, the screen closes and AppCleanLoginInfo(true, false) is
                // posted.
                AppAlertDialog.createAlertDialog(SwitchAccountActivity.this, "",
                        "\n删除该账号在本设备的登录记录", "取消", "确认删除",
                        dialog -> dialog.dismiss(),
                        dialog -> {
                            dialog.dismiss();
                            SwitchAccountInfo info = adapter.getItem(position);
                            adapter.remove(info);
                            saveData(adapter.getAllData());
                            if (currentInfo.equals(info)) {
                                finish();
                                EventBus.getDefault().post(new EventBusActions.AppCleanLoginInfo(true, false));
                            }
                        }).show();
            }

            @Override
            public void add() {
                // getRealCount counts only account rows, so with three saved accounts the add row
                // refuses to open another login.
                if (adapter.getRealCount() >= 3) {
                    ToastUtils.showToast("最多支持 3 个账号");
                    return;
                }
                UserQuickLoginActivity.goToPage(BaseXswActivity.context, true);
            }
        });
    }

    @Override
    protected void initData() {
        getData();
    }

    @Override
    protected void exceptionRefreshData() {
        getData();
    }

    /**
     * Wraps the account list and appends one virtual add row outside edit mode. The activity is
     * held weakly, and its isEditing flag drives the count, the row types and what a row's action
     * does.
     */
    static class Adapter extends ArrayAdapter<SwitchAccountInfo> {
        private static final int ITEM_TYPE_INFO = 0;
        private static final int ITEM_TYPE_ADD = 1;
        private WeakReference<SwitchAccountActivity> mCtx;
        private OnItemClickListener onItemClickListener;

        interface OnItemClickListener {
            void select(int position);

            void delete(int position);

            void add();
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        public Adapter(@NonNull SwitchAccountActivity context) {
            super(context, 0);
            mCtx = new WeakReference<>(context);
        }

        /**
         * Strips the virtual add row from getCount, leaving the number of stored accounts.
         * Example: with two accounts outside edit mode, getCount is 3 and the real count is 2. In
         * edit mode getCount is 2 and nothing is subtracted.
         */
        final int getRealCount() {
            return getCount() - (getContext() == null ? 1 : (mCtx.get().isEditing ? 0 : 1));
        }

        /**
         * Copies only the account rows into a fresh list for saveData, skipping nulls and
         * out-of-range reads.
         */
        public List<SwitchAccountInfo> getAllData() {
            int count = getRealCount();
            List<SwitchAccountInfo> list = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                try {
                    SwitchAccountInfo item = getItem(i);
                    if (item != null) {
                        list.add(item);
                    }
                } catch (IndexOutOfBoundsException ignore) {
                }
            }
            return list;
        }

        @Override
        public int getCount() {
            // The extra position is the add row; super.getCount holds only accounts.
            return super.getCount() + (mCtx.get().isEditing ? 0 : 1);
        }

        @Override
        public int getItemViewType(int position) {
            // With two accounts outside edit mode, positions 0 and 1 are account rows and position
            // 2 is the add row.
            return position < getRealCount() ? ITEM_TYPE_INFO : ITEM_TYPE_ADD;
        }

        @Override
        public int getViewTypeCount() {
            // Two types make ListView recycle account rows and the add row separately, so a
            // recycled view always has the expected layout and tag.
            return 2;
        }

        @NonNull
        @Override
        public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // If the activity is already gone, an empty placeholder view is returned instead of a
            // bound row.
            final SwitchAccountActivity ctx = mCtx.get();
            if (ctx == null) {
                return new View(parent.getContext());
            }
            if (getItemViewType(position) == ITEM_TYPE_INFO) {
                ViewHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(ctx).inflate(R.layout.switch_account_info_item, parent, false);
                    holder = new ViewHolder();
                    holder.imgView = convertView.findViewById(R.id.iv_header);
                    holder.phone = convertView.findViewById(R.id.tv_phone);
                    holder.current = convertView.findViewById(R.id.tv_current);
                    holder.action = convertView.findViewById(R.id.tv_action);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                SwitchAccountInfo info = getItem(position);
                ImageLoaderUtils.loadCircleImage(ctx, info.getHearImageUrl(), holder.imgView);
                holder.phone.setText(FormatUtils.formatPhoneHide(info.getPhone()));
                // In edit mode every row offers delete. Otherwise the current account shows only
                // its marker and every other account offers switch.
                if (ctx.isEditing) {
                    holder.current.setVisibility(View.GONE);
                    holder.action.setVisibility(View.VISIBLE);
                    holder.action.setText("删除");
                } else {
                    if (info.equals(ctx.currentInfo)) {
                        holder.current.setVisibility(View.VISIBLE);
                        holder.action.setVisibility(View.GONE);
                    } else {
                        holder.current.setVisibility(View.GONE);
                        holder.action.setVisibility(View.VISIBLE);
                        holder.action.setText("切换");
                    }
                }
                // The listener is rebound on each bind because recycled views move between
                // positions. Edit mode is read at click time, not at bind time.
                holder.action.setOnClickListener(v -> {
                    if (onItemClickListener != null) {
                        if (ctx.isEditing) {
                            onItemClickListener.delete(position);
                        } else {
                            onItemClickListener.select(position);
                        }
                    }
                });
            } else {
                //ITEM_TYPE_ADD
                if (convertView == null) {
                    convertView = LayoutInflater.from(ctx).inflate(R.layout.switch_account_add_item, parent, false);
                    // Set only at inflation, since the add row carries no position-dependent data.
                    convertView.setOnClickListener(v -> {
                        if (onItemClickListener != null) {
                            onItemClickListener.add();
                        }
                    });
                }
            }
            return convertView;
        }

        private static class ViewHolder {
            ImageView imgView;
            TextView phone;
            TextView current;
            TextView action;
        }
    }

    Adapter adapter;

    private boolean isEditing;

    private void updateTileEditState() {
        if (!isEditing) {
            commonTitle.setTitleName("切换账号");
            commonTitle.setRightTitleName("管理");
        } else {
            commonTitle.setTitleName("删除账号登录记录");
            commonTitle.setRightTitleName("取消");
        }
    }

    /**
     * notifyDataSetChanged is required because getCount itself changes with edit mode, adding or
     * removing the add row.
     */
    private void changeEditing() {
        isEditing = !isEditing;
        updateTileEditState();
        adapter.notifyDataSetChanged();
    }

    /**
     * The stored list comes first. The live login replaces the entry equal to it at the same
     * index, so fresher tokens and avatar show without moving the row. The live login is added
     * only when the stored list is empty; a non-empty list that lacks it is shown unchanged.
     */
    private void getData() {
        List<SwitchAccountInfo> list = readData();
        if (list == null) {
            list = new ArrayList<>();
        }
        SwitchAccountInfo currentInfo = getCurrentLoginInfo();
        if (currentInfo != null) {
            this.currentInfo = currentInfo;
            if (list.isEmpty()) {
                list.add(currentInfo);
            } else {
                int index = list.indexOf(currentInfo);
                if (index >= 0 && index < list.size()) {
                    list.remove(index);
                    list.add(index, currentInfo);
                }
            }
        }
        adapter.addAll(list);
    }

    private static final String accountKey = "account_info";

    /**
     * Returns null when nothing usable is stored; every caller treats that as an empty list.
     */
    private static List<SwitchAccountInfo> readData() {
        String s = AppConfigUtils.getString(accountKey);
        if (StringUtils.isNotNull(s)) {
            return GsonUtils.getObjList(s, SwitchAccountInfo.class);
        }
        return null;
    }

    /**
     * An empty list, or one that serialises to nothing, is stored as an empty string, so readData
     * later returns null.
     */
    static void saveData(List<SwitchAccountInfo> list) {
        if (!list.isEmpty()) {
            String s = GsonUtils.getJsonString(list);
            if (StringUtils.isNotNull(s)) {
                AppConfigUtils.putString(accountKey, s);
                return;
            }
        }
        AppConfigUtils.putString(accountKey, "");
    }

    /**
     * Mobile, user token and invite code must all be present, while the avatar and getBaoToken
     * value may be missing. Returns null when there is no usable login.
     */
    private static SwitchAccountInfo getCurrentLoginInfo() {
        String mobile = MGUserUtils.getUserMobile();
        String userToken = MGUserUtils.getUserToken();
        String baoToken = MGUserUtils.getBaoToken();
        String inviteCode = MGUserUtils.getDefaultCode();
        String headImage = MGUserUtils.getUserAvatar();
        if (StringUtils.isNotNull(mobile) && StringUtils.isNotNull(userToken) && StringUtils.isNotNull(inviteCode)) {
            return new SwitchAccountInfo(mobile,headImage, userToken, baoToken, inviteCode);
        }
        return null;
    }

    /**
     * Writes the chosen account as the current login, calls clearTBUserInfo and posts AppLoginIn.
     * It then goes through SplashActivity with the account's token.
     */
    final void login() {
        MGUserUtils.saveUserInfo(currentInfo.getPhone(), currentInfo.getUserToken(),
                currentInfo.getToken(), currentInfo.getInviteCode(), true, false);
        MGUserUtils.clearTBUserInfo();
        EventBus.getDefault().post(new EventBusActions.AppLoginIn());
        SplashActivity.goToPage(this, currentInfo.getToken(), true);
    }

    public static void goToPage(Context ctx) {
        Intent intent = new Intent(ctx, SwitchAccountActivity.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(ctx instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    @Nullable
    public static List<SwitchAccountInfo> tryAddOld() {
        SwitchAccountInfo userInfo = SwitchAccountActivity.getCurrentLoginInfo();
        if (userInfo != null) {
            List<SwitchAccountInfo> list = SwitchAccountActivity.readData();
            if (list == null) {
                list = new ArrayList<>();
            }
            if (!list.contains(userInfo)) {
                list.add(userInfo);
            }
            return list;
        }
        return null;
    }

    /**
     * Appends the login current at call time to the given list, or to the stored list when null is
     * passed, then saves. Passing a tryAddOld result therefore keeps both the earlier account and
     * the new one.
     */
    public static void addNew(@Nullable List<SwitchAccountInfo> list) {
        SwitchAccountInfo userInfo = SwitchAccountActivity.getCurrentLoginInfo();
        if (userInfo != null) {
            if (list == null) {
                list = SwitchAccountActivity.readData();
                if (list == null) {
                    list = new ArrayList<>();
                }
            }
            if (!list.contains(userInfo)) {
                list.add(userInfo);
            }
            saveData(list);
        }
    }

    @Override
    public int initResId() {
        return R.layout.switch_account_activity;
    }

}
