/*
 * Abstract base for theme cards that holds the context, the HomeCardThemeBean and the BaseAdBean.
 * It calls the subclass's initView from its constructor and routes setGoodsInfo to setGoodsData
 * only for a non-null bean. Subclasses supply the layout, data binding and styling, and call
 * handlerDefaultEvent on click to run the ad jump and report code 6.
 */
package com.xk.span.zutuan.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.xk.span.zutuan.bean.home.BaseAdBean;
import com.xk.span.zutuan.bean.home.HomeCardThemeBean;
import com.xk.span.zutuan.listener.OnCardViewClickListener;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.ItemClickJumpUtils;

public abstract class HomeThemeCardViewBase extends FrameLayout {


    protected Context mCtx;
    protected HomeCardThemeBean homeCardThemeBean;
    protected BaseAdBean baseAdBean;

    /**
     * Style codes 1 to 5 accepted by setStyle; HomeThemeCardViewOne ignores any other value.
     */
    public static final int BG_STYLE_BLUE = 1;
    public static final int BG_STYLE_PURPLE = 2;
    public static final int BG_STYLE_PINK = 3;
    public static final int BG_STYLE_YELLOW = 4;
    public static final int BG_STYLE_GREEN = 5;

    private OnCardViewClickListener<HomeCardThemeBean> onCardViewClickListener;

    public void setOnCardViewClickListener(OnCardViewClickListener<HomeCardThemeBean> onCardViewClickListener) {
        this.onCardViewClickListener = onCardViewClickListener;
    }

    public HomeThemeCardViewBase(@NonNull Context context) {
        this(context, null);
    }

    public HomeThemeCardViewBase(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mCtx = context;
        // initView runs before the subclass's own field initializers. A subclass field assigned in
        // initView must therefore have no initializer, or it would be overwritten afterwards.
        initView(context);
    }

    /**
     * 初始化
     */
    protected abstract void initView(Context context);

    /***
     * 默认事件处理
     */
    protected void handlerDefaultEvent(Context context) {
        if (homeCardThemeBean == null) {
            return;
        }
        ItemClickJumpUtils.adClick(context, baseAdBean);
        if (onCardViewClickListener != null) {
            onCardViewClickListener.onClick(6, baseAdBean, homeCardThemeBean);
        }
    }

    /**
     * Both fields are stored even for a null bean, which makes later clicks return early.
     */
    public void setGoodsInfo(HomeCardThemeBean homeCardThemeBean, BaseAdBean adBean) {
        this.homeCardThemeBean = homeCardThemeBean;
        this.baseAdBean = adBean;
        if (this.homeCardThemeBean == null) {
            return;
        }
        setGoodsData(this.homeCardThemeBean, baseAdBean);
    }

    /**
     * 设置view数据
     */
    protected abstract void setGoodsData(HomeCardThemeBean homeCardThemeBean, BaseAdBean adBean);

    /**
     * 热度数目
     */
    protected String watchCount() {
        //热度
        String watchCount;
        // Needs homeCardThemeBean to be set. HomeThemeCardViewOne calls this from setGoodsData,
        // which setGoodsInfo reaches only with a non-null bean. Above 10000, WatchCount / 10000 is
        // formatted and suffixed 万人在看, so 25000 passes 25000 / 10000 to formatNumberSingle. A
        // count of 10000 or less goes through formatUnFloorPrice and is suffixed 人在看.
        if (this.homeCardThemeBean.WatchCount > 10000) {
            String tempCount = FormatUtils.formatNumberSingle(this.homeCardThemeBean.WatchCount / 10000);
            watchCount = tempCount + "万人在看";
        } else {
            String tempCount = FormatUtils.formatUnFloorPrice(this.homeCardThemeBean.WatchCount);
            watchCount = tempCount + "人在看";
        }
        return watchCount;
    }

    /**
     * 添加样式
     */
    public abstract void setStyle(int style);
}
