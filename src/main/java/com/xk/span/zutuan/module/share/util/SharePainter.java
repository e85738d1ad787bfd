/*
 * Renders share posters onto bitmaps. Each paint method takes a list of layout items, keeps the
 * first canvas spec and sorts the rest into mark images, text, QR codes and, for some methods,
 * mini-program codes. It creates an RGB_565 bitmap of the spec's size, fills the background, draws
 * the layers in a fixed order, saves the result through FileUtils under cacheFilePath and reports
 * the path to a SharePaintListener. Instances built with needDynamicMainPic keep the bitmap, its
 * Canvas, the background color, the layer lists and the loaded bitmaps in fields, so
 * changeShareMainPic can later wipe and redraw that same canvas around a different main picture,
 * which calculateMainPicMatrix fits into the box recorded from the mark flagged as the item
 * picture. Every paint method except paintShareRedpacketBitmap loads images with Glide's blocking
 * submit().get(); that one loads marks through Rx and finishes on a callback after returning.
 */
package com.xk.span.zutuan.module.share.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.xk.span.zutuan.GlideApp;
import com.xk.span.zutuan.MainApplication;
import com.xk.span.zutuan.bean.oks.MaterailShareBean;
import com.xk.span.zutuan.bean.oks.OneShareDrawItemBean;
import com.xk.span.zutuan.bean.share.XsqgShareModel;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.BitmapUtils;
import com.xk.span.zutuan.utils.BuglyUtils;
import com.xk.span.zutuan.utils.CreatQrcodeUtil;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.FileUtils;
import com.xk.span.zutuan.utils.MD5Utils;
import com.xk.span.zutuan.utils.MainThreadHolder;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.UrlReplace;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

public class SharePainter {

    /**
     * Success codes are negative while the private failure constants below are positive, so the
     * sign of the code handed to a listener separates the outcomes. paintShareNewUserPicBitmap is
     * the exception, reporting a null list with code 0. The paint methods that take a listener
     * pass CODE_SUCCESS_FROM_NET to onSuccess.
     */
    public static final int CODE_SUCCESS_FROM_NET = -1;// 直接生成图片的结果-成功，结果通过回调
    public static final int CODE_SUCCESS_FROM_CACHE = -2;// 生成图片的结果-成功（来自缓存）

    private static final String TAG = "SharePainter";
    /**
     * Failure codes passed to onFail: 1 when no item carries a canvas spec, 2 when the spec has no
     * site model or a width or height of zero or less, 3 when loading a mark image throws (and, in
     * the material paint, for any exception), 4 when a QR or mini-program code bitmap comes back
     * null, and 100 when allocating the poster or loading a mark runs out of memory.
     */
    private static final int CODE_ERROR_NULL_CANVAS_SERVER = 1;
    private static final int CODE_ERROR_CANVAS_SIZE_SERVER = 2;
    private static final int CODE_ERROR_PAINT_MARK = 3;
    private static final int CODE_ERROR_PAINT_QR_BITMAP = 4;
    private static final int CODE_ERROR_OUT_OF_MEMORY = 100;
    private static final int CODE_ERROR_OUT_OF_PIC = 101;

    // 主图地址
    private String mMainPicUrl;

    // 主图
    private int mMainPicWidth, mMainPicHeight, mMainPicStartX, mMainPicStartY;
    /**
     * Reused by calculateMainPicMatrix, which creates it on first use and resets it on later
     * calls, so it holds only the scale and offset of the most recent fit.
     */
    private Matrix mMainPicMatrix;

    // 全局Bmp画布缓存
    private Bitmap mGlobalBmp;
    // 全局canvas缓存（换肤时可以直接使用）
    private Canvas mGlobalCanvas;
    // 画布背景色
    private int mGlobalCanvasBgColor;
    /**
     * Set to true at the end of a paint that gets as far as saving, whether or not the save
     * succeeded; nothing in this class sets it back to false. changeShareMainPic needs it true
     * before it redraws the layers.
     */
    private boolean hasLoadFinishedSharePic;

    /**
     * Fixed by newInstance. When false, the paints leave the cached canvas, lists and bitmap maps
     * untouched, so mGlobalCanvas stays null and changeShareMainPic returns without drawing
     * anything.
     */
    private boolean needDynamicMainPic; // 动态主图(换肤之后可重新绘制主图)

    /**
     * Filled from the filtered XsqgShareModel layers by paintShareBitmap(List, …) and
     * paintTbLiveShareBitmap when needDynamicMainPic is set. The OneShareDrawItemBean paints clear
     * these lists, and changeShareMainPic iterates the underscore-prefixed lists instead.
     */
    private List<XsqgShareModel.Mark> mPicMarkList = new ArrayList<>();
    private List<XsqgShareModel.Qrcode> mQrcodeList = new ArrayList<>();
    private List<XsqgShareModel.Text> mTextList = new ArrayList<>();
    /**
     * Bitmaps kept so changeShareMainPic can redraw without loading again. Mark images are stored
     * under the URL returned by ImageLoaderUtils.imageUrlHandler, QR codes under their raw url,
     * and the mini-program code in paintShareBitmap(List, …) under the fixed key "wxCode". Each
     * dynamic paint clears this map before drawing.
     */
    private HashMap<String, Bitmap> mCacheMarkBitmap = new HashMap<>(0);

    /**
     * These two strings are fixed keys into mCacheUrlBitmap, not file names.
     * paintShareGoodsPicBitmap stores the short-link content under cacheShort and the replaced URL
     * under cacheSecurityShort, and changeShareMainPic reads them back to encode fresh QR codes.
     */
    private String cacheShort = "shorti";  //短链缓存名字
    private String cacheSecurityShort = "securityshorti";  //防屏蔽短链缓存名字
    /**
     * Maps the two keys above to the text encoded in a QR code, not to bitmaps. Every dynamic
     * paint clears it; paintShareGoodsPicBitmap writes it whether or not needDynamicMainPic is
     * set.
     */
    private HashMap<String, String> mCacheUrlBitmap = new HashMap<>(0);  //缓存二维码的短链内容

    /**
     * Layers of the last dynamic paint that was built from OneShareDrawItemBean items; these are
     * the lists changeShareMainPic redraws. Only paintShareGoodsPicBitmap fills _wxList, and the
     * other OneShareDrawItemBean paints clear it, so useNewWay finds mini-program codes only after
     * a goods paint.
     */
    private List<OneShareDrawItemBean.ListDrawItemBean.MarkBean> _PicMarkList = new ArrayList<>();
    private List<OneShareDrawItemBean.ListDrawItemBean.QrcodeBean> _QrcodeList = new ArrayList<>();
    private List<OneShareDrawItemBean.ListDrawItemBean.TextBean> _TextList = new ArrayList<>();
    private List<OneShareDrawItemBean.ListDrawItemBean.wxcode> _wxList = new ArrayList<>();

    /**
     * Written by paintShareGoodsPicBitmap from its shot argument and read back through
     * getShortUrl. paintShareBitmap(OneShareDrawItemBean, …) has a parameter of the same name that
     * hides this field inside that method.
     */
    private String shortUrl;   //缓存外部传进来的短链字段

    /**
     * Passed as the directory argument to FileUtils.saveImageToInternalCache by every paint; the
     * factories without a path use "cache".
     */
    private String cacheFilePath = "cache"; // 文件的存储路径

    /**
     * Private, so instances come from newInstance, which sets cacheFilePath and needDynamicMainPic
     * together before the instance is handed out.
     */
    private SharePainter() {
    }

    /**
     * Same as newInstance("cache", false): saves under "cache" and keeps no state for
     * changeShareMainPic.
     */
    public static SharePainter newInstance() {
        return newInstance("cache");
    }

    /**
     * @param cacheFilePath 缓存位置
     * @return
     */
    public static SharePainter newInstance(String cacheFilePath) {
        // Delegates with needDynamicMainPic false, so paints from this instance cache nothing and
        // a later changeShareMainPic draws nothing.
        return newInstance(cacheFilePath, false);
    }

    /**
     * @param cacheFilePath     存储路径
     * @param needDynamicMainPic 动态主图(换肤之后可重新绘制主图)
     * @return
     */
    public static SharePainter newInstance(String cacheFilePath, boolean needDynamicMainPic) {
        // Both settings are fixed for the life of the instance; there is no setter for either.
        SharePainter sharePainter = new SharePainter();
        sharePainter.cacheFilePath = cacheFilePath;
        sharePainter.needDynamicMainPic = needDynamicMainPic;
        return sharePainter;
    }

    /**
     * 换肤
     *
     * @param mCurrentLocalBitmap 换肤的图
     */
    public void changeShareMainPic(Bitmap mCurrentLocalBitmap, boolean useNewWay) {
        // Redraws the cached canvas in place with a new main picture and returns nothing. The
        // layer block only runs for an instance built with needDynamicMainPic whose paint has
        // finished, and only when the given bitmap is usable. The QR block further down runs
        // whatever these conditions are, as long as the cached canvas is still held.
        if (needDynamicMainPic && hasLoadFinishedSharePic && mCurrentLocalBitmap != null && !mCurrentLocalBitmap.isRecycled()) {
            // Returning here also skips the QR block below. The canvas fields are set only by a
            // dynamic paint and are dropped by clearGlobalCache.
            if (mGlobalCanvas == null || mGlobalBmp == null) {
                return;
            }

            // Filling with the stored background color wipes every earlier layer on the cached
            // bitmap, text and codes included, so everything that should remain visible has to be
            // drawn again from the cached lists below.
            mGlobalCanvas.drawColor(mGlobalCanvasBgColor);
            // Iterates _PicMarkList, which only the OneShareDrawItemBean paints fill. After a
            // paint from XsqgShareModel items this list still holds whatever the last
            // OneShareDrawItemBean paint left, possibly nothing.
            for (int i = 0; i < _PicMarkList.size(); i++) {
                OneShareDrawItemBean.ListDrawItemBean.MarkBean mark = _PicMarkList.get(i);
                OneShareDrawItemBean.ListDrawItemBean.MarkBean.SitemodleBeanX siteModel = mark.siteModel;
                if (siteModel == null) {
                    continue;
                }
                int startX = siteModel.x;
                int startY = siteModel.y;
                int width = siteModel.width;
                int height = siteModel.height;

                // Marks with a zero or negative box are skipped, matching the check the paint
                // methods apply.
                if (width <= 0 || height <= 0) {
                    continue;
                }
                // The main-picture mark gets the new bitmap fitted into the box recorded during
                // the last paint; the matrix is recomputed here because it depends on this
                // bitmap's size, not the one loaded originally.
                if (mark.IsItemPic == 1) {
                    // 宝贝主图(等比缩放并居中)
                    calculateMainPicMatrix(mCurrentLocalBitmap.getWidth(), mCurrentLocalBitmap.getHeight());
                    mGlobalCanvas.drawBitmap(mCurrentLocalBitmap, mMainPicMatrix, null);
                } else {
                    // mark图（只做简单的网络获取图片拉伸然后添加到对应位置）
                    String markPicUrl = ImageLoaderUtils.imageUrlHandler(mark.url);

                    // Other marks come only from mCacheMarkBitmap under the processed URL. A mark
                    // that is missing there or whose bitmap was recycled is left blank rather than
                    // loaded again.
                    Bitmap cacheMarkPicBitmap = mCacheMarkBitmap.get(markPicUrl);
                    if (cacheMarkPicBitmap != null) {
                        if (!cacheMarkPicBitmap.isRecycled()) {
                            // The source rectangle covers the whole cached bitmap and the
                            // destination is the site box, so the image is stretched without
                            // keeping its aspect ratio; for example a 100×50 bitmap in a 200×200
                            // box is scaled 2× across and 4× down.
                            Rect mgSrc = new Rect(0, 0, cacheMarkPicBitmap.getWidth(), cacheMarkPicBitmap.getHeight());
                            Rect mgDst = new Rect(startX, startY, startX + width, startY + height);
                            mGlobalCanvas.drawBitmap(cacheMarkPicBitmap, mgSrc, mgDst, null);
                        }
                    }
                }
            }

            // 画文字
            Paint paintTv = new Paint();
            paintTv.setAntiAlias(true);
            paintTv.setStyle(Paint.Style.FILL);
            for (int i = 0; i < _TextList.size(); i++) {
                OneShareDrawItemBean.ListDrawItemBean.TextBean textBean = _TextList.get(i);

                OneShareDrawItemBean.ListDrawItemBean.TextBean.SitemodleBeanXX siteModel = textBean.siteModel;
                if (siteModel == null) {
                    continue;
                }

                String color = textBean.color;
                String text = textBean.text;
                int fontSize = textBean.size;

                int startX = siteModel.x;
                int startY = siteModel.y;
                try {
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse, and the text then falls back to black.
                    paintTv.setColor(Color.parseColor(color));
                } catch (IllegalArgumentException e) {
                    paintTv.setColor(Color.BLACK);
                }
                paintTv.setTextSize(fontSize);
                paintTv.setTextAlign(Paint.Align.LEFT);

                //专门做个特殊处理<比如划线,来区别价格之类的>
                switch (textBean.specialType) {
                    // setFlags replaces the whole flag set, so struck-through or underlined text
                    // is drawn without the anti-alias flag that was set on this Paint above.
                    case 1:
                        //划线
                        paintTv.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        break;
                    case 2:
                        //下划线
                        paintTv.setFlags(Paint.UNDERLINE_TEXT_FLAG);
                        break;
                    case 0:
                    default:
                        //默认
                        paintTv.setFlags(Paint.ANTI_ALIAS_FLAG);
                        break;
                }
                // The y passed to drawText is the baseline, so adding fontSize to the box top puts
                // the baseline one font size lower: a box at y 40 with size 28 draws on baseline
                // 68. Text here is left aligned at the box x and the box width is not used.
                mGlobalCanvas.drawText(text, startX, fontSize + startY, paintTv);
            }
        }

        // Reached also when the layer redraw above was skipped, so the QR codes are drawn over
        // whatever the cached bitmap already shows.
        if (mGlobalCanvas == null || mGlobalBmp == null) {
            return;
        }
        // 画二维码
        if (useNewWay) {
            // useNewWay draws the mini-program codes from _wxList; otherwise the QR codes in
            // _QrcodeList are redrawn from cache or encoded again.
            if (_wxList.size() > 0) {
                for (int i = 0; i < _wxList.size(); i++) {
                    OneShareDrawItemBean.ListDrawItemBean.wxcode codeBean = _wxList.get(i);
                    OneShareDrawItemBean.ListDrawItemBean.wxcode.SiteModleBean siteModel = codeBean.siteModel;
                    if (siteModel == null) {
                        continue;
                    }

                    int qrWidth = siteModel.width;
                    int qrHeight = siteModel.height;

                    if (qrWidth <= 0 || qrHeight <= 0) {
                        continue;
                    }
                    int startX = siteModel.x;
                    int startY = siteModel.y;
                    Bitmap qrcodeBitmap = null;
                    String code = codeBean.base64str;
                    if (!TextUtils.isEmpty(code)) {
                        // The base64 string is decoded at the box size on every call; the result
                        // is drawn but not stored in mCacheMarkBitmap.
                        qrcodeBitmap = BitmapUtils.stringWxMiniToBitmap(code, qrWidth, qrHeight);
                    }

                    if (qrcodeBitmap != null) {
                        mGlobalCanvas.drawBitmap(qrcodeBitmap, startX, startY, null);
                    }
                }
            }
        } else {
            for (int i = 0; i < _QrcodeList.size(); i++) {
                OneShareDrawItemBean.ListDrawItemBean.QrcodeBean qrcodeBean = _QrcodeList.get(i);
                OneShareDrawItemBean.ListDrawItemBean.QrcodeBean.SitemodleBeanXXX siteModel = qrcodeBean.siteModel;
                if (siteModel == null) {
                    continue;
                }

                int qrWidth = siteModel.width;
                int qrHeight = siteModel.height;
                if (qrWidth <= 0 || qrHeight <= 0) {
                    continue;
                }
                int startX = siteModel.x;
                int startY = siteModel.y;
                // A usable bitmap cached under the raw url is drawn as it is and the item is
                // finished, with no URL rewriting or encoding.
                Bitmap qrcodeBitmap = mCacheMarkBitmap.get(qrcodeBean.url);
                if (qrcodeBitmap != null) {
                    if (!qrcodeBitmap.isRecycled()) {
                        mGlobalCanvas.drawBitmap(qrcodeBitmap, startX, startY, null);
                        continue;
                    }
                }
                // Otherwise the code is rebuilt: the url goes through UrlReplace, and the text to
                // encode is taken from mCacheUrlBitmap under cacheShort when isShortUrl is 1 or
                // under cacheSecurityShort when it is not, falling back to the replaced URL when
                // that entry is missing or empty.
                String oldUrl = qrcodeBean.url;
                String newUrl = UrlReplace.urlReplace(MainApplication.getAppContext(), oldUrl);
                if (qrcodeBean.isShortUrl == 1) {
                    String shareUrl = mCacheUrlBitmap.get(cacheShort);
                    if (TextUtils.isEmpty(shareUrl)) {
                        shareUrl = newUrl;
                    }
                    qrcodeBitmap = CreatQrcodeUtil.createBitmap(shareUrl, qrWidth, qrHeight, null);
                } else {
                    String shareUrl = mCacheUrlBitmap.get(cacheSecurityShort);
                    if (TextUtils.isEmpty(shareUrl)) {
                        shareUrl = newUrl;
                    }
                    qrcodeBitmap = CreatQrcodeUtil.createBitmap(shareUrl, qrWidth, qrHeight, null);
                }
                if (qrcodeBitmap != null) {
                    mGlobalCanvas.drawBitmap(qrcodeBitmap, startX, startY, null);

                    if (needDynamicMainPic && TextUtils.isEmpty(oldUrl)) {
                        mCacheMarkBitmap.put(oldUrl, qrcodeBitmap);
                    }
                }
            }
        }
    }

