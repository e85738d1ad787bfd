/*
 * Grid of up to ten shortcut icons, where each slot is a fixed container, image and label found by
 * id in bindViews. bindViews must run before setData. setData hides every slot, then fills slots
 * in list order with each icon's image, name and a click handler from createClickListener. Slots
 * beyond the list's length stay hidden, and entries beyond the tenth are dropped. A click either
 * routes to the icon's jump URL, possibly after a login check, or shows the icon's message as a
 * toast.
 */
package com.xk.span.zutuan.module.main.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.ImageLoader;
import com.xk.span.zutuan.common.router.UrlRouter;
import com.xk.span.zutuan.common.ui.toast.ToastUtil;
import com.xk.span.zutuan.model.home.HomeIconsItem;
import com.xk.span.zutuan.module.user.manager.UserSession;

import java.util.List;

import model.MainIcons;

public class HomeIconLay extends LinearLayout {

    /**
     * Slot containers 1 to 10: suffix n matches view id pd_linear{n} and data index n - 1. Their
     * visibility is what shows or hides a slot.
     */
    private View iconLayout1;
    private View iconLayout2;
    private View iconLayout3;
    private View iconLayout4;
    private View iconLayout5;
    private View iconLayout6;
    private View iconLayout7;
    private View iconLayout8;
    private View iconLayout9;
    private View iconLayout10;

    /**
     * Icon images for slots 1 to 10, numbered like the containers.
     */
    private ImageView iconImage1;
    private ImageView iconImage2;
    private ImageView iconImage3;
    private ImageView iconImage4;
    private ImageView iconImage5;
    private ImageView iconImage6;
    private ImageView iconImage7;
    private ImageView iconImage8;
    private ImageView iconImage9;
    private ImageView iconImage10;

    /**
     * Labels for slots 1 to 10, numbered like the containers.
     */
    private TextView iconText1;
    private TextView iconText2;
    private TextView iconText3;
    private TextView iconText4;
    private TextView iconText5;
    private TextView iconText6;
    private TextView iconText7;
    private TextView iconText8;
    private TextView iconText9;
    private TextView iconText10;

    /**
     * The last item shown, kept only so the same instance is not bound twice.
     */
    private HomeIconsItem data;

    public HomeIconLay(Context context) {
        super(context);
    }

