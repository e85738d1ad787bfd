/*
 * Paints each poster spec into an image file and shows it in the row's AppSharePosterView. Binding
 * builds a per-position key from the MD5 of the spec's mark and QR code URLs plus the user id,
 * then hands the spec and key to SharePainterHelper. On success, the file path is recorded by
 * position in mPaintSA and loaded into the view on the UI thread. mPaintSA then feeds the zoom
 * viewer in onClickPoster and getSelectedPoster.
 */
package com.xk.span.zutuan.module.share.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseRecyclerAdapter;
import com.xk.span.zutuan.bean.share.ShareHaiBaoInfoBean;
import com.xk.span.zutuan.bean.share.XsqgShareModel;
import com.xk.span.zutuan.module.share.ui.view.AppSharePosterView;
import com.xk.span.zutuan.module.share.util.SharePainter;
import com.xk.span.zutuan.module.share.util.SharePainterHelper;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.utils.MD5Utils;
import com.xk.span.zutuan.widget.zoompage.ImageZoomVPActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Package: com.xk.span.zutuan.module.share.ui.adapter</p>
 * <p>Description:推广海报的adapter</p>
 */
public class AppSharePosterAdapter extends BaseRecyclerAdapter<ShareHaiBaoInfoBean.Draw> implements
    AppSharePosterView.OnPosterListener {
    private static final String TAG = "AppSharePosterAdapter";
    /**
     * Used only in fallback keys. clearData replaces it, which changes only keys built afterwards
     * for positions with no cached key.
     */
    private String updateTimeTag = String.valueOf(System.currentTimeMillis());
    /**
     * Maps position to painted file path. A position appears only after a successful, non-empty
     * paint.
     */
    SparseArray<String> mPaintSA = new SparseArray<>();
    /**
     * Maps position to cache key. The key is computed once and reused on later binds, so repaints
     * ask for the same key.
     */
    private SparseArray<String> mPicUrlMD5KeySA = new SparseArray<>();
    private SharePainterHelper sharePainterHelper = SharePainterHelper.newPainterHelper(
            "sharePoster");

    public AppSharePosterAdapter(Context context, List<ShareHaiBaoInfoBean.Draw> mList) {
        super(context, mList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = mInflater.inflate(R.layout.item_app_share_poster, parent, false);
        return new PosterItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        ShareHaiBaoInfoBean.Draw drawInfo = mList.get(i);
        final AppSharePosterView posterView = (AppSharePosterView) holder.itemView;
        List<XsqgShareModel> drawList = drawInfo.list;
        String md5Key = mPicUrlMD5KeySA.get(i, "");
        // The key is the MD5 of each model's mark URL then QR URL, in list order, followed by the
        // user id. For example, mark A with QR B, then mark C, hashes "ABC" plus the id. A null
        // list hashes the id alone.
        if (TextUtils.isEmpty(md5Key)) {
            StringBuilder sb = new StringBuilder();
            if (drawList != null) {
                for (XsqgShareModel qgShareModel : drawList) {
                    XsqgShareModel.Mark mark = qgShareModel.mark;
                    if (mark != null && !TextUtils.isEmpty(mark.url)) {
                        sb.append(mark.url);
                    }
                    XsqgShareModel.Qrcode qrcode = qgShareModel.qrcode;
                    if (qrcode != null && !TextUtils.isEmpty(qrcode.url)) {
                        sb.append(qrcode.url);
                    }
                }
            }
            md5Key = MD5Utils.getMD5(sb.toString() + MGUserUtils.getUserUniqueId());
            // If hashing yields an empty string, the key falls back to position and time, such as
            // "sharePoster_2_" plus updateTimeTag.
            if (TextUtils.isEmpty(md5Key)) {
                md5Key = "sharePoster_" + i + "_" + updateTimeTag;
            }
            mPicUrlMD5KeySA.put(i, md5Key);
        }

        sharePainterHelper.paintDrawBitmap(drawInfo.list, md5Key,
                new SharePainter.SharePaintListener() {
                    @Override
                    public void onSuccess(int code, String path) {
                        // The result is dropped when the context is not an Activity, the Activity
                        // is finishing or destroyed, or the path is empty. onFail does nothing, so
                        // in all these cases the position stays absent from mPaintSA.
                        if (!(mContext instanceof Activity)) {
                            return;
                        }
                        Activity activity = (Activity) mContext;

                        if (activity.isFinishing() || activity.isDestroyed()) {
                            return;
                        }

                        if (TextUtils.isEmpty(path)) {
                            return;
                        }
                        activity.runOnUiThread(() -> {
                                mPaintSA.put(i, path);
                                posterView.loadPosterImage(path);
                            }
                        );
                    }

                    @Override
                    public void onFail(int code, String message) {
                    }
                });

        posterView.setData(i);
        // Poster clicks come back to onClickPoster with the position given to setData.
        posterView.setSelectListener(this);
    }

    @Override
    public void onClickPoster(int position) {
        // Collects every painted path in ascending position order and finds the clicked one's
        // slot. For example, painted positions 0, 2 and 5 with a click on 5 give three paths and
        // index 2. An unpainted position leaves index at 0.
        int cacheSize = mPaintSA.size();
        ArrayList<String> picList = new ArrayList<>();
        int index = 0;
        for (int k = 0; k < cacheSize; k++) {
            int cacheIndex = mPaintSA.keyAt(k);
            String picPath = mPaintSA.valueAt(k);
            if (cacheIndex == position) {
                index = k;
            }
            picList.add(picPath);
        }
        ImageZoomVPActivity.goToPage(mContext, picList, index);
    }

    public String getSelectedPoster(int position) {
        // Returns an empty string until that position has been painted.
        return mPaintSA.get(position, "");
    }

    public void clearData() {
        updateTimeTag = String.valueOf(System.currentTimeMillis());
    }

    public void shutdownThreadPool() {
        sharePainterHelper.shutDownThreadPool();
    }

    static class PosterItemHolder extends RecyclerView.ViewHolder {

        public PosterItemHolder(View itemView) {
            super(itemView);
            AppSharePosterView posterView = (AppSharePosterView) itemView;
            posterView.findViews();
        }
    }


}
