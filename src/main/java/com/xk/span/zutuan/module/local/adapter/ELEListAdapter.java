/*
 * Shows a list of mixed rows: an empty-state page, a location prompt, or a shop card. Each item's
 * own type field picks the layout in onCreateViewHolder and the binding path in onBindViewHolder.
 * Shop cards show title, rating, rebate rate, sales, distance, minimum order fee and logo. Taps on
 * a shop card and on the location prompt's settings button both go through onClick to the one
 * OnItemClickListener, with the position bound at that time.
 */
package com.xk.span.zutuan.module.local.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.SingleDelegateAdapter;
import com.xk.span.zutuan.bean.EleApi;
import com.xk.span.zutuan.bean.local.EleListWrapperBean;
import com.xk.span.zutuan.bean.local.LocaLifeDataBase;
import com.xk.span.zutuan.module.aop.annotation.SingleClick;
import com.xk.span.zutuan.module.product.utils.GoodsShareMakeUtils;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.LocationHelper;
import com.xk.span.zutuan.utils.PermissionsUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;

import java.util.List;

public class ELEListAdapter extends SingleDelegateAdapter<LocaLifeDataBase> {

    private OnItemClickListener mOnItemClickListener;


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public ELEListAdapter(@NonNull Context context) {
        super(context, 0, 2);

    }

    /**
     * Hands the list to the superclass's setDataList; getDatas returns that same mDataList.
     */
    public void setNewData(@Nullable List<LocaLifeDataBase> list) {
        setDataList(list);
    }



    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than empty or location gets the shop row layout.
        if (viewType == LocaLifeDataBase.TYPE_LOCAL_EMPTY) {
            return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.page_status_empty, parent, false));
        } else if (viewType == LocaLifeDataBase.TYPE_LOCAL_LOCATION) {
            return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.no_permission_location, parent, false));
        }
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_ele_list_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(BaseViewHolder holder, @SuppressLint("RecyclerView") final int position, @NonNull LocaLifeDataBase itemData) {
        if (getItemViewType(position) != LocaLifeDataBase.TYPE_LOCAL_EMPTY) {//空布局不绑定数据
            if (getItemViewType(position) == LocaLifeDataBase.TYPE_LOCAL_LOCATION) {
                // Location counts as usable only when the permission is granted and a provider is
                // enabled. In that case the text points to a weak signal and the settings button
                // is hidden, since setGone shows the view only when its flag is true.
                boolean canLocation = PermissionsUtils.getInstance()
                        .hasPermission(mContext, PermissionsUtils.TYPE_LOCATION)&& LocationHelper.isLocationProviderEnabled();
                holder.setText(R.id.tv_des, canLocation?"当前定位信号弱，请尝试到到开阔的位置后再重新操作":"“美逛”需要您的定位权限用于获取您附近的商户、美食、优惠等信息");
                holder.setGone(R.id.rtv_open_setting, !canLocation);
                holder.setOnClickListener(R.id.rtv_open_setting, view -> onClick(view, position));
            } else {
                // Every other type must be an EleListWrapperBean, or this cast throws.
                handleListData(holder, ((EleListWrapperBean) itemData).mEleShopItemBean, position);
            }
        }
    }

    @SuppressLint("DefaultLocale")
    private void handleListData(BaseViewHolder holder, EleApi.EleReponse.DataBean.EleShopItemBean itemData, int position) {
        holder.setText(R.id.tv_title, itemData.title);
        // 0 is the fallback passed to toFloat, and a score of 0 is shown as a new shop instead of
        // a number.
        float score = StringUtils.toFloat(itemData.service_rating, 0);
        //新店 或 返回分数为0分时，显示新店  否则显示分数
        holder.setText(R.id.tv_mark, score == 0 ? "新店" : itemData.service_rating + "分");
        //有评分时显示评分，否则隐藏
        holder.setVisible(R.id.tv_mark, StringUtils.isNotNull(itemData.service_rating));
        //返佣为0时隐藏 红包赚
        double rate_d = GoodsShareMakeUtils.shopELMRate(StringUtils.toDouble(itemData.commission_rate) * 10000);
        holder.setVisible(R.id.rll_rate_root, rate_d != 0);
        holder.setText(R.id.tv_rate, rate_d + "%");
        holder.setText(R.id.tv_sales, itemData.indistinct_monthly_sales);
        // Under 1000 the value is shown as is, so 850 gives 850m; 2500 is divided to 2.5,
        // formatted, and given a km suffix.
        holder.setText(R.id.tv_distance, itemData.delivery_distance < 1000 ? itemData.delivery_distance + "m"
                : FormatUtils.formatNumberSingle(itemData.delivery_distance / 1000d) + "km");
        holder.setText(R.id.tv_deliver_fee, "起送¥" + FormatUtils.formatUnFloorPrice(StringUtils.toDouble(itemData.delivery_price)));
        // The fee text is always set, then hidden when isNotNull rejects delivery_price.
        holder.setVisible(R.id.tv_deliver_fee, StringUtils.isNotNull(itemData.delivery_price));
        ImageView riv_img = holder.getView(R.id.riv_img);
        ImageLoaderUtils.loadImage(holder.itemView.getContext(), itemData.shop_logo, riv_img);
        holder.setOnClickListener(R.id.rrl_root, view -> onClick(view, position));
    }

    public List<LocaLifeDataBase> getDatas() {
        return mDataList;
    }

    @Override
    public int getItemViewType(int position) {
        // The type field of each item drives onCreateViewHolder; throws when position is outside
        // mDataList.
        return mDataList.get(position).type;
    }

    @SingleClick
    public void onClick(View view, int position) {
        // With no listener set, taps are ignored.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onClick(view, position);
        }
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }
}
