/*
 * Turns goods-detail models from several sources into browsing-history ("footprint") records and
 * posts them, and also updates and deletes footprint entries, adds and cancels collections, and
 * loads footprint pages and paired recommendation rows for FootPrintGoodsActivity. Each add method
 * copies fields into a FootPrintGoodsBean, sets a numeric Platform code and stores commission as a
 * truncated int of hundredths, then hands the bean to realAddFootPrint. Every request goes through
 * Api, RxUtil.rxScheduler and a ProgressSubscriber. The two list loaders reshape the response in a
 * map step and only call back into the activity while it is not destroyed.
 */
package com.xk.span.zutuan.module.footprint;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xk.span.zutuan.bean.ResponseCodeBean;
import com.xk.span.zutuan.bean.ResponseData;
import com.xk.span.zutuan.bean.SuningGoodsBean;
import com.xk.span.zutuan.bean.collect.CollectionCancelBean;
import com.xk.span.zutuan.bean.collect.CollectionListBean;
import com.xk.span.zutuan.bean.footprint.FootPrintDateBean;
import com.xk.span.zutuan.bean.footprint.FootPrintDelPostBean;
import com.xk.span.zutuan.bean.footprint.FootPrintGoodsBean;
import com.xk.span.zutuan.bean.footprint.FootPrintLikeGoodsBean;
import com.xk.span.zutuan.bean.footprint.FootPrintUpdatePostBean;
import com.xk.span.zutuan.bean.goods.GoodsDyDetail;
import com.xk.span.zutuan.bean.home.CommonGoodsDetailsBean;
import com.xk.span.zutuan.bean.home.CommonJdBean;
import com.xk.span.zutuan.module.product.utils.GoodsFromUtils;
import com.xk.span.zutuan.module.user.utils.BcUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.DateUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields, so instances carry no state between calls and any instance behaves the same.
 */
public class FootPrintNetHelp {

    /**
     * Returns a new object on every call; nothing is cached or shared.
     */
    public static FootPrintNetHelp newInstance(){
        return new FootPrintNetHelp();
    }

    /**
     * 添加浏览足迹
     */
    public void addFootPrintNew(int isCollect, CommonGoodsDetailsBean goodsDetail){
        FootPrintGoodsBean footPrintBean = new FootPrintGoodsBean();
        footPrintBean.ItemId = goodsDetail.ItemId;
        footPrintBean.IsTmall = goodsDetail.IsTmall;
        footPrintBean.Pic = goodsDetail.ItemImage;
        footPrintBean.Title = goodsDetail.ItemTitle;
        footPrintBean.Price = goodsDetail.DiscountPrice;
        footPrintBean.QuanPrice = goodsDetail.TbFinalPrice;
        footPrintBean.CouponPrice = goodsDetail.QuanAmount;
        footPrintBean.SellerId = goodsDetail.SellerId;
        // Platform codes used by this class are 1, 2, 3, 4, 5 and 7; addCollection gives code 7
        // extra fields, so each add method must keep its own code.
        footPrintBean.Platform = 1;
        footPrintBean.IsCollect = isCollect;
        footPrintBean.Rate = goodsDetail.Rate;
        // The multi-piece price text is built only when more than one piece is required, otherwise
        // it is empty; TbFinalPrice is divided by 100, so 1990 is passed as 19.9. addCollection
        // later parses the piece count back out of this text.
        footPrintBean.PaiJian = goodsDetail.ItemNum > 1 ? GoodsFromUtils.getPriceStringByMulti(goodsDetail.ItemNum,
                goodsDetail.TbFinalPrice/100d, goodsDetail.IsTmall, goodsDetail.QuanAmount) : "";
        // The share amount is scaled by 100 and truncated by the cast, so 1.239 becomes 123, not
        // 124.
        footPrintBean.Commission = (int) (goodsDetail.getShareGet()*100d);
        footPrintBean.GoodsSign = goodsDetail.GoodsSign;
        footPrintBean.ZsDuoId = goodsDetail.ZsDuoId;
        realAddFootPrint(footPrintBean);
    }

