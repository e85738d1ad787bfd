/*
 * Combines a main picture, which has its own select mark, with a GridLayout of GoodsPicShareLayout
 * tiles, one per extra URL, and adds up their selection state. The main picture's path is the URL
 * itself, while each tile reports its own cached file path. nowModeType records whether showWxMode
 * or showCommonMode was called last, and showSingleMode reads it to decide which of the two
 * buttons in llMode to keep. A tap on the main mark posts the same GoodsShareSelectChangeEvent as
 * a tap on a tile mark, so listeners can recount with getSelectCount.
 */
package com.xk.span.zutuan.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.event.GoodsShareSelectChangeEvent;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.widget.zoompage.ImageZoomVPActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GoodsShareGroupPicLayout extends FrameLayout {
    private Context mContext;
    private GridLayout glGoodsGroup;
    private ImageView ivMainPic;
    private ImageView ivMainPicSelect;
    private String mPatch;
    public LinearLayout llMode;
    private TextView tvChangeMainPic;
    private TextView tvChangeMainWxExe;
    private View vLine;

    /**
     * Starts as IMAGE_MODE; only showWxMode and showCommonMode change it, and showSingleMode
     * depends on it.
     */
    private int nowModeType = IMAGE_MODE;//普通二维码，微信二维码
    private static final int WX_MODE = 1;
    private static final int IMAGE_MODE = 2;

    private List<String> mItemPics;

    public GoodsShareGroupPicLayout(@NonNull Context context) {
        this(context, null);
    }

    public GoodsShareGroupPicLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsShareGroupPicLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initListener();

    }

    private void initListener() {
        ivMainPicSelect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ivMainPicSelect.setSelected(!ivMainPicSelect.isSelected());
                EventBus.getDefault().post(new GoodsShareSelectChangeEvent());
            }
        });
        ivMainPic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The zoom page opens only after addImageUrl has stored a path; until then the tap
                // does nothing.
                if (!TextUtils.isEmpty(mPatch)){
                    ImageZoomVPActivity.goToPage(mContext, mPatch, true);
                }
            }
        });
    }

    private void initView(Context context) {
        mContext = context;
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_group_pics, this);
        glGoodsGroup = inflate.findViewById(R.id.gl_goods_group);
        ivMainPic = inflate.findViewById(R.id.iv_pic);
        ivMainPicSelect = inflate.findViewById(R.id.iv_select);
        tvChangeMainPic = inflate.findViewById(R.id.tv_change_main_pic);
        tvChangeMainWxExe = inflate.findViewById(R.id.tv_change_main_wx_logo);
        vLine = inflate.findViewById(R.id.v_line);
        llMode = inflate.findViewById(R.id.ll_mode);
    }

    /**
     * Unlike a tile, the main picture is not cached: mPatch keeps the raw URL, and the main mark
     * is selected by default. The finishing check uses the activity passed in, not mContext.
     */
    public void addImageUrl(Activity activity, String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        if (AndroidUtils.isActivityFinished(activity)) {
            return;
        }
        mPatch = imageUrl;
        ImageLoaderUtils.loadImage(mContext, imageUrl, true, ivMainPic);
        ivMainPicSelect.setSelected(true);
    }

    /**
     * Adds one tile per URL without clearing the grid first, so calling it twice leaves both sets
     * of tiles unless removeChild runs in between. A null list is ignored. mItemPics keeps the
     * caller's own list, which showOriginalMode later changes.
     */
    public void addGroupImage(List<String> imageUrls) {
        if (imageUrls == null) {
            return;
        }
        mItemPics = imageUrls;
        int size = imageUrls.size();
        for (int i = 0; i < size; i++) {
            String url = imageUrls.get(i);
            GoodsPicShareLayout goodsPicShareLayout = new GoodsPicShareLayout(mContext);
            goodsPicShareLayout.addImageUrl(url);
            // Every second tile gets a top margin of 30: for i = 0, (0 + 1) % 2 is 1 and no margin
            // is set, while for i = 1, (1 + 1) % 2 is 0 and the margin is set.
            if ((i + 1) % 2 == 0) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.topMargin = 30;
                goodsPicShareLayout.setLayoutParams(params);
            }
            glGoodsGroup.addView(goodsPicShareLayout);
        }
    }

    /**
     * The main picture counts only while this whole layout is VISIBLE, and each tile only while
     * that tile is VISIBLE. For example, with the layout visible, the main picture selected and
     * two of three visible tiles selected, the result is 3.
     */
    public int getSelectCount() {
        int selectCount = 0;
        if (getVisibility() == VISIBLE && ivMainPicSelect.isSelected()) {
            selectCount++;
        }
        for (int i = 0; i < glGoodsGroup.getChildCount(); i++) {
            // The cast relies on the grid holding only GoodsPicShareLayout children, which
            // addGroupImage ensures.
            GoodsPicShareLayout childAt = (GoodsPicShareLayout) glGoodsGroup.getChildAt(i);
            if (childAt.getVisibility() == VISIBLE && childAt.getSelect()) {
                selectCount++;
            }
        }
        return selectCount;
    }

    public int getAllPicCount() {
        // The added 1 is the main picture. It is counted even if addImageUrl was never called and
        // whatever the visibility.
        return glGoodsGroup.getChildCount() + 1;
    }

    public String getFirstImage() {
        if (glGoodsGroup.getChildCount() == 0) {
            return "";
        } else {
            // This is the first tile's cached path, so it is null until that tile's background
            // save has finished.
            return ((GoodsPicShareLayout) glGoodsGroup.getChildAt(0)).getPatch();
        }
    }

    /**
     * Shows both buttons and the divider line between them; llMode's own visibility is left
     * unchanged.
     */
    public void showWxMode() {
        nowModeType = WX_MODE;
        tvChangeMainPic.setVisibility(VISIBLE);
        vLine.setVisibility(VISIBLE);
        tvChangeMainWxExe.setVisibility(VISIBLE);
    }


    public void showCommonMode() {
        nowModeType = IMAGE_MODE;
        llMode.setVisibility(VISIBLE);
        tvChangeMainPic.setVisibility(VISIBLE);
        vLine.setVisibility(GONE);
        tvChangeMainWxExe.setVisibility(GONE);

        // Full-size, centred params let the single remaining button fill the row.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        tvChangeMainPic.setLayoutParams(layoutParams);

    }

    /**
     * Keeps only the button that matches the current mode. For example, after showWxMode,
     * nowModeType is WX_MODE, so the main-picture button is GONE and the mini-program button is
     * VISIBLE and centred.
     */
    public void showSingleMode(){
        llMode.setVisibility(VISIBLE);
        tvChangeMainPic.setVisibility(nowModeType == IMAGE_MODE ? VISIBLE: GONE);

        vLine.setVisibility(GONE);
        tvChangeMainWxExe.setVisibility(nowModeType == WX_MODE ? VISIBLE: GONE);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        tvChangeMainWxExe.setLayoutParams(layoutParams);
    }

    public void removeChild() {
        glGoodsGroup.removeAllViews();
    }

    /**
     * A type of 0 selects the first label; any other value selects the second.
     */
    public void switCodeMode(int type) {
        llMode.setVisibility(VISIBLE);
        if (type == 0) {
            tvChangeMainWxExe.setText("使用二维码");
        } else {
            tvChangeMainWxExe.setText("使用小程序码");
        }
    }

    /**
     * Each call drops the first URL from mItemPics and rebuilds the grid from what is left, so
     * with three URLs two calls leave one tile. Because mItemPics is the caller's list, the
     * removal also changes that list, and an unmodifiable list would throw here.
     */
    public void showOriginalMode() {
        llMode.setVisibility(GONE);
        if (glGoodsGroup != null && glGoodsGroup.getChildCount()>0 &&mItemPics != null &&mItemPics.size()>0){
            glGoodsGroup.removeAllViews();
            mItemPics.remove(0);
            addGroupImage(mItemPics);
        }

    }

    /**
     * The main path comes first if its mark is selected, whatever its visibility, unlike
     * getSelectCount. Selected tiles follow in grid order, and a tile whose save has not finished
     * adds null.
     */
    public List<String> getAllPatch() {
        List<String> patchs = new ArrayList();
        if (ivMainPicSelect.isSelected()) {
            patchs.add(mPatch);
        }

        for (int i = 0; i < glGoodsGroup.getChildCount(); i++) {
            GoodsPicShareLayout goodsPicShareLayout = (GoodsPicShareLayout) glGoodsGroup.getChildAt(i);
            if (goodsPicShareLayout.getSelect())
                patchs.add(goodsPicShareLayout.getPatch());
        }
        return patchs;
    }

    public String getPatch() {
        return mPatch;
    }

    /**
     * The main mark is always set to selected whatever isSelect is; only the tiles take the
     * argument, and no GoodsShareSelectChangeEvent is posted.
     */
    public void setAllSelect(boolean isSelect) {
        ivMainPicSelect.setSelected(true);
        for (int i = 0; i < glGoodsGroup.getChildCount(); i++) {
            GoodsPicShareLayout goodsPicShareLayout = (GoodsPicShareLayout) glGoodsGroup.getChildAt(i);
            goodsPicShareLayout.setSelect(isSelect);
        }
    }

    public boolean getSelect() {
        return ivMainPicSelect.isSelected();
    }

    public TextView getTvChangeMainPic() {
        return tvChangeMainPic;
    }

    public TextView getTvChangeMainWxExe() {
        return tvChangeMainWxExe;
    }

    public int getNowModeType() {
        return nowModeType;
    }
}
