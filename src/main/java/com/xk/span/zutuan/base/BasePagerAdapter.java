/*
 * PagerAdapter base for plain views: each page is the view the subclass builds from its data item.
 * That view is added to the container and used as its own page key.
 */
package com.xk.span.zutuan.base;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.xk.span.zutuan.utils.ListUtils;

import java.util.List;

public abstract class BasePagerAdapter<T> extends PagerAdapter {

    public List<T> dataList;

    public BasePagerAdapter() {
    }

    public BasePagerAdapter(List<T> data) {
        super();
        dataList = data;
    }

    public void setDataList(List<T> data) {
        // The list reference is stored as given; the notify below rebuilds pages through
        // getItemPosition.
        this.dataList = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        View view = initView(dataList.get(position), position);
        container.addView(view);

        return view;
    }

    public abstract View initView(T data, int position);


    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }


    @Override
    public int getCount() {
        return ListUtils.isEmpty(dataList) ? 0 : dataList.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes ViewPager drop and reinstantiate every page on notifyDataSetChanged,
        // so new data shows at once.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The identity check works because instantiateItem returns the view itself as the key.
        return view == object;
    }


}