    /**
     * 京东商品详情添加足迹
     */
    public void addFootPrintJd(CommonJdBean jdGoodsData, double rate){
        FootPrintGoodsBean footPrintBean = new FootPrintGoodsBean();
        footPrintBean.ItemId = jdGoodsData.ItemId;
        footPrintBean.Pic = jdGoodsData.ItemImage;
        footPrintBean.Title = jdGoodsData.ItemTitle;
        footPrintBean.Price = jdGoodsData.getDiscountPrice();
        // The coupon price is the discount price minus the coupon amount, with no lower bound; a
        // coupon of 1000 on a price of 5000 gives 4000.
        footPrintBean.QuanPrice = jdGoodsData.getDiscountPrice() - jdGoodsData.QuanAmount;
        footPrintBean.CouponPrice = jdGoodsData.QuanAmount;
        footPrintBean.SellerId = jdGoodsData.ShopId;
        footPrintBean.Rate = jdGoodsData.Rate;
        footPrintBean.SellerNick = jdGoodsData.ShopName;
        footPrintBean.Platform = 2;
        // The rate argument, not the bean's Rate, becomes the commission: 12.5 is stored as 1250.
        footPrintBean.Commission = (int) (rate*100);
        realAddFootPrint(footPrintBean);
    }

    public void addFootPrintDy(GoodsDyDetail goodsDetail, double rate){
        FootPrintGoodsBean footPrintBean = new FootPrintGoodsBean();
        footPrintBean.ItemId = goodsDetail.itemDetail.itemId;
        footPrintBean.Pic = goodsDetail.itemDetail.itemImage;
        footPrintBean.Title = goodsDetail.itemDetail.itemTitle;
        footPrintBean.Price = goodsDetail.itemDetail.discountPrice;
        // Coupon amount, discount type and the multi-piece text come from the first coupon only,
        // and are set only when the list has at least one entry; otherwise these fields keep the
        // bean's defaults. IsTmall is passed to the price helper as 0.
        if(ListUtils.notEmpty(goodsDetail.itemDetail.couponList)){
            footPrintBean.CouponPrice = goodsDetail.itemDetail.couponList.get(0).couponFee;
            footPrintBean.QuanDiscountType = goodsDetail.itemDetail.couponList.get(0).discountType;
            footPrintBean.PaiJian = goodsDetail.itemDetail.itemNum > 1 ? GoodsFromUtils.getPriceStringByMulti(goodsDetail.itemDetail.itemNum,
                    goodsDetail.itemDetail.finalPrice/100d, 0, goodsDetail.itemDetail.couponList.get(0).couponFee) : "";
        }
        // Unlike the other sources, the coupon price is taken from finalPrice rather than computed
        // by subtracting the coupon.
        footPrintBean.QuanPrice = goodsDetail.itemDetail.finalPrice;
        footPrintBean.SellerId = goodsDetail.itemDetail.shopId;
        footPrintBean.Rate = goodsDetail.itemDetail.rate;
        footPrintBean.SellerNick = goodsDetail.itemDetail.shopName;
        footPrintBean.Platform = 7;
        footPrintBean.DetailUrl = goodsDetail.itemDetail.detailUrl;
        footPrintBean.Commission = (int) (rate*100);
        realAddFootPrint(footPrintBean);
    }


