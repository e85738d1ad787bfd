/*
 * Shows up to three goods in a dialog over NewPeopleListActivity and picks one of three background
 * images by how many goods were given. Goods may arrive through setGoodsInfo before or after
 * inflateMainView runs. Both call realSetData, which does nothing until llContent is bound, so
 * whichever happens last fills the views. Cancel dismisses and also finishes the activity, while
 * confirm only dismisses.
 */
package com.xk.span.zutuan.module.main.ui.dialog;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseAnimDialog;
import com.xk.span.zutuan.bean.home.CommonGoodsBean;
import com.xk.span.zutuan.module.main.ui.activity.NewPeopleListActivity;
import com.xk.span.zutuan.module.main.ui.view.newpeople.NewPeopleDialogGoodsView;
import com.xk.span.zutuan.utils.DensityUtil;

public class NewPeopleBackDialog extends BaseAnimDialog {

    private NewPeopleDialogGoodsView newPeopleView1,newPeopleView2,newPeopleView3;
    private View ivCancel,ivConfirm;

    private CommonGoodsBean goodsInfo1,goodsInfo2,goodsInfo3;
    private NewPeopleListActivity newPeopleListActivity;
    private LinearLayout llContent;

    public NewPeopleBackDialog(NewPeopleListActivity newPeopleListActivity) {
        super(newPeopleListActivity);
        this.newPeopleListActivity = newPeopleListActivity;
    }

    @Override
    protected View inflateMainView(ViewGroup root, LayoutInflater inflater) {
        // Inflated without a parent and then added to root by hand, so root does not supply layout
        // parameters during inflation.
        View view = inflater.inflate(R.layout.new_people_back_dialog, null);
        llContent = view.findViewById(R.id.ll_content);
        newPeopleView1 = view.findViewById(R.id.new_people_view1);
        newPeopleView2 = view.findViewById(R.id.new_people_view2);
        newPeopleView3 = view.findViewById(R.id.new_people_view3);
        ivCancel = view.findViewById(R.id.iv_cancel);
        ivConfirm = view.findViewById(R.id.iv_confirm);
        root.addView(view);

        ivCancel.setOnClickListener(v -> {
            dismiss();
            newPeopleListActivity.finish();
        });

        ivConfirm.setOnClickListener(v -> dismiss());

        realSetData();

        return view;
    }

    public void setGoodsInfo(@NonNull CommonGoodsBean goodsInfo1, CommonGoodsBean goodsInfo2,CommonGoodsBean goodsInfo3) {
        this.goodsInfo1 = goodsInfo1;
        this.goodsInfo2 = goodsInfo2;
        this.goodsInfo3 = goodsInfo3;
        realSetData();
    }

    private void realSetData(){
        // llContent stays null until inflateMainView has run, so a setGoodsInfo call before that
        // only stores the goods.
        if (llContent != null){
            // The first item is bound in every case, and each item view is also handed this
            // dialog.
            newPeopleView1.setGoodsInfo(this,goodsInfo1);
            // A missing second item hides both later views even when goodsInfo3 is set, so goods
            // must be filled in order: one item uses bg1, two use bg2, three use bg3.
            if (goodsInfo2 == null){
                newPeopleView2.setVisibility(View.GONE);
                newPeopleView3.setVisibility(View.GONE);
                llContent.setBackgroundResource(R.mipmap.new_people_back_dialog_bg1);
            }else {
                if (goodsInfo3 == null){
                    newPeopleView2.setGoodsInfo(this,goodsInfo2);
                    newPeopleView3.setVisibility(View.GONE);
                    llContent.setBackgroundResource(R.mipmap.new_people_back_dialog_bg2);
                }else {
                    newPeopleView2.setGoodsInfo(this,goodsInfo2);
                    newPeopleView3.setGoodsInfo(this,goodsInfo3);
                    llContent.setBackgroundResource(R.mipmap.new_people_back_dialog_bg3);
                }
            }
        }
    }

    @Override
    protected int getDialogWidth() {
        return DensityUtil.dip2px(330);
    }


    public static NewPeopleBackDialog createDialog(NewPeopleListActivity newPeopleListActivity){
        return new NewPeopleBackDialog(newPeopleListActivity);
    }

}
