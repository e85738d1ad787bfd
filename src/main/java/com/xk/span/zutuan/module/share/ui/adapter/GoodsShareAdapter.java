/*
 * Shows a grid of share images in which position 0 is the canvas picture and positions 1..n are
 * picString entries shifted by one, each with a tick overlay. A SparseArray keyed by adapter
 * position holds the selected entries and the path to share for each. setCanvasPic, the tick
 * clicks, seleAllPic and the cache callbacks keep that array current. Binding an http image makes
 * Glide fetch a bitmap, which an RxJava chain writes to the internal cache on the io scheduler. On
 * the main thread the local path then replaces the URL in picString and in the selection, and
 * getSelectorList hands out only those non-http paths.
 */
package com.xk.span.zutuan.module.share.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.xk.span.zutuan.GlideApp;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.utils.FileUtils;
import com.xk.span.zutuan.utils.MD5Utils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.utils.rxjava.DefAutoUnbindObserver;
import com.xk.span.zutuan.widget.zoompage.ImageZoomVPActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class GoodsShareAdapter extends RecyclerView.Adapter<GoodsShareAdapter.GoodsShareVh> {
    public interface SelectorNumListener {
        void selectorNum(int num);
    }

    /**
     * Holds URLs or local paths; entries are overwritten in place with cache paths, so the list
     * object passed to setPicString is itself changed.
     */
    public List<String> picString = new ArrayList<>();
    private String canvasPic;

    private SelectorNumListener mSelectorNumListener;

    /**
     * Keys are adapter positions (0 is the canvas), values are the URL or path that will be shared
     * for that position.
     */
    private SparseArray<String> mSparseArray = new SparseArray<>();

    /**
     * Setting the canvas also selects position 0; nothing is notified, so the tick shows only on
     * the next bind.
     */
    public void setCanvasPic(String canvasPic) {
        this.canvasPic = canvasPic;
        mSparseArray.put(0, this.canvasPic);
    }

    /**
     * A null list is ignored; the selection is not cleared and nothing is notified. The timestamp
     * becomes the prefix of the fallback cache file name.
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

    public GoodsShareAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public GoodsShareVh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsShareVh(LayoutInflater.from(mContext).inflate(R.layout.item_share_goods, parent, false));
    }

    /**
     * Keyed by picString index, not adapter position; read before a download starts and reset to
     * false after each successful save callback.
     */
    private SparseBooleanArray mSavingPicSA = new SparseBooleanArray();

    private boolean isShowMainPic = true;

    /**
     * Binding sets the tick from the selection, then loads the image, and finally attaches the
     * preview and tick click handlers.
     */
    @Override
    public void onBindViewHolder(GoodsShareVh holder, final int position) {

        // Whether this position is in the selection set.
        int sparseIndex = mSparseArray.indexOfKey(position);

        holder.mIvSelect.setSelected(sparseIndex >= 0);

        // Returning here when canvasPic is empty also skips attaching the click handlers below on
        // this bind.
        if (position == 0) {
            if (TextUtils.isEmpty(canvasPic)) return;
            ImageLoaderUtils.loadImage(mContext, canvasPic, holder.mIvPic);
        } else {
            // Slot 0 is the canvas, so adapter position 3 reads picString.get(2).
            final int pos = position - 1;
            final String pic = picString.get(pos);
            // Local paths, including cache paths written earlier, load directly in the else
            // branch. An http image is drawn only after its save finishes.
            if (pic.startsWith("http")) {  //http 图片才需要 缓存
                if (mSavingPicSA.get(pos, false) == false) {  //缓存中的图片默认为false
                    mSavingPicSA.get(pos, true);
                    GlideApp.with(mContext)
                            .asBitmap()
                            .load(pic)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                }

                                @Override
                                public void onResourceReady(@NonNull final Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    // The disk write runs on the io thread; the result is observed
                                    // on the main thread because it changes picString and views.
                                    Observable.just(resource)
                                            .subscribeOn(Schedulers.io())
                                            .map(new Function<Bitmap, String>() {
                                                @Override
                                                public String apply(Bitmap resource) throws Exception {
                                                    // Naming the file by the URL's MD5 maps the same URL
                                                    // to the same file; if that is empty, mCurrentTime
                                                    // 1000 and position 3 give the name "10003".
                                                    String md5 = MD5Utils.getMD5(pic);

                                                    String picPath = FileUtils.saveImageToInternalCache(resource,
                                                            TextUtils.isEmpty(md5) ? "" + mCurrentTime + position : md5, "goodsShareCache");
                                                    return picPath;
                                                }
                                            })
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new DefAutoUnbindObserver<String>() {
                                                @Override
                                                protected void onSuccess(String absoPath) {
                                                    // The result is applied only when the context is an
                                                    // Activity that is neither finishing nor destroyed;
                                                    // otherwise it is dropped.
                                                    if (mContext instanceof Activity) {
                                                        Activity activity = (Activity) mContext;
                                                        if (activity.isFinishing() || activity.isDestroyed()) {
                                                            return;
                                                        }
                                                        if (!TextUtils.isEmpty(absoPath)) {
                                                            // Swapping the URL for the local path makes later
                                                            // binds take the direct-load branch.
                                                            picString.set(pos, absoPath);
                                                            // Only an entry that is already selected gets the
                                                            // new path, so the selection is not widened.
                                                            if (mSparseArray.indexOfKey(position) >= 0) {
                                                                mSparseArray.put(position, absoPath);
                                                            }

                                                            // The holder may have been recycled for another
                                                            // position by now, so it is drawn only if it still
                                                            // shows this one.
                                                            if (holder.getAdapterPosition() == position) {
                                                                ImageLoaderUtils.loadImage(mContext, absoPath, holder.mIvPic);
                                                            }

                                                        }
                                                        mSavingPicSA.put(pos, false);
                                                    }
                                                }
                                            });


                                }
                            });
                }

            } else {
                ImageLoaderUtils.loadImage(mContext, pic, holder.mIvPic);
            }
        }

        // The preview list is the canvas followed by picString, so an adapter position is also an
        // index into it.
        holder.mIvPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canvasPic == null) {
                    ToastUtils.showToast("图片加载中...");
                    return;
                }
                ArrayList<String> list = new ArrayList<>();
                list.add(canvasPic);
                list.addAll(picString);

                ImageZoomVPActivity.goToPage(mContext, list, position);
            }
        });

        holder.mIvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Size 10 blocks further additions once ten entries are held; removals are allowed.
                if (mSparseArray.indexOfKey(position) >= 0 || mSparseArray.size() < 10) {

                    boolean hasIndex = mSparseArray.indexOfKey(position) >= 0 ? true : false;

                    if (hasIndex) {
                        mSparseArray.remove(position);
                    } else {
                        if (position == 0) {
                            mSparseArray.put(position, canvasPic);
                        } else {
                            mSparseArray.put(position, picString.get(position - 1));
                        }
                    }

                    // Only this holder's tick is updated; no notify is issued.
                    holder.mIvSelect.setSelected(hasIndex ? false : true);

                    if (mSelectorNumListener != null) {
                        // The count is the number of entries in the selection set.
                        int selectorNum = mSparseArray.size();

                        // The listener gets the total after the toggle, not the change.
                        mSelectorNumListener.selectorNum(selectorNum);

                    }

                } else {
                    ToastUtils.showToast("最多可选择九张图片");
                }
            }
        });


    }

    //全选 or 取消全选
    public void seleAllPic(boolean isSeleAll) {
        // Clears, then with true selects the canvas and every picture; 4 pictures give keys 0 to
        // 4, five entries. The ten-entry click cap is not applied here and the count listener is
        // not called.
        mSparseArray.clear();
        if (isSeleAll) {
            mSparseArray.put(0, canvasPic);
            for (int i = 0; i < picString.size(); i++) {
                mSparseArray.put(i + 1, picString.get(i));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Counts the canvas slot plus one per picture, so 4 pictures give 5 items.
     */
    @Override
    public int getItemCount() {
        // The canvas slot is always counted, since binding treats position 0 as the canvas; it
        // stays blank while canvasPic is empty.
        return picString == null ? 1 : picString.size() + 1;
    }


    static class GoodsShareVh extends RecyclerView.ViewHolder {
        public ImageView mIvPic;
        public ImageView mIvSelect;

        public GoodsShareVh(View itemView) {
            super(itemView);

            mIvPic = itemView.findViewById(R.id.iv_pic);
            mIvSelect = itemView.findViewById(R.id.iv_select);
        }
    }

    /**
     * SparseArray iterates in ascending key order, so the result follows adapter position. A null
     * canvas value and uncached URLs are skipped.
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

    /**
     * Returns the live list, including any URLs already replaced by cache paths.
     */
    public List<String> getImgList() {
        return picString;
    }

}