    /**
     * 拼多多添加足迹
     */
    public void addFootPrintPdd(CommonGoodsDetailsBean goodsDetail, double rate){
        // The head picture prefers ItemImage, falls back to the first ImageList entry, and stays
        // empty when both are missing.
        String headPic = "";
        if(!TextUtils.isEmpty(goodsDetail.ItemImage)){
            headPic = goodsDetail.ItemImage;
        }else if(!ListUtils.isEmpty(goodsDetail.ImageList)){
            headPic = goodsDetail.ImageList.get(0);
        }
        FootPrintGoodsBean footPrintBean = new FootPrintGoodsBean();
        footPrintBean.ItemId = goodsDetail.ItemId;
        footPrintBean.Pic = headPic;
        footPrintBean.Title = goodsDetail.ItemTitle;
        footPrintBean.Price = goodsDetail.DiscountPrice;
        // Same subtraction as the other detail sources: DiscountPrice minus QuanAmount, with no
        // lower bound.
        footPrintBean.QuanPrice = goodsDetail.DiscountPrice - goodsDetail.QuanAmount;
        footPrintBean.CouponPrice = goodsDetail.QuanAmount;
        footPrintBean.SellerId = goodsDetail.SellerId;
        footPrintBean.Rate = goodsDetail.Rate;
        footPrintBean.SellerNick = goodsDetail.ShopName;
        footPrintBean.Platform = 3;
        footPrintBean.Commission = (int) (rate*100);
        footPrintBean.GoodsSign = goodsDetail.GoodsSign;
        footPrintBean.ZsDuoId = goodsDetail.ZsDuoId;
        realAddFootPrint(footPrintBean);
    }

    /**
     * 唯品会添加足迹
     */
    public void addFootPrintVIP(CommonGoodsDetailsBean goodsDetail, double rate){
        // Same picture fallback as addFootPrintPdd: ItemImage, then the first ImageList entry,
        // else an empty string.
        String headPic = "";
        if(!TextUtils.isEmpty(goodsDetail.ItemImage)){
            headPic = goodsDetail.ItemImage;
        }else if(!ListUtils.isEmpty(goodsDetail.ImageList)){
            headPic = goodsDetail.ImageList.get(0);
        }
        FootPrintGoodsBean footPrintBean = new FootPrintGoodsBean();
        footPrintBean.ItemId = goodsDetail.ItemId;
        footPrintBean.Pic = headPic;
        footPrintBean.Title = goodsDetail.ItemTitle;
        footPrintBean.Price = goodsDetail.DiscountPrice;
        footPrintBean.QuanPrice = goodsDetail.DiscountPrice - goodsDetail.QuanAmount;
        footPrintBean.CouponPrice = goodsDetail.QuanAmount;
        footPrintBean.SellerId = goodsDetail.SellerId;
        footPrintBean.Rate = goodsDetail.Rate;
        footPrintBean.SellerNick = goodsDetail.ShopName;
        footPrintBean.Platform = 5;
        footPrintBean.Commission = (int) (rate*100);
        footPrintBean.GoodsSign = goodsDetail.GoodsSign;
        footPrintBean.ZsDuoId = goodsDetail.ZsDuoId;
        realAddFootPrint(footPrintBean);
    }

    /**
     * 苏宁添加足迹
     */
    public void addFootPrintSn(SuningGoodsBean goodsDetail, double rate, String supplierCode){
        FootPrintGoodsBean footPrintBean = new FootPrintGoodsBean();
        footPrintBean.ItemId = goodsDetail.ItemId;
        footPrintBean.Pic = goodsDetail.getImageUrl();
        footPrintBean.Title = goodsDetail.Title;
        // Price is the original price only when a coupon amount is positive, otherwise the display
        // price; the coupon price is always the display price. SellerId is not set; supplierCode
        // is carried instead.
        footPrintBean.Price = goodsDetail.QuanAmount>0?goodsDetail.getOriginalPrice():goodsDetail.getDisplayPrice();
        footPrintBean.QuanPrice = goodsDetail.getDisplayPrice();
        footPrintBean.CouponPrice = goodsDetail.QuanAmount;
        footPrintBean.supplierCode = supplierCode;
        footPrintBean.SellerNick = goodsDetail.getShopName();
        footPrintBean.Platform = 4;
        footPrintBean.Rate = goodsDetail.Rate;
        footPrintBean.ManJian = goodsDetail.ManJianPrice;
        footPrintBean.Commission = (int) (rate*100);
        realAddFootPrint(footPrintBean);
    }


