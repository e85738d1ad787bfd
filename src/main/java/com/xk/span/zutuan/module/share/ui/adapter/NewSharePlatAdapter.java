/*
 * Shows share-platform buttons built from MgSharePlatformBean items, each carrying its own label
 * and icon resource, so icons stay with their items when entries are removed. The base class's
 * data list is the only store. setWxExe replaces its contents in place, and the hide methods
 * remove an entry found by its exact label text; each call is followed by a full rebind. Content
 * holders are a fifth of the parent width minus a 7dp margin, and clicks on the button container
 * go to the adapter listener.
 */
package com.xk.span.zutuan.module.share.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.module.share.ui.dialog.MgShareBottomDialog;
import com.xk.span.zutuan.utils.ClickUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.widget.CustomRecyclerAdapter;

import java.util.ArrayList;

public class NewSharePlatAdapter extends CustomRecyclerAdapter<MgShareBottomDialog.MgSharePlatformBean> {

    /**
     * The contents are cleared before adding, so repeated calls do not pile up entries.
     */
    public void setWxExe(ArrayList<MgShareBottomDialog.MgSharePlatformBean> dataList) {
        if (!ListUtils.isEmpty(getDataList())) {
            getDataList().clear();
        }
        getDataList().addAll(dataList);
        notifyDataSetChanged();
    }

    public NewSharePlatAdapter(Context context, ArrayList<MgShareBottomDialog.MgSharePlatformBean> list) {
        super(context, list);
    }

    /**
     * With a 1080 px parent and dip2px(7) giving 21, a button is 216 - 21 = 195 px wide; before
     * layout the parent width is 0.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 4) {
            ContentPlatViewHolder holder = new ContentPlatViewHolder(mLayoutInflater.inflate(R.layout.item_share_goods_plat, parent, false));
            int viewWidth = parent.getWidth();
            holder.itemView.getLayoutParams().width = viewWidth/5 - DensityUtil.dip2px(7.0F);
            return holder;
        } else {
            return new EmptyViewHolder(mLayoutInflater.inflate(R.layout.empty_view, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MgShareBottomDialog.MgSharePlatformBean mgSharePlatformBean = getDataList().get(position);
        if (holder instanceof ContentPlatViewHolder) {
            ContentPlatViewHolder contentPlatViewHolder = (ContentPlatViewHolder) holder;
            contentPlatViewHolder.tvPlatName.setText(mgSharePlatformBean.platformDesc);
            contentPlatViewHolder.ivPlat.setImageResource(mgSharePlatformBean.platformRes);
        }
    }

    /**
     * Only the first match is removed, and the break avoids walking indices shifted by the
     * removal. A rebind happens even when no label matches.
     */
    public void hideAutoCircle() {
        for (int i = 0; i < getDataList().size(); i++) {
            // The match is on exact label text, so a renamed label no longer matches.
            if (TextUtils.equals("自动发圈", getDataList().get(i).platformDesc)) {
                getDataList().remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    //隐藏视频分享
    public void hideVidoPlat() {
        // Follows the same remove-first-match-then-rebind pattern, keyed on the video share label.
        for (int i = 0; i < getDataList().size(); i++) {
            if (TextUtils.equals("分享视频", getDataList().get(i).platformDesc)) {
                getDataList().remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void hideCloudOrder() {
        // Follows the same pattern for the cloud-order label.
        for (int i = 0; i < getDataList().size(); i++) {
            if (TextUtils.equals("云发单", getDataList().get(i).platformDesc)) {
                getDataList().remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    class ContentPlatViewHolder extends ContentViewHolder {
        private TextView tvPlatName;
        private ImageView ivPlat;

        public ContentPlatViewHolder(View itemView) {
            super(itemView);
            tvPlatName = itemView.findViewById(R.id.tv_goods_share_plat);
            ivPlat = itemView.findViewById(R.id.iv_goods_share_plat);

            ClickUtils.register(this)
                    .addView(itemView.findViewById(R.id.ll_share_palt))
                    .addItemClickLister()
                    .submit();
        }

        /**
         * The base handling runs first; the click is forwarded only when a listener is set.
         */
        @Override
        public void onItemClick(View view, int position) {
            super.onItemClick(view, position);
            if (mListener != null) {
                mListener.onItemClick(view, position);
            }
        }
    }
}
