/*
 * Bottom dialog for editing a goods share text, with tabs of quick-insert tags above the editor.
 * The constructor keeps the share parameters and a whitelist of allowed tags, and builds the tkl
 * header tags once. Each tab reads a string-array resource chosen by tab number and by whether
 * itemType is 1, removes duplicates, keeps only whitelisted entries, and for tabs 0 and 1 with
 * itemType 1 appends the tkl header tags. Tapping a tag runs its value through
 * GoodsShareUtils.getReplacedText and either inserts it at the cursor or appends it on a new line.
 * Save passes the edited text to the listener; show(String) sets the starting text before or after
 * inflation.
 */
package com.xk.span.zutuan.module.share.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseBottomAnimDialog;
import com.xk.span.zutuan.bean.share.GoodsShareParam;
import com.xk.span.zutuan.bean.share.ShortCutTagBean;
import com.xk.span.zutuan.module.product.utils.GoodsShareUtils;
import com.xk.span.zutuan.module.share.ui.adapter.EditTextDialogAdapter;
import com.xk.span.zutuan.utils.AppClipboardUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.widget.GoodsShareTextLayout;
import com.xk.span.zutuan.widget.radius.RadiusLinearLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaterialTextEditDialog extends BaseBottomAnimDialog {

    private TagFlowLayout mTagFlowLayout;
    private GoodsShareTextLayout mGoodsShareTextLayout;
    private EditText etContent;
    private EditTextDialogAdapter mEditTextDialogAdapter;
    private ImageView ivCopyText;

    /**
     * Cursor position captured at the start of each insertText call.
     */
    private int startIndex;
    /**
     * 0 all, 1 tkl and link, 2 goods info, 3 random text; it selects both the resource array in
     * getTag and the highlighted tab.
     */
    private int mTagType = 0;//默认分享所有
    /**
     * Whitelist copied from the constructor; generateShortCutData drops any resource tag not found
     * here.
     */
    private final List<String> mTagAll = new ArrayList<>();
    private Map<Integer, String> mtagMap = new HashMap<>();
    /**
     * Kept so text passed to show before inflation can be applied in initView.
     */
    private String mContent;
    private RadiusLinearLayout rllTabRootAll;
    private RadiusLinearLayout rllTabRootTklAndLink;
    private RadiusLinearLayout rllTabRootGoodsInfo;
    private RadiusLinearLayout rllTabRootRandomText;

    private TextView tvAll;
    private TextView tvTklAndLink;
    private TextView tvGoodsInfo;
    private TextView tvRandomText;
    private TextView tvTips;
    private OnContentChangeListener mListener;
    private GoodsShareParam mGoodsShareParam;
    /**
     * 淘口令头列表
     */
    private final List<ShortCutTagBean> mTklList;

    /**
     * mGoodsShareParam is assigned before getTklList because that method reads
     * mGoodsShareParam.tkl. tagAll is copied, so later changes to the caller's list do not reach
     * the dialog.
     */
    public MaterialTextEditDialog(Context context, GoodsShareParam param, List<String> tagAll) {
        super(context);
        mGoodsShareParam = param;
        mTklList = getTklList(param);
        mTagAll.addAll(tagAll);
    }

    @Override
    protected View inflateMainView(ViewGroup container, LayoutInflater layoutInflater) {
        // Inflated without attaching, then added to the container by hand, so the view is attached
        // exactly once.
        View view = layoutInflater.inflate(R.layout.dialgo_material_text_edit, container, false);
        container.addView(view);
        initView(view);
        // Runs after initView because it uses ivCopyText, mTagFlowLayout and etContent found
        // there.
        initListener();
        return view;
    }

    private void initListener() {
        ivCopyText.setOnClickListener(view -> {
            AppClipboardUtils.copyText(etContent.getText().toString(), "文案复制成功");
        });
        mTagFlowLayout.setOnTagClickListener((view, position, parent) -> {
            insertText(position);
            return false;
        });
    }

    private void insertText(int position) {
        if (mGoodsShareParam == null) return;
        startIndex = etContent.getSelectionStart();
        // position indexes the adapter's current list, which is swapped on every tab change, so it
        // always refers to the tab on screen.
        String tagString = mEditTextDialogAdapter.getData().get(position).tagValue;
        tagString = GoodsShareUtils.getReplacedText(tagString, mGoodsShareParam);
        StringBuilder stringBuilder = new StringBuilder(etContent.getText().toString());
        // A cursor at 0, at 1 or at the end appends instead. For "abc\n" with the cursor at 4, the
        // trailing newline is stripped to "abc", which does not end in a newline, so the result is
        // "abc\n"+tag. Empty text gives "\n"+tag.
        if (startIndex <= 1 || startIndex == stringBuilder.length()) {//光标在开头或最后位置，直接在尾部添加一行
            String s = stringBuilder.toString();
            // Removes only one trailing newline; "abc\n\n" becomes "abc\n", which already ends in
            // a newline, so the tag is appended with no extra line break.
            s = s.replaceAll("\n$", "");
            if (!s.endsWith("\n")) {
                s += ("\n" + tagString);
            } else {
                s += tagString;
            }
            etContent.setText(s);
            etContent.setSelection(etContent.getText().toString().length());
        } else {//其他位置，插入到当前位置
            // Mid-text insert: "hello world" with the cursor at 5 and tag "X" gives "helloX
            // world", and the cursor moves to 6, just after the tag.
            stringBuilder.insert(startIndex, tagString);
            etContent.setText(stringBuilder);
            int index = tagString.length() + startIndex;
            etContent.setSelection(index);
        }
    }

    /**
     * Output order follows tagShort, not the whitelist. tag and tagValue are the same raw string,
     * so placeholders in it are resolved only when inserted.
     */
    private List<ShortCutTagBean> generateShortCutData(List<String> mTagAll, List<String> tagShort) {
        List<ShortCutTagBean> list = new ArrayList<>();
        for (String s : tagShort) {
            if (mTagAll.contains(s)) {
                ShortCutTagBean tagBean = new ShortCutTagBean();
                tagBean.tag = s;
                tagBean.tagValue = s;
                list.add(tagBean);
            }
        }
        return list;
    }

    private void initView(View view) {
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the EditText in this dialog window bring up the soft
        // keyboard.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        ivCopyText = view.findViewById(R.id.iv_copy_text);
        mTagFlowLayout = view.findViewById(R.id.flow_category);
        etContent = view.findViewById(R.id.rvt_text_tip);
        if (!TextUtils.isEmpty(mContent)) {
            etContent.setText(mContent);
        }
        List<ShortCutTagBean> tagShort = generateShortCutData(mTagAll, filterData(getTag(mTagType, mGoodsShareParam.itemType == 1)));

        // The tkl header tags go after the resource tags, so they show last in the flow layout.
        if (mGoodsShareParam != null && mGoodsShareParam.itemType == 1) {
            tagShort.addAll(mTklList);
        }

        mEditTextDialogAdapter = new EditTextDialogAdapter(view.getContext(), tagShort);
        mTagFlowLayout.setAdapter(mEditTextDialogAdapter);
        //全部分享
        view.findViewById(R.id.rfl_tab_all).setOnClickListener(v -> {
            mTagType = 0;
            List<ShortCutTagBean> food = generateShortCutData(mTagAll, filterData(getTag(mTagType, mGoodsShareParam.itemType == 1)));
            if (mGoodsShareParam != null && mGoodsShareParam.itemType == 1) {
                food.addAll(mTklList);
            }
            updateTagList(food);
            setTabSelected(mTagType);
        });
        view.findViewById(R.id.rfl_tab_tkl_and_link).setOnClickListener(v -> {
            mTagType = 1;
            List<ShortCutTagBean> food = generateShortCutData(mTagAll, filterData(getTag(mTagType, mGoodsShareParam.itemType == 1)));
            if (mGoodsShareParam != null && mGoodsShareParam.itemType == 1) {
                food.addAll(mTklList);
            }
            updateTagList(food);
            setTabSelected(mTagType);
        });
        view.findViewById(R.id.rfl_tab_goods_info).setOnClickListener(v -> {
            mTagType = 2;
            List<ShortCutTagBean> tagShort1 = generateShortCutData(mTagAll, filterData(getTag(mTagType, mGoodsShareParam.itemType == 1)));
            updateTagList(tagShort1);
            setTabSelected(mTagType);
        });
        view.findViewById(R.id.rfl_random_text).setOnClickListener(v -> {
            mTagType = 3;
            List<ShortCutTagBean> food = generateShortCutData(mTagAll, filterData(getTag(mTagType, mGoodsShareParam.itemType == 1)));
            updateTagList(food);
            setTabSelected(mTagType);
        });
        view.findViewById(R.id.iv_close).setOnClickListener(v -> {
            dismiss();
        });
        // Only save reports the text; the close button discards edits without calling the
        // listener.
        view.findViewById(R.id.rtv_save).setOnClickListener(v -> {
            if (null != mListener) {
                mListener.onTextChanged(etContent.getText().toString());
            }
            dismiss();
        });
        rllTabRootAll = view.findViewById(R.id.rll_tab_Root_all);
        rllTabRootTklAndLink = view.findViewById(R.id.rll_tab_root_tkl_and_link);
        rllTabRootGoodsInfo = view.findViewById(R.id.rll_tab_root_goods_info);
        rllTabRootRandomText = view.findViewById(R.id.rll_tab_root_random_text);
        tvTips = view.findViewById(R.id.tv_tips);
        // The tips line shows only when itemType is 1, the same condition that adds the tkl tags.
        tvTips.setVisibility(mGoodsShareParam.itemType == 1 ? View.VISIBLE : View.GONE);
        tvAll = findViewById(R.id.tv_all);
        tvTklAndLink = findViewById(R.id.tv_tkl_and_Link);
        tvGoodsInfo = findViewById(R.id.tv_goods_info);
        tvRandomText = findViewById(R.id.tv_random_text);
        // Highlights the tab for the current mTagType, which starts at 0.
        setTabSelected(mTagType);
    }

    /**
     * 获取淘口令文案头的tag集合
     */
    private List<ShortCutTagBean> getTklList(GoodsShareParam param) {
        List<ShortCutTagBean> list = new ArrayList<>();
        // Returns an empty list for any itemType other than 1, so the callers' appends then add
        // nothing.
        if (param.itemType != 1) {
            return list;
        }
        if (param != null && param.mNewGoodsShareInfoBean != null && param.mNewGoodsShareInfoBean.RandomReplaceText != null) {
            // Each template for the tkl placeholder becomes one tag: the label drops every '#',
            // and the value puts the current tkl in place of the placeholder through
            // StringUtils.replacceTkl.
            List<String> strings = param.mNewGoodsShareInfoBean.RandomReplaceText.get("#淘口令#");
            if (!ListUtils.isEmpty(strings)) {
                for (String string : strings) {
                    ShortCutTagBean tagBean = new ShortCutTagBean();
                    tagBean.tagValue = string.replace("#淘口令#", StringUtils.replacceTkl(mGoodsShareParam.tkl, "", true));
                    tagBean.tag = string.replace("#", "");
                    list.add(tagBean);
                }
                // A last tag holding the bare placeholder is added, and its value is left for
                // getReplacedText to handle when it is inserted.
                ShortCutTagBean tagBean = new ShortCutTagBean();
                tagBean.tagValue = "#淘口令#";
                tagBean.tag = "#淘口令#";
                list.add(tagBean);
            }
        }
        return list;
    }

    /**
     * Exactly one of the four tabs gets the selected background, text color and up arrow for
     * tagType 0 to 3; any other value leaves all four unselected.
     */
    private void setTabSelected(int tagType) {
        rllTabRootAll.setBackgroundColor(Color.parseColor(tagType == 0 ? "#F7F8FA" : "#ffffff"));
        rllTabRootTklAndLink.setBackgroundColor(Color.parseColor(tagType == 1 ? "#F7F8FA" : "#ffffff"));
        rllTabRootGoodsInfo.setBackgroundColor(Color.parseColor(tagType == 2 ? "#F7F8FA" : "#ffffff"));
        rllTabRootRandomText.setBackgroundColor(Color.parseColor(tagType == 3 ? "#F7F8FA" : "#ffffff"));
        tvAll.setTextColor(Color.parseColor(tagType == 0 ? "#FF2543" : "#666666"));
        tvAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, tagType == 0 ? R.drawable.icon_arrow_up_red : R.drawable.icon_arrow_down_gray, 0);
        tvTklAndLink.setTextColor(Color.parseColor(tagType == 1 ? "#FF2543" : "#666666"));
        tvTklAndLink.setCompoundDrawablesWithIntrinsicBounds(0, 0, tagType == 1 ? R.drawable.icon_arrow_up_red : R.drawable.icon_arrow_down_gray, 0);
        tvGoodsInfo.setTextColor(Color.parseColor(tagType == 2 ? "#FF2543" : "#666666"));
        tvGoodsInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0, tagType == 2 ? R.drawable.icon_arrow_up_red : R.drawable.icon_arrow_down_gray, 0);
        tvRandomText.setTextColor(Color.parseColor(tagType == 3 ? "#FF2543" : "#666666"));
        tvRandomText.setCompoundDrawablesWithIntrinsicBounds(0, 0, tagType == 3 ? R.drawable.icon_arrow_up_red : R.drawable.icon_arrow_down_gray, 0);
    }

    private void updateTagList(List<ShortCutTagBean> foodZors) {
        // Does nothing before initView has created the adapter.
        if (mEditTextDialogAdapter != null) {
            mEditTextDialogAdapter.setNewData(foodZors);
        }
    }

    //过滤掉重复数据
    private List<String> filterData(List<String> foodZors) {
        // Keeps the first occurrence of each string in its original order, so the tags keep the
        // resource's ordering.
        List<String> foodZorsFilter = new ArrayList<>();
        for (String s : foodZors) {
            if (!foodZorsFilter.contains(s)) {
                foodZorsFilter.add(s);
            }
        }
        return foodZorsFilter;
    }

    private List<String> getTag(int tagType, boolean isTb) {
        // This default also covers any tagType outside 0 to 3, giving the same array as case 0.
        int idTag = isTb ? R.array.tb_goods_share_all_tag : R.array.goods_share_all_tag;//默认分享所有
        switch (tagType) {
            case 0:
                idTag = isTb ? R.array.tb_goods_share_all_tag : R.array.goods_share_all_tag;
                break;
            case 1:
                idTag = isTb ? R.array.tb_goods_link_tag : R.array.goods_link_tag;
                break;
            case 2:
                idTag = isTb ? R.array.tb_goods_info_tag : R.array.goods_info_tag;
                break;
            case 3:
                idTag = isTb ? R.array.tb_goods_random_tag : R.array.goods_random_tag;
                break;
        }
        // Arrays.asList returns a fixed-size list; the callers only read it before building new
        // lists.
        return Arrays.asList(getContext().getApplicationContext().getResources().getStringArray(idTag));
    }

    public void setOnTextChangedListener(OnContentChangeListener listener) {
        mListener = listener;
    }

    public interface OnContentChangeListener {
        void onTextChanged(String content);
    }

    /**
     * Before inflation only mContent is stored, and initView applies it when non-empty; after
     * inflation the EditText is updated directly, replacing any unsaved edits.
     */
    public void show(String content) {
        mContent = content;
        if (etContent != null) {
            etContent.setText(mContent);
        }
        super.show();
    }
}
