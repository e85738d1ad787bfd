/*
 * Shows a vertical list of share comments built from templates, where each template is filled from
 * a GoodsShareParam and blank results are dropped. setData hands the param to the adapter and then
 * the filtered list. A tap on a row child copies that row's filled text to the clipboard.
 * getComment exposes the first row's text for callers that need a single comment.
 */
package com.xk.span.zutuan.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.share.GoodsShareParam;
import com.xk.span.zutuan.bean.share.NewGoodsShareInfoBean;
import com.xk.span.zutuan.module.product.utils.GoodsShareUtils;
import com.xk.span.zutuan.module.share.ui.adapter.CommentAdapter;
import com.xk.span.zutuan.utils.AppClipboardUtils;
import com.xk.span.zutuan.widget.radius.RadiusLinearLayout;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

import java.util.ArrayList;
import java.util.List;

public class GoodsShareCommentLayout extends FrameLayout {
    private Context mContext;

    private TextView tvCustomTitle;
    private TextView tvCustomContent;
    private TextView tvMgDownloadTitle;
    private TextView tvMgDownloadContent;
    private TextView tvTklTitle;
    private TextView tvTklContent;
    private TextView tvTklPluginTitle;
    private TextView tvTklPluginContent;
    private TextView tvGoodsLinkTitle;
    private TextView tvGoodsLinkContent;

    private RadiusTextView rtvCustomCopy;
    private RadiusTextView rtvMgDownloadCopy;
    private RadiusTextView rtvTklCopy;
    private RadiusTextView tvTklPluginCopy;
    private RadiusTextView rtvGoodsLinkCopy;

    private RadiusLinearLayout rllCustomeRoot;
    private RadiusLinearLayout rllMgDownloadRoot;
    private RadiusLinearLayout rllTklRoot;
    private RadiusLinearLayout rllTklPluginRoot;
    private RadiusLinearLayout rllGoodsLinkRoot;

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private CommentAdapter mAdapter;


    public GoodsShareCommentLayout(@NonNull Context context) {
        this(context, null);
    }

    public GoodsShareCommentLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters: initListener reads mAdapter, which only exists after initView, so
     * swapping these calls would throw a NullPointerException.
     */
    public GoodsShareCommentLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initData();
        initListener();
    }

    private void initListener() {
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's current data, and content there was already
                // filled in by filterData, so the copied text is the replaced template rather than
                // the raw one.
                AppClipboardUtils.copyText(mAdapter.getData().get(position).content, "复制成功");
            }
        });
    }

    private void initData() {
    }

    private void initView(Context context) {
        mContext = context;
        View root = LayoutInflater.from(mContext).inflate(R.layout.layout_goods_share_comment, this);

        mRecyclerView = root.findViewById(R.id.recycle_comment);
        //线性管理器
        mLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
            /*设置布局管理器*/
        mRecyclerView.setLayoutManager(mLayoutManager);
        //创建适配器
        mAdapter = new CommentAdapter(null, null);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * The param is handed over before the new data, so rows bound after setNewData already see it.
     */
    public void setData(List<NewGoodsShareInfoBean.CommentsBean> list, GoodsShareParam goodsShareParam) {
        mAdapter.setGoodsParam(goodsShareParam);
        mAdapter.setNewData(filterData(list, goodsShareParam));
    }

    /**
     * Fills each bean's content in place from its Template and returns a new list holding only
     * beans whose content is non-empty, in their original order. For example, three beans where
     * one template renders empty give a list of two. A null param returns an empty list, which
     * clears the adapter in setData. Otherwise list must not be null, since it is iterated
     * directly.
     */
    public List<NewGoodsShareInfoBean.CommentsBean> filterData( List<NewGoodsShareInfoBean.CommentsBean> list
            , GoodsShareParam goodsShareParam){
        List<NewGoodsShareInfoBean.CommentsBean> returnList = new ArrayList<>();
        if (goodsShareParam == null) return returnList;

        for (NewGoodsShareInfoBean.CommentsBean bean : list) {
            String processTemplet = GoodsShareUtils.getReplacedText(bean.Template, goodsShareParam);
            bean.content = processTemplet;
            if (!TextUtils.isEmpty(bean.content)) returnList.add(bean);
        }

        return returnList;
    }

    /**
     * mAdapter is always set by the constructor, so the guard does not prevent an empty list;
     * get(0) needs the adapter to hold at least one row, so call this only after setData has
     * produced a non-empty list.
     */
    public String getComment() {
        if (mAdapter != null) {
            return mAdapter.getData().get(0).content;
        }
        return "";
    }
}
