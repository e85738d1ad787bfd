/*
 * Shows share images without a canvas slot: adapter positions map directly onto picString, and a
 * SparseArray keyed by position holds the selected paths. Binding position 0 always puts its entry
 * into the selection and shows it ticked, so the first picture starts selected. Tick clicks toggle
 * entries with a cap of nine. getSelectorList returns the selected non-http values. Images load
 * straight from their strings, with no caching.
 */
package com.xk.span.zutuan.module.share.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.widget.zoompage.ImageZoomVPActivity;

import java.util.ArrayList;
import java.util.List;

public class GoodsShareNoMainAdapter extends RecyclerView.Adapter<GoodsShareNoMainAdapter.GoodsShareVh> {
    public interface SelectorNumListener {
        void selectorNum(int num);
    }

    private List<String> picString = new ArrayList<>();
    private String canvasPic;

    private SelectorNumListener mSelectorNumListener;

    private SparseArray<String> mSparseArray = new SparseArray<>();

    /**
     * A null list is ignored; the selection is neither reset nor notified.
     */
    public void setPicString(List<String> picString) {
        if (picString == null) return;
        this.picString = picString;
        mCurrentTime = System.currentTimeMillis();

    }

    public void setSelectorNumListener(SelectorNumListener selectorNumListener) {
        this.mSelectorNumListener = selectorNumListener;
    }

    private Context mContext;
    private long mCurrentTime;

    public GoodsShareNoMainAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public GoodsShareVh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsShareVh(LayoutInflater.from(mContext).inflate(R.layout.item_share_goods, parent, false));
    }

    private SparseBooleanArray mSavingPicSA = new SparseBooleanArray();

    private boolean isShowMainPic = true;

    @Override
    public void onBindViewHolder(GoodsShareVh holder, final int position) {

        // The tick is not read from the selection: position 0 binds ticked and every other
        // position unticked, so a rebind after a toggle resets what is shown while the selection
        // keeps its entries.
        if (position == 0) {
            holder.mIvSelect.setSelected(true);
        } else {
            holder.mIvSelect.setSelected(false);
        }

        // This runs on every bind of position 0, so deselecting it is undone the next time that
        // item is bound.
        if (position == 0) {
            mSparseArray.put(position, picString.get(position));
        }

        ImageLoaderUtils.loadImage(mContext, picString.get(position), holder.mIvPic);

        holder.mIvPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview gets a copy of picString, so the adapter position is also the
                // preview index.
                ArrayList<String> list = new ArrayList<>();
                list.addAll(picString);
                ImageZoomVPActivity.goToPage(mContext, list, position);
            }
        });

        holder.mIvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding is refused once nine entries are held; removals are always allowed.
                boolean hasIndex = mSparseArray.indexOfKey(position) >= 0 ? true : false;

                // With nine entries held a new position is refused, but any held position can
                // still be removed.
                if (hasIndex || mSparseArray.size() < 9) {

                    if (hasIndex) {
                        mSparseArray.remove(position);
                    } else {
                        mSparseArray.put(position, picString.get(position));
                    }

                    holder.mIvSelect.setSelected(hasIndex ? false : true);

                    if (GoodsShareNoMainAdapter.this.mSelectorNumListener != null) {
                        // The listener receives the total after the toggle.
                        int selectorNum = mSparseArray.size();
                        mSelectorNumListener.selectorNum(selectorNum);
                    }

                } else {
                    ToastUtils.showToast("最多可选择九张图片");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return picString == null ? 0 : picString.size();
    }


    public static class GoodsShareVh extends RecyclerView.ViewHolder {
        public ImageView mIvPic;
        public ImageView mIvSelect;

        public GoodsShareVh(View itemView) {
            super(itemView);

            mIvPic = itemView.findViewById(R.id.iv_pic);
            mIvSelect = itemView.findViewById(R.id.iv_select);
        }
    }


    /**
     * Entries come out in ascending position order; null and http values are left out.
     */
    public ArrayList<String> getSelectorList() {
        ArrayList<String> list = new ArrayList();

        int size = mSparseArray.size();

        for (int i = 0; i < size; i++) {
            String s = mSparseArray.valueAt(i);
            if (s != null) {
                // only locally saved images are returned
                if (!s.startsWith("http")) {
                    list.add(s);
                }
            }
        }

        return list;
    }
}
