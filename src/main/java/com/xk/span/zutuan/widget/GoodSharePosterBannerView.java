/*
 * Shows a looping banner of share posters, drawing each page's poster in the background and
 * showing the finished image. initItem turns the pager position into a list of draw items and
 * builds a cache file name for them, which is kept per real position. It then asks the adapter's
 * painter to draw the poster; on success, the output path is stored by raw position and loaded
 * into the page's ImageView on the main thread. getShareFile reads those stored paths to pick the
 * file to share, and setJumpUrl must run before pages are built because initItem reads the jump
 * URL when naming and painting.
 */
package com.xk.span.zutuan.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.MediaTypeBean;
import com.xk.span.zutuan.bean.oks.OneShareDrawItemBean;
import com.xk.span.zutuan.module.share.util.SharePainter;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.utils.ExecUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.MD5Utils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.widget.zoompage.ImageZoomVPNewActivity;

import java.util.List;

/**
 * Description :这是要分享的
 */
public class GoodSharePosterBannerView extends PosterBannerViewBase<List<OneShareDrawItemBean.ListDrawItemBean>, String> {
    /**
     * Part of the file-name hash input and passed to the painter; it stays empty unless setJumpUrl
     * is called.
     */
    private String mJumpUrl = "";
    /**
     * Set by the attach and detach callbacks so that late paint results skip UI work on a detached
     * view.
     */
    boolean isAttached = true;

    public GoodSharePosterBannerView(Context context) {
        super(context);
    }

    public GoodSharePosterBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodSharePosterBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setJumpUrl(String jumpUrl) {
        this.mJumpUrl = jumpUrl;
    }

    public String getShareFile() {
        // While scrolling, an existing output is kept; otherwise the path for the start item is
        // read again on every call.
        if (isScorll) {
            if (TextUtils.isEmpty(outPut)) {
                outPut = mPagerAdapter.mPaintSA.get(getStartItem());
            }
        } else {
            if (mPagerAdapter == null) {
                // With no adapter, this returns the last known path or an empty string instead of
                // null.
                return TextUtils.isEmpty(outPut) ? "" : outPut;
            }
            if (mPagerAdapter.mPaintSA == null) {
                return "";
            }
            outPut = mPagerAdapter.mPaintSA.get(getStartItem());
        }
        // The start position may have no painted entry yet, so this falls back to the path stored
        // under position 0 when the map has any entries.
        if (outPut == null && mPagerAdapter.mPaintSA.size() != 0) {
            outPut = mPagerAdapter.mPaintSA.get(0);
        }
        return outPut;
    }

    @Override
    public View initItem(final ViewGroup container, final int position) {
        View view = LayoutInflater.from(mPagerAdapter.mContext).inflate(R.layout.pager_img_layout, container, false);
        final ImageView imageView = view.findViewById(R.id.iv_pic);
        // Maps looping pager positions onto the data, e.g. with 3 real items position 7 uses item
        // 1.
        int relPosition = position % getRealCount();
        List<OneShareDrawItemBean.ListDrawItemBean> item = mList.get(relPosition);
        // Names are cached by real position, so every looped copy of an item reuses one name.
        String fileName = mPagerAdapter.mPicUrlMD5KeySA.get(relPosition, "");
        if (TextUtils.isEmpty(fileName)) {
            StringBuilder itemUrlSb = new StringBuilder();
            if (!ListUtils.isEmpty(item)) {
                for (OneShareDrawItemBean.ListDrawItemBean bean : item) {
                    OneShareDrawItemBean.ListDrawItemBean.MarkBean markBean = bean.mark;
                    if (markBean != null && !TextUtils.isEmpty(markBean.url)) {
                        itemUrlSb.append(markBean.url);
                    }
                }
            }

            // Hashes the jump URL, the concatenated mark URLs and the user id, so the same content
            // for the same user gives the same name.
            fileName = MD5Utils.getMD5(mJumpUrl + itemUrlSb.toString() + MGUserUtils.getUserUniqueId());
            if (TextUtils.isEmpty(fileName)) {
                // Fallback when the hash comes back empty, using the raw position and the
                // adapter's update tag.
                fileName = "goodsShare_" + position + "_" + mPagerAdapter.updateTimeTag;
            }
            mPagerAdapter.mPicUrlMD5KeySA.put(relPosition, fileName);
        }

        mPagerAdapter.sharePainterHelper.paintDrawBitmap(item,
                fileName,
                mJumpUrl,
                new SharePainter.SimplePaintListener() {
                    @Override
                    public void onGetShareShortUrl(String shortUrl) {
                        super.onGetShareShortUrl(shortUrl);
                    }

                    @Override
                    public void onSuccess(int type, String url) {
                        // Keyed by raw position, matching the getStartItem lookups in
                        // getShareFile.
                        mPagerAdapter.mPaintSA.put(position, url);
                        if (isAttached) {
                            ExecUtils.runOnMain(() -> {
                                ImageLoaderUtils.loadImage(mPagerAdapter.mContext, url, imageView);
                                // Tapping opens the zoom page for this painted image as media type
                                // 2.
                                imageView.setOnClickListener(v->{
                                    MediaTypeBean mediaTypeBean = new MediaTypeBean();
                                    mediaTypeBean.type = 2;
                                    mediaTypeBean.imageUrl = url;
                                    ImageZoomVPNewActivity.goToPage(mContext,mediaTypeBean);
                                });
                            });
                        }
                    }

                    @Override
                    public void onFail(int type, String message) {
                        // Shows the failure message followed by the type code.
                        ToastUtils.showToast(message + ":" + type);
                    }
                }
        );
        // The pager expects the returned page to already be in the container.
        container.addView(view);
        return view;
    }


    public interface onPosterSelectedListener {
        void onSeleced(int index);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttached = false;
    }
}
