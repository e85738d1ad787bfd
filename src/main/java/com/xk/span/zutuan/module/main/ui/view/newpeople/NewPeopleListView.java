/*
 * Holds up to three new-user product cards and shows or hides each one depending on whether its
 * product slot is null. setGoodsInfo stores the login flag and three products, then realSetData
 * passes each non-null product to its card and hides the card for a null slot. The constructor
 * also runs realSetData while all slots are null, so all three cards start hidden.
 */
package com.xk.span.zutuan.module.main.ui.view.newpeople;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.home.HomeNewUserFreeBean;

/**
 * 新人免单商品列表
 */
public class NewPeopleListView extends FrameLayout {
    private boolean isUserLogin;
    /**
     * Slots 1 to 3 match cards 1 to 3; a null slot hides its card.
     */
    private HomeNewUserFreeBean.HomeUserFreeBean goodsInfo1, goodsInfo2, goodsInfo3;

    private NewPeopleGoodsView newPeopleGoodsView1;
    private NewPeopleGoodsView newPeopleGoodsView2;
    private NewPeopleGoodsView newPeopleGoodsView3;

    public NewPeopleListView(@NonNull Context context) {
        this(context, null);
    }

    public NewPeopleListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewPeopleListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(final Context context, AttributeSet attrs) {
        // The layout is inflated without a parent and then added as this view's only child.
        View view = LayoutInflater.from(context).inflate(R.layout.new_people_home_goods_list, null);

        newPeopleGoodsView1 = view.findViewById(R.id.new_people_view1);
        newPeopleGoodsView2 = view.findViewById(R.id.new_people_view2);
        newPeopleGoodsView3 = view.findViewById(R.id.new_people_view3);

        // Runs while all three slots are null, so each card is hidden until setGoodsInfo is
        // called.
        realSetData();

        addView(view);
    }

    public void setGoodsInfo(boolean isUserLogin, HomeNewUserFreeBean.HomeUserFreeBean goodsInfo1, HomeNewUserFreeBean.HomeUserFreeBean goodsInfo2, HomeNewUserFreeBean.HomeUserFreeBean goodsInfo3) {
        this.isUserLogin = isUserLogin;
        this.goodsInfo1 = goodsInfo1;
        this.goodsInfo2 = goodsInfo2;
        this.goodsInfo3 = goodsInfo3;

        realSetData();
    }

    private void realSetData() {
        // Only the first card is checked, since the three cards come from one layout and are found
        // together. Each slot is handled on its own, so a gap such as null, product, null hides
        // only cards 1 and 3.
        if (newPeopleGoodsView1 != null) {
            if (goodsInfo1 == null) {
                newPeopleGoodsView1.setVisibility(GONE);
            } else {
                newPeopleGoodsView1.setGoodsInfo(isUserLogin, goodsInfo1);
                newPeopleGoodsView1.setVisibility(VISIBLE);
            }

            if (goodsInfo2 == null) {
                newPeopleGoodsView2.setVisibility(GONE);
            } else {
                newPeopleGoodsView2.setGoodsInfo(isUserLogin, goodsInfo2);
                newPeopleGoodsView2.setVisibility(VISIBLE);
            }

            if (goodsInfo3 == null) {
                newPeopleGoodsView3.setVisibility(GONE);
            } else {
                newPeopleGoodsView3.setGoodsInfo(isUserLogin, goodsInfo3);
                newPeopleGoodsView3.setVisibility(VISIBLE);
            }
        }
    }

}