    // 计算宝贝主图matrix
    private void calculateMainPicMatrix(int mgPicWidth, int mgPicHeight) {
        // Builds the matrix that maps a mgPicWidth×mgPicHeight bitmap into the main-picture box
        // held in mMainPicWidth, mMainPicHeight, mMainPicStartX and mMainPicStartY; that box is
        // recorded by the last paint that met a mark flagged as the item picture.
        if (mMainPicMatrix == null) {
            mMainPicMatrix = new Matrix();
        } else {
            mMainPicMatrix.reset();
        }

        // With any size zero or negative the matrix stays identity and no translation is added, so
        // the bitmap is drawn at the canvas origin at its own size rather than inside the box.
        if (mgPicWidth <= 0 || mgPicHeight <= 0 || mMainPicWidth <= 0 || mMainPicHeight <= 0) {
            mMainPicMatrix.postScale(1f, 1f);
            return;
        }

        float scale;
        int dx = 0, dy = 0;

        // Four cases, by whether the bitmap is narrower and whether it is shorter than the box;
        // each picks one uniform scale so the whole bitmap fits, then centers it along the axis
        // that has room left.
        if (mgPicWidth < mMainPicWidth) {
            if (mgPicHeight < mMainPicHeight) {
                // Bitmap smaller both ways: the smaller ratio enlarges it until one side meets the
                // box. A 300×300 bitmap in a 600×800 box gives ratios 2.0 and 2.67, so scale 2.0,
                // a 600×600 image and dy = 400 - 300 = 100.
                float widthScale = mMainPicWidth * 1.0f / mgPicWidth * 1.0f;
                float heightScale = mMainPicHeight * 1.0f / mgPicHeight * 1.0f;

                scale = widthScale > heightScale ? heightScale : widthScale;
                // Comparing with widthScale tells which ratio won; when the two are equal the
                // height offset computed is 0, so nothing shifts.
                if (scale == widthScale) {
                    // mMainPicHeight / 2 is integer division and the result is truncated to int,
                    // so offsets can be one pixel short for odd sizes; a box 801 high uses 400 as
                    // its half.
                    dy = (int) (mMainPicHeight / 2 - mgPicHeight * scale / 2.0f);
                } else {
                    dx = (int) (mMainPicWidth / 2 - mgPicWidth * scale / 2.0f);
                }
            } else {
                // Narrower but at least as tall: scaling by the height ratio, at most 1, keeps the
                // width inside the box. A 400×1600 bitmap in a 600×800 box gets scale 0.5, becomes
                // 200×800 and dx = 300 - 100 = 200.
                scale = 1.0f * (mMainPicHeight * 1.0f / mgPicHeight);
                dx = (int) (mMainPicWidth / 2 - mgPicWidth * scale / 2.0f);
            }
        } else {
            if (mgPicHeight < mMainPicHeight) {
                // At least as wide but shorter: the width ratio, at most 1, fits it across. A
                // 1200×400 bitmap in a 600×800 box gets scale 0.5, becomes 600×200 and dy = 400 -
                // 100 = 300.
                scale = 1.0f * (mMainPicWidth * 1.0f / mgPicWidth);
                dy = (int) (mMainPicHeight / 2 - mgPicHeight * scale / 2.0f);
            } else {
                // At least as large both ways: the smaller ratio shrinks it until it fits
                // completely. A 1200×1200 bitmap in a 600×800 box gives ratios 0.5 and 0.667, so
                // scale 0.5, a 600×600 image and dy = 100.
                float widthScale = mMainPicWidth * 1.0f / mgPicWidth * 1.0f;
                float heightScale = 1.0f * (mMainPicHeight * 1.0f / mgPicHeight);

                scale = widthScale > heightScale ? heightScale : widthScale;
                if (scale == widthScale) {
                    dy = (int) (mMainPicHeight / 2 - mgPicHeight * scale / 2.0f);
                } else {
                    dx = (int) (mMainPicWidth / 2 - mgPicWidth * scale / 2.0f);
                }
            }
        }

        // Scale is applied before the translation so the offset is in canvas pixels and is not
        // itself scaled; the bitmap's top-left corner lands at (mMainPicStartX + dx,
        // mMainPicStartY + dy).
        mMainPicMatrix.postScale(scale, scale);
        mMainPicMatrix.postTranslate(mMainPicStartX + dx, mMainPicStartY + dy);
    }

    // 获取缓存文件路径
    public String getCacheFilePath() {
        // The directory passed to newInstance; the file name comes from each paint call.
        return cacheFilePath;
    }
    /**
     * 最新生成的图
     */
    public Bitmap getShareGlobalBmp() {
        // The bitmap kept by the last dynamic paint and redrawn by changeShareMainPic; it stays
        // null on instances without needDynamicMainPic and after clearGlobalCache.
        return mGlobalBmp;
    }

    /**
     * 返回share主图的地址
     */
    public String getShareMainPicUrl() {
        // The processed URL of the last mark flagged as the item picture, recorded by every paint
        // that meets one, whether dynamic or not.
        return mMainPicUrl;
    }

    /**
     * 是否加载完成内部生成的成员变量缓存图片
     */
    public boolean isHasLoadFinishedSharePic() {
        // Reports the flag changeShareMainPic checks before redrawing the layers.
        return hasLoadFinishedSharePic;
    }

    /**
     * 绘制分享图
     *
     * @param xsqgShareModelList 原始数据
     * @param cachePicFileName:  缓存的fileName（加密）
     * @param listener           回调监听
     */
    public String paintShareBitmap(List<XsqgShareModel> xsqgShareModelList, String cachePicFileName, SharePaintListener listener) {
        // Delegates with itemId 0 and no cached short link, so a short-link QR code gets its text
        // from ShareShortUtils.getShareShortUrl with id 0.
        return paintShareBitmap(xsqgShareModelList, cachePicFileName, 0L, null, listener);
    }

    /**
     * 绘制分享图
     *
     * @param xsqgShareModelList 原始数据
     * @param cachePicFileName:  缓存的fileName（加密）
     * @param listener           回调监听
     */
    public String paintTbLiveShareBitmap(List<XsqgShareModel> xsqgShareModelList, String cachePicFileName, SharePaintListener listener) {
        // Delegates with itemId 0 and no cached short link, like the plain list variant.
        return paintTbLiveShareBitmap(xsqgShareModelList, cachePicFileName, 0L, null, listener);
    }

    /**
     * 绘制分享图
     *
     * @param xsqgShareModelList 原始数据
     * @param cachePicFileName:  缓存的fileName（加密）
     * @param listener           回调监听
     */
    public String paintShareBitmap(OneShareDrawItemBean xsqgShareModelList, String cachePicFileName, SharePaintListener listener) {
        // Delegates with shotid 0 and a null short link, so short-link QR codes always go through
        // ShareShortUtils.getShareShortUrl.
        return paintShareBitmap(xsqgShareModelList, cachePicFileName, 0L, null, listener);
    }

    /**
     * 绘制分享图
     *
     * @param xsqgShareModelList 原始数据
     * @param cachePicFileName:  缓存的fileName（加密）
     * @param listener           回调监听
     */
    public String paintShareBitmap(List<XsqgShareModel> xsqgShareModelList, String cachePicFileName, long itemId, String cacheShortUrl, SharePaintListener listener) {
        // Items are split by layer type first; one item can carry any mix of canvas, mark, QR
        // code, text and mini-program code.
        List<XsqgShareModel.Mark> paintMark = new ArrayList<>();
        List<XsqgShareModel.Qrcode> paintQr = new ArrayList<>();
        List<XsqgShareModel.Text> paintText = new ArrayList<>();
        List<XsqgShareModel.wxcode> wxcodeList = new ArrayList<>();

        XsqgShareModel.Canvas xsqgShareCanvas = null;
        // Only the first non-null canvas counts and later ones are ignored. Marks and QR codes
        // need a non-empty url and texts a non-empty text; mini-program codes are kept without a
        // check here and are filtered by base64str when drawn.
        for (int i = 0; i < xsqgShareModelList.size(); i++) {
            XsqgShareModel xsqgShareModel = xsqgShareModelList.get(i);
            XsqgShareModel.Canvas tempCanvas = xsqgShareModel.canvas;
            if (tempCanvas != null && xsqgShareCanvas == null) {
                xsqgShareCanvas = tempCanvas;
            }

            XsqgShareModel.Mark tempMark = xsqgShareModel.mark;
            if (tempMark != null) {
                if (!TextUtils.isEmpty(tempMark.url)) {
                    paintMark.add(tempMark);
                }
            }

            XsqgShareModel.Qrcode tempQrcode = xsqgShareModel.qrcode;
            if (tempQrcode != null) {
                if (!TextUtils.isEmpty(tempQrcode.url)) {
                    paintQr.add(tempQrcode);
                }
            }

            XsqgShareModel.Text tempText = xsqgShareModel.text;
            if (tempText != null) {
                if (!TextUtils.isEmpty(tempText.text)) {
                    paintText.add(tempText);
                }
            }
            XsqgShareModel.wxcode wxcode = xsqgShareModel.wxcode;
            if (wxcode != null) {
                wxcodeList.add(wxcode);
            }
        }

        /**canvasServer*/
        if (xsqgShareCanvas == null) {
            // Without a canvas spec nothing is allocated: the listener gets code 1 and the method
            // returns "".
            if (listener != null) {
                listener.onFail(CODE_ERROR_NULL_CANVAS_SERVER, "canvas server is null!");
            }
            return "";
        }

        String canvas_bgcolor = xsqgShareCanvas.color;
        XsqgShareModel.SiteModel canvas_siteModel = xsqgShareCanvas.siteModel;
        if (canvas_siteModel == null) {
            if (listener != null) {
                listener.onFail(CODE_ERROR_CANVAS_SIZE_SERVER, "canvas size is null!");
            }
            return "";
        }
        int canvas_width = canvas_siteModel.width;
        int canvas_height = canvas_siteModel.height;
        // The spec's width and height become the bitmap's pixel size, so both must be positive
        // before allocating.
        if (canvas_width <= 0 || canvas_height <= 0) {
            if (listener != null) {
                listener.onFail(CODE_ERROR_CANVAS_SIZE_SERVER, "canvas size is zero!");
            }
            return "";
        }

        Bitmap resultBitmap = null;
        try {
            // RGB_565 uses two bytes per pixel and has no alpha, so a 750×1334 poster takes
            // 2,001,000 bytes and transparent parts of marks blend onto the background color.
            resultBitmap = Bitmap.createBitmap(canvas_width, canvas_height, Bitmap.Config.RGB_565);
        } catch (OutOfMemoryError e) {
            if (listener != null) {
                listener.onFail(CODE_ERROR_OUT_OF_MEMORY, "canvas create bitmap OOM!");
            }
            // After reporting the failure, Glide's memory cache is cleared on the main thread
            // through MainThreadHolder, because Glide requires clearMemory to be called there.
            MainThreadHolder.post(new Runnable() {
                @Override
                public void run() {
                    GlideApp.get(MainApplication.getAppContext()).clearMemory();
                }
            });
            return "";
        }
        // Also reported as out of memory, so callers see one code for any failure to get a poster
        // bitmap.
        if (resultBitmap == null) {
            if (listener != null) {
                listener.onFail(CODE_ERROR_OUT_OF_MEMORY, "canvas create bitmap OOM!");
            }
            return "";
        }
        Canvas canvas = new Canvas(resultBitmap);
        // The parsed color is kept for mGlobalCanvasBgColor; an unparseable color falls back to
        // white both on the canvas and in that field.
        int bgcolor = 0;
        try {
            bgcolor = Color.parseColor(canvas_bgcolor);
            canvas.drawColor(bgcolor);
        } catch (IllegalArgumentException e) {
            bgcolor = Color.WHITE;
            canvas.drawColor(Color.WHITE);
        }

        // The caches are reset and this run's lists and canvas stored before anything is drawn, so
        // if a mark later aborts the paint the instance still holds this canvas and partly filled
        // caches. This variant fills the m-prefixed lists and leaves the underscore-prefixed lists
        // that changeShareMainPic uses as they were.
        if (needDynamicMainPic) {
            mCacheMarkBitmap.clear();
            mCacheUrlBitmap.clear();

            mPicMarkList.clear();
            mQrcodeList.clear();
            mTextList.clear();

            mPicMarkList.addAll(paintMark);
            mQrcodeList.addAll(paintQr);
            mTextList.addAll(paintText);

            mGlobalBmp = resultBitmap;
            mGlobalCanvas = canvas;
            mGlobalCanvasBgColor = bgcolor;
        }

        // 画mark
        for (int i = 0; i < paintMark.size(); i++) {
            XsqgShareModel.Mark mark = paintMark.get(i);
            XsqgShareModel.SiteModel siteModel = mark.siteModel;
            if (siteModel == null) {
                continue;
            }

            int startX = siteModel.x;
            int startY = siteModel.y;
            int width = siteModel.width;
            int height = siteModel.height;

            if (width <= 0 || height <= 0) {
                continue;
            }

            String markPicUrl = ImageLoaderUtils.imageUrlHandler(mark.url);
            // A mark flagged with isItemPic 1 records its box for calculateMainPicMatrix and its
            // URL for getShareMainPicUrl; if several are flagged, the last one wins.
            if (mark.isItemPic == 1) {
                // 宝贝主图标记
                this.mMainPicWidth = width;
                this.mMainPicHeight = height;
                this.mMainPicStartX = startX;
                this.mMainPicStartY = startY;
                this.mMainPicUrl = markPicUrl;
            }

            try {
                Bitmap markBitmap;
                // Glide's blocking get() must run off the main thread. disallowHardwareConfig is
                // needed because hardware bitmaps cannot be drawn into a software Canvas. A
                // non-zero cornerRadius is converted with DensityUtil.sp2px before RoundedCorners
                // applies it.
                if (mark.cornerRadius == 0) {
                    markBitmap = GlideApp.with(MainApplication.getAppContext())
                            .asBitmap()
                            .disallowHardwareConfig()
                            .load(markPicUrl)
                            .submit()
                            .get();
                } else {
                    //圆角处理
                    markBitmap = GlideApp.with(MainApplication.getAppContext())
                            .asBitmap()
                            .disallowHardwareConfig()
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.sp2px(mark.cornerRadius))))
                            .load(markPicUrl)
                            .submit()
                            .get();
                }

