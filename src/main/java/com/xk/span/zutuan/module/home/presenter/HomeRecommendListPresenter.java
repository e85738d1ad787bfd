/*
 * Loads the top of the old home page through a chain: getNewUserConfig decides the IsNewUser flag,
 * getBannerData uses it, and a banner success starts getChannelData with the banner reply's
 * vertical banners. getHomeNewUserFreeData and getBusinessCollege are separate requests whose
 * failures change nothing on screen. hasData is shared by the chain: it becomes true on the first
 * banner success, and from then on showError shows a toast instead of an error page.
 */
package com.xk.span.zutuan.module.home.presenter;

import com.xk.span.zutuan.base.mvp.BasePresenter;
import com.xk.span.zutuan.bean.HomeUserConfigBean;
import com.xk.span.zutuan.bean.UserPushBean;
import com.xk.span.zutuan.bean.home.BaseAdBean;
import com.xk.span.zutuan.bean.home.HomeBannersBean;
import com.xk.span.zutuan.bean.home.HomeNewUserFreeBean;
import com.xk.span.zutuan.bean.home.HomeRecommendChannelBean;
import com.xk.span.zutuan.module.home.HomeRecommendListFragment;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.JsonUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页推荐(旧版首页)
 * Loads the top part of the recommend page: user config, banners and icons, channel modules,
 * new-user free goods and the business-college push. The goods list below is loaded by the child
 * fragments' own presenters.
 */
public class HomeRecommendListPresenter extends BasePresenter<HomeRecommendListFragment> {

    //弹窗位置：首页
    private static final int PUSH_POSITION_HOME = 1;
    //已经展示过数据，失败时保留页面内容只提示
    private boolean hasData = false;

    public HomeRecommendListPresenter(HomeRecommendListFragment mView) {
        super(mView);
    }

    /**
     * 获取用户配置后请求首页banner
     * A logged-in user's config decides whether the new-user modules are asked for; without a
     * user, or when the config can't be had, they are. Ends with finishRefreshAndLoad on every
     * path.
     */
    public void getNewUserConfig() {
        // Without a login there is no config to ask for, so banners are asked for with IsNewUser
        // 1.
        if (!MGUserUtils.isUserLogin()) {
            getBannerData(1);
            return;
        }
        Api.getGoodsJsonApi().getHomeConfig(MGUserUtils.getUserToken(), AndroidUtils.getAppVersion())
                .compose(RxUtil.<HomeUserConfigBean>rxScheduler())
                .subscribe(new ProgressSubscriber<HomeUserConfigBean>(this) {
                    @Override
                    public void onSuccess(HomeUserConfigBean bean) {
                        // A null config is handled like a failed one, with IsNewUser 1.
                        if (bean == null) {
                            getBannerData(1);
                            return;
                        }
                        // The first-order flag and the free-gift jump URL are saved before the
                        // banner request, so anything that reads them after the banners arrive
                        // sees this user's values.
                        MGUserUtils.saveCompleteFirstOrder(bean.IsCompleteFirstOrder);
                        MGUserUtils.saveFreeJumpUrl(bean.NewFreeJumpUrl);
                        // The config's IsShowNewUserFreeModule becomes the banner request's
                        // IsNewUser value.
                        getBannerData(bean.IsShowNewUserFreeModule);
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException e) {
                        // A failed config request still loads the page, treating the user as new.
                        getBannerData(1);
                    }

                    @Override
                    protected void onException(Throwable e, int errorCode) {
                        getBannerData(1);
                    }
                });
    }

    /**
     * isNewUser goes into the IsNewUser query value that the banner request sends.
     */
    private void getBannerData(int isNewUser) {
        Map<String, Object> map = new HashMap<>();
        map.put("IsNewUser", isNewUser);
        map.put("Version", AndroidUtils.getAppVersion());
        map.put("UserToken", MGUserUtils.getUserToken());
        Api.getGoodsJsonApi().getHomeRecommendBanners(JsonUtils.setBannerQueryParams(map))
                .compose(RxUtil.<HomeBannersBean>rxScheduler())
                .subscribe(new ProgressSubscriber<HomeBannersBean>(this) {
                    @Override
                    public void onSuccess(HomeBannersBean result) {
                        // A view that is gone drops the reply, and the channel request is never
                        // made.
                        if (mView == null) {
                            return;
                        }
                        // A null reply takes the same path as a server exception: an error page
                        // before any data, otherwise a toast.
                        if (result == null) {
                            showError(false);
                            return;
                        }
                        // fillEmptyParts must run before setBannerData, which reads these parts
                        // without checking them.
                        fillEmptyParts(result);
                        // Only this line sets hasData, and the shown code never resets it, so
                        // after one success every later banner failure only shows a toast.
                        hasData = true;
                        mView.showContentView();
                        mView.setBannerData(result);
                        // The refresh ends here with 0, before the channel modules arrive; they
                        // fill in later through setChannelData.
                        mView.finishRefreshAndLoad(0);
                        // Banner is non-null after fillEmptyParts, but VerticalBanner is passed on
                        // as it is, possibly null.
                        getChannelData(result.Banner.VerticalBanner);
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException e) {
                        showError(true);
                    }

                    @Override
                    protected void onException(Throwable e, int errorCode) {
                        showError(false);
                    }
                });
    }

