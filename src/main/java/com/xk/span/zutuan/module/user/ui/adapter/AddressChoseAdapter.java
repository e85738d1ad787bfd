/*
 * Shows a scrollable list of AllCityData entries, each row with its Name and, at the start of each
 * group, its Initial letter, and reports taps to a listener. The list comes in through the
 * constructor or setCityList and is read by getItemCount and onBindViewHolder. onBindViewHolder
 * compares each entry with the one before it to decide whether to print the letter, and colours
 * the row by its isChoose flag. A tap hands the row's position, SubDistricts, Name and Code to the
 * choseCityClinear given to setChoseCity, so that listener has to be set before any row is tapped.
 */
package com.xk.span.zutuan.module.user.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.areabean.AllCityData;

import java.util.ArrayList;
import java.util.List;

public class AddressChoseAdapter extends RecyclerView.Adapter<AddressChoseAdapter.CityViewHolder> {
    private LayoutInflater mLayoutInflater;
    private Context context;
    private  List<AllCityData> cityList;
    private  choseCityClinear choseCity;
    public void setChoseCity(choseCityClinear choseCity) {
        this.choseCity = choseCity;
    }

    private List<AllCityData> lists;

    /**
     * Only swaps the reference, so the rows on screen change once the caller asks the adapter to
     * redraw.
     */
    public void setCityList(List<AllCityData> cityList) {
        this.cityList = cityList;

    }

    public AddressChoseAdapter(Context context, List<AllCityData> cityList) {
        this.context = context;
        this.cityList = cityList;
        mLayoutInflater = LayoutInflater.from(context);
        lists = new ArrayList<>();

    }


    @NonNull
    @Override
    public CityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CityViewHolder(mLayoutInflater.inflate(R.layout.item_address_recyview, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CityViewHolder holder, int position) {
        if (null != cityList && cityList.size() > 0) {

    // The first row shows its letter unconditionally, since there is no earlier row to compare it
    // with.
    if(position==0){
        holder.tv_h.setText(cityList.get(position).Initial);

    }
            if (position > 0) {
                // A letter appears only where the Initial changes, so the list must already be
                // grouped by Initial: Initials A, A, B show "A", "", "B".
                if (!cityList.get(position - 1).Initial.equals(cityList.get(position).Initial)) {
                    holder.tv_h.setText(cityList.get(position).Initial);
                } else {

                    holder.tv_h.setText("");
                }
            }
            holder.tv_city.setText(cityList.get(position).Name);

            holder.linear_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String city=cityList.get(position).Name;
                    String code=cityList.get(position).Code;
                    choseCity.onClicks(position, cityList.get(position).SubDistricts,city,code);

                }
            });

// Both colours are set in each branch because holders are reused, and a row left uncoloured would
// keep the colour of the entry it showed before.
if(cityList.get(position).isChoose){

    holder.tv_city.setTextColor(context.getResources().getColor(R.color.hot_rank_text_color));
    holder.tv_h.setTextColor(context.getResources().getColor(R.color.hot_rank_text_color));
}else {
    holder.tv_city.setTextColor(context.getResources().getColor(R.color.home_item_title));
    holder.tv_h.setTextColor(context.getResources().getColor(R.color.home_item_title));
}

        }
    }

    @Override
    public int getItemCount() {
        return cityList == null ? 0 : cityList.size();
    }


    class CityViewHolder extends RecyclerView.ViewHolder {
        TextView tv_h, tv_city;
        LinearLayout linear_item;

        public CityViewHolder(View view) {
            super(view);
            tv_h = view.findViewById(R.id.tv_h);
            tv_city = view.findViewById(R.id.tv_city);
            linear_item = view.findViewById(R.id.linear_item);
        }
    }

    public interface choseCityClinear {
        void onClicks(int position,List<AllCityData> subcities,String cityName,String cityCode);
    }
}
