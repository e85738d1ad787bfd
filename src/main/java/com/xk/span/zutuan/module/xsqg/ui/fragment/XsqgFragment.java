/*
 * Shows flash-sale sessions as pages of a ViewPager, with a MagicIndicator tab strip showing each
 * session's start time. onCreateView shows a loading dialog and calls loadData. On success the
 * response is parsed on the callback thread, and bindData then runs on the main thread through
 * handler and builds one XsqgInnerFragment per session, plus the tab texts and a pooled item list.
 * A caller can jump to a session by start time, with a scroll position for its inner list, through
 * selectTime; reset clears that request. The share button ranks the pooled items by sealCount,
 * sends the top six for a share image and shows the returned bitmap in a dialog.
 */
package com.xk.span.zutuan.module.xsqg.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.common.util.ResponseCallback;
import com.xk.span.zutuan.common.util.DensityUtil;
import com.xk.span.zutuan.common.util.http.NetUtil;
import com.xk.span.zutuan.common.util.ShareHelper;
import com.xk.span.zutuan.common.util.request.RequestBuilder;
import com.xk.span.zutuan.common.util.http.HttpHelper;
import com.xk.span.zutuan.common.ui.dialog.MessageDialog;
import com.xk.span.zutuan.common.ui.toast.Toaster;
import com.xk.span.zutuan.common.ui.widget.LoadingDialog;
import com.xk.span.zutuan.module.main.ui.fragment.XsqgInnerFragment;
import com.zhy.autolayout.AutoLinearLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import model.Pid;
import model.XsqgData;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import okhttp3.Call;
import okhttp3.Response;

public class XsqgFragment extends Fragment implements View.OnClickListener {

    protected TextView titleView;
    protected AutoLinearLayout shareLayout;
    protected MagicIndicator magicIndicator;
    protected ViewPager viewPager;
    protected TextView tabTimeView;
    protected TextView tabStateView;
    protected View rootView;