    /**
     * 频道模块(品牌、热卖、直播)
     * A failed request hides the modules but keeps the vertical banners.
     */
    private void getChannelData(final List<BaseAdBean> verticalBanners) {
        Map<String, Object> map = new HashMap<>();
        map.put("Version", AndroidUtils.getAppVersion());
        map.put("UserToken", MGUserUtils.getUserToken());
        Api.getMgItemApi().getHomeRecommendChannelInfo(JsonUtils.setBannerQueryParams(map))
                .compose(RxUtil.<HomeRecommendChannelBean>rxScheduler())
                .subscribe(new ProgressSubscriber<HomeRecommendChannelBean>(this) {
                    @Override
                    public void onSuccess(HomeRecommendChannelBean result) {
                        if (mView != null) {
                            mView.setChannelData(result, verticalBanners);
                        }
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException e) {
                        // A network failure is treated like any other failure, with error code 0.
                        onException(e, 0);
                    }

                    @Override
                    protected void onException(Throwable e, int errorCode) {
                        // Passing null channel data hides the channel modules while still handing
                        // over the vertical banners from the banner reply.
                        if (mView != null) {
                            mView.setChannelData(null, verticalBanners);
                        }
                    }
                });
    }

    /**
     * 获取首页新手免单数据
     *
     * @param noCache 不使用缓存：1 否则0
     */
    public void getHomeNewUserFreeData(int noCache) {
        final Map<String, Object> map = new HashMap<>();
        map.put("UserToken", MGUserUtils.getUserToken());
        // noCache is sent as given: 1 asks the server for fresh data, and 0 allows its cache.
        map.put("NoCache", noCache);
        Api.getGoodsJsonApi().getHomeNewUserFree(JsonUtils.setBannerQueryParams(map))
                .compose(RxUtil.<HomeNewUserFreeBean>rxScheduler())
                .subscribe(new ProgressSubscriber<HomeNewUserFreeBean>(this) {
                    @Override
                    public void onSuccess(HomeNewUserFreeBean result) {
                        if (result == null || mView == null) {
                            return;
                        }
                        mView.updateNewUserFreeData(result);
                    }

                    // Failures leave the new-user section as it is and do not touch the refresh
                    // state.
                    @Override
                    protected void onNetWorkException(NoNetworkException e) {
                    }

                    @Override
                    public void onException(Throwable e, int errorCode) {
                    }
                });
    }

    /**
     * 商学院弹窗
     * Only a push with an id above 0 is handed to the view; failures are silent.
     */
    public void getBusinessCollege() {
        Map<String, Object> map = new HashMap<>();
        // Position 1 asks for the pop-up meant for the home page.
        map.put("position", PUSH_POSITION_HOME);
        map.put("UserToken", MGUserUtils.getUserToken());
        Api.getUserApi().getUserPushDialog(map)
                .compose(RxUtil.<UserPushBean>rxScheduler())
                .subscribe(new ProgressSubscriber<UserPushBean>(this) {
                    @Override
                    public void onSuccess(UserPushBean bean) {
                        // A bean with an Id of 0 or less means there is no pop-up to show.
                        if (mView != null && bean != null && bean.Id > 0) {
                            mView.initBusinessCollege(bean);
                        }
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException e) {
                    }

                    @Override
                    protected void onException(Throwable e, int errorCode) {
                    }
                });
    }

    /**
     * The first load shows the error page; once data is shown a failed refresh keeps it and only
     * tells the user.
     */
    private void showError(boolean isNetError) {
        if (mView == null) {
            return;
        }
        // Before any banner success there is no content to keep, so the error page replaces the
        // page.
        if (!hasData) {
            if (isNetError) {
                mView.showNetErrorView();
            } else {
                mView.showExceptionView();
            }
        } else {
            ToastUtils.showToast(isNetError ? "网络连接失败，请检查网络" : "数据加载失败，请稍后重试");
        }
        // Every error path ends the refresh with -1, whichever view was shown.
        mView.finishRefreshAndLoad(-1);
    }

    /**
     * setBannerData reads these parts without null checks, so a reply missing one gets an empty
     * part instead.
     */
    private void fillEmptyParts(HomeBannersBean result) {
        // Banner is filled first because the IconCatList check below dereferences it.
        if (result.Banner == null) {
            result.Banner = new HomeBannersBean.BannerBean();
        }
        if (result.Notice == null) {
            result.Notice = new HomeBannersBean.NoticeBean();
        }
        if (result.AcitivityBanner == null) {
            result.AcitivityBanner = new HomeBannersBean.AcitivityBannerBean();
        }
        if (result.Banner.IconCatList == null) {
            result.Banner.IconCatList = new ArrayList<>();
        }
    }
}
