/*
 * Renders a row of share-platform buttons from a list of names and picks each icon by position
 * from one of two fixed drawable arrays. The normal array has seven entries; with the wx flag on,
 * an eight-entry array with an extra icon at index 4 is used. View type 4 gets a content holder
 * sized to a fifth of the parent width; other types inflate an empty view. Clicks on the button
 * container go through ClickUtils to the holder's onItemClick and on to the adapter listener.
 */
package com.xk.span.zutuan.module.share.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.utils.ClickUtils;
import com.xk.span.zutuan.widget.CustomRecyclerAdapter;

import java.util.List;

public class GoodsSharePlatAdapter extends CustomRecyclerAdapter<String> {

    /**
     * Name i takes icon i, so names must follow this order and number no more than seven.
     */
    private int[] imgPlats = {R.drawable.goods_share_wechat, R.drawable.goods_share_circle, R.drawable.goods_share_qq, R.drawable.goods_share_pic,
            R.drawable.goods_share_sina, R.drawable.goods_share_qzone, R.drawable.goods_share_more};

    /**
     * The extra icon at index 4 shifts the later icons by one compared with imgPlats, so the name
     * list must shift the same way.
     */
    private int[] imgPlatsWx = {R.drawable.goods_share_wechat, R.drawable.goods_share_circle, R.drawable.goods_share_qq, R.drawable.goods_share_pic,
            R.drawable.icon_wx_exe, R.drawable.goods_share_sina, R.drawable.goods_share_qzone, R.drawable.goods_share_more};

    private boolean isWxExe;

    /**
     * Binding reads names from this field, which setWxExe replaces.
     */
    public List<String> mList;
    public GoodsSharePlatAdapter(Context context, List<String> list) {
        super(context, list);
        mList = list;
    }

    /**
     * The flag and the names are swapped together so the icon array and the names stay aligned;
     * the notify rebinds every button.
     */
    public void setWxExe(boolean wxExe, List<String> listNames) {
        isWxExe = wxExe;
        mList = listNames;
        notifyDataSetChanged();
    }


    /**
     * The width comes from the parent at creation time; a 1080 px parent gives 216 px per button,
     * but before layout getWidth() returns 0.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 4) {
            ContentPlatViewHolder holder = new ContentPlatViewHolder(mLayoutInflater.inflate(R.layout.item_share_goods_plat, parent, false));
            int viewWidth = parent.getWidth();
            holder.itemView.getLayoutParams().width = viewWidth/5;
            return holder;
        } else {
            return new EmptyViewHolder(mLayoutInflater.inflate(R.layout.empty_view, parent, false));
        }
    }

    /**
     * The name is read before the holder type is checked, so every bound position must exist in
     * mList.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        String str = mList.get(position);
        if (holder instanceof ContentPlatViewHolder) {
            if (isWxExe) {
                ContentPlatViewHolder contentPlatViewHolder = (ContentPlatViewHolder) holder;
                contentPlatViewHolder.tvPlatName.setText(str);
                contentPlatViewHolder.ivPlat.setImageResource(imgPlatsWx[position]);
            } else {
                ContentPlatViewHolder contentPlatViewHolder = (ContentPlatViewHolder) holder;
                contentPlatViewHolder.tvPlatName.setText(str);
                contentPlatViewHolder.ivPlat.setImageResource(imgPlats[position]);
            }
        }
    }

    class ContentPlatViewHolder extends ContentViewHolder {
        private TextView tvPlatName;
        private ImageView ivPlat;

        public ContentPlatViewHolder(View itemView) {
            super(itemView);
            tvPlatName = itemView.findViewById(R.id.tv_goods_share_plat);
            ivPlat = itemView.findViewById(R.id.iv_goods_share_plat);

            // Clicks on the container view are routed to onItemClick below.
            ClickUtils.register(this)
                    .addView(itemView.findViewById(R.id.ll_share_palt))
                    .addItemClickLister()
                    .submit();
        }

        /**
         * The base handling runs first; the listener is called only when one is set.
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
