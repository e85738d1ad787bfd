/*
 * Shows one category's icons in a 4-column grid built on a ChildRecyclerView that is linked to an
 * outer ParentRecyclerView for nested scrolling. Arguments from newInstance carry the rights flag,
 * the category bean and the open-card URL; initFragmentData reads them and fills the adapter.
 * Scroll-state changes are posted on EventBus. Item clicks go to the inherited itemClick together
 * with the rights flag.
 */
package com.xk.span.zutuan.module.category;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.CommonBannerAdJumpBean;
import com.xk.span.zutuan.bean.navigation.SupperNavigateBean;
import com.xk.span.zutuan.module.main.ui.view.ChildRecyclerView;
import com.xk.span.zutuan.module.main.ui.view.ChildRecyclerViewInterface;
import com.xk.span.zutuan.module.main.ui.view.ParentRecyclerView;
import com.xk.span.zutuan.utils.EventBusActions;
import com.xk.span.zutuan.utils.ListUtils;

import org.greenrobot.eventbus.EventBus;

public class SupperCategoryFragment extends SupperNavigationBaseFragment implements ChildRecyclerViewInterface {

    private ChildRecyclerView recyclerView;
    /**
     * May arrive before the view exists, so it is stored here and linked in initView.
     */
    private ParentRecyclerView parentRecyclerView;
    private InnerItemAdapter supperCategoryAdapter;
    private int haveRights;


    /**
     * The values travel in the argument Bundle, so they are restored when the fragment is
     * recreated.
     */
    public static SupperCategoryFragment newInstance(int haveRights, SupperNavigateBean.CatListBean catListBean, String openCardUrl) {
        Bundle bundle = new Bundle();
        SupperCategoryFragment fragment = new SupperCategoryFragment();
        bundle.putInt("haveRights", haveRights);
        bundle.putParcelable("catListBean", catListBean);
        bundle.putString("openCardUrl", openCardUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int initResId() {
        return R.layout.supper_navigation_category_fragment;
    }

    @Override
    protected void initView() {
        recyclerView = (ChildRecyclerView) findViewById(R.id.recycler_view);
        // Links whatever parent was set earlier; the value is null if setParentRecyclerView has
        // not been called yet.
        recyclerView.setParentRecyclerView(parentRecyclerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Starts empty. initFragmentData fills it, so this adapter must exist before that method
        // runs.
        supperCategoryAdapter = new InnerItemAdapter(this, null);
        recyclerView.setAdapter(supperCategoryAdapter);
    }

    @Override
    protected void initFragmentData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            haveRights = bundle.getInt("haveRights");
            // openCardUrl is an inherited field, filled here from the arguments.
            openCardUrl = bundle.getString("openCardUrl");
            SupperNavigateBean.CatListBean catListBean = bundle.getParcelable("catListBean");
            // A null bean or an empty IconList leaves the grid empty.
            if (catListBean != null && ListUtils.notEmpty(catListBean.IconList)) {
                supperCategoryAdapter.setNewData(catListBean.IconList);
            }
        }
    }

    protected void initListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Every state change, including idle, dragging and settling, is broadcast with its
                // new state.
                EventBus.getDefault().post(new EventBusActions.SupperCategoryListScrollStatusChange(newState));
            }
        });
        supperCategoryAdapter.setOnItemClickListener((adapter, view, position) -> {
            CommonBannerAdJumpBean commonBannerAdJumpBean = supperCategoryAdapter.getItem(position);
            itemClick(haveRights, commonBannerAdJumpBean);
        });
    }

    @Override
    public void setParentRecyclerView(ParentRecyclerView parentRecyclerView) {
        this.parentRecyclerView = parentRecyclerView;
        // If the view already exists the link is made now; otherwise initView makes it using the
        // stored field.
        if (recyclerView != null) {
            recyclerView.setParentRecyclerView(parentRecyclerView);
        }
    }

    @Override
    public ChildRecyclerView getRecyclerView() {
        return recyclerView;
    }
}
