/*
 * Reports a search result (type, keyword and total count) in two ways: as an analytics event
 * through MgMatEventUtils and as an upload to the item API. uploadSearchResultRecord does both,
 * uploadSearchResultRecordForApp only uploads, and uploadMatForApp only logs the event, adding the
 * third-party request id, misc value and id list. Uploads run on the schedulers set by
 * RxUtil.rxScheduler(), and every subscriber callback is empty, so success and any failure are
 * ignored.
 */
package com.xk.span.zutuan.module.search.utils;

import com.xk.span.zutuan.bean.search.UpdateSearchResultRecordBean;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.MapUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.utils.statistics.utils.MgMatDataUtils;
import com.xk.span.zutuan.utils.statistics.utils.MgMatEventUtils;

import java.util.List;

public class SearchResultRecordUtils {

    public static void uploadSearchResultRecord(final int type, String keyword, int totalCount) {
        // The event name, page and map keys are shared with uploadMatForApp, so both report under
        // the same event.
        MgMatEventUtils
                .createMgMatEvent("searchResultSearchClick",
                        "searchResult",
                        MgMatDataUtils.createMgMatMap("type", type).put("keyword", keyword).put("totalCount", totalCount)
                );
        // Fire-and-forget: nothing waits for or retries the request.
        Api.getMgItemApi()
                .uploadSearchResultRecord(new UpdateSearchResultRecordBean(type, keyword, totalCount))
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<String>() {

                    @Override
                    protected void onNetWorkException(NoNetworkException e) {
                    }

                    @Override
                    protected void onException(Throwable e, int code) {
                    }

                    @Override
                    public void onSuccess(String msg) {
                    }
                });
    }

    /**
     * Same upload as uploadSearchResultRecord but with no analytics event; uploadMatForApp logs
     * that event on its own.
     */
    public static void uploadSearchResultRecordForApp(final int type, String keyword, int totalCount) {
        Api.getMgItemApi()
                .uploadSearchResultRecord(new UpdateSearchResultRecordBean(type, keyword, totalCount))
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<String>() {

                    @Override
                    protected void onNetWorkException(NoNetworkException e) {
                    }

                    @Override
                    protected void onException(Throwable e, int code) {
                    }

                    @Override
                    public void onSuccess(String msg) {
                    }
                });
    }

    public static void uploadMatForApp(final int type, String keyword, int totalCount, String requestInfoOfThirdPartyId, String requestInfoOfThirdPartyKey, List<Integer> ids) {
        MgMatEventUtils
                .createMgMatEvent("searchResultSearchClick",
                        "searchResult",
                        MgMatDataUtils.createMgMatMap("type", type).put("keyword", keyword).put("requestInfoOfThirdParty", new MapUtils()
                                .put("requestId", requestInfoOfThirdPartyId)
                                .put("requestMisc", requestInfoOfThirdPartyKey)
                                .put("ids", ids)
                                .getMap()).put("totalCount", totalCount)
                );
    }

}
