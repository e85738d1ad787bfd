/*
 * Hosts a HomeSubFragment declared in the layout and shows goods for a second-level category
 * passed in the intent. goPageAcitvity packs the category bean and int options into extras.
 * initData unpacks them, makes the status bar transparent and sizes a placeholder view to match
 * it. It then hands the values to the fragment through setData, which triggers the first goods
 * load.
 */
package com.xk.span.zutuan.module.main.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.AllCategoryBean;
import com.xk.span.zutuan.module.main.ui.fragment.HomeSubFragment;
import com.xk.span.zutuan.utils.StatusBarUtil;

import java.io.Serializable;

public class SecondGoodsActivity extends BaseXswActivity {

    private HomeSubFragment homeSubFragment;
    /**
     * Set only in setData, and only when the passed bean is non-null.
     */
    private AllCategoryBean.SecCategoryBean data;

    @Override
    public int initResId() {
        return R.layout.activity_second_goods;
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    protected void initData() {
        // This local shadows the field; the field is assigned later inside setData.
        AllCategoryBean.SecCategoryBean data = (AllCategoryBean.SecCategoryBean) getIntent().getSerializableExtra("data");
        Bundle bundle = getIntent().getExtras();
        // Any missing int extra falls back to 0. The key "seccategory" must match the lowercase
        // key written in goPageAcitvity.
        int itemType = bundle.getInt("itemType", 0);
        int secCategory = bundle.getInt("seccategory", 0);
        int order = bundle.getInt("order", 0);
        int category = bundle.getInt("category", 0);
        initStatus();
        setData(data, category, secCategory, order, itemType);
        StatusBarUtil.setAndroidNativeLightStatusBar(this, true);
    }

    /**
     * The placeholder view is stretched to the status bar height so content starts below the now
     * transparent bar.
     */
    private void initStatus() {
        StatusBarUtil.transparencyBar(this);
        View view = findViewById(R.id.view_status_bar);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = StatusBarUtil.getStatusBarHeight(this);
        view.setLayoutParams(lp);
    }


    /**
     * A null bean returns early, leaving the title empty and the fragment unloaded. The fragment
     * must receive setData before getGoodItems so the request uses these ids.
     */
    void setData(AllCategoryBean.SecCategoryBean data, int category, int secCategory, int order, int itemType) {
        if (data == null) {
            return;
        }
        this.data = data;
        TextView title = findViewById(R.id.top_title);
        title.setText(data.Name);
        homeSubFragment = (HomeSubFragment) fm.findFragmentById(R.id.home_sub_fragment);
        homeSubFragment.setData(data.Id, data.Name, category, secCategory, order, itemType);
        homeSubFragment.getGoodItems();
    }

    /**
     * The parameter order here is itemType then order, unlike setData's order then itemType; the
     * named extras keep them matched. A non-Activity context has no task to start into, so
     * NEW_TASK is set for it.
     */
    public static <T extends Serializable> void goPageAcitvity(Context context, T data, int category, int secCategory, int itemType, int order) {
        Intent intent = new Intent(context, SecondGoodsActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("category", category);
        intent.putExtra("seccategory", secCategory);
        intent.putExtra("itemType", itemType);
        intent.putExtra("order", order);

        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }
}
