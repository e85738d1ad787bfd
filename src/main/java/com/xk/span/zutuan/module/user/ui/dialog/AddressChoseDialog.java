/*
 * Bottom-sheet picker that walks a four-level region tree (province, city, district, street) one
 * level at a time and hands the chosen path back through a callback. The tree comes from a JSON
 * cache in XswSPUtils or, when that is empty, from the network, which then fills the cache.
 * currentLevel says which level the list shows, result holds one picked entry per level with its
 * index in that level's list, and lastData is the row currently marked chosen. Tapping a row
 * records it and descends into its children, and a row without children ends the pick. Tapping a
 * breadcrumb label goes back up to that level.
 */
package com.xk.span.zutuan.module.user.ui.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseAddressDialog;
import com.xk.span.zutuan.bean.areabean.AllCityData;
import com.xk.span.zutuan.bean.areabean.HotCityBean;
import com.xk.span.zutuan.module.user.ui.adapter.AddressChoseAdapter;
import com.xk.span.zutuan.module.user.ui.adapter.CitySHowAdapter;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.Logger;
import com.xk.span.zutuan.utils.XswSPUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens both to its own header views and to row taps that AddressChoseAdapter forwards through
 * onClicks.
 */
public class AddressChoseDialog extends BaseAddressDialog implements
        View.OnClickListener, AddressChoseAdapter.choseCityClinear {

    private final String urlAddress = "https://test.shop.example/api/info/districts";
    private final String urlRelAddress = "https://api.shop.example/api/info/districts";
    private ImageView imv_close;
    private RecyclerView recycview_address_data;
    private TextView tv_chose_city, tv_city_loading;
    /**
     * The list the adapter currently shows: either the top level of allList or the SubDistricts of
     * the picked parent.
     */
    private List<AllCityData> dataList;
    private List<HotCityBean> showList;
    private CitySHowAdapter adapterShow;
    private AddressChoseAdapter adapter;
    private TextView areaLevel1;
    private TextView areaLevel2;
    private TextView areaLevel3;
    private TextView areaLevel4;
    /**
     * The row whose isChoose flag is set; the flag is cleared before another row is flagged, so
     * the previous highlight is dropped.
     */
    private AllCityData lastData;
    private View dot1, dot2, dot3, dot4;
    private View line1, line2, line3;
    /**
     * result holds the picked path: index 0 is the province, 1 the city and so on, and each
     * entry's position is its index within its parent's SubDistricts. lists is the tree parsed
     * from the cache.
     */
    private List<AllCityData> result, lists;
    /**
     * The full region tree; the list for every level is reached from here by following the
     * positions stored in result.
     */
    private List<AllCityData> allList;
    /**
     * Index of the level now listed, from 0 for provinces up to 3 for streets; it also serves as
     * the index into result.
     */
    private int currentLevel = 0;
    private String cityNM = "";
    private setResults stResults;
    private OnSelectedResultCallBack resultCallBack;


    public AddressChoseDialog(Context context) {
        super(context);
        this.mcontext = context;
    }


    @Override
    protected View inflateMainView(ViewGroup parent, LayoutInflater inflater) {
        // The layout is inflated without attaching and then added to parent by hand, so parent
        // holds it once and the same view is returned.
        View view = inflater.inflate(R.layout.dialog_chose_city, parent, false);
        parent.addView(view);
        init(view);
        return view;
    }

    public void setStResults(setResults stResults) {
        this.stResults = stResults;
    }

    /**
     * Binds the header views, rebuilds the breadcrumb from any preselected result and then loads
     * the region list.
     */
    private void init(View view) {
        imv_close = view.findViewById(R.id.imv_close);
        imv_close.setOnClickListener(this);
        tv_chose_city = view.findViewById(R.id.tv_chose_city);
        tv_city_loading = view.findViewById(R.id.tv_city_loading);
        recycview_address_data = view.findViewById(R.id.recycview_address_data);
        recycview_address_data.setLayoutManager(new LinearLayoutManager(getContext()));
        areaLevel1 = findViewById(R.id.area_level_1);
        areaLevel2 = findViewById(R.id.area_level_2);
        areaLevel3 = findViewById(R.id.area_level_3);
        areaLevel4 = findViewById(R.id.area_level_4);
        dot1 = findViewById(R.id.dot_1);
        dot2 = findViewById(R.id.dot_2);
        dot3 = findViewById(R.id.dot_3);
        dot4 = findViewById(R.id.dot_4);

        line1 = findViewById(R.id.line_1);
        line2 = findViewById(R.id.line_2);
        line3 = findViewById(R.id.line_3);
        areaLevel2.setVisibility(View.GONE);
        areaLevel3.setVisibility(View.GONE);
        areaLevel4.setVisibility(View.GONE);
        dot2.setVisibility(View.GONE);
        dot3.setVisibility(View.GONE);
        dot4.setVisibility(View.GONE);
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        line3.setVisibility(View.GONE);
        areaLevel1.setText(getContext().getString(R.string.get_province));
        areaLevel1.setTextColor(getContext().getResources().getColor(R.color.hot_rank_text_color));
        areaLevel1.setOnClickListener(this);
        areaLevel2.setOnClickListener(this);
        areaLevel3.setOnClickListener(this);

        // A preselected path from createDialog reopens the picker at its deepest level. With three
        // entries, for example, three labels show their names, currentLevel ends at 2 and the list
        // will show that city's districts.
        if (result != null) {
            areaLevel1.setText(result.get(0).Name);
            areaLevel1.setTextColor(getContext().getResources().getColor(R.color.hot_rank_text_color));
            tv_chose_city.setText("请选择省/市");
            if (result.size() > 1) {
                currentLevel = 1;
                tv_chose_city.setText("请选择市/区");
                areaLevel2.setVisibility(View.VISIBLE);
                dot2.setVisibility(View.VISIBLE);
                line1.setVisibility(View.VISIBLE);
                areaLevel2.setText(result.get(1).Name);
                areaLevel2.setTextColor(getContext().getResources().getColor(R.color.hot_rank_text_color));
                areaLevel1.setTextColor(getContext().getResources().getColor(R.color.home_item_title));
            }
            if (result.size() > 2) {
                currentLevel = 2;
                tv_chose_city.setText("请选择区/县");
                areaLevel3.setVisibility(View.VISIBLE);
                dot3.setVisibility(View.VISIBLE);
                line2.setVisibility(View.VISIBLE);
                areaLevel3.setText(result.get(2).Name);
                areaLevel3.setTextColor(getContext().getResources().getColor(R.color.hot_rank_text_color));
                areaLevel2.setTextColor(getContext().getResources().getColor(R.color.home_item_title));
            }
            if (result.size() > 3) {
                currentLevel = 3;
                tv_chose_city.setText("请选择街道");
                areaLevel4.setVisibility(View.VISIBLE);
                dot4.setVisibility(View.VISIBLE);
                line3.setVisibility(View.VISIBLE);
                areaLevel4.setText(result.get(3).Name);
                areaLevel4.setTextColor(getContext().getResources().getColor(R.color.hot_rank_text_color));
                areaLevel3.setTextColor(getContext().getResources().getColor(R.color.home_item_title));
            }

        } else {
            // Without a preselection, an empty growable list is used so that onClicks can add to
            // it.
            result = new ArrayList<>();
        }
        dataList = new ArrayList<>();
        showList = new ArrayList<>();
        // A cached, non-empty JSON tree is used directly. A missing, blank or empty cache falls
        // back to the network, and the loading text is shown meanwhile.
        String addressJson = XswSPUtils.getAddressJson();

        if (addressJson != null && !"".equals(addressJson)) {
            lists = JSONObject.parseArray(addressJson, AllCityData.class);
            if (lists != null && lists.size() > 0) {
                dataList.clear();
                dataList.addAll(lists);
                recycview_address_data.setVisibility(View.VISIBLE);
                setCityData(dataList);
            } else {
                tv_city_loading.setVisibility(View.VISIBLE);
                getCityData();
            }
        } else {
            tv_city_loading.setVisibility(View.VISIBLE);
            getCityData();
        }
    }

    /**
     * Fetches the tree on the io scheduler and handles the reply on the main thread, where views
     * may be touched.
     */
    private void getCityData() {
        Api.getGoodsJsonApi().getAllCityMsg().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<List<AllCityData>>() {
                    @Override
                    public void onSuccess(List<AllCityData> bean) {
                        if (bean != null && bean.size() > 0) {
                            allList = bean;
                            // The tree is saved as JSON so that later openings of the dialog read
                            // it from the cache instead of the network.
                            String s = JSONArray.toJSONString(bean);
                            Logger.i(bean.size() + "-json-" + s);
                            XswSPUtils.setAddressJson(s);
                            tv_city_loading.setVisibility(View.GONE);
                            recycview_address_data.setVisibility(View.VISIBLE);
                            setCityData(allList);
                        } else {
                            // On an empty reply the list stays hidden and the loading text changes
                            // to a no-data message.
                            tv_city_loading.setText("暂无城市数据！");
                        }

                    }

                    @Override
                    public void onException(Throwable e, int code) {
                        // A failed request also leaves the list hidden and only changes the
                        // loading text.
                        tv_city_loading.setText("城市数据加载失败！");

                    }
                });
    }

    /**
     * Points dataList at the list for currentLevel by walking allList through the positions in
     * result, flags the preselected row there, and attaches a new adapter. Its indexes come from
     * result, whose size init matched to currentLevel.
     */
    private void setCityData(List<AllCityData> list) {
        allList = list;
        if (currentLevel == 0) {
            dataList = allList;
            if (result.size() > 0) {
                lastData = dataList.get(result.get(0).position);
                lastData.isChoose = true;
            }
            tv_chose_city.setText("请选择省/市");
        } else if (currentLevel == 1) {
            dataList = allList.get(result.get(0).position).SubDistricts;
            lastData = dataList.get(result.get(1).position);
            lastData.isChoose = true;
            tv_chose_city.setText("请选择市/区");
        } else if (currentLevel == 2) {
            dataList = allList.get(result.get(0).position).SubDistricts.get(result.get(1).position).SubDistricts;
            lastData = dataList.get(result.get(2).position);
            lastData.isChoose = true;
            tv_chose_city.setText("请选择区/县");
        } else if (currentLevel == 3) {
            dataList = allList.get(result.get(0).position).SubDistricts.get(result.get(1).position).SubDistricts.get(result.get(2).position).SubDistricts;
            lastData = dataList.get(result.get(3).position);
            lastData.isChoose = true;
            tv_chose_city.setText("请选择街道");
        }
        // A new adapter is bound on every call, with this dialog as its row-tap listener.
        adapter = new AddressChoseAdapter(mcontext, dataList);
        adapter.setChoseCity(this);
        recycview_address_data.setAdapter(adapter);
        if (showList != null && showList.size() > 0) {
            showCity(showList);
        }

    }

    private void showCity(List<HotCityBean> showList) {
        adapterShow = new CitySHowAdapter(mcontext, showList);
    }

    private Context mcontext;


    /**
     * Builds the dialog with an optional preselected path; result must be set before the view is
     * inflated, because init reads it. The window is set to full width and docked at the bottom.
     */
    public static AddressChoseDialog createDialog(Context context, List<AllCityData> result) {
        AddressChoseDialog dialog = new AddressChoseDialog(context);
        dialog.result = result;
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(attributes);
            window.setGravity(Gravity.BOTTOM);
        }

        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imv_close:
                dismiss();
                break;
            // Going back to the province level hides every deeper label, shows the provinces and
            // trims result to the province alone. The next pick then replaces that entry, and the
            // deeper entries are gone.
            case R.id.area_level_1:
                areaLevel2.setVisibility(View.GONE);
                areaLevel3.setVisibility(View.GONE);
                areaLevel4.setVisibility(View.GONE);
                dot2.setVisibility(View.GONE);
                dot3.setVisibility(View.GONE);
                dot4.setVisibility(View.GONE);
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                line3.setVisibility(View.GONE);
                areaLevel1.setTextColor(getContext().getResources().getColor(R.color.hot_rank_text_color));
                currentLevel = 0;
                dataList = allList;
                if (lastData != null) {
                    lastData.isChoose = false;
                }
                if (result != null) {
                    if (result.size() > 0) {
                        lastData = dataList.get(result.get(0).position);
                        lastData.isChoose = true;
                        // subList returns a view of the old list, so later set and add calls on
                        // result write through to it.
                        result = result.subList(0, 1);
                    }
                }
                tv_chose_city.setText("请选择省/市");
                // allList is still null while the network load is pending, so there is nothing to
                // show yet.
                if (adapter == null || dataList == null) {
                    return;
                }
                adapter.setCityList(dataList);
                adapter.notifyDataSetChanged();
                break;
            // Going back to the city level lists the chosen province's cities. When a city was
            // picked and its position lies inside that list, the city is highlighted and result is
            // trimmed to two entries.
            case R.id.area_level_2:
                areaLevel3.setVisibility(View.GONE);
                areaLevel4.setVisibility(View.GONE);
                dot3.setVisibility(View.GONE);
                dot4.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                line3.setVisibility(View.GONE);
                areaLevel2.setTextColor(getContext().getResources().getColor(R.color.hot_rank_text_color));
                currentLevel = 1;
                if (result != null) {
                    if (result.size() > 0) {
                        dataList = allList.get(result.get(0).position).SubDistricts;
                        if (lastData != null) {
                            lastData.isChoose = false;
                        }
                        // The size check keeps get in range; for example, position 4 needs at
                        // least 5 entries.
                        if (result.size() > 1 && dataList.size() >= result.get(1).position + 1) {
                            lastData = dataList.get(result.get(1).position);
                            lastData.isChoose = true;
                            result = result.subList(0, 2);
                        }

                    }
                }
                tv_chose_city.setText("请选择市/区");
                adapter.setCityList(dataList);
                adapter.notifyDataSetChanged();
                break;
            // Going back to the district level works like the city level one step deeper, keeping
            // three entries.
            case R.id.area_level_3:
                areaLevel4.setVisibility(View.GONE);
                dot4.setVisibility(View.GONE);
                line3.setVisibility(View.GONE);
                areaLevel3.setTextColor(getContext().getResources().getColor(R.color.hot_rank_text_color));
                currentLevel = 2;
                if (result != null) {
                    if (result.size() > 0) {
                        dataList = allList.get(result.get(0).position).SubDistricts.get(result.get(1).position).SubDistricts;
                        if (lastData != null) {
                            lastData.isChoose = false;
                        }
                        if (result.size() > 2 && dataList.size() >= result.get(2).position + 1) {
                            lastData = dataList.get(result.get(2).position);
                            lastData.isChoose = true;
                            result = result.subList(0, 3);
                        }


                    }
                }
                tv_chose_city.setText("请选择区/县");
                adapter.setCityList(dataList);
                adapter.notifyDataSetChanged();
                break;
            // At the street level the list is rebuilt only when a street was already picked, that
            // is, when result has four entries; otherwise dataList and the adapter keep what they
            // showed.
            case R.id.area_level_4:
                areaLevel4.setTextColor(getContext().getResources().getColor(R.color.hot_rank_text_color));
                currentLevel = 3;
                if (result != null) {
                    if (result.size() > 3) {
                        dataList = allList.get(result.get(0).position).SubDistricts.get(result.get(1).position).SubDistricts.get(result.get(2).position).SubDistricts;
                        if (lastData != null) {
                            lastData.isChoose = false;
                        }
                        if (result.size() > 3 && dataList.size() >= result.get(3).position + 1) {
                            lastData = dataList.get(result.get(3).position);
                            lastData.isChoose = true;
                            result = result.subList(0, 4);
                        }
                    }
                }
                tv_chose_city.setText("请选择街道");
                adapter.setCityList(dataList);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Handles a tap on row position of the shown list. The tapped row becomes the highlighted one,
     * an entry with its position, name and code is written into result at currentLevel, and that
     * level's label shows the name. Rows with children open the next level, and a row without
     * children ends the path.
     */
    @Override
    public void onClicks(int position, List<AllCityData> childCity, String cityName, String code) {
        if (lastData != null) {
            lastData.isChoose = false;
        }
        lastData = dataList.get(position);
        lastData.isChoose = true;

        AllCityData data = new AllCityData();
        data.position = position;
        data.Name = cityName;
        data.Code = code;

        // Overwrites the entry for this level if one exists, or appends one. For example, with
        // currentLevel 1 and result holding only the province, add(1, data) makes the city the
        // second entry.
        if (result.size() >= currentLevel + 1) {
            result.set(currentLevel, data);
        } else {
            result.add(currentLevel, data);
        }
        if (currentLevel == 0) {
            areaLevel1.setText(cityName);
            tv_chose_city.setText("请选择市/区");
            areaLevel1.setTextColor(getContext().getResources().getColor(R.color.home_item_title));
        } else if (currentLevel == 1) {
            areaLevel2.setText(cityName);
            tv_chose_city.setText("请选择区/县");
            areaLevel2.setTextColor(getContext().getResources().getColor(R.color.home_item_title));
        } else if (currentLevel == 2) {
            areaLevel3.setText(cityName);
            tv_chose_city.setText("请选择加街道");
            areaLevel3.setTextColor(getContext().getResources().getColor(R.color.home_item_title));
        }
        //判断是否为空，分情况
        if (childCity != null && childCity.size() > 0) {
            // The tapped row's children become the list, and currentLevel moves one step down
            // before the next label, dot and line are revealed with a prompt.
            dataList = childCity;
            adapter.setCityList(dataList);
            adapter.notifyDataSetChanged();
            currentLevel++;
            if (currentLevel == 1) {
                dot2.setVisibility(View.VISIBLE);
                line1.setVisibility(View.VISIBLE);
                areaLevel2.setVisibility(View.VISIBLE);
                areaLevel2.setTextColor(getContext().getResources().getColor(R.color.hot_rank_text_color));
                areaLevel2.setText(getContext().getString(R.string.get_city));
            } else if (currentLevel == 2) {
                dot3.setVisibility(View.VISIBLE);
                line2.setVisibility(View.VISIBLE);
                areaLevel3.setVisibility(View.VISIBLE);
                areaLevel3.setTextColor(getContext().getResources().getColor(R.color.hot_rank_text_color));
                areaLevel3.setText(getContext().getString(R.string.get_area));
            } else if (currentLevel == 3) {
                dot4.setVisibility(View.VISIBLE);
                line3.setVisibility(View.VISIBLE);
                areaLevel4.setVisibility(View.VISIBLE);
                areaLevel4.setTextColor(getContext().getResources().getColor(R.color.hot_rank_text_color));
                areaLevel4.setText(getContext().getString(R.string.get_street));
            }

        } else {
            // A leaf closes the dialog only when a callback is set. The callback receives the
            // result list object itself.
            if (resultCallBack != null) {
                resultCallBack.onResult(result);
                this.dismiss();
            }

        }


    }


    /**
     * Receives the finished path when a leaf row is tapped.
     */
    public void setResultCallBack(OnSelectedResultCallBack resultCallBack) {
        this.resultCallBack = resultCallBack;
    }

    /**
     * 以回调接口的方式向外部返回地址选择结果
     */
    public interface OnSelectedResultCallBack {
        /**
         * Gets the picked entries in level order, with the province first.
         */
        void onResult(List<AllCityData> result);
    }

    public interface setResults {
        void getResults(String s);

    }


}
