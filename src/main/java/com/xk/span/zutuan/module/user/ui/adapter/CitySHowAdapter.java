package com.xk.span.zutuan.module.user.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.areabean.HotCityBean;

import java.util.List;

/**
 * Lists HotCityBean names as a vertical chain in which each row has a line above and below its
 * text, and the first and last rows drop the line at their open end. getItemViewType classifies
 * each position as first, last or middle, and onBindViewHolder reads that class to set the lines'
 * visibility. Every class inflates the same layout, so the type only steers which lines show.
 */
public class CitySHowAdapter extends RecyclerView.Adapter<CitySHowAdapter.ShowViewHolder> {
    private LayoutInflater mLayoutInflater;
    private Context context;
    private static final int TYPE_TOP     = 0x00000001;
    private static final int TYPE_NORMAL  = 0x00020002;
    private static final int TYPE_BOTM  = 0x00010001;
    private List<HotCityBean> lists;

    public CitySHowAdapter(Context context, List<HotCityBean> lists) {
        this.context = context;
        this.lists = lists;
        mLayoutInflater = LayoutInflater.from(context);
    }


    @NonNull
    @Override
    public ShowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {



        return new ShowViewHolder(mLayoutInflater.inflate(R.layout.item_city_show_recy, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ShowViewHolder holder, final int position) {
        if (null != lists && lists.size() > 0) {

// A single row is both first and last, so both lines are hidden here instead of through the type
// checks below. Those checks would return TYPE_TOP for position 0 and keep its lower line.
if(lists.size()==1){
    holder.tv_downline.setVisibility(View.GONE);
    holder.tvTopLine.setVisibility(View.GONE);

}else {
    // The lower line is turned on first and hidden again only for the last row, so a recycled
    // holder never keeps a line hidden from an earlier position.
    holder.tv_downline.setVisibility(View.VISIBLE);
    if (getItemViewType(position)==TYPE_TOP){
        holder.tvTopLine.setVisibility(View.GONE);

    }else if (getItemViewType(position)==TYPE_BOTM){
        holder.tvTopLine.setVisibility(View.VISIBLE);
        holder.tv_downline.setVisibility(View.GONE);
    }else{
        holder.tvTopLine.setVisibility(View.VISIBLE);
        holder.tv_downline.setVisibility(View.VISIBLE);
    }

}
        holder.tvAcceptCity.setText(lists.get(position).Name);

        }
    }

    @Override
    public int getItemCount() {
        return lists == null ? 0 : lists.size();
    }
    @Override
    public int getItemViewType(int position) {
        // With three items the types come out TOP, NORMAL, BOTM; with one item, position 0 returns
        // TYPE_TOP before the last-row check is reached.
        if (position == 0) {
            return TYPE_TOP;
        } else if (position == lists.size() - 1) {
            return TYPE_BOTM;
        } else {
            return TYPE_NORMAL;
        }
    }


    class ShowViewHolder extends RecyclerView.ViewHolder {
       private TextView tvAcceptCity;
        private TextView tvTopLine;
        private TextView tvDot;

        private TextView tv_downline;

        public ShowViewHolder(View view) {
            super(view);
            tvAcceptCity = view.findViewById(R.id.tvAcceptCity);
            tvTopLine= view.findViewById(R.id.tvTopLine);
            tvDot=view.findViewById(R.id.tvDot);
            tv_downline=view.findViewById(R.id.tv_downline);
        }
    }

}
