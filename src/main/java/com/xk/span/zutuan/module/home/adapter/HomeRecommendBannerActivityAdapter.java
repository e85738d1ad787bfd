/*
 * Builds one home row that shows one of two layouts, picked by the resource module's Type. Type 1
 * shows an atmosphere banner block, and Type 2 shows a carousel of new-user free items, four to a
 * page. setItemData first filters the bean, logs a show event when the row will appear, and
 * refreshes. getItemCount then decides whether the row exists, using the same Type-specific
 * conditions as the show events. onBindViewHolder relies on those conditions and does not check
 * them again.
 */
package com.xk.span.zutuan.module.home.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseDelegateAdapter;
import com.xk.span.zutuan.base.BaseViewHolder;
import com.xk.span.zutuan.base.BaseXswFragment;
import com.xk.span.zutuan.bean.home.BaseAdBean;
import com.xk.span.zutuan.bean.home.HomeBannersBean;
import com.xk.span.zutuan.module.ad.AdUtils;
import com.xk.span.zutuan.module.home.weight.HomeRecommendNewListView;
import com.xk.span.zutuan.module.home.weight.RecommendBannerActivityView;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.router.MGRouter;
import com.xk.span.zutuan.utils.BuglyUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;
import com.xk.span.zutuan.widget.banner.BannerView;
import com.xk.span.zutuan.widget.banner.ViewLoaderInterface;

import java.util.ArrayList;
import java.util.List;

public class HomeRecommendBannerActivityAdapter extends BaseDelegateAdapter {
    /**
     * May be null or fail the Type conditions, and in either case getItemCount returns 0 and
     * nothing is bound.
     */
    private HomeBannersBean.ResourceModuleBean resourceModuleBean;

    public HomeRecommendBannerActivityAdapter(Context mContext, BaseXswFragment baseXswFragment, int vlayoutTypeId) {
        super(mContext, baseXswFragment, new LinearLayoutHelper(), R.layout.home_recommend_banner_activity_item, 1, vlayoutTypeId);
    }

