/*
 * Builds one tag view for each chat group in a flow layout, showing a round label with the group's
 * initials and, when asked, its full alias. Three flags control it: mIsShowFullName, mIsShowBg and
 * mIsShowLabel. getView reads them every time it builds a tag, so they should be set before the
 * tags are drawn. Entries without a GroupId get a transparent label showing the alias in larger
 * text. An entry's isSelect flag turns its text red.
 */
package com.xk.span.zutuan.module.oks.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.TkGroupWxBean;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.widget.radius.RadiusTextView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class OKSWxFlowAdapter extends TagAdapter<TkGroupWxBean.DataBean> {
    private Context context;
    /**
     * Holds the same list given to TagAdapter, so getData returns the list the tags are built
     * from.
     */
    private List<TkGroupWxBean.DataBean> mDatas;
    private boolean mIsShowFullName = false;
    private boolean mIsShowBg = false;
    private boolean mIsShowLabel = true;

    public OKSWxFlowAdapter(Context context, List<TkGroupWxBean.DataBean> datas) {
        super(datas);
        this.context = context;
        this.mDatas = datas;
    }

    public List<TkGroupWxBean.DataBean> getData() {
        return mDatas;
    }

    public View getView(FlowLayout parent, int position, TkGroupWxBean.DataBean bean) {
        //adapter自定义的布局
        View view = LayoutInflater.from(context).inflate(R.layout.oks_category_wx_item, parent, false);
        RadiusTextView rtvGroupTag = (RadiusTextView) view.findViewById(R.id.rtv_group_tag);
        TextView tvGrouName = view.findViewById(R.id.tv_group_name);
        LinearLayout llGroupRoot = view.findViewById(R.id.ll_group_root);
        Space space = view.findViewById(R.id.space);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llGroupRoot.getLayoutParams();
        // Spacing of 12dp on the right and bottom is used only with the gray background, so the
        // rounded backgrounds do not touch.
        params.rightMargin = DensityUtil.dip2px(mIsShowBg ? 12 : 0);
        params.bottomMargin = DensityUtil.dip2px(mIsShowBg ? 12 : 0);
        llGroupRoot.setLayoutParams(params);
        if (mIsShowFullName) {
            // In full-name mode a tag whose GroupId StringUtils.isNull reports as empty hides
            // itself entirely.
            view.setVisibility(StringUtils.isNull(bean.GroupId) ? View.GONE : View.VISIBLE);
            tvGrouName.setVisibility(View.VISIBLE);
            tvGrouName.setText(bean.GroupAlias);
        } else {
            tvGrouName.setVisibility(View.GONE);
        }
        // The spacer is needed only when both the label and the name are present.
        if (mIsShowLabel && mIsShowFullName) {
            space.setVisibility(View.VISIBLE);
        } else {
            space.setVisibility(View.GONE);
        }

        if (mIsShowBg) {
            llGroupRoot.setBackgroundResource(R.drawable.radius15_gray);
        } else {
            llGroupRoot.setBackground(null);
        }

        rtvGroupTag.setVisibility(mIsShowLabel ? View.VISIBLE : View.GONE);
        // Sets the text and size first. The fill color chosen here is always replaced by the
        // selection branch below, which keeps groups without an id transparent.
        if (StringUtils.isNull(bean.GroupId)) {
            rtvGroupTag.setText(bean.GroupAlias);
            rtvGroupTag.setSolidColor(ContextCompat.getColor(context.getApplicationContext(), R.color.transparent));
            rtvGroupTag.setTextSize(16);
        } else {
            rtvGroupTag.setText(bean.GroupInitials);
            rtvGroupTag.setSolidColor(ContextCompat.getColor(context.getApplicationContext(), R.color.textColor));
            rtvGroupTag.setTextSize(12);
        }
        // A selected group gets red text, and a red fill when it has an id. An unselected group
        // gets the normal text color for both.
        if (bean.isSelect) {
            rtvGroupTag.setSolidColor(ContextCompat.getColor(context.getApplicationContext(), StringUtils.isNull(bean.GroupId) ? R.color.transparent : R.color.color_red_3e));
            rtvGroupTag.setTextColor(ContextCompat.getColor(context.getApplicationContext(), R.color.color_red_3e));
            tvGrouName.setTextColor(ContextCompat.getColor(context.getApplicationContext(), R.color.color_red_3e));
        } else {
            rtvGroupTag.setSolidColor(ContextCompat.getColor(context.getApplicationContext(), StringUtils.isNull(bean.GroupId) ? R.color.transparent : R.color.textColor));
            rtvGroupTag.setTextColor(ContextCompat.getColor(context.getApplicationContext(), R.color.textColor));
            tvGrouName.setTextColor(ContextCompat.getColor(context.getApplicationContext(), R.color.textColor));
        }
        return view;
    }

    /**
     * The setters only store flags. Tags built afterwards pick them up.
     */
    public void setShowLabel(boolean showLabel) {
        mIsShowLabel = showLabel;
    }

    public void setShowFullGroupName(boolean showFullName) {
        mIsShowFullName = showFullName;
    }

    public void setShowBg(boolean showBg) {
        mIsShowBg = showBg;
    }
}
