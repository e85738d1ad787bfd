/*
 * Pages a fixed list of ready-made views: each page object is the view itself, added to the
 * container when instantiated and removed when destroyed, and the count is zero with no list.
 */
package com.xk.span.zutuan.common.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPageAdapter extends PagerAdapter {

    private List<View> views;
    public ViewPageAdapter() {
    }

    public ViewPageAdapter(List<View> views) {
	this.views = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
	container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
	View view = views.get(position);
	container.addView(view);
	return view;
    }

    @Override
    public int getCount() {
	if (views == null) {
	    return 0;
	} else {
	    return views.size();
	}
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
	// This identity test works because instantiateItem returns the view itself as the page key.
	return view == object;
    }


}
