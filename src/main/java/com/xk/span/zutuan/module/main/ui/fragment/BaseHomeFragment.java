/*
 * Keeps a 1-based page counter for paged lists. getData resets the counter to 1 on a first load
 * and asks the subclass for that page, and the subclass hands the results back to setData. setData
 * clears old items on page 1 and shows the empty view if page 1 is empty. A non-empty page is
 * appended, and only then does the counter advance.
 */
package com.xk.span.zutuan.module.main.ui.fragment;

import com.xk.span.zutuan.base.BaseXswFragment;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseHomeFragment<T> extends BaseXswFragment {
    private final int PAGE_COUNT =20;
    protected int requestPage = 1;//请求的页码
    /**
     * 在子类中获取商品列表
     */
    protected abstract void onGetData(int page);

    /**
     * 本地刷新获取数据
     */
    public final void getData(boolean isLoadFirst) {
        if (isLoadFirst) requestPage = 1;
        onGetData(requestPage);
    }
    /**
     * 设置数据级联刷新view
     */
    protected void setData(List<T> list) {
        if (requestPage == 1) {
            //第一页时，先清除原来的旧数据
            clear();
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        int size = list.size();
        if (requestPage == 1 ) {
            if(list.isEmpty()){
                showNoDataView();
                return;

            }
        }
        if (!list.isEmpty()) {
            addAll(list);
            requestPage++;
        }
    }
    protected abstract void clear();

    protected abstract void showNoDataView();

    protected abstract void addAll(List<T> data);

}
