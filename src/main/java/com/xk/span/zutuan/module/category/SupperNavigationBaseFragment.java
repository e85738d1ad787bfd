/*
 * Handles the clicks on a navigation page's banner items and the rights-card dialog for its
 * subclasses. itemClick uses the item's exclusive flag and the given type to decide whether to
 * stop for login, open the card dialog or jump. itemReallyJump then either jumps at once or first
 * asks the server for a fresh jump URL, and each completed jump is reported through
 * navigateListClick. The card dialog is handed this fragment, and conformInterestCard submits the
 * card number and activation code, closing the dialog and broadcasting an event on success.
 * goOpenCardPage opens a page only when openCardUrl has been set.
 */
package com.xk.span.zutuan.module.category;

import com.xk.span.zutuan.base.BaseXswFragment;
import com.xk.span.zutuan.bean.CommonBannerAdJumpBean;
import com.xk.span.zutuan.bean.ResponseCodeBean;
import com.xk.span.zutuan.bean.event.MgCardInterestGet;
import com.xk.span.zutuan.bean.navigation.ConfirmInterestPostBean;
import com.xk.span.zutuan.bean.navigation.SupperNavigateClickPostBean;
import com.xk.span.zutuan.bean.navigation.SupportReplaceBean;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.web.activity.MGWebActivity;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.ItemClickJumpUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;

import org.greenrobot.eventbus.EventBus;

public abstract class SupperNavigationBaseFragment extends BaseXswFragment {
    protected String bargainUrl;
    protected String openCardUrl;
    protected String shareUrl;

    /**
     * Does nothing here; a subclass may override it.
     */
    protected void requestData() {}

    public void showCardInterestsDialog() {
        MGCardInterestsDialog mgCardInterestsDialog = MGCardInterestsDialog.newInstance(getActivity());
        mgCardInterestsDialog.setFragment(this);
        // The display event is tracked only after show() returns, so each call to this method
        // counts one display.
        mgCardInterestsDialog.show();

        //权益卡弹窗显示统计
        GeTuiStatisticsUtils.trackCustomEvent("_rightsCardAlertShowed");
    }


    /**
     * 提交卡的权益
     *
     * @param dialog
     * @param cardNo
     * @param activeCode
     */
    public void conformInterestCard(MGCardInterestsDialog dialog, String cardNo, String activeCode) {
        // Both fields are checked before any request is made. The card number is checked first, so
        // with both fields empty only the card-number toast appears and nothing is sent.
        if (StringUtils.isNull(cardNo)) {
            ToastUtils.showToast("请填写卡号");
            return;
        }

        if (StringUtils.isNull(activeCode)) {
            ToastUtils.showToast("请填写激活码");
            return;
        }

        // Only the server's code decides the outcome. Code 0 closes the dialog and posts
        // MgCardInterestGet on the default EventBus for any registered subscriber. Any other code
        // leaves the dialog open and shows the server's msg.
        Api.getUserApi().postConformInterestCard(new ConfirmInterestPostBean(cardNo, activeCode))
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<ResponseCodeBean>(getActivity()) {
                    @Override
                    public void onSuccess(ResponseCodeBean bean) {
                        if (bean.code == 0) {
                            dialog.dismiss();
                            EventBus.getDefault().post(new MgCardInterestGet());
                        } else {
                            ToastUtils.showToast(bean.msg);
                        }
                    }
                });
    }

    public void goOpenCardPage() {
        // With no openCardUrl nothing opens, but the click is still tracked below.
        if (StringUtils.isNotNull(openCardUrl)) {
            MGWebActivity.goToPage(getActivity(), openCardUrl);
        }

        //权益卡弹窗马上处理点击统计
        GeTuiStatisticsUtils.trackCustomEvent("_rightsCardAlertToHandleClicked");
    }

    /**
     * Exclusive items (IsExclusive 1) need a logged-in user, and when needMGUserLogin returns true
     * the click stops here. For such an item, type 0 opens the rights-card dialog instead of
     * jumping, and any other type jumps. Non-exclusive items jump for every type, with no login
     * check.
     */
    public void itemClick(int type, CommonBannerAdJumpBean bannerAdJumpBean) {
        //是否是专属特权 0否1是
        if (bannerAdJumpBean.IsExclusive == 1) {
            boolean needLogin = MGUserUtils.needMGUserLogin(getActivity());
            if (needLogin) return;
            if (type == 0) {
                showCardInterestsDialog();
            } else {
                //是否需要授权登录 0否1是
                itemReallyJump(bannerAdJumpBean);
            }
        } else {
            itemReallyJump(bannerAdJumpBean);
        }
    }


    /**
     * NeedLoginStatus 0 jumps at once with the item's own data. Any other value first asks the
     * server for a new URL for item.Id. Only when IsOK is 1 is that URL written into
     * item.JumpUrlNew, which changes the caller's bean, before the jump. Otherwise the server's
     * Message is shown, and there is no jump and no click report.
     */
    private void itemReallyJump(CommonBannerAdJumpBean item) {
        if (item.NeedLoginStatus == 0) {
            ItemClickJumpUtils.adClick(getActivity(), item);
            navigateListClick(item.CatId, item.Id);
        } else {
            Api.getUserApi().postNavigateNewJumpUrl(new SupportReplaceBean.SupportReplacePostBean(item.Id))
                    .compose(RxUtil.rxScheduler())
                    .subscribe(new ProgressSubscriber<SupportReplaceBean.SupportReplaceResultBean>(getActivity()) {
                        @Override
                        public void onSuccess(SupportReplaceBean.SupportReplaceResultBean bean) {
                            if (bean.IsOK == 1) {
                                item.JumpUrlNew = bean.JumpUrl;
                                ItemClickJumpUtils.adClick(getActivity(), item);
                                navigateListClick(item.CatId, item.Id);
                            } else {
                                ToastUtils.showToast(bean.Message);
                            }
                        }
                    });
        }
    }

    /**
     * The click is reported only for a logged-in user, sending just the id, and the reply is
     * ignored.
     */
    public void navigateListClick(int catId, int id){
        if (MGUserUtils.isUserLogin()) {
            Api.getUserApi().postNavigateListClick(new SupperNavigateClickPostBean(id))
                    .compose(RxUtil.rxScheduler())
                    .subscribe(new ProgressSubscriber<ResponseCodeBean>() {
                        @Override
                        public void onSuccess(ResponseCodeBean bean) {
                        }
                    });
        }
    }
}
