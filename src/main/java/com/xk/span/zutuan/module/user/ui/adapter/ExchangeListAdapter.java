/*
 * Feeds a ListView with exchange records, showing each record's ExchangeText, a status label,
 * CodeText, CreateTime and a copy button that puts CodeText on the clipboard. Records build up
 * through setData, which appends, and clearDatas, which empties the list. Neither calls
 * notifyDataSetChanged, so callers refresh the list themselves.
 */
package com.xk.span.zutuan.module.user.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.draw.DrawExchangeRecordBean;
import com.xk.span.zutuan.utils.AppClipboardUtils;

import java.util.ArrayList;
import java.util.List;

public class ExchangeListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Starts empty and is never replaced, only appended to or cleared.
     */
    private List<DrawExchangeRecordBean> data = new ArrayList<>();

    public ExchangeListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Appends to the records already held, so repeated calls add more pages and do not replace
     * them; a null argument throws from addAll.
     */
    public void setData(List<DrawExchangeRecordBean> data) {
        this.data.addAll(data);
    }

    public void clearDatas() {
        data.clear();
    }


    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(final int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view is reused only if its tag holds a ViewHolder; otherwise a new row is
        // inflated and tagged.
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_list_exchange, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        holder.mExJifen.setText(data.get(position).ExchangeText );

        // Status codes map to labels: 0 waiting, 1 applying (shown in red), 2 success, 3 failure,
        // 4 retry later, and any other value is shown as failure.
        if (data.get(position).Status==1){
            holder.mExStatus.setText("申请中");
            holder.mExStatus.setTextColor(Color.RED);
        }else if (data.get(position).Status==2){
            holder.mExStatus.setText("兑换成功");
        }else if (data.get(position).Status==0){
            holder.mExStatus.setText("等待兑换");
        }else if (data.get(position).Status==3){
            holder.mExStatus.setText("兑换失败");
        }else if (data.get(position).Status==4){
            holder.mExStatus.setText("请稍后重试");
        }else {
            holder.mExStatus.setText("兑换失败");
        }

        holder.mTextCode.setText(data.get(position).CodeText);
        holder.mTextTime.setText(data.get(position).CreateTime);

        // The copy listener is replaced on every bind and copies the CodeText of the record at
        // this position.
        holder.mCopyExId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppClipboardUtils.saveToClipBorad(data.get(position).CodeText);
            }
        });

        return convertView;
    }

    /**
     * Holds the row's child views, found once when the row is inflated.
     */
    static class ViewHolder {
        protected TextView mExJifen,mTextTime,mExStatus,mTextCode;
        protected LinearLayout mCopyExId;

        ViewHolder(View v) {
            initView(v);
        }

        private void initView(View v) {
            mExJifen = (TextView) v.findViewById(R.id.ex_jifen);
            mExStatus = (TextView) v.findViewById(R.id.ex_status);
            mTextCode = (TextView) v.findViewById(R.id.tv_cd_key);
            mCopyExId = (LinearLayout) v.findViewById(R.id.copy_ex_id);
            mTextTime = (TextView) v.findViewById(R.id.text_time);

        }
    }
}
