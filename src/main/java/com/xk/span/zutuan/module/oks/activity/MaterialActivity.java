/*
 * Shows a searchable list of share materials by hosting a material fragment under a search bar.
 * start packs the category list and the tab index into the intent, and initView reads them back,
 * builds the fragment and puts it in the container. Typing only hands the keyword to the fragment;
 * the list reloads only on the keyboard search action or the submit button.
 */
package com.xk.span.zutuan.module.oks.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.oks.ShareMaterialCategoryBean;
import com.xk.span.zutuan.listener.SimpleEditTextListener;
import com.xk.span.zutuan.module.oks.fragment.OKSMaterialFragment;
import com.xk.span.zutuan.utils.KeyBoardUtils;
import com.xk.span.zutuan.utils.StatusBarUtil;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class MaterialActivity extends BaseXswActivity implements View.OnClickListener {

    private OKSMaterialFragment mMaterialFragment;
    private EditText mSearchEt;

    /**
     * The extra keys must match the ones initView reads back; currentIndex is the tab the fragment
     * opens on.
     */
    public static void start(Activity activity, int currentIndex, @NotNull ArrayList<ShareMaterialCategoryBean> categoryBeanList) {
        Intent intent = new Intent(activity, MaterialActivity.class);
        intent.putExtra("material_category", categoryBeanList);
        intent.putExtra("current_index", currentIndex);
        activity.startActivity(intent);
    }

    @Override
    protected void initView() {
        mSearchEt = findViewById(R.id.et_search);
        mSearchEt.setHint("请输入您要搜索的素材关键字");
        StatusBarUtil.setStatusBarStyle(this, true, true,R.color.color_white);
        //初始化 素材
        ArrayList<ShareMaterialCategoryBean> tableTabList = getIntent().getParcelableArrayListExtra("material_category");
        // The index falls back to 0, the first tab, when the intent carries none.
        mMaterialFragment = OKSMaterialFragment.newInstance(true, getIntent().getIntExtra("current_index", 0), tableTabList);
        // commitAllowingStateLoss lets the transaction go through even if the activity state has
        // already been saved, instead of throwing.
        fm.beginTransaction().replace(R.id.fl_container, mMaterialFragment).commitAllowingStateLoss();
    }


    @Override
    protected void initListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_search_submit).setOnClickListener(this);
        findViewById(R.id.iv_search_input_delect).setOnClickListener(this);
        mSearchEt.addTextChangedListener(new SimpleEditTextListener() {
            @Override
            public void afterTextChanged(Editable s) {
                mMaterialFragment.updateKeyword(s.toString());
            }
        });
        // Returning true consumes the search action; any other action returns false and gets the
        // editor's default handling.
        mSearchEt.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyBoardUtils.hideSoftKeyboard(MaterialActivity.this, v);
                mMaterialFragment.refreshData();
                return true;
            }
            return false;
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public int initResId() {
        return R.layout.oks_material_activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search_submit:
                mMaterialFragment.refreshData();
                break;
            case R.id.iv_search_input_delect:
                // Clearing fires afterTextChanged, so the fragment's keyword becomes "", but the
                // list is not reloaded until search is submitted again.
                mSearchEt.setText("");
                break;
        }
    }
}
