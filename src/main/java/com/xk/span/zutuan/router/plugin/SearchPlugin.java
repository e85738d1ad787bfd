/*
 * Opens the search input page or the search results page for commands of the "search" domain. Both
 * handlers parse command.data and return silently when it yields null. Each picks a page variant
 * from the integer searchType, where a missing key reads as 0 and lands in the default branch. The
 * results handler also needs a non-empty searchKey and translates searchType into a different
 * index for the results page.
 */
package com.xk.span.zutuan.router.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.xk.span.zutuan.module.search.ui.activity.SearchFindActivity;
import com.xk.span.zutuan.module.search.ui.activity.SearchFindResultActivity;
import com.xk.span.zutuan.router.ExecuteListener;
import com.xk.span.zutuan.router.model.Command;
import com.xk.span.zutuan.router.plugin.base.BasePlugin;

/**
 * 搜索指令
 *
 */
public class SearchPlugin implements BasePlugin {

    /**
     * 指令域名
     */
    public static final String DOMAIN = "search";


    /**
     * 搜索
     */
    private static final String ACTION_TO_SEARCH_HISTORY = "toSearchHistory";

    /**
     * 搜索结果
     */
    private static final String ACTION_TO_SEARCH_RESULT = "toSearchResult";


    @Override
    public void execute(Context context, Command command, ExecuteListener executeListener) {
        // There is no default branch, so unknown actions are ignored.
        switch (command.action) {
            case ACTION_TO_SEARCH_HISTORY:
                goSearch(context, command.data);
                break;
            case ACTION_TO_SEARCH_RESULT:
                goSearchResult(context, command.data);
                break;
        }
    }


    /**
     * 搜索指令 展示搜索页面
     */
    private void goSearch(Context context, String data) {
        JSONObject json = JSONObject.parseObject(data);
        if (json == null)
            return;
        // searchType 2 through 7 each pick their own entry method. 0, 1 and every other value use
        // the generic goToPage.
        int searchType = json.getIntValue("searchType");
        switch (searchType) {
            case 3:
                SearchFindActivity.goToPageJd(context);
                break;
            case 4:
                SearchFindActivity.goToPagePdd(context);
                break;
            case 5:
                SearchFindActivity.goToPageSuning(context);
                break;
            case 6:
                SearchFindActivity.goToPageVip(context);
                break;
            case 7:
                SearchFindActivity.goToPageDy(context);
                break;
            case 2:
                SearchFindActivity.goToPageApp(context);
                break;
            default:
                SearchFindActivity.goToPage(context);
                break;
        }
    }

    private void goSearchResult(Context context, String data) {
        JSONObject json = JSONObject.parseObject(data);
        if (json == null)
            return;
        String searchKey = json.getString("searchKey");
        // A missing or empty searchKey aborts before searchType is read, so no results page opens.
        if (TextUtils.isEmpty(searchKey))
            return;
        // The index mapping is: 2 gives 0, and 3 to 7 give searchType minus 1, so 5 gives 4. Any
        // other value, including a missing searchType, gives 1.
        int searchType = json.getIntValue("searchType");
        switch (searchType) {
            case 2:
                SearchFindResultActivity.goToPage(context, searchKey,
                        0);
                break;
            case 3:
                SearchFindResultActivity.goToPage(context, searchKey,
                        2);
                break;
            case 4:
                SearchFindResultActivity.goToPage(context, searchKey,
                        3);
                break;
            case 5:
                SearchFindResultActivity.goToPage(context, searchKey,
                        4);
                break;
            case 6:
                SearchFindResultActivity.goToPage(context, searchKey,
                        5);
                break;
            case 7:
                SearchFindResultActivity.goToPage(context, searchKey,
                        6);
                break;
            default:
                SearchFindResultActivity.goToPage(context, searchKey, 1);
                break;
        }
    }


}