    /**
     * Scroll position for the inner list; bindData passes it on only to the started session and
     * only while tag is non-null.
     */
    private int argIndex;
    private String tag;
    /**
     * Set while a share request is in flight and cleared in its callback, so only one share runs
     * at a time.
     */
    private boolean sharing;
    /**
     * Items from every session, rebuilt by each bindData and reordered in place by share.
     */
    List<Pid.ItemModel> itemList = new ArrayList<>();
    private LoadingDialog loadingDialog;
    private List<String> stateList = new ArrayList<>();
    private List<String> timeList = new ArrayList<>();
    /**
     * Start time of the session flagged 0; updated by selectTime and by bindData.
     */
    String sealStarTime = "";
    /**
     * Created with the fragment, so it posts to that thread's looper; the network callbacks use it
     * to reach the UI thread.
     */
    private Handler handler = new Handler();
    ArrayList<Fragment> fragments = new ArrayList<>();
    XsqgPagerAdapter pagerAdapter;
    CommonNavigatorAdapter navigatorAdapter;
    CommonNavigator navigator;
    XsqgData.XSQGData xsqgData;
    /**
     * Index of the session with isSelected 0, where the pager opens; if no session has that flag,
     * it keeps its earlier value, which starts at 0.
     */
    int selectedIndex;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            tag = bundle.getString("tag");
            if (tag != null) {
                // The index argument is read only when a tag argument is present.
                argIndex = bundle.getInt("index", 0);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so inflation happens once; initViews
        // likewise skips lookups once magicIndicator is set.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_flash_sale, null, false);
        }
        initViews(rootView);
        // Each call to onCreateView shows a new dialog and starts a fresh load.
        loadingDialog = new LoadingDialog(getActivity(), "");
        loadingDialog.show();
        loadData(sealStarTime);
        return rootView;
    }

    /**
     * The arguments are stored before the data check, so a call made before loading finishes still
     * sets tag and argIndex for the next bindData. With sessions starting at A, B and C and
     * sealStartTime B, pos is 1: fragment 1 scrolls to index and the pager moves to page 1 unless
     * it is already there.
     */
    public void selectTime(String tag, String sealStartTime, int index) {
        this.argIndex = index;
        this.tag = tag;
        this.sealStarTime = sealStartTime;
        if(xsqgData == null || tag == null) {
            return;
        }
        List<XsqgData.XSQGModel> xsqgModelList = xsqgData.getModelList();
        int pos = -1;
        for (int i = 0; i < xsqgModelList.size(); i++) {
            if (xsqgModelList.get(i).getSealStarTime().equals(sealStartTime)) {
                pos = i;
                break;
            }
        }
        if (pos == -1) {
            return;
        }
        int current = viewPager.getCurrentItem();
        // The cast holds because bindData fills fragments only with XsqgInnerFragment instances,
        // in session order.
        if (pos >= 0 && pos < fragments.size() && argIndex >= 0) {
            XsqgInnerFragment fragment = (XsqgInnerFragment) fragments.get(pos);
            fragment.setScrollPosition(argIndex);
        }
        if (pos != current) {
            viewPager.setCurrentItem(pos);
        }
    }

    /**
     * With tag null, the next bindData gives every inner fragment a scroll position of 0.
     */
    public void reset() {
        argIndex = 0;
        tag = null;
    }

    public void loadData(String sealStartTime) {
        // Kept final because NetUtil.parseResponse also receives the request bytes.
        final byte[] requestBytes = new RequestBuilder(getActivity()).buildRequest();
        HttpHelper.post(getActivity(), requestBytes, "https://app.shop.example/api/xsqg",
                new ResponseCallback() {

                    byte[] bytes;

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        super.onResponse(call, response);
                        // A null result means the response gave no usable data, and only the
                        // dialog is dismissed.
                        bytes = NetUtil.parseResponse(XsqgFragment.this.getActivity(), XsqgFragment.this.getActivity(), null, response, requestBytes);
                        if (bytes != null) {
                            // Parsing runs on the callback thread; the result is stored in the
                            // field before the main-thread post reads it.
                            xsqgData = XsqgData.XSQGData.parseFrom(bytes);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (loadingDialog != null) {
                                        loadingDialog.dismiss();
                                    }
                                    // If the fragment is no longer attached, the dialog is still
                                    // dismissed but no views or child fragments are touched.
                                    if (!isAdded()) {
                                        return;
                                    }
                                    bindData(xsqgData);
                                }
                            });
                        } else {
                            endLoading();
                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        super.onFailure(call, e);
                        endLoading();
                    }
                });
    }

    /**
     * Dismisses the loading dialog on the main thread, for a load that brings no data.
     */
    private void endLoading() {
        // Posting keeps the dismiss on the handler's thread even when called from the HTTP
        // callback.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    private void bindData(XsqgData.XSQGData data) {
        // Empty or missing data leaves the current tabs and pages as they are.
        if (data == null || data.getModelList() == null || data.getModelList().isEmpty()) {
            return;
        }
        if(fragments != null && fragments.size() > 0) {
            // FragmentPagerAdapter reuses child fragments it finds by tag instead of calling
            // getItem, so the old pages are removed now, synchronously, letting the new adapter
            // take the new fragments; state loss is tolerated here.
            if(pagerAdapter != null) {
                FragmentManager fm = getChildFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                for (Fragment frag : fragments) {
                    ft.remove(frag);
                }
                ft.commitNowAllowingStateLoss();
            }
            // The lists are cleared only when pages already exist; on the first bind they are
            // still empty.
            fragments.clear();
            timeList.clear();
            stateList.clear();
            itemList.clear();
        }
        List<XsqgData.XSQGModel> xsqgModelList = data.getModelList();
        for (int i = 0; i < xsqgModelList.size(); i++) {
            itemList.addAll(xsqgModelList.get(i).getDataList());
            //记录selected值为0的场次的开始时间和位置
            if (xsqgModelList.get(i).getIsSelected() == 0){
                sealStarTime = xsqgModelList.get(i).getSealStarTime();
                selectedIndex = i;
            }
            String time = xsqgModelList.get(i).getSealStarTime();
            // For a time in the form yyyy-MM-dd HH:mm:ss, characters 11 to 16 give HH:mm for the
            // tab text; shorter or empty times add no tab text.
            if (!TextUtils.isEmpty(time) && time.length() > 11) {
                String shortTime = time.substring(11, 16);
                timeList.add(shortTime);
            }
            boolean isStart = false;
            //加载fragment 以及状态显示
            int status = xsqgModelList.get(i).getIsSelected();
            // Only statuses -1 to 2 add a state entry, and status 0 also marks the session as
            // started.
            if (status == -1) {
                stateList.add("");
            } else if (status == 0) {
                isStart = true;
                stateList.add("");
            } else if (status == 1) {
                stateList.add("");
            } else if (status == 2) {
                stateList.add("");
            }
            // The requested scroll position goes only to the started session while a tag is set;
            // every other session starts at position 0.
            if (tag != null && isStart) {
                fragments.add(XsqgInnerFragment.newInstance(data, time, i, selectedIndex,argIndex));
            } else {
                fragments.add(XsqgInnerFragment.newInstance(data, time, i, selectedIndex, 0));
            }

        }
        // A new adapter is made on each bind, over the same fragments list.
        pagerAdapter = new XsqgPagerAdapter(getChildFragmentManager());

        navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows timeList, not fragments.
                return timeList == null ? 0 : timeList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                commonPagerTitleView.setContentView(R.layout.custome_tabtitle);
                // Each new title overwrites these fields, so they end up pointing at the last
                // title created.
                tabTimeView = (TextView) commonPagerTitleView.findViewById(R.id.tab_time);
                tabStateView = (TextView) commonPagerTitleView.findViewById(R.id.tab_state);
                tabTimeView.setText(timeList.get(index));
                tabStateView.setText(stateList.get(index));

                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a tab switches the pager to that session.
                        viewPager.setCurrentItem(index);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.parseColor(""));
                // The indicator line is 48dp tall, converted to pixels for this context.
                indicator.setLineHeight(DensityUtil.dpToPx(context, 48.0F));
                return indicator;
            }
        };
        navigator = new CommonNavigator(getActivity());
        navigator.setSkimOver(true);
        // Each side gets two fifths of the screen width, so on a 1080px screen both paddings are
        // 432px, leaving 216px between them.
        int padding = UIUtil.getScreenWidth(getActivity()) * 2 / 5;
        navigator.setRightPadding(padding);
        navigator.setLeftPadding(padding);
        navigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(navigator);
        // Pager events are forwarded so the tab strip follows swipes and page changes.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });

        viewPager.setAdapter(pagerAdapter);
        // The adapter is set first, so the pager can open on the session flagged 0.
        viewPager.setCurrentItem(selectedIndex);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_share:
                // Logs an analytics event before starting the share.
                MobclickAgent.onEvent(getActivity(), "");
                share();
                break;
        }
    }

    private void share() {
        // A second tap while a share is running only shows a toast.
        if (sharing) {
            Toaster.show("");
            return;
        }
        sharing = true;
        final LoadingDialog dialog = new LoadingDialog(getActivity(), "");
        dialog.show();
        List<Pid.ItemModel> models = new ArrayList<>();
        // Sorts by sealCount in descending order, so counts 5, 9 and 2 become 9, 5 and 2; equal
        // counts compare as 0.
        Collections.sort(itemList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareModels((Pid.ItemModel) o1, (Pid.ItemModel) o2);
            }

            public int compareModels(Pid.ItemModel o1, Pid.ItemModel o2) {
                return o1.getSealCount() < o2.getSealCount() ? 1 : o1.getSealCount() == o2.getSealCount() ? 0 : -1;
            }
        });
        // Takes the first six items of the sorted list, or fewer if there are fewer.
        for (int i = 0; i < itemList.size(); i++) {
            if (i < 6) {
                models.add(itemList.get(i));
            } else {
                break;
            }
        }
        final byte[] requestBytes = new RequestBuilder(getActivity()).buildShareImage(models);
        new ShareHelper().send(getActivity(), getActivity(), requestBytes, "https://app.shop.example/api/xsqgshare", new ShareHelper.Callback() {
            @Override
            public void onResult(Bitmap bitmap) {
                // The flag is cleared before the activity check, so a later tap can share again
                // even if this result is dropped.
                sharing = false;
                Activity activity = XsqgFragment.this.getActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // The dialog is dismissed and the image shown only while the activity is alive and
                // not finishing.
                dialog.dismiss();
                MessageDialog messageDialog = new MessageDialog(activity);
                messageDialog.setImage(bitmap);
                messageDialog.setStyle(1);
                messageDialog.show();
            }
        });
    }

    private void initViews(View rootView) {
        // The lookups and the click listener run once, since rootView is reused.
        if (magicIndicator == null) {
            titleView = (TextView) rootView.findViewById(R.id.xsqg_title);
            shareLayout = (AutoLinearLayout) rootView.findViewById(R.id.ll_share);
            magicIndicator = (MagicIndicator) rootView.findViewById(R.id.viewpagertab);
            viewPager = (ViewPager) rootView.findViewById(R.id.frag_vp);
            shareLayout.setOnClickListener(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the loading dialog if it is still showing when the fragment is destroyed.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Reads the fragments field directly, so pages follow whatever bindData last placed in that
     * list.
     */
    class XsqgPagerAdapter extends FragmentPagerAdapter {
        public XsqgPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }
    }
}