    /**
     * 设置数据
     * @param resourceModuleBean
     */
    public void setItemData(HomeBannersBean.ResourceModuleBean resourceModuleBean) {
        // filter returns the same object it is given, so the checks below test the stored bean
        // after BXM banners have been removed. An atmosphere module left with no banners therefore
        // logs no show event.
        this.resourceModuleBean = filter(resourceModuleBean);
        if (resourceModuleBean!=null){
            if(resourceModuleBean.Type==1&&resourceModuleBean.AtmosphereModule!=null&& ListUtils.notEmpty(resourceModuleBean.AtmosphereModule.BannerList)){
                GeTuiStatisticsUtils.trackCustomEvent("_homeMoodModuleShowed");
            }else if(resourceModuleBean.Type==2&&ListUtils.notEmpty(resourceModuleBean.NewUserFreeItemList)&&resourceModuleBean.NewUserFreeItemList.size()>=4){
                GeTuiStatisticsUtils.trackCustomEvent("_homeFreeModuleShowed");
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 过滤掉氛围模块轮播中的BXM广告
     * @param resourceModuleBean
     * @return
     */
    private HomeBannersBean.ResourceModuleBean filter(HomeBannersBean.ResourceModuleBean resourceModuleBean) {
        try {

            // Filtering runs only when the atmosphere module has banners. Otherwise the bean is
            // returned unchanged further down.
            if(resourceModuleBean!=null&&resourceModuleBean.AtmosphereModule!=null&&!ListUtils.isEmpty(resourceModuleBean.AtmosphereModule.BannerList)){
                List<BaseAdBean> list=new ArrayList<>();
                for(BaseAdBean baseAdBean:resourceModuleBean.AtmosphereModule.BannerList){
                    // Banners whose jump URL AdUtils.isBXM matches are skipped, and the rest keep
                    // their order.
                    if(AdUtils.isBXM(baseAdBean.getJumpUrl())){
                        continue;
                    }
                    list.add(baseAdBean);
                }
                // The caller's BannerList is changed in place rather than replaced, so anyone else
                // holding that list sees the filtered contents.
                resourceModuleBean.AtmosphereModule.BannerList.clear();
                resourceModuleBean.AtmosphereModule.BannerList.addAll(list);
                return resourceModuleBean;
            }
        } catch (Exception e) {
            // Any exception is reported through BuglyUtils instead of being thrown, and the bean
            // is returned as it stands.
            BuglyUtils.postCatchedException(e, true);
        }
        return resourceModuleBean;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        RecommendBannerActivityView ll_banner_img = (RecommendBannerActivityView) holder.getView(R.id.ll_banner_img);
        BannerView bn_new_list = (BannerView) holder.getView(R.id.bn_new_list);
        // The else branch is reached only for Type 2. A bound row has passed getItemCount, which
        // accepts only Type 1 with banners or Type 2 with at least four free items.
        if(resourceModuleBean.Type==1){
            ll_banner_img.setVisibility(View.VISIBLE);
            bn_new_list.setVisibility(View.GONE);
            ll_banner_img.setBannerActivityData(resourceModuleBean.AtmosphereModule.ShowType,resourceModuleBean.AtmosphereModule.BannerList);
        }else {
            ll_banner_img.setVisibility(View.GONE);
            bn_new_list.setVisibility(View.VISIBLE);
            bn_new_list.setNestedScrollingEnabled(false);
            bn_new_list.setImageLoader(new ViewLoaderInterface<List<HomeBannersBean.ResourceModuleBean.NewUserFreeItemListBean>, HomeRecommendNewListView>() {
                @Override
                public void display(Fragment fragment, Context context, List<HomeBannersBean.ResourceModuleBean.NewUserFreeItemListBean> path, HomeRecommendNewListView view) {
                    view.setNewFreeData(path);
                }

                @Override
                public HomeRecommendNewListView createView(Context context) {
                    return new HomeRecommendNewListView(context);
                }
            });
            List<List<HomeBannersBean.ResourceModuleBean.NewUserFreeItemListBean>> girdViewData=new ArrayList<>();
            // Integer division leaves out any items past the last full group of four. For example,
            // 10 items make 2 pages holding items 0 to 7, and items 8 and 9 are not shown.
            int pageCount=resourceModuleBean.NewUserFreeItemList.size()/4;
            for (int i=0;i<pageCount;i++){
                List<HomeBannersBean.ResourceModuleBean.NewUserFreeItemListBean> itemList=new ArrayList<>();
                itemList.add(resourceModuleBean.NewUserFreeItemList.get(i*4));
                itemList.add(resourceModuleBean.NewUserFreeItemList.get(i*4+1));
                itemList.add(resourceModuleBean.NewUserFreeItemList.get(i*4+2));
                itemList.add(resourceModuleBean.NewUserFreeItemList.get(i*4+3));
                girdViewData.add(itemList);
            }
            bn_new_list.setViewPagerIsScroll(false);
            bn_new_list.setTouchStopPlay(false);
            bn_new_list.setData(girdViewData);
            // The click first asks for login and stops there if login is needed, so neither the
            // route nor the click event happens until the user is signed in.
            bn_new_list.setOnClickListener(v -> {
                if (MGUserUtils.needMGUserLogin(mContext)) return;
                MGRouter.route(mContext,MGUserUtils.getFreeJumpUrl());
                GeTuiStatisticsUtils.trackCustomEvent("_homeFreeItemClicked");
            });
        }
    }

    @Override
    public int getItemCount() {
        // Type 1 needs a non-null atmosphere module with banners. Type 2 needs at least four free
        // items, which gives the carousel at least one full page.
        if(resourceModuleBean!=null&&(
                (resourceModuleBean.Type==1&&resourceModuleBean.AtmosphereModule!=null&& ListUtils.notEmpty(resourceModuleBean.AtmosphereModule.BannerList))
                ||(resourceModuleBean.Type==2&&ListUtils.notEmpty(resourceModuleBean.NewUserFreeItemList)&&resourceModuleBean.NewUserFreeItemList.size()>=4)
                )){
            return 1;
        }else {
            return 0;
        }
    }
}
