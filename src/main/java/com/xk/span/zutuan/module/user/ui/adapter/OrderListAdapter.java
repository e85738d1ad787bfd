/*
 * Shows a list of draw records through a classic BaseAdapter: each row displays the record's
 * remark, its creation time and its score with a plus sign in front. Callers fill the backing list
 * through setData and empty it through clearDatas. getView recycles rows through a ViewHolder kept
 * in the view's tag.
 */
package com.xk.span.zutuan.module.user.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.draw.DrawRecordBean;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends BaseAdapter{
    private Context mContext;
    /**
     * Starts empty and is never reassigned, so getCount only ever sees a non-null list.
     */
    private List<DrawRecordBean> data = new ArrayList<>();

    public OrderListAdapter(Context context){
        mContext = context;
    }

    /**
     * Appends to the rows already held instead of replacing them, so replacing the list means
     * calling clearDatas first; neither method notifies observers.
     */
    public void setData(List<DrawRecordBean> data) {
        this.data.addAll(data);
    }

    public void clearDatas(){
        this.data.clear();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns BaseAdapter's single default type, so any recycled row can be reused at any
        // position.
        return super.getItemViewType(position);
    }

    @Override
    public int getCount() {
        return data == null || data.size() == 0 ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        // A convertView whose tag is not a ViewHolder counts as unusable, and a new row is
        // inflated for it.
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            holder= (ViewHolder) convertView.getTag();
        }else{
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_order, parent,false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        DrawRecordBean item = data.get(position);
        holder.mIvJifenType.setText(item.Remark);
        holder.mTvDate.setText(item.CreateTime);
        holder.mTvJifen.setText("+"+item.DrawScore);

        return convertView;
    }


    static class ViewHolder{
        protected TextView  mIvJifenType;
        protected TextView  mTvDate;//日期
        protected TextView mTvJifen;
        ViewHolder(View itemView) {
            initView(itemView);
        }
        private void initView(View itemView) {
            mIvJifenType = (TextView) itemView.findViewById(R.id.iv_jifen_type);
            mTvJifen = (TextView) itemView.findViewById(R.id.tv_jifen);
            mTvDate = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }
}