    public HomeIconLay(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeIconLay(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindViews() {
        iconLayout1 = findViewById(R.id.pd_linear1);
        iconLayout2 = findViewById(R.id.pd_linear2);
        iconLayout3 = findViewById(R.id.pd_linear3);
        iconLayout4 = findViewById(R.id.pd_linear4);
        iconLayout5 = findViewById(R.id.pd_linear5);
        iconLayout6 = findViewById(R.id.pd_linear6);
        iconLayout7 = findViewById(R.id.pd_linear7);
        iconLayout8 = findViewById(R.id.pd_linear8);
        iconLayout9 = findViewById(R.id.pd_linear9);
        iconLayout10 = findViewById(R.id.pd_linear10);

        iconImage1 = (ImageView) findViewById(R.id.pd_image1);
        iconText1 = (TextView) findViewById(R.id.pd_text1);
        iconImage2 = (ImageView) findViewById(R.id.pd_image2);
        iconText2 = (TextView) findViewById(R.id.pd_text2);
        iconImage3 = (ImageView) findViewById(R.id.pd_image3);
        iconText3 = (TextView) findViewById(R.id.pd_text3);
        iconImage4 = (ImageView) findViewById(R.id.pd_image4);
        iconText4 = (TextView) findViewById(R.id.pd_text4);
        iconImage5 = (ImageView) findViewById(R.id.pd_image5);
        iconText5 = (TextView) findViewById(R.id.pd_text5);
        iconImage6 = (ImageView) findViewById(R.id.pd_image6);
        iconText6 = (TextView) findViewById(R.id.pd_text6);
        iconImage7 = (ImageView) findViewById(R.id.pd_image7);
        iconText7 = (TextView) findViewById(R.id.pd_text7);
        iconImage8 = (ImageView) findViewById(R.id.pd_image8);
        iconText8 = (TextView) findViewById(R.id.pd_text8);
        iconImage9 = (ImageView) findViewById(R.id.pd_image9);
        iconText9 = (TextView) findViewById(R.id.pd_text9);
        iconImage10 = (ImageView) findViewById(R.id.pd_image10);
        iconText10 = (TextView) findViewById(R.id.pd_text10);
    }

    public void setData(HomeIconsItem homeIconsItem) {
        // Checked by reference, so a list changed inside the same HomeIconsItem is not redrawn
        // until a new item arrives.
        if (homeIconsItem == null || data == homeIconsItem) return;

        data = homeIconsItem;

        List<MainIcons.IconData> iconDataList = homeIconsItem.iconDataList;
        // Null or empty data leaves all ten slots hidden.
        if (iconDataList == null || iconDataList.isEmpty()) {
            hideAllIcons();
            return;
        }

        // Hiding first clears slots left from a longer list: going from 8 icons to 5 leaves slots
        // 6 to 8 gone.
        hideAllIcons();
        int size = iconDataList.size();

        for (int i = 0; i < size; i++) {
            MainIcons.IconData iconData = iconDataList.get(i);
            View iconLayout = null;
            ImageView iconImage = null;
            TextView iconText = null;

            // Index i maps to slot i + 1; only indices 0 to 9 have a case.
            switch (i) {
                case 0: {
                    iconLayout = iconLayout1;
                    iconImage = iconImage1;
                    iconText = iconText1;
                    break;
                }
                case 1: {
                    iconLayout = iconLayout2;
                    iconImage = iconImage2;
                    iconText = iconText2;
                    break;
                }
                case 2: {
                    iconLayout = iconLayout3;
                    iconImage = iconImage3;
                    iconText = iconText3;
                    break;
                }
                case 3: {
                    iconLayout = iconLayout4;
                    iconImage = iconImage4;
                    iconText = iconText4;
                    break;
                }
                case 4: {
                    iconLayout = iconLayout5;
                    iconImage = iconImage5;
                    iconText = iconText5;
                    break;
                }
                case 5: {
                    iconLayout = iconLayout6;
                    iconImage = iconImage6;
                    iconText = iconText6;
                    break;
                }
                case 6: {
                    iconLayout = iconLayout7;
                    iconImage = iconImage7;
                    iconText = iconText7;
                    break;
                }
                case 7: {
                    iconLayout = iconLayout8;
                    iconImage = iconImage8;
                    iconText = iconText8;
                    break;
                }
                case 8: {
                    iconLayout = iconLayout9;
                    iconImage = iconImage9;
                    iconText = iconText9;
                    break;
                }
                case 9: {
                    iconLayout = iconLayout10;
                    iconImage = iconImage10;
                    iconText = iconText10;
                    break;
                }
            }

            // Entries at index 10 or later match no case and are skipped, so at most ten icons
            // appear.
            if (iconLayout == null) continue;

            iconLayout.setVisibility(VISIBLE);
            ImageLoader.with(getContext())
                    .load(iconData.getIconUrl())
                    .into(iconImage);
            iconText.setText(iconData.getIconName());
            // A new listener on each bind captures this entry's data, so a reused slot never acts
            // on an older icon.
            iconLayout.setOnClickListener(createClickListener(iconData));
        }
    }

    /**
     * The flags are compared with 1 exactly, so any other canJump value, 0 included, shows the
     * toast. When jumping with needLogin 1, a true result from UserSession.checkNeedLogin stops
     * the click before the URL is opened. Otherwise the jump URL goes to UrlRouter with this
     * view's context.
     */
    private OnClickListener createClickListener(final MainIcons.IconData iconData) {
        return new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (iconData.getCanJump() == 1) {
                    if (iconData.getNeedLogin() == 1 && UserSession.checkNeedLogin()) {
                        return;
                    }

                    UrlRouter.open(getContext(), iconData.getJumpUrl());
                } else {
                    ToastUtil.show(iconData.getMessage());
                }
            }
        };
    }

    /**
     * Uses every slot container, so it fails if bindViews has not run.
     */
    private void hideAllIcons() {
        iconLayout1.setVisibility(GONE);
        iconLayout2.setVisibility(GONE);
        iconLayout3.setVisibility(GONE);
        iconLayout4.setVisibility(GONE);
        iconLayout5.setVisibility(GONE);
        iconLayout6.setVisibility(GONE);
        iconLayout7.setVisibility(GONE);
        iconLayout8.setVisibility(GONE);
        iconLayout9.setVisibility(GONE);
        iconLayout10.setVisibility(GONE);
    }
}