    /**
     * Shared by every add method: posts the bean and ignores the response, since onSuccess is
     * empty and the subscriber is built without a context; any failure is left to
     * ProgressSubscriber's own handling.
     */
    private void realAddFootPrint(FootPrintGoodsBean footPrintBean){
        Api.getGoodsJsonApi().postFootPrintAdd(footPrintBean)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<ResponseCodeBean>() {
                    @Override
                    public void onSuccess(ResponseCodeBean response) {

                    }
                });
    }

    /**
     * 更新足迹商品状态
     */
    public void updateFootPrint(String itemId, int commitType){
        // Sends the item id and commit type as one body; like realAddFootPrint, the result is not
        // reported back to the caller.
        Api.getGoodsJsonApi().postFootPrintUpdate(new FootPrintUpdatePostBean(itemId,commitType))
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<ResponseCodeBean>() {
                    @Override
                    public void onSuccess(ResponseCodeBean response) {

                    }
                });
    }

    /**
     * 收藏商品
     */
    public void addCollection(Context context, FootPrintGoodsBean goodsBean, OnCollectionApiFinish listener){
        // Defaults to one piece. When PaiJian is present, the number between the first 拍 and the
        // first 件 is parsed, so text such as 拍3件... yields 3; the text must contain both
        // characters in that order.
        int itemNum = 1;
        if(StringUtils.isNotNull(goodsBean.PaiJian)){
            int index1 = goodsBean.PaiJian.indexOf("拍");
            int index2 = goodsBean.PaiJian.indexOf("件");
            itemNum = StringUtils.toInt(goodsBean.PaiJian.substring(index1 + 1,index2));
        }
        CollectionListBean.CollectionBean.Builder builder = new CollectionListBean.CollectionBean.Builder();
        builder.setItemId(goodsBean.ItemId).setSellerNick(goodsBean.SellerNick).setTitle(goodsBean.Title).setPic(goodsBean.Pic)
                .setPrice(goodsBean.Price).setQuanPrice(goodsBean.QuanPrice).setQuanMoney(goodsBean.CouponPrice).setSellerId(goodsBean.SellerId)
                .setRate(goodsBean.Rate).setPlatForm(goodsBean.Platform).setIsStarItem(0).setItemNum(itemNum).setIsTmall(goodsBean.IsTmall)
                .setSupplierCode(goodsBean.supplierCode).setManJian(goodsBean.ManJian).setItemType(0).setGoodsSign(goodsBean.GoodsSign)
                .setZsDuoId(goodsBean.ZsDuoId);
        // Only footprints from addFootPrintDy (code 7) carry a detail URL and coupon discount
        // type, so only they forward these to the collection.
        if(goodsBean.Platform == 7){
            builder.setDetailUrl(goodsBean.DetailUrl).setQuanDiscountType(goodsBean.QuanDiscountType);
        }
        Api.getUserApi().postCollectionAdd(builder.build())
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<ResponseData>(context) {
                    @Override
                    public void onSuccess(ResponseData response) {
                        // CheckResult 1 counts as success: a fixed message is shown and the
                        // listener gets 1. On any other result the server message is shown and the
                        // listener is not called.
                        if(response.CheckResult == 1){
                            ToastUtils.showToast("收藏成功\n在【内购清单】中添加已收藏商品还能推广赚钱哦");
                            if(listener != null)
                                listener.onCollection(1);
                        }else{
                            ToastUtils.showToast(response.Message);
                        }
                    }
                });
    }

    /**
     * 取消收藏
     */
    public void removeCollection(Context context, String goodsId, OnCollectionApiFinish listener){
        Api.getUserApi().postCollectionCancel(new CollectionCancelBean(goodsId))
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<ResponseData>(context) {
                    @Override
                    public void onSuccess(ResponseData response) {
                        // The listener hears 0 only when CheckResult is 1, but the server message
                        // is shown whether or not the cancel succeeded.
                        if(response.CheckResult == 1){
                            if(listener != null)
                                listener.onCollection(0);
                        }
                        ToastUtils.showToast(response.Message);
                    }
                });
    }

    public void postFootPrintDel(FootPrintGoodsActivity activity, FootPrintDelPostBean bean){
        Api.getGoodsJsonApi().postFootPrintDel(bean)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<ResponseCodeBean>(activity) {
                    @Override
                    public void onSuccess(ResponseCodeBean response) {
                        // A code of 0 means success; the activity is told whether the request
                        // asked to clear everything (IsAll equal to 1), and the server message is
                        // shown either way.
                        if(response.code == 0){
                            activity.footPrintDelSuccess(bean.IsAll == 1);
                        }
                        ToastUtils.showToast(response.msg);
                    }
                });
    }

    /**
     * 获取浏览足迹
     */
    public void getFootPrintList(FootPrintGoodsActivity activity, int source, String guid, int pageIndex, final String lastDate) {
        // Requests pages of 20 entries.
        Api.getGoodsJsonApi().getFootPrintList(source,guid,pageIndex,20)
                .map(resultBean -> {
                    // Flattens the page into one list in which a date header precedes each run of
                    // goods from the same day. lastDate is the last header from the previous page,
                    // so a page that continues the same day adds no header: if the previous page
                    // ended on day A and this page holds two day-A goods then one day-B good, the
                    // result is good, good, header B, good B.
                    String oldDate = lastDate;
                    String resultDate = "";
                    List<Integer> footPrintGoodIdList = new ArrayList<>();
                    List<MultiItemEntity> entityList = new ArrayList<>();
                    if(resultBean != null && ListUtils.notEmpty(resultBean.PData)){
                        List<FootPrintGoodsBean> dataList = resultBean.PData;
                        if(!StringUtils.isNotNull(oldDate)) { //一开始日期为time第一条数据处的日期
                            // On the first load there is no previous date, so a header for the
                            // first good's day is always inserted; timestamps are reformatted from
                            // yyyy-MM-dd HH:mm:ss to yyyy-MM-dd日 before comparing.
                            String newDate = DateUtils.dateFormatChange(dataList.get(0).CTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd日");
                            oldDate = newDate;
                            entityList.add(new FootPrintDateBean(newDate));
                        }

                        for (FootPrintGoodsBean goodsBean : dataList) {
                            String newDate = DateUtils.dateFormatChange(goodsBean.CTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd日");
                            if (!oldDate.equals(newDate)) {
                                entityList.add(new FootPrintDateBean(newDate));
                                oldDate = newDate;
                            }
                            entityList.add(goodsBean);
                            footPrintGoodIdList.add(goodsBean.Id);
                        }
                        // The day of the last good becomes the result's lastDate, which the caller
                        // passes back when asking for the next page; it stays empty when the page
                        // had no goods.
                        resultDate = oldDate;
                    }
                    // isFirstPage is true only for page 1, and noNextPage is true once pageIndex
                    // reaches or passes TotalPage.
                    return new FootPrintGoodsListInfo(pageIndex == 1,ListUtils.isEmpty(entityList),pageIndex >= resultBean.TotalPage,resultDate, resultBean.TotalCount, footPrintGoodIdList, entityList);
                })
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<FootPrintGoodsListInfo>(activity) {
                    @Override
                    public void onSuccess(FootPrintGoodsListInfo data) {
                        // Results are dropped if the activity is gone, so no view is touched after
                        // it is destroyed.
                        if(activity != null && !activity.isDestroyed()){
                            activity.footPrintListData(data);
                            activity.finishRefresh();
                        }
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException e) {
                        if(activity != null && !activity.isDestroyed()){
                            // Error views replace the content only on page 1; later pages just
                            // stop refreshing so the goods already shown remain.
                            if(pageIndex == 1){
                                activity.showNetErrorView();
                            }
                            activity.finishRefresh();
                        }
                    }

                    @Override
                    protected void onException(Throwable e, int code) {
                        if(activity != null && !activity.isDestroyed()){
                            if(pageIndex == 1){
                                activity.showExceptionView();
                            }
                            activity.finishRefresh();
                        }
                    }
                });
    }

    public void getGuessLikeList(FootPrintGoodsActivity activity, int pageIndex){
        Api.getGoodsJsonApi().getHomeSubGoodsLike(AndroidUtils.getGuessLikeId(activity), BcUtils.getTBNick(),pageIndex,2)
                .map(dataList -> {
                    List<FootPrintLikeGoodsBean> list = new ArrayList<>();
                    // Groups goods into rows of two in order; lists of size 0 or 1 give no rows,
                    // and an odd last item is dropped, so 5 goods give rows (0,1) and (2,3).
                    if(!(dataList == null || dataList.size() <= 1)){
                        int rowCount = dataList.size()/2;
                        for (int arrayIndex = 0; arrayIndex < rowCount; arrayIndex++) {
                            list.add(new FootPrintLikeGoodsBean(dataList.get(arrayIndex * 2), dataList.get(arrayIndex * 2 + 1)));
                        }
                    }
                    return list;
                })
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<List<FootPrintLikeGoodsBean>>() {
                    @Override
                    public void onSuccess(List<FootPrintLikeGoodsBean> data) {
                        if(activity != null && !activity.isDestroyed()) {
                            // The emptiness flag is computed from the paired rows, so a single
                            // returned good reports empty.
                            activity.guessLikeListData(ListUtils.isEmpty(data),data);
                            activity.finishRefresh();
                        }
                    }

                    // Recommendation failures only end the refresh; no error view is shown, unlike
                    // the footprint list.
                    @Override
                    protected void onNetWorkException(NoNetworkException e) {
                        if(activity != null && !activity.isDestroyed()) {
                            activity.finishRefresh();
                        }
                    }

                    @Override
                    protected void onException(Throwable e, int code) {
                        if(activity != null && !activity.isDestroyed()) {
                            activity.finishRefresh();
                        }
                    }
                });
    }

    /**
     * 收藏操作的回调事件
     */
    public interface OnCollectionApiFinish{
        /**
         * Receives 1 after a successful add and 0 after a successful cancel; it is never called on
         * failure.
         */
        void onCollection(int isCollection);
    }

    /**
     * Result of one footprint page, built in the map step of getFootPrintList and consumed by the
     * activity.
     */
    public static class FootPrintGoodsListInfo{

        public boolean isFirstPage;
        /**
         * True when the page produced no headers and no goods.
         */
        public boolean isEmpty;
        public boolean noNextPage;
        /**
         * Day of the last good on this page, to be passed back as lastDate for the next page.
         */
        public String lastDate;
        /**
         * Total count reported by the server, not the size of this page.
         */
        public int allFootPrintCount;
        /**
         * Ids of this page's goods in order, without the date headers.
         */
        public List<Integer> loadFootPrintGoodsIds;
        /**
         * Mixed list of date headers and goods, in display order.
         */
        public List<MultiItemEntity> footPrintDateBeanList;

        public FootPrintGoodsListInfo(boolean isFirstPage,boolean isEmpty, boolean noNextPage, String lastDate, int allFootPrintCount, List<Integer> loadFootPrintGoodsIds, List<MultiItemEntity> footPrintDateBeanList) {
            this.isFirstPage = isFirstPage;
            this.isEmpty = isEmpty;
            this.noNextPage = noNextPage;
            this.lastDate = lastDate;
            this.loadFootPrintGoodsIds = loadFootPrintGoodsIds;
            this.footPrintDateBeanList = footPrintDateBeanList;
            this.allFootPrintCount = allFootPrintCount;
        }
    }
}
