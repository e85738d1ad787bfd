/*
 * Bottom dialog that lists a product's purchase-guarantee labels, one SafeguardLabeView per label,
 * under a title naming the shopping platform. The base class requests the content through
 * inflateMainView, which finds the child views and calls initViews at once. The content is
 * therefore built once from the data given to the constructor. An optional jump row routes to the
 * data's URL, and the close row dismisses the dialog.
 */
package com.xk.span.zutuan.module.product.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseBottomAnimDialog;
import com.xk.span.zutuan.bean.GoodsDetailsExtensionBean;
import com.xk.span.zutuan.bean.home.CommonGoodsDetailsBean;
import com.xk.span.zutuan.router.MGRouter;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.ListUtils;

public class BuySafeguardDialog extends BaseBottomAnimDialog {
    private Context mCtx;
    private GoodsDetailsExtensionBean.DataBean.WarrantyLabel mData;
    private LinearLayout mLlList;
    private FrameLayout mFlClose;
    private FrameLayout mFlJump;
    private TextView mTvTitle;
    private CommonGoodsDetailsBean commonGoodsDetailsBean;


    public BuySafeguardDialog(Context context,
                              GoodsDetailsExtensionBean.DataBean.WarrantyLabel data,
                              CommonGoodsDetailsBean bean) {
        super(context);
        mCtx = context;
        mData = data;
        commonGoodsDetailsBean =bean ;
    }

    @Override
    protected View inflateMainView(ViewGroup baseDialogLayout, LayoutInflater layoutInflater) {
        View mainView = layoutInflater.inflate(R.layout.dialog_buy_safeguard, baseDialogLayout, false);
        mLlList = mainView.findViewById(R.id.ll_content);
        mFlJump = mainView.findViewById(R.id.fl_jump);
        mFlClose = mainView.findViewById(R.id.fl_close);
        mTvTitle = mainView.findViewById(R.id.tv_title);

        // The view is inflated without attaching to the root, so it is added to the dialog layout
        // here, before initViews fills it.
        baseDialogLayout.addView(mainView);
        initViews(mainView);
        return mainView;
    }

    @Override
    protected int getDialogWidth() {
        return  DensityUtil.getDisplayWidthPixels();
    }

    private void initViews(View mainView) {

        String str = "";
        // With no label data the method stops before any listener is set, so the close row does
        // nothing and the title and jump row keep their layout defaults.
        if(mData ==null){
            return;
        }
        if (!ListUtils.isEmpty(mData.Labels)){
            for (GoodsDetailsExtensionBean.DataBean.Labels item : mData.Labels) {
                SafeguardLabeView safeguardLabeView = new SafeguardLabeView(mCtx,item);
                mLlList.addView(safeguardLabeView);
            }
        }
        // The jump row is shown only when a URL is present; tapping it passes the URL to MGRouter.
        if (!TextUtils.isEmpty(mData.Url)) {
            mFlJump.setVisibility(View.VISIBLE);
            mFlJump.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MGRouter.route(mCtx, mData.Url);
                }
            });
        }else {
            mFlJump.setVisibility(View.GONE);
        }
        mFlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // ItemType picks the platform name for the title: 2 to 5 map to fixed names. Any other
        // type falls back on IsTmall, where 1 gives 天猫 and anything else gives 淘宝.
        switch (commonGoodsDetailsBean.ItemType){
            case 2:
                str = "京东";
                break;
            case 3:
                str = "拼多多";
                break;
            case 4:
                str = "苏宁";
                break;
                case 5: str = "唯品会"; break;
            default:
                if (commonGoodsDetailsBean.IsTmall == 1){
                    str = "天猫";
                    break;
                }else {
                    str = "淘宝";
                }
        }
        String finalStr = str;
        try {
            // Every #平台# placeholder in the title is replaced. If Title is null, the exception is
            // only printed and the title keeps its layout text.
            mTvTitle.setText(mData.Title.replace("#平台#", finalStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
