/*
 * Shows a bottom dialog with a tag-flow list of group entries. The constructors copy the given
 * list into mList. inflateMainView attaches the layout and calls init, which binds an
 * OKSWxFlowAdapter over mList with full group names and backgrounds on and labels set by
 * mShowLabel. Tag clicks go to the caller's listener, and the close icon dismisses.
 */
package com.xk.span.zutuan.module.oks.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseBottomAnimDialog;
import com.xk.span.zutuan.bean.TkGroupWxBean;
import com.xk.span.zutuan.module.oks.adapter.OKSWxFlowAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class WxGroupDialog  extends BaseBottomAnimDialog {

    /**
     * The dialog's own list, filled in the constructor, so adding or removing items in the
     * caller's list later does not change the adapter's rows.
     */
    private  List<TkGroupWxBean.DataBean> mList = new ArrayList<>();
    private TagFlowLayout flowCategory;
    private OKSWxFlowAdapter oksGroupFlowAdapter;
    private boolean mShowLabel;
    public WxGroupDialog(Context context, List<TkGroupWxBean.DataBean> list, TagFlowLayout.OnTagClickListener listener,boolean showLabel) {
        super(context);
        this.mOnTagClickListener = listener;
        this.mShowLabel = showLabel;
        if(mList!=null){
            mList.addAll(list);
        }
    }

    /**
     * Labels are shown by default.
     */
    public WxGroupDialog(Context context, List<TkGroupWxBean.DataBean> list, TagFlowLayout.OnTagClickListener listener) {
        this(context, list,listener,true);
    }

    @Override
    protected View inflateMainView(ViewGroup contentView, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.dialgo_oks_wx_group, contentView, false);
        contentView.addView(view);
        init(view);
        return view;
    }
    private TagFlowLayout.OnTagClickListener mOnTagClickListener;
    private  void  init(View view){
        flowCategory =view  .findViewById(R.id.flow_category);
        oksGroupFlowAdapter = new OKSWxFlowAdapter(view.getContext(),mList);
        oksGroupFlowAdapter.setShowFullGroupName(true);
        oksGroupFlowAdapter.setShowBg(true);
        oksGroupFlowAdapter.setShowLabel(mShowLabel);
        flowCategory.setAdapter(oksGroupFlowAdapter);
        view.findViewById(R.id.iv_close).setOnClickListener( v-> dismiss()) ;
        // Returns the caller's result, or false when no listener was given.
        flowCategory.setOnTagClickListener( (  v ,  position,  parent)->{
            if(  mOnTagClickListener!=null){
                return   mOnTagClickListener .onTagClick(v,position,parent);
            }
           return false;
        });
    }

}