                if (markBitmap != null) {
                    int markWidth = markBitmap.getWidth();
                    int markHeight = markBitmap.getHeight();
                    // The loaded image is stretched to the site box whatever its own size.
                    Rect mgSrc = new Rect(0, 0, markWidth, markHeight);
                    Rect mgDst = new Rect(startX, startY, startX + width, startY + height);
                    canvas.drawBitmap(markBitmap, mgSrc, mgDst, null);

                    if (needDynamicMainPic) {
                        mCacheMarkBitmap.put(markPicUrl, markBitmap);
                    }
                }
            } catch (Exception e) {
                // A failed mark reports code 3 and the loop moves on, so the same listener can
                // still receive onSuccess for a poster missing that mark.
                if (listener != null) {
                    listener.onFail(CODE_ERROR_PAINT_MARK, "draw mark error!");
                }
            } catch (OutOfMemoryError e) {
                // Running out of memory stops the paint: code 100 is reported, Glide's memory
                // cache is cleared, and "" is returned without saving or setting
                // hasLoadFinishedSharePic.
                if (listener != null) {
                    listener.onFail(CODE_ERROR_OUT_OF_MEMORY, "draw mark error OOM!");
                }
                MainThreadHolder.post(new Runnable() {
                    @Override
                    public void run() {
                        GlideApp.get(MainApplication.getAppContext()).clearMemory();
                    }
                });
                return "";
            }
        }

        //画微信码
        if (wxcodeList.size() > 0) {
            // Mini-program codes are decoded from base64str at the box size; an empty string or a
            // failed decode reports code 4 and skips that code.
            for (int i = 0; i < wxcodeList.size(); i++) {
                XsqgShareModel.wxcode qrcode = wxcodeList.get(i);
                XsqgShareModel.wxcode.SiteModleBean siteModel = qrcode.siteModel;
                if (siteModel == null) {
                    continue;
                }
                int qrWidth = siteModel.width;
                int qrHeight = siteModel.height;
                if (qrWidth <= 0 || qrHeight <= 0) {
                    continue;
                }

                int startX = siteModel.x;
                int startY = siteModel.y;

                Bitmap qrcodeBitmap = null;
                String code = qrcode.base64str;
                if (!TextUtils.isEmpty(code)) {
                    qrcodeBitmap = BitmapUtils.stringWxMiniToBitmap(code, qrWidth, qrHeight);
                }

                if (qrcodeBitmap != null) {
                    canvas.drawBitmap(qrcodeBitmap, startX, startY, null);
                    if (needDynamicMainPic) {
                        // The key is fixed, so when several codes are drawn only the last one
                        // stays in the cache.
                        mCacheMarkBitmap.put("wxCode", qrcodeBitmap);
                    }
                } else {
                    if (listener != null) {
                        listener.onFail(CODE_ERROR_PAINT_QR_BITMAP, "draw qr code is null!");
                    }
                    continue;
                }
            }
        }

        // 画文字
        {
            // Text goes over marks and mini-program codes and under the QR codes drawn after it.
            Paint paintTv = new Paint();
            paintTv.setAntiAlias(true);
            paintTv.setStyle(Paint.Style.FILL);

            for (int i = 0; i < paintText.size(); i++) {
                XsqgShareModel.Text text = paintText.get(i);
                XsqgShareModel.SiteModel siteModel = text.siteModel;
                if (siteModel == null) {
                    continue;
                }

                String color = text.color;
                String textStr = text.text;
                int fontSize = text.size;
                // position picks the alignment below; values other than 1, 2 and 3 fall back to
                // left.
                int align = text.position;

                int startX = siteModel.x;
                int startY = siteModel.y;
                int width = siteModel.width;
                int height = siteModel.height;
                // An unparseable color falls back to black for this item.
                try {
                    paintTv.setColor(Color.parseColor(color));
                } catch (IllegalArgumentException e) {
                    paintTv.setColor(Color.BLACK);
                }
                paintTv.setTextSize(fontSize);
                //专门做个特殊处理<比如划线,来区别价格之类的>
                switch (text.specialType) {
                    case 1:
                        //划线
                        paintTv.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        break;
                    case 2:
                        //下划线
                        paintTv.setFlags(Paint.UNDERLINE_TEXT_FLAG);
                        break;
                    case 0:
                    default:
                        //默认
                        paintTv.setFlags(Paint.ANTI_ALIAS_FLAG);
                        break;
                }

                // The baseline is the box top plus fontSize, as in changeShareMainPic.
                if (align == 1) {
                    // left
                    paintTv.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText(textStr, startX, fontSize + startY, paintTv);
                } else if (align == 2) {
                    // center
                    paintTv.setTextAlign(Paint.Align.CENTER);
                    // Centered text is anchored at the box's horizontal middle: a box at x 100
                    // that is 300 wide centers the text on x 250.
                    canvas.drawText(textStr, startX + width / 2, fontSize + startY, paintTv);
                } else if (align == 3) {
                    // right
                    paintTv.setTextAlign(Paint.Align.RIGHT);
                    // Right alignment is anchored at the box x, so the text ends at the box's left
                    // edge rather than its right one.
                    canvas.drawText(textStr, startX, fontSize + startY, paintTv);
                } else {
                    // 排版修正-默认左对齐
                    paintTv.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText(textStr, startX, fontSize + startY, paintTv);
                }
            }
        }

        // 画二维码
        {
            // qr图（只提供一个简单的二维码数据接口，然后提供二维码一些参数去生成就OK）
            for (int i = 0; i < paintQr.size(); i++) {
                // QR codes are drawn last, over any overlapping text or mark.
                XsqgShareModel.Qrcode qrcode = paintQr.get(i);
                XsqgShareModel.SiteModel siteModel = qrcode.siteModel;
                if (siteModel == null) {
                    continue;
                }
                int qrWidth = siteModel.width;
                int qrHeight = siteModel.height;
                if (qrWidth <= 0 || qrHeight <= 0) {
                    continue;
                }

                // isShortUrl 1 encodes the caller's cacheShortUrl when it is non-empty, otherwise
                // a link from ShareShortUtils.getShareShortUrl for the replaced URL and itemId;
                // other values encode the replaced URL itself.
                int isShort = qrcode.isShortUrl;
                String oldUrl = qrcode.url;
                String newUrl = UrlReplace.urlReplace(MainApplication.getAppContext(), oldUrl);
                int startX = siteModel.x;
                int startY = siteModel.y;
                Bitmap qrcodeBitmap = null;
                if (isShort == 1) {
                    String shopCode;
                    if (TextUtils.isEmpty(cacheShortUrl)) {
                        shopCode = ShareShortUtils.getShareShortUrl(newUrl, itemId);
                    } else {
                        shopCode = cacheShortUrl;
                    }
                    // The text about to be encoded is reported first, only to listeners that
                    // extend SimplePaintListener.
                    if (listener instanceof SimplePaintListener) {
                        ((SimplePaintListener) listener).onGetShareShortUrl(shopCode);
                    }
                    qrcodeBitmap = CreatQrcodeUtil.createBitmap(shopCode, qrWidth, qrHeight, null);
                } else {
                    if (listener instanceof SimplePaintListener) {
                        ((SimplePaintListener) listener).onGetShareShortUrl(newUrl);
                    }
                    qrcodeBitmap = CreatQrcodeUtil.createBitmap(newUrl, qrWidth, qrHeight, null);
                }
                // A null QR bitmap reports code 4 and skips that code; the paint still goes on to
                // save and report success.
                if (qrcodeBitmap != null) {
                    canvas.drawBitmap(qrcodeBitmap, startX, startY, null);
                    if (needDynamicMainPic) {
                        mCacheMarkBitmap.put(oldUrl, qrcodeBitmap);
                    }
                } else {
                    if (listener != null) {
                        listener.onFail(CODE_ERROR_PAINT_QR_BITMAP, "draw qr code is null!");
                    }
                    continue;
                }
            }
        }

        // A failed save is reported to BuglyUtils and leaves the path "", and onSuccess is still
        // called with that empty path.
        String bitmapFilePath = "";
        try {
            bitmapFilePath = FileUtils.saveImageToInternalCache(resultBitmap, cachePicFileName, cacheFilePath);
        } catch (Exception e) {
            BuglyUtils.postCatchedException(e, true);
        }
        if (listener != null) {
            listener.onSuccess(CODE_SUCCESS_FROM_NET, bitmapFilePath);
        }

        // The flag is set after onSuccess returns, so a listener that calls changeShareMainPic
        // from inside onSuccess still sees it false and gets no layer redraw.
        hasLoadFinishedSharePic = true;
        return bitmapFilePath;
    }

    /**
     * 绘制分享图
     *
     * @param xsqgShareModelList 原始数据
     * @param cachePicFileName:  缓存的fileName（加密）
     * @param listener           回调监听
     */
    public String paintTbLiveShareBitmap(List<XsqgShareModel> xsqgShareModelList, String cachePicFileName, long itemId, String cacheShortUrl, SharePaintListener listener) {
        // Follows paintShareBitmap(List, …) but has no mini-program layer, draws QR codes before
        // text, passes cornerRadius to RoundedCorners without sp2px, and can place a logo inside
        // each QR code.
        List<XsqgShareModel.Mark> paintMark = new ArrayList<>();
        List<XsqgShareModel.Qrcode> paintQr = new ArrayList<>();
        List<XsqgShareModel.Text> paintText = new ArrayList<>();

        XsqgShareModel.Canvas xsqgShareCanvas = null;
        for (int i = 0; i < xsqgShareModelList.size(); i++) {
            XsqgShareModel xsqgShareModel = xsqgShareModelList.get(i);
            XsqgShareModel.Canvas tempCanvas = xsqgShareModel.canvas;
            if (tempCanvas != null && xsqgShareCanvas == null) {
                xsqgShareCanvas = tempCanvas;
            }

            XsqgShareModel.Mark tempMark = xsqgShareModel.mark;
            if (tempMark != null) {
                if (!TextUtils.isEmpty(tempMark.url)) {
                    paintMark.add(tempMark);
                }
            }

            XsqgShareModel.Qrcode tempQrcode = xsqgShareModel.qrcode;
            if (tempQrcode != null) {
                if (!TextUtils.isEmpty(tempQrcode.url)) {
                    paintQr.add(tempQrcode);
                }
            }

            XsqgShareModel.Text tempText = xsqgShareModel.text;
            if (tempText != null) {
                if (!TextUtils.isEmpty(tempText.text)) {
                    paintText.add(tempText);
                }
            }
        }

        /**canvasServer*/
        if (xsqgShareCanvas == null) {
            if (listener != null) {
                listener.onFail(CODE_ERROR_NULL_CANVAS_SERVER, "canvas server is null!");
            }
            return "";
        }

        String canvas_bgcolor = xsqgShareCanvas.color;
        XsqgShareModel.SiteModel canvas_siteModel = xsqgShareCanvas.siteModel;
        if (canvas_siteModel == null) {
            if (listener != null) {
                listener.onFail(CODE_ERROR_CANVAS_SIZE_SERVER, "canvas size is null!");
            }
            return "";
        }
        int canvas_width = canvas_siteModel.width;
        int canvas_height = canvas_siteModel.height;
        if (canvas_width <= 0 || canvas_height <= 0) {
            if (listener != null) {
                listener.onFail(CODE_ERROR_CANVAS_SIZE_SERVER, "canvas size is zero!");
            }
            return "";
        }

        Bitmap resultBitmap = null;
        try {
            resultBitmap = Bitmap.createBitmap(canvas_width, canvas_height, Bitmap.Config.RGB_565);
        } catch (OutOfMemoryError e) {
            if (listener != null) {
                listener.onFail(CODE_ERROR_OUT_OF_MEMORY, "canvas create bitmap OOM!");
            }
            MainThreadHolder.post(new Runnable() {
                @Override
                public void run() {
                    GlideApp.get(MainApplication.getAppContext()).clearMemory();
                }
            });
            return "";
        }
        if (resultBitmap == null) {
            if (listener != null) {
                listener.onFail(CODE_ERROR_OUT_OF_MEMORY, "canvas create bitmap OOM!");
            }
            return "";
        }
        Canvas canvas = new Canvas(resultBitmap);
        int bgcolor = 0;
        try {
            bgcolor = Color.parseColor(canvas_bgcolor);
            canvas.drawColor(bgcolor);
        } catch (IllegalArgumentException e) {
            bgcolor = Color.WHITE;
            canvas.drawColor(Color.WHITE);
        }

        if (needDynamicMainPic) {
            mCacheMarkBitmap.clear();
            mCacheUrlBitmap.clear();

            mPicMarkList.clear();
            mQrcodeList.clear();
            mTextList.clear();

            mPicMarkList.addAll(paintMark);
            mQrcodeList.addAll(paintQr);
            mTextList.addAll(paintText);

            mGlobalBmp = resultBitmap;
            mGlobalCanvas = canvas;
            mGlobalCanvasBgColor = bgcolor;
        }

        // 画mark
        for (int i = 0; i < paintMark.size(); i++) {
            XsqgShareModel.Mark mark = paintMark.get(i);
            XsqgShareModel.SiteModel siteModel = mark.siteModel;
            if (siteModel == null) {
                continue;
            }

            int startX = siteModel.x;
            int startY = siteModel.y;
            int width = siteModel.width;
            int height = siteModel.height;

            if (width <= 0 || height <= 0) {
                continue;
            }

            String markPicUrl = ImageLoaderUtils.imageUrlHandler(mark.url);
            if (mark.isItemPic == 1) {
                // 宝贝主图标记
                this.mMainPicWidth = width;
                this.mMainPicHeight = height;
                this.mMainPicStartX = startX;
                this.mMainPicStartY = startY;
                this.mMainPicUrl = markPicUrl;
            }

            try {
                Bitmap markBitmap;
                // Here the corner radius goes to RoundedCorners as a raw pixel value.
                if (mark.cornerRadius == 0) {
                    markBitmap = GlideApp.with(MainApplication.getAppContext())
                            .asBitmap()
                            .disallowHardwareConfig()
                            .load(markPicUrl)
                            .submit()
                            .get();
                } else {
                    //圆角处理
                    markBitmap = GlideApp.with(MainApplication.getAppContext())
                            .asBitmap()
                            .disallowHardwareConfig()
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(mark.cornerRadius)))
                            .load(markPicUrl)
                            .submit()
                            .get();
                }

                if (markBitmap != null) {
                    int markWidth = markBitmap.getWidth();
                    int markHeight = markBitmap.getHeight();
                    Rect mgSrc = new Rect(0, 0, markWidth, markHeight);
                    Rect mgDst = new Rect(startX, startY, startX + width, startY + height);
                    canvas.drawBitmap(markBitmap, mgSrc, mgDst, null);

                    if (needDynamicMainPic) {
                        mCacheMarkBitmap.put(markPicUrl, markBitmap);
                    }
                }
            } catch (Exception e) {
                if (listener != null) {
                    listener.onFail(CODE_ERROR_PAINT_MARK, "draw mark error!");
                }
            } catch (OutOfMemoryError e) {
                if (listener != null) {
                    listener.onFail(CODE_ERROR_OUT_OF_MEMORY, "draw mark error OOM!");
                }
                MainThreadHolder.post(new Runnable() {
                    @Override
                    public void run() {
                        GlideApp.get(MainApplication.getAppContext()).clearMemory();
                    }
                });
                return "";
            }
        }
        // 画二维码
        {
            // qr图（只提供一个简单的二维码数据接口，然后提供二维码一些参数去生成就OK）

            for (int i = 0; i < paintQr.size(); i++) {
                // QR codes come before text in this variant, so text that overlaps a code is drawn
                // on top of it.
                XsqgShareModel.Qrcode qrcode = paintQr.get(i);
                XsqgShareModel.SiteModel siteModel = qrcode.siteModel;
                if (siteModel == null) {
                    continue;
                }
                int qrWidth = siteModel.width;
                int qrHeight = siteModel.height;
                if (qrWidth <= 0 || qrHeight <= 0) {
                    continue;
                }

                int isShort = qrcode.isShortUrl;
                String oldUrl = qrcode.url;
                String newUrl = UrlReplace.urlReplace(MainApplication.getAppContext(), oldUrl);
                int startX = siteModel.x;
                int startY = siteModel.y;
                Bitmap qrTopbitmap = null;
                // The logo is optional. It is loaded with a blocking Glide call;
                // ExecutionException or InterruptedException is printed and the code is then
                // encoded without a logo.
                if (!TextUtils.isEmpty(qrcode.logoUrl)) {
                    FutureTarget<Bitmap> bitmapFutureTarget = GlideApp.with(MainApplication.getAppContext())
                            .asBitmap()
                            .disallowHardwareConfig()
                            .load(qrcode.logoUrl)
                            .submit();
                    try {
                        qrTopbitmap = bitmapFutureTarget.get();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // The choice of encoded text matches paintShareBitmap(List, …); the logo, possibly
                // null, is passed to CreatQrcodeUtil.createBitmap.
                Bitmap qrcodeBitmap = null;
                if (isShort == 1) {
                    String shopCode;
                    if (TextUtils.isEmpty(cacheShortUrl)) {
                        shopCode = ShareShortUtils.getShareShortUrl(newUrl, itemId);
                    } else {
                        shopCode = cacheShortUrl;
                    }
                    if (listener instanceof SimplePaintListener) {
                        ((SimplePaintListener) listener).onGetShareShortUrl(shopCode);
                    }
                    qrcodeBitmap = CreatQrcodeUtil.createBitmap(shopCode, qrWidth, qrHeight, qrTopbitmap);
                } else {
                    if (listener instanceof SimplePaintListener) {
                        ((SimplePaintListener) listener).onGetShareShortUrl(newUrl);
                    }
                    qrcodeBitmap = CreatQrcodeUtil.createBitmap(newUrl, qrWidth, qrHeight, qrTopbitmap);
                }
                if (qrcodeBitmap != null) {
                    canvas.drawBitmap(qrcodeBitmap, startX, startY, null);
                    if (needDynamicMainPic) {
                        mCacheMarkBitmap.put(oldUrl, qrcodeBitmap);
                    }
                } else {
                    if (listener != null) {
                        listener.onFail(CODE_ERROR_PAINT_QR_BITMAP, "draw qr code is null!");
                    }
                    continue;
                }
            }
        }

        // 画文字
        {
            // Text alignment follows position as in paintShareBitmap(List, …).
            Paint paintTv = new Paint();
            paintTv.setAntiAlias(true);
            paintTv.setStyle(Paint.Style.FILL);

            for (int i = 0; i < paintText.size(); i++) {
                XsqgShareModel.Text text = paintText.get(i);
                XsqgShareModel.SiteModel siteModel = text.siteModel;
                if (siteModel == null) {
                    continue;
                }

                String color = text.color;
                String textStr = text.text;
                int fontSize = text.size;
                int align = text.position;

                int startX = siteModel.x;
                int startY = siteModel.y;
                int width = siteModel.width;
                int height = siteModel.height;
                try {
                    paintTv.setColor(Color.parseColor(color));
                } catch (IllegalArgumentException e) {
                    paintTv.setColor(Color.BLACK);
                }
                paintTv.setTextSize(fontSize);
                //专门做个特殊处理<比如划线,来区别价格之类的>
                switch (text.specialType) {
                    case 1:
                        //划线
                        paintTv.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        break;
                    case 2:
                        //下划线
                        paintTv.setFlags(Paint.UNDERLINE_TEXT_FLAG);
                        break;
                    case 0:
                    default:
                        //默认
                        paintTv.setFlags(Paint.ANTI_ALIAS_FLAG);
                        break;
                }

                if (align == 1) {
                    // left
                    paintTv.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText(textStr, startX, fontSize + startY, paintTv);
                } else if (align == 2) {
                    // center
                    paintTv.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(textStr, startX + width / 2, fontSize + startY, paintTv);
                } else if (align == 3) {
                    // right
                    paintTv.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(textStr, startX, fontSize + startY, paintTv);
                } else {
                    // 排版修正-默认左对齐
                    paintTv.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText(textStr, startX, fontSize + startY, paintTv);
                }
            }

        }


        // Same save and reporting as the other paints: a failed save still ends in onSuccess with
        // "".
        String bitmapFilePath = "";
        try {
            bitmapFilePath = FileUtils.saveImageToInternalCache(resultBitmap, cachePicFileName, cacheFilePath);
        } catch (Exception e) {
            BuglyUtils.postCatchedException(e, true);
        }
        if (listener != null) {
            listener.onSuccess(CODE_SUCCESS_FROM_NET, bitmapFilePath);
        }

        hasLoadFinishedSharePic = true;
        return bitmapFilePath;
    }

    /**
     * 绘制货架分享图
     *
     * @param listDrawItemBeans 原始数据
     * @param shot              短链
     * @param cachePicFileName: 缓存的fileName（加密）
     * @param listener          回调监听
     */
    public String paintShareGoodsPicBitmap(List<OneShareDrawItemBean.ListDrawItemBean> listDrawItemBeans, String cachePicFileName, String shot, SharePaintListener listener) {
        // Stored before any check, so getShortUrl returns shot even if this paint fails early.
        shortUrl = shot;
        List<OneShareDrawItemBean.ListDrawItemBean.MarkBean> paintMark = new ArrayList<>();
        List<OneShareDrawItemBean.ListDrawItemBean.QrcodeBean> paintQr = new ArrayList<>();
        List<OneShareDrawItemBean.ListDrawItemBean.TextBean> paintText = new ArrayList<>();
        List<OneShareDrawItemBean.ListDrawItemBean.wxcode> wxcodeList = new ArrayList<>();

        OneShareDrawItemBean.ListDrawItemBean.CanvasBean xsqgShareCanvas = null;
        // Collects the same layers as paintShareBitmap(List, …), mini-program codes included, from
        // OneShareDrawItemBean items.
        for (int i = 0; i < listDrawItemBeans.size(); i++) {
            OneShareDrawItemBean.ListDrawItemBean xsqgShareModel = listDrawItemBeans.get(i);
            OneShareDrawItemBean.ListDrawItemBean.CanvasBean tempCanvas = xsqgShareModel.canvas;
            if (tempCanvas != null && xsqgShareCanvas == null) {
                xsqgShareCanvas = tempCanvas;
            }

            OneShareDrawItemBean.ListDrawItemBean.MarkBean tempMark = xsqgShareModel.mark;
            if (tempMark != null) {
                if (!TextUtils.isEmpty(tempMark.url)) {
                    paintMark.add(tempMark);
                }
            }

            OneShareDrawItemBean.ListDrawItemBean.QrcodeBean tempQrcode = xsqgShareModel.qrcode;
            if (tempQrcode != null) {
                if (!TextUtils.isEmpty(tempQrcode.url)) {
                    paintQr.add(tempQrcode);
                }
            }

            OneShareDrawItemBean.ListDrawItemBean.TextBean tempText = xsqgShareModel.text;
            if (tempText != null) {
                if (!TextUtils.isEmpty(tempText.text)) {
                    paintText.add(tempText);
                }
            }

            OneShareDrawItemBean.ListDrawItemBean.wxcode wxcode = xsqgShareModel.wxcode;
            if (wxcode != null) {
                wxcodeList.add(wxcode);
            }
        }

        /**canvasServer*/
        if (xsqgShareCanvas == null) {
            if (listener != null) {
                listener.onFail(CODE_ERROR_NULL_CANVAS_SERVER, "canvas server is null!");
            }
            return "";
        }

        String canvas_bgcolor = xsqgShareCanvas.color;
        OneShareDrawItemBean.ListDrawItemBean.CanvasBean.SiteModleBean canvas_siteModel = xsqgShareCanvas.siteModel;
        if (canvas_siteModel == null) {
            if (listener != null) {
                listener.onFail(CODE_ERROR_CANVAS_SIZE_SERVER, "canvas size is null!");
            }
            return "";
        }
        int canvas_width = canvas_siteModel.width;
        int canvas_height = canvas_siteModel.height;
        if (canvas_width <= 0 || canvas_height <= 0) {
            if (listener != null) {
                listener.onFail(CODE_ERROR_CANVAS_SIZE_SERVER, "canvas size is zero!");
            }
            return "";
        }

        Bitmap resultBitmap;
        try {
            resultBitmap = Bitmap.createBitmap(canvas_width, canvas_height, Bitmap.Config.RGB_565);

        } catch (Exception | OutOfMemoryError e) {
            // Any Exception from createBitmap is caught along with OutOfMemoryError, and both are
            // reported as code 100.
            if (listener != null) {
                listener.onFail(CODE_ERROR_OUT_OF_MEMORY, "canvas create bitmap OOM!");
            }
            MainThreadHolder.post(new Runnable() {
                @Override
                public void run() {
                    GlideApp.get(MainApplication.getAppContext()).clearMemory();
                }
            });
            return "";
        }

        if (resultBitmap == null) {
            if (listener != null) {
                listener.onFail(CODE_ERROR_OUT_OF_MEMORY, "canvas create bitmap OOM!");
            }
            return "";
        }
        Canvas canvas = new Canvas(resultBitmap);
        int bgcolor = 0;
        try {
            bgcolor = Color.parseColor(canvas_bgcolor);
            canvas.drawColor(bgcolor);
        } catch (IllegalArgumentException e) {
            bgcolor = Color.WHITE;
            canvas.drawColor(Color.WHITE);
        }

        // Both families of cached lists are cleared, and the underscore-prefixed ones, _wxList
        // included, are filled from this run so changeShareMainPic can redraw it.
        if (needDynamicMainPic) {
            mCacheMarkBitmap.clear();
            mCacheUrlBitmap.clear();

            mPicMarkList.clear(); //缓存图片
            mQrcodeList.clear(); //缓存二维码
            mTextList.clear(); //缓存文字
            _TextList.clear();
            _wxList.clear();
            _QrcodeList.clear();
            _PicMarkList.clear();

            _PicMarkList.addAll(paintMark);   //缓存图片
            _QrcodeList.addAll(paintQr);
            _TextList.addAll(paintText);
            _wxList.addAll(wxcodeList);

            mGlobalBmp = resultBitmap;
            mGlobalCanvas = canvas;
            mGlobalCanvasBgColor = bgcolor;
        }
        //画mark
        for (int i = 0; i < paintMark.size(); i++) {
            // Mark handling matches paintShareBitmap(List, …): the last IsItemPic 1 mark sets the
            // main box, and a non-zero corner radius goes through sp2px.
            OneShareDrawItemBean.ListDrawItemBean.MarkBean mark = paintMark.get(i);
            OneShareDrawItemBean.ListDrawItemBean.MarkBean.SitemodleBeanX siteModel = mark.siteModel;
            if (siteModel == null) {
                continue;
            }

            int startX = siteModel.x;
            int startY = siteModel.y;
            int width = siteModel.width;
            int height = siteModel.height;

            if (width <= 0 || height <= 0) {
                continue;
            }

            String markPicUrl = ImageLoaderUtils.imageUrlHandler(mark.url);

            if (mark.IsItemPic == 1) {
                // 宝贝主图标记
                this.mMainPicWidth = width;
                this.mMainPicHeight = height;
                this.mMainPicStartX = startX;
                this.mMainPicStartY = startY;
                this.mMainPicUrl = markPicUrl;
            }

            try {
                Bitmap markBitmap;
                if (mark.cornerRadius == 0) {
                    markBitmap = GlideApp.with(MainApplication.getAppContext())
                            .asBitmap()
                            .disallowHardwareConfig()
                            .load(markPicUrl)
                            .submit()
                            .get();
                } else {
                    //圆角处理
                    markBitmap = GlideApp.with(MainApplication.getAppContext())
                            .asBitmap()
                            .disallowHardwareConfig()
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.sp2px(mark.cornerRadius))))
                            .load(markPicUrl)
                            .submit()
                            .get();
                }
                if (markBitmap != null) {
                    int markWidth = markBitmap.getWidth();
                    int markHeight = markBitmap.getHeight();
                    Rect mgSrc = new Rect(0, 0, markWidth, markHeight);
                    Rect mgDst = new Rect(startX, startY, startX + width, startY + height);
                    canvas.drawBitmap(markBitmap, mgSrc, mgDst, null);

                    if (needDynamicMainPic) {
                        mCacheMarkBitmap.put(markPicUrl, markBitmap);
                    }
                }
            } catch (Exception e) {
                if (listener != null) {
                    listener.onFail(CODE_ERROR_PAINT_MARK, "draw mark error!");
                }
            } catch (OutOfMemoryError e) {
                if (listener != null) {
                    listener.onFail(CODE_ERROR_OUT_OF_MEMORY, "draw mark error OOM!");
                }
                MainThreadHolder.post(new Runnable() {
                    @Override
                    public void run() {
                        GlideApp.get(MainApplication.getAppContext()).clearMemory();
                    }
                });
                return "";
            }
        }

        // shopCode starts as the shot argument and changes inside the loop: a non-short code sets
        // it to that code's replaced URL, so a short-link code later in the list encodes that URL
        // instead of shot.
        String shopCode = shortUrl;

        //画二维码
        {
            //qr图,只提供二维码数据，根据一些参数去生成即可
            for (OneShareDrawItemBean.ListDrawItemBean.QrcodeBean qrcode : paintQr) {
                OneShareDrawItemBean.ListDrawItemBean.QrcodeBean.SitemodleBeanXXX siteModel = qrcode.siteModel;
                if (siteModel == null) {
                    continue;
                }
                int qrWidth = siteModel.width;
                int qrHeight = siteModel.height;
                if (qrWidth <= 0 || qrHeight <= 0) {
                    continue;
                }

                int isShort = qrcode.isShortUrl;
                String oldUrl = qrcode.url;
                String newUrl = UrlReplace.urlReplace(MainApplication.getAppContext(), oldUrl);
                int startX = siteModel.x;
                int startY = siteModel.y;

                Bitmap qrcodeBitmap = null;
                // Short-link codes encode shopCode with no ShareShortUtils lookup; the text is
                // reported to SimplePaintListener listeners first.
                if (isShort == 1) {
                    if (listener instanceof SimplePaintListener) {
                        ((SimplePaintListener) listener).onGetShareShortUrl(shopCode);
                    }
                    qrcodeBitmap = CreatQrcodeUtil.createBitmap(shopCode, qrWidth, qrHeight, null);
                    // Cached whether or not needDynamicMainPic is set; changeShareMainPic reads it
                    // under cacheShort when it rebuilds a short-link code.
                    mCacheUrlBitmap.put(cacheShort, shopCode);    //缓存的短链以外部传进的为准
                } else {
                    if (listener instanceof SimplePaintListener) {
                        ((SimplePaintListener) listener).onGetShareShortUrl(newUrl);
                    }
                    qrcodeBitmap = CreatQrcodeUtil.createBitmap(newUrl, qrWidth, qrHeight, null);
                    // The replaced URL also goes into mCacheUrlBitmap under cacheSecurityShort,
                    // which changeShareMainPic uses for codes that are not short links.
                    shopCode = newUrl;
                    mCacheUrlBitmap.put(cacheSecurityShort, newUrl);
                }

                if (qrcodeBitmap != null) {
                    canvas.drawBitmap(qrcodeBitmap, startX, startY, null);
                    if (needDynamicMainPic && TextUtils.isEmpty(shopCode)) {   //只有换肤的二维码缓存
                        mCacheMarkBitmap.put(oldUrl, qrcodeBitmap);
                    }
                } else {
                    if (listener != null) {
                        listener.onFail(CODE_ERROR_PAINT_QR_BITMAP, "draw qr code is null!");
                    }
                    continue;
                }
            }
        }

        //画WxCode
        if (wxcodeList.size() > 0) {
            // Mini-program codes are drawn after the QR codes and are not stored in
            // mCacheMarkBitmap; changeShareMainPic with useNewWay decodes them again from _wxList.
            for (int i = 0; i < wxcodeList.size(); i++) {
                OneShareDrawItemBean.ListDrawItemBean.wxcode codeBean = wxcodeList.get(i);
                OneShareDrawItemBean.ListDrawItemBean.wxcode.SiteModleBean siteModel = codeBean.siteModel;
                if (siteModel == null) {
                    continue;
                }

                int qrWidth = siteModel.width;
                int qrHeight = siteModel.height;

                if (qrWidth <= 0 || qrHeight <= 0) {
                    continue;
                }
                int startX = siteModel.x;
                int startY = siteModel.y;
                Bitmap qrcodeBitmap = null;
                String code = codeBean.base64str;
                if (!TextUtils.isEmpty(code)) {
                    qrcodeBitmap = BitmapUtils.stringWxMiniToBitmap(code, qrWidth, qrHeight);
                }

                // A null decode reports code 4; the loop then moves on to the next code.
                if (qrcodeBitmap != null) {
                    canvas.drawBitmap(qrcodeBitmap, startX, startY, null);
                } else {
                    if (listener != null) {
                        listener.onFail(CODE_ERROR_PAINT_QR_BITMAP, "draw qr code is null!");
                    }
                }
            }
        }

        //画文字
        {
            // Text is drawn last in this variant, over codes and marks, and position is not read,
            // so every text is left aligned.
            Paint paintTv = new Paint();
            paintTv.setAntiAlias(true);
            paintTv.setStyle(Paint.Style.FILL);

            for (int i = 0; i < paintText.size(); i++) {
                OneShareDrawItemBean.ListDrawItemBean.TextBean text = paintText.get(i);
                OneShareDrawItemBean.ListDrawItemBean.TextBean.SitemodleBeanXX siteModel = text.siteModel;
                if (siteModel == null) {
                    continue;
                }

                String color = text.color;
                String textStr = text.text;
                int fontSize = text.size;

                int startX = siteModel.x;
                int startY = siteModel.y;
                try {
                    paintTv.setColor(Color.parseColor(color));
                } catch (IllegalArgumentException e) {
                    paintTv.setColor(Color.BLACK);
                }
                paintTv.setTextSize(fontSize);
                // Baseline is the box top plus fontSize, as elsewhere.
                paintTv.setTextAlign(Paint.Align.LEFT);

                //专门做个特殊处理<比如划线,来区别价格之类的>
                switch (text.specialType) {
                    case 1:
                        //划线
                        paintTv.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        break;
                    case 2:
                        //下划线
                        paintTv.setFlags(Paint.UNDERLINE_TEXT_FLAG);
                        break;
                    case 0:
                    default:
                        //默认
                        paintTv.setFlags(Paint.ANTI_ALIAS_FLAG);
                        break;
                }

                canvas.drawText(textStr, startX, fontSize + startY, paintTv);
            }
        }

        // Saved and reported the same way as the other paints.
        String bitmapFilePath = "";
        try {
            bitmapFilePath = FileUtils.saveImageToInternalCache(resultBitmap, cachePicFileName, cacheFilePath);
        } catch (Exception e) {
            BuglyUtils.postCatchedException(e, true);
        }

        if (listener != null) {
            listener.onSuccess(CODE_SUCCESS_FROM_NET, bitmapFilePath);
        }

        hasLoadFinishedSharePic = true;
        return bitmapFilePath;
    }

    /**
     * 绘制新人分享图
     *
     * @param listDrawItemBeans 原始数据
     * @param cachePicFileName: 缓存的fileName（加密）
     * @param listener          回调监听
     */
    public void paintShareNewUserPicBitmap(List<OneShareDrawItemBean.ListDrawItemBean> listDrawItemBeans, String cachePicFileName, SharePaintListener listener) {
        // Returns nothing; the saved path reaches the caller only through listener.onSuccess.
        List<OneShareDrawItemBean.ListDrawItemBean.MarkBean> paintMark = new ArrayList<>();
        List<OneShareDrawItemBean.ListDrawItemBean.QrcodeBean> paintQr = new ArrayList<>();
        List<OneShareDrawItemBean.ListDrawItemBean.TextBean> paintText = new ArrayList<>();

        // A null list is reported with code 0 before anything else happens.
        if (null == listDrawItemBeans) {
            if (listener != null) {
                listener.onFail(0, "xsqgShareModelList is null");
            }
            return;
        }
        // A file key that StringUtils.isNull treats as empty is replaced by the current time in
        // milliseconds, so each such call gets a new file name.
        String fileKey = cachePicFileName;
        if (StringUtils.isNull(fileKey)) {
            long downTime = System.currentTimeMillis();
            fileKey = String.valueOf(downTime);
        }
        // The file is named by the MD5Utils.getMD5 result of the key, so the saved name differs
        // from the cachePicFileName passed in, even when one is given.
        cachePicFileName = MD5Utils.getMD5(fileKey);

        // Collects canvas, marks, QR codes and text; mini-program codes on the items are ignored
        // by this variant.
        OneShareDrawItemBean.ListDrawItemBean.CanvasBean xsqgShareCanvas = null;
        for (int i = 0; i < listDrawItemBeans.size(); i++) {
            OneShareDrawItemBean.ListDrawItemBean xsqgShareModel = listDrawItemBeans.get(i);
            OneShareDrawItemBean.ListDrawItemBean.CanvasBean tempCanvas = xsqgShareModel.canvas;
            if (tempCanvas != null && xsqgShareCanvas == null) {
                xsqgShareCanvas = tempCanvas;
            }

            OneShareDrawItemBean.ListDrawItemBean.MarkBean tempMark = xsqgShareModel.mark;
            if (tempMark != null) {
                if (!TextUtils.isEmpty(tempMark.url)) {
                    paintMark.add(tempMark);
                }
            }

            OneShareDrawItemBean.ListDrawItemBean.QrcodeBean tempQrcode = xsqgShareModel.qrcode;
            if (tempQrcode != null) {
                if (!TextUtils.isEmpty(tempQrcode.url)) {
                    paintQr.add(tempQrcode);
                }
            }

            OneShareDrawItemBean.ListDrawItemBean.TextBean tempText = xsqgShareModel.text;
            if (tempText != null) {
                if (!TextUtils.isEmpty(tempText.text)) {
                    paintText.add(tempText);
                }
            }
        }

        /**canvasServer*/
        if (xsqgShareCanvas == null) {
            if (listener != null) {
                listener.onFail(CODE_ERROR_NULL_CANVAS_SERVER, "canvas server is null!");
            }
            return;
        }

        String canvas_bgcolor = xsqgShareCanvas.color;
        OneShareDrawItemBean.ListDrawItemBean.CanvasBean.SiteModleBean canvas_siteModel = xsqgShareCanvas.siteModel;
        if (canvas_siteModel == null) {
            if (listener != null) {
                listener.onFail(CODE_ERROR_CANVAS_SIZE_SERVER, "canvas size is null!");
            }
            return;
        }
        int canvas_width = canvas_siteModel.width;
        int canvas_height = canvas_siteModel.height;
        if (canvas_width <= 0 || canvas_height <= 0) {
            if (listener != null) {
                listener.onFail(CODE_ERROR_CANVAS_SIZE_SERVER, "canvas size is zero!");
            }
            return;
        }

        Bitmap resultBitmap;
        try {
            resultBitmap = Bitmap.createBitmap(canvas_width, canvas_height, Bitmap.Config.RGB_565);

        } catch (Exception | OutOfMemoryError e) {
            if (listener != null) {
                listener.onFail(CODE_ERROR_OUT_OF_MEMORY, "canvas create bitmap OOM!");
            }
            MainThreadHolder.post(new Runnable() {
                @Override
                public void run() {
                    GlideApp.get(MainApplication.getAppContext()).clearMemory();
                }
            });
            return;
        }

        if (resultBitmap == null) {
            if (listener != null) {
                listener.onFail(CODE_ERROR_OUT_OF_MEMORY, "canvas create bitmap OOM!");
            }
            return;
        }
        Canvas canvas = new Canvas(resultBitmap);
        int bgcolor = 0;
        try {
            bgcolor = Color.parseColor(canvas_bgcolor);
            canvas.drawColor(bgcolor);
        } catch (IllegalArgumentException e) {
            bgcolor = Color.WHITE;
            canvas.drawColor(Color.WHITE);
        }

        // _wxList is cleared and not refilled, so after this paint changeShareMainPic with
        // useNewWay draws no mini-program codes.
        if (needDynamicMainPic) {
            mCacheMarkBitmap.clear();
            mCacheUrlBitmap.clear();
            mPicMarkList.clear(); //缓存图片
            mQrcodeList.clear(); //缓存二维码
            mTextList.clear(); //缓存文字
            _PicMarkList.clear();
            _QrcodeList.clear();
            _TextList.clear();
            _wxList.clear();

            _PicMarkList.addAll(paintMark);   //缓存图片
            _QrcodeList.addAll(paintQr);
            _TextList.addAll(paintText);

            mGlobalBmp = resultBitmap;
            mGlobalCanvas = canvas;
            mGlobalCanvasBgColor = bgcolor;
        }
        //画mark
        for (int i = 0; i < paintMark.size(); i++) {
            OneShareDrawItemBean.ListDrawItemBean.MarkBean mark = paintMark.get(i);
            OneShareDrawItemBean.ListDrawItemBean.MarkBean.SitemodleBeanX siteModel = mark.siteModel;
            if (siteModel == null) {
                continue;
            }

            int startX = siteModel.x;
            int startY = siteModel.y;
            int width = siteModel.width;
            int height = siteModel.height;

            if (width <= 0 || height <= 0) {
                continue;
            }

            String markPicUrl = ImageLoaderUtils.imageUrlHandler(mark.url);

            if (mark.IsItemPic == 1) {
                // 宝贝主图标记
                this.mMainPicWidth = width;
                this.mMainPicHeight = height;
                this.mMainPicStartX = startX;
                this.mMainPicStartY = startY;
                this.mMainPicUrl = markPicUrl;
            }

            try {
                Bitmap markBitmap;
                // For rounded marks, override(width, height) asks Glide for a bitmap at the box
                // size before RoundedCorners is applied, so the raw cornerRadius applies at
                // roughly the size the mark is drawn.
                if (mark.cornerRadius == 0) {
                    markBitmap = GlideApp.with(MainApplication.getAppContext())
                            .asBitmap()
                            .disallowHardwareConfig()
                            .load(markPicUrl)
                            .submit()
                            .get();
                } else {
                    //圆角处理
                    markBitmap = GlideApp.with(MainApplication.getAppContext())
                            .asBitmap()
                            .disallowHardwareConfig()
                            .override(width, height)
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(mark.cornerRadius)))
                            .load(markPicUrl)
                            .submit()
                            .get();
                }

                if (markBitmap != null) {
                    int markWidth = markBitmap.getWidth();
                    int markHeight = markBitmap.getHeight();
                    Rect mgSrc = new Rect(0, 0, markWidth, markHeight);
                    Rect mgDst = new Rect(startX, startY, startX + width, startY + height);
                    canvas.drawBitmap(markBitmap, mgSrc, mgDst, null);

                    if (needDynamicMainPic) {
                        mCacheMarkBitmap.put(markPicUrl, markBitmap);
                    }
                }
            } catch (Exception e) {
                if (listener != null) {
                    listener.onFail(CODE_ERROR_PAINT_MARK, "draw mark error!");
                }
            } catch (OutOfMemoryError e) {
                if (listener != null) {
                    listener.onFail(CODE_ERROR_OUT_OF_MEMORY, "draw mark error OOM!");
                }
                MainThreadHolder.post(new Runnable() {
                    @Override
                    public void run() {
                        GlideApp.get(MainApplication.getAppContext()).clearMemory();
                    }
                });
                return;
            }
        }

        //画文字
        {
            Paint paintTv = new Paint();
            paintTv.setAntiAlias(true);
            paintTv.setStyle(Paint.Style.FILL);

            for (int i = 0; i < paintText.size(); i++) {
                OneShareDrawItemBean.ListDrawItemBean.TextBean text = paintText.get(i);
                OneShareDrawItemBean.ListDrawItemBean.TextBean.SitemodleBeanXX siteModel = text.siteModel;
                if (siteModel == null) {
                    continue;
                }

                String color = text.color;
                String textStr = text.text;
                int fontSize = text.size;

                int startX = siteModel.x;
                int startY = siteModel.y;
                try {
                    paintTv.setColor(Color.parseColor(color));
                } catch (IllegalArgumentException e) {
                    paintTv.setColor(Color.BLACK);
                }

                // Left aligned with no use of position; the baseline is the box top plus fontSize.
                paintTv.setTextAlign(Paint.Align.LEFT);

                //专门做个特殊处理<比如划线,来区别价格之类的>
                switch (text.specialType) {
                    case 1:
                        //划线
                        paintTv.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        break;
                    case 2:
                        //下划线
                        paintTv.setFlags(Paint.UNDERLINE_TEXT_FLAG);
                        break;
                    case 0:
                    default:
                        //默认
                        paintTv.setFlags(Paint.ANTI_ALIAS_FLAG);
                        break;
                }

                // Text size is set after the flags here, which gives the same result as setting it
                // before, since setFlags leaves the size unchanged.
                paintTv.setTextSize(fontSize);
                canvas.drawText(textStr, startX, fontSize + startY, paintTv);
            }
        }

        //画二维码
        {
            //qr图,只提供二维码数据，根据一些参数去生成即可
            for (OneShareDrawItemBean.ListDrawItemBean.QrcodeBean qrcode : paintQr) {
                OneShareDrawItemBean.ListDrawItemBean.QrcodeBean.SitemodleBeanXXX siteModel = qrcode.siteModel;
                if (siteModel == null) {
                    continue;
                }
                int qrWidth = siteModel.width;
                int qrHeight = siteModel.height;
                if (qrWidth <= 0 || qrHeight <= 0) {
                    continue;
                }

                int isShort = qrcode.isShortUrl;
                String oldUrl = qrcode.url;
                String newUrl = UrlReplace.urlReplace(MainApplication.getAppContext(), oldUrl);
                int startX = siteModel.x;
                int startY = siteModel.y;

                Bitmap qrcodeBitmap;
                // Encodes the replaced URL whatever isShortUrl says and never calls
                // onGetShareShortUrl.
                qrcodeBitmap = CreatQrcodeUtil.createBitmap(newUrl, qrWidth, qrHeight, null);

                if (qrcodeBitmap != null) {
                    canvas.drawBitmap(qrcodeBitmap, startX, startY, null);
                    if (needDynamicMainPic) {   //只有换肤的二维码缓存
                        mCacheMarkBitmap.put(oldUrl, qrcodeBitmap);
                    }
                } else {
                    if (listener != null) {
                        listener.onFail(CODE_ERROR_PAINT_QR_BITMAP, "draw qr code is null!");
                    }
                    continue;
                }
            }
        }

        // Save and report as in the other paints; an unsaved poster still reaches onSuccess with
        // "".
        String bitmapFilePath = "";
        try {
            bitmapFilePath = FileUtils.saveImageToInternalCache(resultBitmap, cachePicFileName, cacheFilePath);
        } catch (Exception e) {
            BuglyUtils.postCatchedException(e, true);
        }

        if (listener != null) {
            listener.onSuccess(CODE_SUCCESS_FROM_NET, bitmapFilePath);
        }

        // No return value, matching the void signature.
        hasLoadFinishedSharePic = true;
    }

    /**
     * 绘制红包分享图
     *
     * @param listDrawItemBeanList 原始数据
     * @param cachePicFileName:    缓存的fileName（加密）
     * @param listener             回调监听
     */
    public String paintShareRedpacketBitmap(List<OneShareDrawItemBean.ListDrawItemBean> listDrawItemBeanList, String cachePicFileName, SharePaintListener listener) {
        // Validation, allocation and caching run synchronously, mark images load through Rx, and
        // text, QR codes and saving run in finishPaint once the mark loads have finished.
        List<OneShareDrawItemBean.ListDrawItemBean.MarkBean> paintMark = new ArrayList<>();
        List<OneShareDrawItemBean.ListDrawItemBean.QrcodeBean> paintQr = new ArrayList<>();
        List<OneShareDrawItemBean.ListDrawItemBean.TextBean> paintText = new ArrayList<>();

        // 业务数据整理
        OneShareDrawItemBean.ListDrawItemBean.CanvasBean xsqgShareCanvas = null;
        // No null check on the list itself here, unlike paintShareNewUserPicBitmap.
        for (int i = 0; i < listDrawItemBeanList.size(); i++) {
            OneShareDrawItemBean.ListDrawItemBean xsqgShareModel = listDrawItemBeanList.get(i);
            OneShareDrawItemBean.ListDrawItemBean.CanvasBean tempCanvas = xsqgShareModel.canvas;
            if (tempCanvas != null && xsqgShareCanvas == null) {
                xsqgShareCanvas = tempCanvas;
            }

            OneShareDrawItemBean.ListDrawItemBean.MarkBean tempMark = xsqgShareModel.mark;
            if (tempMark != null) {
                if (!TextUtils.isEmpty(tempMark.url)) {
                    paintMark.add(tempMark);
                }
            }

            OneShareDrawItemBean.ListDrawItemBean.QrcodeBean tempQrcode = xsqgShareModel.qrcode;
            if (tempQrcode != null) {
                if (!TextUtils.isEmpty(tempQrcode.url)) {
                    paintQr.add(tempQrcode);
                }
            }

            OneShareDrawItemBean.ListDrawItemBean.TextBean tempText = xsqgShareModel.text;
            if (tempText != null) {
                if (!TextUtils.isEmpty(tempText.text)) {
                    paintText.add(tempText);
                }
            }
        }

        //canvasServer
        if (xsqgShareCanvas == null) {
            if (listener != null) {
                listener.onFail(CODE_ERROR_NULL_CANVAS_SERVER, "canvas server is null!");
            }
            return "";
        }

        String canvas_bgcolor = xsqgShareCanvas.color;
        OneShareDrawItemBean.ListDrawItemBean.CanvasBean.SiteModleBean canvas_siteModel = xsqgShareCanvas.siteModel;
        if (canvas_siteModel == null) {
            if (listener != null) {
                listener.onFail(CODE_ERROR_CANVAS_SIZE_SERVER, "canvas size is null!");
            }
            return "";
        }
        int canvas_width = canvas_siteModel.width;
        int canvas_height = canvas_siteModel.height;
        if (canvas_width <= 0 || canvas_height <= 0) {
            if (listener != null) {
                listener.onFail(CODE_ERROR_CANVAS_SIZE_SERVER, "canvas size is zero!");
            }
            return "";
        }

        Bitmap resultBitmap;
        try {
            resultBitmap = Bitmap.createBitmap(canvas_width, canvas_height, Bitmap.Config.RGB_565);

        } catch (OutOfMemoryError e) {
            if (listener != null) {
                listener.onFail(CODE_ERROR_OUT_OF_MEMORY, "canvas create bitmap OOM!");
            }
            MainThreadHolder.post(new Runnable() {
                @Override
                public void run() {
                    GlideApp.get(MainApplication.getAppContext()).clearMemory();
                }
            });
            return "";
        }

        if (resultBitmap == null) {
            if (listener != null) {
                listener.onFail(CODE_ERROR_OUT_OF_MEMORY, "canvas create bitmap OOM!");
            }
            return "";
        }
        Canvas canvas = new Canvas(resultBitmap);
        int bgcolor = 0;
        try {
            bgcolor = Color.parseColor(canvas_bgcolor);
            canvas.drawColor(bgcolor);
        } catch (IllegalArgumentException e) {
            bgcolor = Color.WHITE;
            canvas.drawColor(Color.WHITE);
        }

        // As in the other OneShareDrawItemBean paints, _wxList is cleared without being refilled.
        if (needDynamicMainPic) {
            mCacheMarkBitmap.clear();
            mCacheUrlBitmap.clear();
            mPicMarkList.clear(); //缓存图片
            mQrcodeList.clear(); //缓存二维码
            mTextList.clear(); //缓存文字
            _PicMarkList.clear();
            _QrcodeList.clear();
            _TextList.clear();
            _wxList.clear();

            _PicMarkList.addAll(paintMark);   //缓存图片
            _QrcodeList.addAll(paintQr);
            _TextList.addAll(paintText);

            mGlobalBmp = resultBitmap;
            mGlobalCanvas = canvas;
            mGlobalCanvasBgColor = bgcolor;
        }
        // The counter starts at 1 as a guard held by the scheduling loop: each mark that starts a
        // load adds 1 and the decrement after the loop releases the guard. Two marks take it 1, 2,
        // 3; whichever of the three decrements reaches 0 runs finishPaint, exactly once, and with
        // no loadable marks it runs straight away on the calling thread.
        final AtomicInteger pendingMarks = new AtomicInteger(1);
        // Draws text and then QR codes onto the shared canvas, saves the file and calls onSuccess,
        // on whatever thread makes the decrement that reaches zero.
        final Runnable finishPaint = new Runnable() {
            @Override
            public void run() {
                //画文字
                {
                    Paint paintTv = new Paint();
                    paintTv.setAntiAlias(true);
                    paintTv.setStyle(Paint.Style.FILL);

                    // Text is left aligned and its baseline sits at the box top plus fontSize.
                    for (int i = 0; i < paintText.size(); i++) {
                        OneShareDrawItemBean.ListDrawItemBean.TextBean text = paintText.get(i);
                        OneShareDrawItemBean.ListDrawItemBean.TextBean.SitemodleBeanXX siteModel = text.siteModel;
                        if (siteModel == null) {
                            continue;
                        }

                        String color = text.color;
                        String textStr = text.text;
                        int fontSize = text.size;

                        int startX = siteModel.x;
                        int startY = siteModel.y;
                        try {
                            paintTv.setColor(Color.parseColor(color));
                        } catch (IllegalArgumentException e) {
                            paintTv.setColor(Color.BLACK);
                        }

                        paintTv.setTextAlign(Paint.Align.LEFT);

                        //专门做个特殊处理<比如划线,来区别价格之类的>
                        switch (text.specialType) {
                            case 1:
                                //划线
                                paintTv.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                break;
                            case 2:
                                //下划线
                                paintTv.setFlags(Paint.UNDERLINE_TEXT_FLAG);
                                break;
                            case 0:
                            default:
                                //默认
                                paintTv.setFlags(Paint.ANTI_ALIAS_FLAG);
                                break;
                        }

                        paintTv.setTextSize(fontSize);
                        canvas.drawText(textStr, startX, fontSize + startY, paintTv);
                    }
                }

                //画二维码
                {
                    //qr图,只提供二维码数据，根据一些参数去生成即可
                    for (int i = 0; i < paintQr.size(); i++) {
                        OneShareDrawItemBean.ListDrawItemBean.QrcodeBean qrcode = paintQr.get(i);
                        OneShareDrawItemBean.ListDrawItemBean.QrcodeBean.SitemodleBeanXXX siteModel = qrcode.siteModel;
                        if (siteModel == null) {
                            continue;
                        }
                        int qrWidth = siteModel.width;
                        int qrHeight = siteModel.height;
                        if (qrWidth <= 0 || qrHeight <= 0) {
                            continue;
                        }

                        int isShort = qrcode.isShortUrl;
                        String oldUrl = qrcode.url;
                        String newUrl = UrlReplace.urlReplace(MainApplication.getAppContext(), oldUrl);
                        int startX = siteModel.x;
                        int startY = siteModel.y;

                        Bitmap qrcodeBitmap = null;
                        // Short links come from ShareShortUtils.getShareShortUrl with id 0; this
                        // method takes no cached short link.
                        if (isShort == 1) {
                            String shopCode = ShareShortUtils.getShareShortUrl(newUrl, 0L);
                            if (listener instanceof SimplePaintListener) {
                                ((SimplePaintListener) listener).onGetShareShortUrl(shopCode);
                            }
                            qrcodeBitmap = CreatQrcodeUtil.createBitmap(shopCode, qrWidth, qrHeight, null);
                        } else {
                            if (listener instanceof SimplePaintListener) {
                                ((SimplePaintListener) listener).onGetShareShortUrl(newUrl);
                            }
                            qrcodeBitmap = CreatQrcodeUtil.createBitmap(newUrl, qrWidth, qrHeight, null);
                        }

                        if (qrcodeBitmap != null) {
                            canvas.drawBitmap(qrcodeBitmap, startX, startY, null);
                            if (needDynamicMainPic) {   //只有换肤的二维码缓存
                                mCacheMarkBitmap.put(oldUrl, qrcodeBitmap);
                            }
                        } else {
                            if (listener != null) {
                                listener.onFail(CODE_ERROR_PAINT_QR_BITMAP, "draw qr code is null!");
                            }
                            continue;
                        }
                    }
                }
                // The path is only handed to onSuccess, because the outer method has already
                // returned "" by the time this runs.
                String bitmapFilePath = "";
                try {
                    bitmapFilePath = FileUtils.saveImageToInternalCache(resultBitmap, cachePicFileName, cacheFilePath);
                } catch (Exception e) {
                    BuglyUtils.postCatchedException(e, true);
                }
                if (listener != null) {
                    listener.onSuccess(CODE_SUCCESS_FROM_NET, bitmapFilePath);
                }
                // Set only here, after onSuccess, so it stays false until the last mark load has
                // finished.
                hasLoadFinishedSharePic = true;
            }
        };
        //画mark
        for (int i = 0; i < paintMark.size(); i++) {
            OneShareDrawItemBean.ListDrawItemBean.MarkBean mark = paintMark.get(i);
            OneShareDrawItemBean.ListDrawItemBean.MarkBean.SitemodleBeanX markSiteModel = mark.siteModel;
            if (markSiteModel == null) {
                continue;
            }

            int startX = markSiteModel.x;
            int startY = markSiteModel.y;
            int width = markSiteModel.width;
            int height = markSiteModel.height;
            if (width <= 0 || height <= 0) {
                continue;
            }
            // These locals are effectively final, which lets the Rx callbacks below capture this
            // mark's URL and box.
            String markPicUrl = ImageLoaderUtils.imageUrlHandler(mark.url);
            if (mark.IsItemPic == 1) {
                // 宝贝主图标记
                mMainPicWidth = width;
                mMainPicHeight = height;
                mMainPicStartX = startX;
                mMainPicStartY = startY;
                mMainPicUrl = markPicUrl;
            }
            // Each mark loads on the scheduler set up by RxUtil.rxScheduler. Text and QR codes are
            // drawn, and the file is saved, once every mark has been handled.
            pendingMarks.incrementAndGet();
            Observable.just(markPicUrl)
                    .map(new Function<String, Bitmap>() {
                        @Override
                        public Bitmap apply(String s) throws Exception {
                            // Runs Glide's blocking get() inside map, on the thread the RxUtil
                            // scheduler provides, not on the caller's thread.
                            Bitmap bitmap = GlideApp.with(MainApplication.getAppContext())
                                    .asBitmap()
                                    .disallowHardwareConfig()
                                    .load(markPicUrl)
                                    .submit()
                                    .get();
                            return bitmap;
                        }
                    })
                    .compose(RxUtil.<Bitmap>rxScheduler())
                    .subscribe(new ProgressSubscriber<Bitmap>() {
                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            // A null load leaves only this mark undrawn. The remaining layers
                            // and the save run once, after the last mark has been handled.
                            if (null != bitmap) {
                                Rect mgSrc = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                                Rect mgDst = new Rect(startX, startY, startX + width, startY + height);
                                canvas.drawBitmap(bitmap, mgSrc, mgDst, null);

                                if (needDynamicMainPic) {
                                    mCacheMarkBitmap.put(markPicUrl, bitmap);
                                }
                            }
                            if (pendingMarks.decrementAndGet() == 0) {
                                finishPaint.run();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // A failed load is counted as finished once ProgressSubscriber's
                            // onError has run, so one bad mark cannot keep finishPaint from
                            // running; no code-3 onFail is sent here, unlike the synchronous
                            // paints.
                            if (pendingMarks.decrementAndGet() == 0) {
                                finishPaint.run();
                            }
                        }
                    });
        }
        // Releases the guard added when the counter was created; if every load has already
        // finished, or none started, this call runs finishPaint.
        if (pendingMarks.decrementAndGet() == 0) {
            finishPaint.run();
        }
        // Returns before the poster exists; the real path arrives later through onSuccess.
        return "";
    }

    /**
     * 绘制分享图
     *
     * @param xsqgShareModelList 原始数据
     * @param cachePicFileName:  缓存的fileName（加密）
     */
    public String paintShareSynBitmap(List<OneShareDrawItemBean.ListDrawItemBean> xsqgShareModelList, String cachePicFileName) {
        // Has no listener: every failure returns "" without a code, and the path is the return
        // value alone.
        List<OneShareDrawItemBean.ListDrawItemBean.MarkBean> paintMark = new ArrayList<>();
        List<OneShareDrawItemBean.ListDrawItemBean.QrcodeBean> paintQr = new ArrayList<>();
        List<OneShareDrawItemBean.ListDrawItemBean.TextBean> paintText = new ArrayList<>();

        OneShareDrawItemBean.ListDrawItemBean.CanvasBean xsqgShareCanvas = null;
        for (int i = 0; i < xsqgShareModelList.size(); i++) {
            OneShareDrawItemBean.ListDrawItemBean xsqgShareModel = xsqgShareModelList.get(i);
            OneShareDrawItemBean.ListDrawItemBean.CanvasBean tempCanvas = xsqgShareModel.canvas;
            if (tempCanvas != null && xsqgShareCanvas == null) {
                xsqgShareCanvas = tempCanvas;
            }

            OneShareDrawItemBean.ListDrawItemBean.MarkBean tempMark = xsqgShareModel.mark;
            if (tempMark != null) {
                if (!TextUtils.isEmpty(tempMark.url)) {
                    paintMark.add(tempMark);
                }
            }

            OneShareDrawItemBean.ListDrawItemBean.QrcodeBean tempQrcode = xsqgShareModel.qrcode;
            if (tempQrcode != null) {
                if (!TextUtils.isEmpty(tempQrcode.url)) {
                    paintQr.add(tempQrcode);
                }
            }

            OneShareDrawItemBean.ListDrawItemBean.TextBean tempText = xsqgShareModel.text;
            if (tempText != null) {
                if (!TextUtils.isEmpty(tempText.text)) {
                    paintText.add(tempText);
                }
            }
        }

        /**canvasServer*/
        if (xsqgShareCanvas == null) {
            // A missing spec, size or bitmap returns "" silently here, with no onFail to report
            // it.
            return "";
        }

        String canvas_bgcolor = xsqgShareCanvas.color;
        OneShareDrawItemBean.ListDrawItemBean.CanvasBean.SiteModleBean canvas_siteModel = xsqgShareCanvas.siteModel;
        if (canvas_siteModel == null) {
            return "";
        }
        int canvas_width = canvas_siteModel.width;
        int canvas_height = canvas_siteModel.height;
        if (canvas_width <= 0 || canvas_height <= 0) {
            return "";
        }

        Bitmap resultBitmap;
        try {
            // Only OutOfMemoryError is caught; Glide's memory cache is still cleared on the main
            // thread.
            resultBitmap = Bitmap.createBitmap(canvas_width, canvas_height, Bitmap.Config.RGB_565);

        } catch (OutOfMemoryError e) {
            MainThreadHolder.post(new Runnable() {
                @Override
                public void run() {
                    GlideApp.get(MainApplication.getAppContext()).clearMemory();
                }
            });
            return "";
        }

        if (resultBitmap == null) {
            return "";
        }
        Canvas canvas = new Canvas(resultBitmap);
        int bgcolor = 0;
        try {
            bgcolor = Color.parseColor(canvas_bgcolor);
            canvas.drawColor(bgcolor);
        } catch (IllegalArgumentException e) {
            bgcolor = Color.WHITE;
            canvas.drawColor(Color.WHITE);
        }

        if (needDynamicMainPic) {
            mCacheMarkBitmap.clear();
            mCacheUrlBitmap.clear();
            mPicMarkList.clear(); //缓存图片
            mQrcodeList.clear(); //缓存二维码
            mTextList.clear(); //缓存文字
            _PicMarkList.clear();
            _QrcodeList.clear();
            _TextList.clear();
            _wxList.clear();

            _PicMarkList.addAll(paintMark);   //缓存图片
            _QrcodeList.addAll(paintQr);
            _TextList.addAll(paintText);

            mGlobalBmp = resultBitmap;
            mGlobalCanvas = canvas;
            mGlobalCanvasBgColor = bgcolor;
        }
        //画mark
        for (int i = 0; i < paintMark.size(); i++) {
            OneShareDrawItemBean.ListDrawItemBean.MarkBean mark = paintMark.get(i);
            OneShareDrawItemBean.ListDrawItemBean.MarkBean.SitemodleBeanX siteModel = mark.siteModel;
            if (siteModel == null) {
                continue;
            }

            int startX = siteModel.x;
            int startY = siteModel.y;
            int width = siteModel.width;
            int height = siteModel.height;

            if (width <= 0 || height <= 0) {
                continue;
            }

            String markPicUrl = ImageLoaderUtils.imageUrlHandler(mark.url);
            if (mark.IsItemPic == 1) {
                // 宝贝主图标记
                this.mMainPicWidth = width;
                this.mMainPicHeight = height;
                this.mMainPicStartX = startX;
                this.mMainPicStartY = startY;
                this.mMainPicUrl = markPicUrl;
            }
            // The main-picture box and URL are recorded before the load, so they change even if
            // this mark then fails.
            Bitmap bitmap = null;
            FutureTarget<Bitmap> futureTarget =
                    GlideApp.with(MainApplication.getAppContext())
                            .asBitmap()
                            .disallowHardwareConfig()
                            .load(markPicUrl)
                            .submit();
            // Any Exception from the blocking get() is printed and leaves the bitmap null.
            try {
                bitmap = futureTarget.get();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A single mark that fails to load aborts the whole paint with "", after the caches
            // have already been reset, and hasLoadFinishedSharePic is left unchanged.
            if (bitmap == null) {
                return "";
            }

            Rect mgSrc = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            Rect mgDst = new Rect(startX, startY, startX + width, startY + height);
            canvas.drawBitmap(bitmap, mgSrc, mgDst, null);

            if (needDynamicMainPic) {
                mCacheMarkBitmap.put(markPicUrl, bitmap);
            }
        }
        //画文字
        {
            Paint paintTv = new Paint();
            paintTv.setAntiAlias(true);
            paintTv.setStyle(Paint.Style.FILL);
            for (int i = 0; i < paintText.size(); i++) {
                OneShareDrawItemBean.ListDrawItemBean.TextBean text = paintText.get(i);
                OneShareDrawItemBean.ListDrawItemBean.TextBean.SitemodleBeanXX siteModel = text.siteModel;
                if (siteModel == null) {
                    continue;
                }

                String color = text.color;
                String textStr = text.text;
                int fontSize = text.size;

                int startX = siteModel.x;
                int startY = siteModel.y;
                try {
                    paintTv.setColor(Color.parseColor(color));
                } catch (IllegalArgumentException e) {
                    paintTv.setColor(Color.BLACK);
                }
                paintTv.setTextSize(fontSize);
                paintTv.setTextAlign(Paint.Align.LEFT);
                //专门做个特殊处理<比如划线,来区别价格之类的>
                switch (text.specialType) {
                    case 1:
                        //划线
                        paintTv.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        break;
                    case 2:
                        //下划线
                        paintTv.setFlags(Paint.UNDERLINE_TEXT_FLAG);
                        break;
                    case 0:
                    default:
                        //默认
                        paintTv.setFlags(Paint.ANTI_ALIAS_FLAG);
                        break;
                }

                canvas.drawText(textStr, startX, fontSize + startY, paintTv);
            }
        }
        // 画二维码
        {
            // qr图（只提供一个简单的二维码数据接口，然后提供二维码一些参数去生成就OK）

            for (int i = 0; i < paintQr.size(); i++) {
                OneShareDrawItemBean.ListDrawItemBean.QrcodeBean qrcode = paintQr.get(i);
                OneShareDrawItemBean.ListDrawItemBean.QrcodeBean.SitemodleBeanXXX siteModel = qrcode.siteModel;
                if (siteModel == null) {
                    continue;
                }
                int qrWidth = siteModel.width;
                int qrHeight = siteModel.height;
                if (qrWidth <= 0 || qrHeight <= 0) {
                    continue;
                }

                int isShort = qrcode.isShortUrl;
                String oldUrl = qrcode.url;
                String newUrl = UrlReplace.urlReplace(MainApplication.getAppContext(), oldUrl);
                int startX = siteModel.x;
                int startY = siteModel.y;
                Bitmap qrcodeBitmap = null;
                // Short links use id 0; a null QR bitmap is skipped silently.
                if (isShort == 1) {
                    String shopCode = ShareShortUtils.getShareShortUrl(newUrl, 0L);
                    qrcodeBitmap = CreatQrcodeUtil.createBitmap(shopCode, qrWidth, qrHeight, null);
                } else {
                    qrcodeBitmap = CreatQrcodeUtil.createBitmap(newUrl, qrWidth, qrHeight, null);
                }
                if (qrcodeBitmap != null) {
                    canvas.drawBitmap(qrcodeBitmap, startX, startY, null);
                    if (needDynamicMainPic) {
                        mCacheMarkBitmap.put(oldUrl, qrcodeBitmap);
                    }
                }
            }
        }

        // A failed save is reported to BuglyUtils and "" is returned.
        String bitmapFilePath = "";
        try {
            bitmapFilePath = FileUtils.saveImageToInternalCache(resultBitmap, cachePicFileName, cacheFilePath);
        } catch (Exception e) {
            BuglyUtils.postCatchedException(e, true);
        }

        // The flag is set even when the save failed.
        hasLoadFinishedSharePic = true;
        return bitmapFilePath;
    }

    /**
     * 绘制分享图
     *
     * @param cachePicFileName: 缓存的fileName（加密）
     * @param listener          回调监听
     */
    public String paintShareBitmap(OneShareDrawItemBean xsqgShareModelList, String cachePicFileName, long shotid, String shortUrl, SharePaintListener listener) {
        // Reads its layers from listDrawItem, ignores mini-program codes and ignores mark corner
        // radii, loading every mark unrounded.
        List<OneShareDrawItemBean.ListDrawItemBean.MarkBean> paintMark = new ArrayList<>();
        List<OneShareDrawItemBean.ListDrawItemBean.QrcodeBean> paintQr = new ArrayList<>();
        List<OneShareDrawItemBean.ListDrawItemBean.TextBean> paintText = new ArrayList<>();

        OneShareDrawItemBean.ListDrawItemBean.CanvasBean xsqgShareCanvas = null;
        // A null listDrawItem is not checked before its size is read.
        for (int i = 0; i < xsqgShareModelList.listDrawItem.size(); i++) {
            OneShareDrawItemBean.ListDrawItemBean xsqgShareModel = xsqgShareModelList.listDrawItem.get(i);
            OneShareDrawItemBean.ListDrawItemBean.CanvasBean tempCanvas = xsqgShareModel.canvas;
            if (tempCanvas != null && xsqgShareCanvas == null) {
                xsqgShareCanvas = tempCanvas;
            }

            OneShareDrawItemBean.ListDrawItemBean.MarkBean tempMark = xsqgShareModel.mark;
            if (tempMark != null) {
                if (!TextUtils.isEmpty(tempMark.url)) {
                    paintMark.add(tempMark);
                }
            }

            OneShareDrawItemBean.ListDrawItemBean.QrcodeBean tempQrcode = xsqgShareModel.qrcode;
            if (tempQrcode != null) {
                if (!TextUtils.isEmpty(tempQrcode.url)) {
                    paintQr.add(tempQrcode);
                }
            }

            OneShareDrawItemBean.ListDrawItemBean.TextBean tempText = xsqgShareModel.text;
            if (tempText != null) {
                if (!TextUtils.isEmpty(tempText.text)) {
                    paintText.add(tempText);
                }
            }
        }

        /**canvasServer*/
        if (xsqgShareCanvas == null) {
            if (listener != null) {
                listener.onFail(CODE_ERROR_NULL_CANVAS_SERVER, "canvas server is null!");
            }
            return "";
        }

        String canvas_bgcolor = xsqgShareCanvas.color;
        OneShareDrawItemBean.ListDrawItemBean.CanvasBean.SiteModleBean canvas_siteModel = xsqgShareCanvas.siteModel;
        if (canvas_siteModel == null) {
            if (listener != null) {
                listener.onFail(CODE_ERROR_CANVAS_SIZE_SERVER, "canvas size is null!");
            }
            return "";
        }
        int canvas_width = canvas_siteModel.width;
        int canvas_height = canvas_siteModel.height;
        if (canvas_width <= 0 || canvas_height <= 0) {
            if (listener != null) {
                listener.onFail(CODE_ERROR_CANVAS_SIZE_SERVER, "canvas size is zero!");
            }
            return "";
        }

        Bitmap resultBitmap;
        try {
            resultBitmap = Bitmap.createBitmap(canvas_width, canvas_height, Bitmap.Config.RGB_565);

        } catch (OutOfMemoryError e) {
            if (listener != null) {
                listener.onFail(CODE_ERROR_OUT_OF_MEMORY, "canvas create bitmap OOM!");
            }
            MainThreadHolder.post(new Runnable() {
                @Override
                public void run() {
                    GlideApp.get(MainApplication.getAppContext()).clearMemory();
                }
            });
            return "";
        }

        if (resultBitmap == null) {
            if (listener != null) {
                listener.onFail(CODE_ERROR_OUT_OF_MEMORY, "canvas create bitmap OOM!");
            }
            return "";
        }
        Canvas canvas = new Canvas(resultBitmap);
        int bgcolor = 0;
        try {
            bgcolor = Color.parseColor(canvas_bgcolor);
            canvas.drawColor(bgcolor);
        } catch (IllegalArgumentException e) {
            bgcolor = Color.WHITE;
            canvas.drawColor(Color.WHITE);
        }

        if (needDynamicMainPic) {
            mCacheMarkBitmap.clear();
            mCacheUrlBitmap.clear();
            mPicMarkList.clear(); //缓存图片
            mQrcodeList.clear(); //缓存二维码
            mTextList.clear(); //缓存文字
            _PicMarkList.clear();
            _QrcodeList.clear();
            _TextList.clear();
            _wxList.clear();

            _PicMarkList.addAll(paintMark);   //缓存图片
            _QrcodeList.addAll(paintQr);
            _TextList.addAll(paintText);

            mGlobalBmp = resultBitmap;
            mGlobalCanvas = canvas;
            mGlobalCanvasBgColor = bgcolor;
        }
        //画mark
        for (int i = 0; i < paintMark.size(); i++) {
            OneShareDrawItemBean.ListDrawItemBean.MarkBean mark = paintMark.get(i);
            OneShareDrawItemBean.ListDrawItemBean.MarkBean.SitemodleBeanX siteModel = mark.siteModel;
            if (siteModel == null) {
                continue;
            }

            int startX = siteModel.x;
            int startY = siteModel.y;
            int width = siteModel.width;
            int height = siteModel.height;

            if (width <= 0 || height <= 0) {
                continue;
            }

            String markPicUrl = ImageLoaderUtils.imageUrlHandler(mark.url);
            if (mark.IsItemPic == 1) {
                // 宝贝主图标记
                this.mMainPicWidth = width;
                this.mMainPicHeight = height;
                this.mMainPicStartX = startX;
                this.mMainPicStartY = startY;
                this.mMainPicUrl = markPicUrl;
            }

            // Blocking load without rounding; an Exception reports code 3 and moves on, and an
            // OutOfMemoryError reports 100 and aborts with "".
            try {
                Bitmap bitmap = GlideApp.with(MainApplication.getAppContext())
                        .asBitmap()
                        .disallowHardwareConfig()
                        .load(markPicUrl)
                        .submit()
                        .get();
                if (bitmap != null) {
                    int htwidth = bitmap.getWidth();
                    int htheight = bitmap.getHeight();
                    Rect mgSrc = new Rect(0, 0, htwidth, htheight);
                    Rect mgDst = new Rect(startX, startY, startX + width, startY + height);
                    canvas.drawBitmap(bitmap, mgSrc, mgDst, null);

                    if (needDynamicMainPic) {
                        mCacheMarkBitmap.put(markPicUrl, bitmap);
                    }
                }
            } catch (Exception e) {
                if (listener != null) {
                    listener.onFail(CODE_ERROR_PAINT_MARK, "draw mark error!");
                }
            } catch (OutOfMemoryError e) {
                if (listener != null) {
                    listener.onFail(CODE_ERROR_OUT_OF_MEMORY, "draw mark error OOM!");
                }
                MainThreadHolder.post(new Runnable() {
                    @Override
                    public void run() {
                        GlideApp.get(MainApplication.getAppContext()).clearMemory();
                    }
                });
                return "";
            }
        }
        //画文字
        {
            Paint paintTv = new Paint();
            paintTv.setAntiAlias(true);
            paintTv.setStyle(Paint.Style.FILL);

            for (int i = 0; i < paintText.size(); i++) {
                OneShareDrawItemBean.ListDrawItemBean.TextBean text = paintText.get(i);
                OneShareDrawItemBean.ListDrawItemBean.TextBean.SitemodleBeanXX siteModel = text.siteModel;
                if (siteModel == null) {
                    continue;
                }

                String color = text.color;
                String textStr = text.text;
                int fontSize = text.size;


                int startX = siteModel.x;
                int startY = siteModel.y;
                try {
                    paintTv.setColor(Color.parseColor(color));
                } catch (IllegalArgumentException e) {
                    paintTv.setColor(Color.BLACK);
                }
                paintTv.setTextSize(fontSize);
                paintTv.setTextAlign(Paint.Align.LEFT);
                //专门做个特殊处理<比如划线,来区别价格之类的>
                switch (text.specialType) {
                    case 1:
                        //划线
                        paintTv.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        break;
                    case 2:
                        //下划线
                        paintTv.setFlags(Paint.UNDERLINE_TEXT_FLAG);
                        break;
                    case 0:
                    default:
                        //默认
                        paintTv.setFlags(Paint.ANTI_ALIAS_FLAG);
                        break;
                }

                canvas.drawText(textStr, startX, fontSize + startY, paintTv);
            }
        }

        //画二维码
        {
            for (int i = 0; i < paintQr.size(); i++) {
                OneShareDrawItemBean.ListDrawItemBean.QrcodeBean qrcode = paintQr.get(i);
                OneShareDrawItemBean.ListDrawItemBean.QrcodeBean.SitemodleBeanXXX siteModel = qrcode.siteModel;
                if (siteModel == null) {
                    continue;
                }
                int qrWidth = siteModel.width;
                int qrHeight = siteModel.height;
                if (qrWidth <= 0 || qrHeight <= 0) {
                    continue;
                }

                int isShort = qrcode.isShortUrl;
                String oldUrl = qrcode.url;
                String newUrl = UrlReplace.urlReplace(MainApplication.getAppContext(), oldUrl);
                int startX = siteModel.x;
                int startY = siteModel.y;
                Bitmap qrcodeBitmap = null;
                // The shortUrl parameter, which hides the field of the same name, is encoded when
                // non-empty; otherwise ShareShortUtils.getShareShortUrl is asked for a link with
                // shotid.
                if (isShort == 1) {
                    String shopCode = "";
                    if (TextUtils.isEmpty(shortUrl)) {
                        shopCode = ShareShortUtils.getShareShortUrl(newUrl, shotid);
                    } else {
                        shopCode = shortUrl;
                    }
                    if (listener instanceof SimplePaintListener) {
                        ((SimplePaintListener) listener).onGetShareShortUrl(shopCode);
                    }
                    qrcodeBitmap = CreatQrcodeUtil.createBitmap(shopCode, qrWidth, qrHeight, null);
                } else {
                    if (listener instanceof SimplePaintListener) {
                        ((SimplePaintListener) listener).onGetShareShortUrl(newUrl);
                    }
                    qrcodeBitmap = CreatQrcodeUtil.createBitmap(newUrl, qrWidth, qrHeight, null);
                }
                if (qrcodeBitmap != null) {
                    canvas.drawBitmap(qrcodeBitmap, startX, startY, null);
                    if (needDynamicMainPic) {
                        mCacheMarkBitmap.put(oldUrl, qrcodeBitmap);
                    }
                } else {
                    if (listener != null) {
                        listener.onFail(CODE_ERROR_PAINT_QR_BITMAP, "draw qr code is null!");
                    }
                    continue;
                }
            }
        }

        // Save and report as in the other paints.
        String bitmapFilePath = "";
        try {
            bitmapFilePath = FileUtils.saveImageToInternalCache(resultBitmap, cachePicFileName, cacheFilePath);
        } catch (Exception e) {
            BuglyUtils.postCatchedException(e, true);
        }
        if (listener != null) {
            listener.onSuccess(CODE_SUCCESS_FROM_NET, bitmapFilePath);
        }

        hasLoadFinishedSharePic = true;
        return bitmapFilePath;
    }

    /**
     * 绘制素材分享图
     *
     * @param cachePicFileName: 缓存的fileName（加密）
     * @param listener          回调监听
     */
    public String paintShareBitmap(MaterailShareBean.ShareHaibaoModelBean shareHaibaoModelBean, String shopCode,String cachePicFileName,SharePaintListener listener) {
        //底图URL
        String picUrl = shareHaibaoModelBean.Pic;
        //底图宽度
        int picWidth = shareHaibaoModelBean.PicW;
        //底图高度
        int picHeight = shareHaibaoModelBean.PicH;
        //二维码X
        int codeX = shareHaibaoModelBean.CodeX;
        //二维码Y
        int codeY = shareHaibaoModelBean.CodeY;
        //二维码宽度
        int codeWidth = shareHaibaoModelBean.CodeW;
        //二维码高度
        int codeHeight = shareHaibaoModelBean.CodeH;
        // The base picture is loaded synchronously; if Glide yields null the method falls through
        // to return null without calling the listener.
        try {
            Bitmap bitmap = GlideApp.with(MainApplication.getAppContext())
                    .asBitmap()
                    .disallowHardwareConfig()
                    .load(picUrl)
                    .submit()
                    .get();
            if (bitmap != null) {
                int htwidth = bitmap.getWidth();
                int htheight = bitmap.getHeight();
                Rect mgSrc = new Rect(0, 0, htwidth, htheight);
                //画布
                Bitmap resultBitmap;
                // The poster size comes from PicW×PicH, not from the loaded picture.
                try {
                    //实例化绘图
                    resultBitmap = Bitmap.createBitmap(picWidth, picHeight, Bitmap.Config.RGB_565);

                } catch (OutOfMemoryError e) {
                    if (listener != null) {
                        listener.onFail(CODE_ERROR_OUT_OF_MEMORY, "canvas create bitmap OOM!");
                    }
                    MainThreadHolder.post(new Runnable() {
                        @Override
                        public void run() {
                            GlideApp.get(MainApplication.getAppContext()).clearMemory();
                        }
                    });
                    return "";
                }

                if (resultBitmap == null) {
                    if (listener != null) {
                        listener.onFail(CODE_ERROR_OUT_OF_MEMORY, "canvas create bitmap OOM!");
                    }
                    return "";
                }
                // No background fill: parts the base picture does not cover keep the new bitmap's
                // initial pixels.
                Canvas canvas = new Canvas(resultBitmap);
                // The base picture is drawn at its own size from the origin, so a picture larger
                // than PicW×PicH is cropped at the right and bottom.
                canvas.drawBitmap(bitmap, 0,0, null);
                Bitmap qrcodeBitmap = null;
                // shopCode is encoded exactly as given, with no UrlReplace step and no short-link
                // lookup; a null result reports code 4 and the poster is still saved.
                qrcodeBitmap = CreatQrcodeUtil.createBitmap(shopCode, codeWidth, codeHeight, null);
                if (qrcodeBitmap != null) {
                    canvas.drawBitmap(qrcodeBitmap, codeX, codeY, null);
                } else {
                    if (listener != null) {
                        listener.onFail(CODE_ERROR_PAINT_QR_BITMAP, "draw qr code is null!");
                    }
                }

                // This variant does not touch the cached canvas, lists or hasLoadFinishedSharePic.
                String bitmapFilePath = "";
                try {
                    bitmapFilePath = FileUtils.saveImageToInternalCache(resultBitmap, cachePicFileName, cacheFilePath);
                } catch (Exception e) {
                    BuglyUtils.postCatchedException(e, true);
                }
                if (listener != null) {
                    listener.onSuccess(CODE_SUCCESS_FROM_NET, bitmapFilePath);
                }
                return bitmapFilePath;

            }
        } catch (Exception e) {
            // Any Exception from loading, drawing or encoding is reported as code 3, and the
            // method then returns null rather than "".
            if (listener != null) {
                listener.onFail(CODE_ERROR_PAINT_MARK, "draw mark error!");
            }
        }
        // null signals a load failure or a null base picture; the other exits return a path or "".
        return null;
    }
    /**
     * Drops only the references to the cached bitmap and canvas, without recycling, so
     * changeShareMainPic afterwards returns without drawing; the lists, bitmap maps and
     * hasLoadFinishedSharePic are kept.
     */
    public void clearGlobalCache() {
        if (mGlobalBmp != null) {
            mGlobalBmp = null;
        }
        if (mGlobalCanvas != null) {
            mGlobalCanvas = null;
        }
    }

    /**
     * The shot value from the last paintShareGoodsPicBitmap call, or null before any such call.
     */
    public String getShortUrl() {
        return shortUrl;
    }

    /**
     * onSuccess receives the saved file's path, which is "" when saving failed; onFail receives
     * one of the failure codes above and a short English message.
     */
    public interface SharePaintListener {

        /**
         * 绘制结果成功
         *
         * @param message： 成功用来存储绘制成功的bitmap的文件路径
         */
        void onSuccess(int code, String message);

        /**
         * 绘制结果失败
         */
        void onFail(int code, String message);
    }

    /**
     * Empty defaults let callers override only what they need; the paint methods check instanceof
     * against this class before calling onGetShareShortUrl with the text they are about to encode.
     */
    public static abstract class SimplePaintListener implements SharePaintListener {

        /**
         * 绘制结果成功
         *
         * @param message： 成功用来存储绘制成功的bitmap的文件路径
         */
        @Override
        public void onSuccess(int code, String message) {

        }

        /**
         * 绘制结果失败
         */
        @Override
        public void onFail(int code, String message) {

        }

        /**
         * 获取到最终分享短链
         *
         * @param shareShortUrl
         */
        public void onGetShareShortUrl(String shareShortUrl) {

        }
    }

    /**
     * Implements SharePaintListener directly instead of extending SimplePaintListener, so the
     * instanceof checks in the paint methods do not match it and its onGetShareShortUrl is not
     * called by them.
     */
    public static abstract class SimpleStringPaintListener implements SharePaintListener {

        /**
         * 绘制结果成功
         *
         * @param message： 成功用来存储绘制成功的bitmap的文件路径
         */
        @Override
        public void onSuccess(int code, String message) {

        }

        /**
         * 绘制结果失败
         */
        @Override
        public void onFail(int code, String message) {

        }

        /**
         * 获取到最终分享短链
         *
         * @param shareShortUrl
         */
        public void onGetShareShortUrl(String shareShortUrl) {

        }

        /**
         * 绘制结果成功
         *
         * @param message： 成功用来存储绘制成功的bitmap的文件路径
         */
        public String onGetSuccessStr(int code, String message) {
            // The default implementation returns null.
            return null;
        }
    }
}
