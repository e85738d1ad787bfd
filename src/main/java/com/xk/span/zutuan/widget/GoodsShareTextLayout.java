/*
 * Shows a goods item's share copy in two tabs, group (tabType 0) and circle (tabType 1), with a
 * row of shortcut tags in a TagFlowLayout that switch lines of that copy on and off.
 * setGroupTemplateData and setCircleTemplateData store a template and a share param, build the tag
 * beans, and split the substituted template into per-line RecommendTextBean maps. Tag clicks, the
 * default button and the edit dialog's results then rewrite those maps and the visible text.
 * tabType decides which map, tag list, tag-text map and text view every handler touches.
 * contentEdit is captured when the dialog opens and diffed in onTextChanged, and an origin mode
 * swaps the tab views for a plain edit field.
 */
package com.xk.span.zutuan.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.share.GoodsShareParam;
import com.xk.span.zutuan.bean.share.NewGoodsShareInfoBean;
import com.xk.span.zutuan.bean.share.RecommendTextBean;
import com.xk.span.zutuan.bean.share.ShortCutTagBean;
import com.xk.span.zutuan.module.product.utils.GoodsShareUtils;
import com.xk.span.zutuan.module.share.ui.adapter.ShortCutTagAdapter;
import com.xk.span.zutuan.module.share.ui.dialog.MaterialTextEditDialog;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.utils.AppClipboardUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.statistics.utils.MgMatDataUtils;
import com.xk.span.zutuan.utils.statistics.utils.MgMatEventUtils;
import com.xk.span.zutuan.widget.radius.RadiusLinearLayout;
import com.xk.span.zutuan.widget.radius.RadiusRelativeLayout;
import com.xk.span.zutuan.widget.radius.RadiusTextView;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GoodsShareTextLayout extends FrameLayout implements MaterialTextEditDialog.OnContentChangeListener, View.OnTouchListener {
    /**
     * Created lazily by the first click on either text view, then shared by both tabs until
     * release() drops it.
     */
    private MaterialTextEditDialog mMaterialTextEditDialog;
    private RadiusRelativeLayout mTabRoot;
    private Context mContext;
    private View selectBg;
    private TextView tvWxTab;
    private TextView tvCiclerTab;
    private TextView tvCopyTklAndLink;
    private TagFlowLayout flowCategory;
    private TextView tvCopyText;
    private CustomTextView tvShareTextGroup;
    private CustomTextView tvShareTextCircle;
    private CustomEditText etShareText;
    private RadiusLinearLayout mRllTextRoot;
    private RadiusTextView mRadiusOriginTip;
    private View Space;
    private TextView tvDefault;
    /**
     * Handlers read this to pick the map, tag list and text view; any value other than 0 or 1
     * makes getText return an empty string.
     */
    private int tabType;//0群营销；1朋友圈营销；

    private GoodsShareParam mGoodsShareParam;
    /**
     * Baseline for onTextChanged: the current tab's map rendered by readTagsShowStatus at the
     * moment the dialog opens; it must be set before the dialog can call back.
     */
    private String contentEdit;

    private ShortCutTagAdapter mShortCutTagAdapter;
    /**
     * Per-tab tag beans; setGroupTagData and setCircleTagData rebuild them only while they are
     * empty, so clearing them forces regeneration.
     */
    private List<ShortCutTagBean> mGroupTags = new ArrayList<>();
    private List<ShortCutTagBean> mCircleTags = new ArrayList<>();
    /**
     * Overwritten by every generateShortCutData call and handed to the edit dialog when the dialog
     * is first created.
     */
    private List<String> mTagAll;

    /**
     * Keyed by 0-based line position in the shown copy; each content keeps its trailing newline
     * and select is 1 while the line is shown.
     */
    private Map<Integer, RecommendTextBean> reCommendTextGroupMap = new HashMap<>();
    private Map<Integer, RecommendTextBean> reCommendTextCircleMap = new HashMap<>();

    /**
     * Filled by getReplacedText during template substitution, and read in onTextChanged by
     * shortcut tag id to get the text that tag inserted.
     */
    private HashMap<Integer,String> groupTagMap = new HashMap<>();
    private HashMap<Integer,String> circleTagMap = new HashMap<>();

    private NewGoodsShareInfoBean.GroupShareTemplateBean mGroupShareTemplate;
    private NewGoodsShareInfoBean.CircleShareTemplateBean mCircleTemplateData;


    /**
     * initView must run first because initData and initListener use the views it looks up; tabType
     * is set beforehand so the group tab starts selected.
     */
    public GoodsShareTextLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tabType = 0;//默认群营销
        initView(context);
        initData();
        initListener();
    }

    private void initData() {
        // Styles the group tab as selected and creates the tag adapter with no data; the real tags
        // arrive later through the template setters.
        setWxTabSelected();
        initSelectorTextInit();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListener() {
        tvWxTab.setOnClickListener(v -> {
            // tabType is set before setGroupTagData because that method passes it to
            // generateShortCutData when the list has to be rebuilt.
            tabType = 0;
            setWxTabSelected();
            setGroupTagData();
            // The text is rebuilt from the line map rather than kept from earlier, and the scroll
            // offset is reset because the view scrolls internally.
            tvShareTextGroup.setText(GoodsShareUtils.readTagsShowStatus(reCommendTextGroupMap));
            tvShareTextGroup.scrollTo(0, 0);
            tvShareTextGroup.setVisibility(VISIBLE);
            tvShareTextCircle.setVisibility(GONE);
        });
        tvCiclerTab.setOnClickListener(v -> {
            // Mirror of the group tab handler, for tab 1 and the circle map, tags and view.
            tabType = 1;
            setCircleTabSelected();
            setCircleTagData();
            tvShareTextCircle.setText(GoodsShareUtils.readTagsShowStatus(reCommendTextCircleMap));
            tvShareTextCircle.scrollTo(0, 0);
            tvShareTextCircle.setVisibility(VISIBLE);
            tvShareTextGroup.setVisibility(GONE);
        });
        tvCopyText.setOnClickListener(v -> {
            if (mGoodsShareParam == null) {
                return;
            }
            // In original mode (getOriginalMode() == 1) with itemType 1, the free edit field's
            // text is copied; in every other case the current tab's text view is copied.
            AppClipboardUtils.copyText((MGUserUtils.getOriginalMode() == 1 && mGoodsShareParam.itemType == 1)?etShareText.getText().toString():getText(), "文案复制成功");
        });
        tvCopyTklAndLink.setOnClickListener(v -> {
            if (mGoodsShareParam != null) {
                // Substitutes the share param into CopyTemplate, then removes the bracketed link
                // placeholder string before copying.
                AppClipboardUtils.copyText(GoodsShareUtils.getReplacedText(mGoodsShareParam.mNewGoodsShareInfoBean.CopyTemplate,mGoodsShareParam).replace("【抢购链接】",""), "复制成功");
            }
        });
        tvShareTextGroup.setOnCustomClickListener(v -> {
            // Captured before the dialog opens so onTextChanged can tell which returned lines are
            // new.
            contentEdit = GoodsShareUtils.readTagsShowStatus(tabType == 0 ? reCommendTextGroupMap : reCommendTextCircleMap);
            if (this.mMaterialTextEditDialog == null) {
                // The param and tag list are bound only when the dialog is first built, because
                // later clicks reuse the same instance.
                mMaterialTextEditDialog = new MaterialTextEditDialog(mContext, mGoodsShareParam, mTagAll);
                mMaterialTextEditDialog.setOnTextChangedListener(this);
            }
            // The dialog starts from the text currently on screen, not from contentEdit.
            mMaterialTextEditDialog.show(tvShareTextGroup.getText().toString());
            // The analytics event is sent only when item info exists, because it reads ItemId.
            if (mGoodsShareParam != null && mGoodsShareParam.mNewGoodsShareInfoBean!=null && mGoodsShareParam.mNewGoodsShareInfoBean.ItemInfo != null) {
                MgMatEventUtils.createMgMatEvent("shareEditRecommendText", "shareEditRecommendText",
                        MgMatDataUtils.createMgMatMap()
                                .put("itemType", mGoodsShareParam.itemType)
                                .put("itemId", mGoodsShareParam.mNewGoodsShareInfoBean.ItemInfo.ItemId)
                );
            }
        });
        tvShareTextCircle.setOnCustomClickListener(v -> {
            // Same flow as the group view's handler; the map comes from tabType, not from which
            // view was clicked.
            contentEdit = GoodsShareUtils.readTagsShowStatus(tabType == 0 ? reCommendTextGroupMap : reCommendTextCircleMap);
            if (this.mMaterialTextEditDialog == null) {
                mMaterialTextEditDialog = new MaterialTextEditDialog(mContext, mGoodsShareParam, mTagAll);
                mMaterialTextEditDialog.setOnTextChangedListener(this);
            }
            mMaterialTextEditDialog.show(tvShareTextCircle.getText().toString());
            if (mGoodsShareParam != null && mGoodsShareParam.mNewGoodsShareInfoBean!=null && mGoodsShareParam.mNewGoodsShareInfoBean.ItemInfo != null) {
                MgMatEventUtils.createMgMatEvent("shareEditRecommendText", "shareEditRecommendText",
                        MgMatDataUtils.createMgMatMap()
                                .put("itemType", mGoodsShareParam.itemType)
                                .put("itemId", mGoodsShareParam.mNewGoodsShareInfoBean.ItemInfo.ItemId)
                );
            }
        });

        etShareText.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {

                v.getParent().requestDisallowInterceptTouchEvent(true);

            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

                v.getParent().requestDisallowInterceptTouchEvent(true);

            } else if (event.getAction() == MotionEvent.ACTION_UP) {

                v.getParent().requestDisallowInterceptTouchEvent(false);

            }

            return false;
        });

        etShareText.setOnTouchListener(this);

        tvDefault.setOnClickListener(v -> {
            showDefault();
        });
    }

    private String getText(){
        // Returns the visible text of the current tab, or an empty string when tabType is neither
        // 0 nor 1.
        return tabType == 0? tvShareTextGroup.getText().toString():(tabType == 1?tvShareTextCircle.getText().toString(): "");
    }

    /**
     * Restores the current tab's unedited template: every listed tag is saved as selected, the
     * line map is rebuilt, and the tag list is regenerated. When no template is stored, the view
     * is set to an empty string.
     */
    private void showDefault(){
        if (mGoodsShareParam == null){
            return;
        }

        if (tabType == 0) {
            String updateTemplate = "";
            if (mGroupShareTemplate != null) {
                //设置所有类型为选中
                resetShortCutStatus(tabType,mGoodsShareParam);
                //分享文案
                updateTemplate = getOriginGroupReplaceData(mGroupShareTemplate.Template, mGoodsShareParam);
            }

            //清空数据
            mGroupTags.clear();
            // The list was just emptied, so this regenerates the beans, which then read the
            // statuses saved above.
            setGroupTagData();
            tvShareTextGroup.setText(updateTemplate);
        } else if (tabType == 1) {
            String updateTemplate = "";
            if (mCircleTemplateData != null && mCircleTemplateData.Template != null) {
                //设置所有类型为选中
                resetShortCutStatus(tabType,mGoodsShareParam);
                //分享文案
                updateTemplate = getOriginCircleReplaceData(mCircleTemplateData.Template, mGoodsShareParam);
            }

            //清空数据
            mCircleTags.clear();
            setCircleTagData();
            tvShareTextCircle.setText(updateTemplate);
        }
    }

    private void resetShortCutStatus(int tabType, GoodsShareParam mGoodsShareParam) {
        // Saves selected = true for every tag of the chosen tab under (id, itemType, tab), so
        // later regeneration and updateTemplateDataStatus see them as on.
        List<ShortCutTagBean> mTagsRe = tabType == 0 ? mGroupTags : mCircleTags;
        for (ShortCutTagBean mTag : mTagsRe) {
            //设置所有类型为选中
            GoodsShareUtils.setShortCutTagStatus(mTag.id,mGoodsShareParam.itemType,tabType,true);
        }
    }

    private void setGroupTagData() {
        if (mGoodsShareParam == null) return;
        // Regenerates only while the list is empty, which keeps the selection state of beans that
        // already exist.
        if (ListUtils.isEmpty(mGroupTags) && mGroupShareTemplate != null) {
            mGroupTags.addAll(generateShortCutData(mTagAll, mGroupShareTemplate.ReplaceTextList, mGoodsShareParam.itemType, tabType));
        }
        // The adapter is left untouched when the template has no replace texts, so it may keep
        // showing the other tab's tags.
        if (mGroupShareTemplate != null && !ListUtils.isEmpty(mGroupShareTemplate.ReplaceTextList)) {
            setShortCutTagData(mGroupTags);
        }
    }

    private void setCircleTagData() {
        if (mGoodsShareParam == null) return;
        if (ListUtils.isEmpty(mCircleTags) && mCircleTemplateData != null) {
            mCircleTags.addAll(generateShortCutData(mTagAll, mCircleTemplateData.ReplaceTextList, mGoodsShareParam.itemType, tabType));
        }
        if (mCircleTemplateData != null && !ListUtils.isEmpty(mCircleTemplateData.ReplaceTextList)) {
            setShortCutTagData(mCircleTags);
        }
    }

    /**
     * 初始化快捷类型
     */
    public void initSelectorTextInit() {
        // Starts with null data; setShortCutTagData replaces it through setNewData.
        mShortCutTagAdapter = new ShortCutTagAdapter(mContext, null);
        flowCategory.setAdapter(mShortCutTagAdapter);

        flowCategory.setOnTagClickListener((view, position, parent) -> {
            // Nothing is toggled without RandomReplaceText, because the text update below needs
            // it.
            if (mGoodsShareParam == null || mGoodsShareParam.mNewGoodsShareInfoBean==null || mGoodsShareParam.mNewGoodsShareInfoBean.RandomReplaceText == null){
                return false;
            }
            ShortCutTagBean tagBean = mShortCutTagAdapter.getData().get(position);
            // Flips selected between 1 and 0 and saves the result, so a later
            // updateTemplateDataStatus replays a deselection.
            tagBean.selected = (tagBean.selected == 1) ? 0 : 1;
            GoodsShareUtils.setShortCutTagStatus(tagBean.id, mGoodsShareParam.itemType, tabType, tagBean.selected == 1);
            String mBuyWord = "";
            if (tabType == 0) {
                // One helper serves both tabs: it edits the given tab's line map and returns the
                // full text to show.
                mBuyWord = GoodsShareUtils.updateGroupRecommendTextStatus(tagBean, reCommendTextGroupMap, mGoodsShareParam.mNewGoodsShareInfoBean.RandomReplaceText, groupTagMap,mGoodsShareParam);
                tvShareTextGroup.setText(mBuyWord);
            } else if (tabType == 1) {
                mBuyWord = GoodsShareUtils.updateGroupRecommendTextStatus(tagBean, reCommendTextCircleMap, mGoodsShareParam.mNewGoodsShareInfoBean.RandomReplaceText, circleTagMap,mGoodsShareParam);
                tvShareTextCircle.setText(mBuyWord);
            }
            mShortCutTagAdapter.notifyDataChanged();
            // Returning false leaves any other handling of the click to the flow layout.
            return false;
        });
    }

    public void setShortCutTagData(List<ShortCutTagBean> mGroupTags) {
        if (mShortCutTagAdapter != null) {
            mShortCutTagAdapter.setNewData(mGroupTags);
        }
    }

    private List<ShortCutTagBean> generateShortCutData(List<String> mTagAll, List<String> mGroupTags, int itemType, int tabType) {
        // Side effect: stores the passed list as mTagAll, which later generateShortCutData calls
        // and the edit dialog use.
        this.mTagAll = mTagAll;
        List<ShortCutTagBean> mTags = new ArrayList<>();
        // Keeps ReplaceTextList order and drops entries missing from mTagAll. For example,
        // ReplaceTextList [A, B, C] with mTagAll [C, A] yields beans for A then C.
        for (String mGroupTag : mGroupTags) {
            if (mTagAll.contains(mGroupTag)) {
                ShortCutTagBean tagBean = GoodsShareUtils.getShortCutList(mGroupTag, itemType, tabType);
                mTags.add(tagBean);
            }
        }
        return mTags;
    }

    private void initView(Context context) {
        mContext = context;
        // Inflated with this as the parent, so the layout's views become children of this
        // FrameLayout.
        View root = LayoutInflater.from(context).inflate(R.layout.layout_goods_share_text, this);
        mTabRoot = root.findViewById(R.id.rv_tab_root);
        selectBg = root.findViewById(R.id.select_bg);
        tvWxTab = root.findViewById(R.id.tv_wx_tab);
        tvCiclerTab = root.findViewById(R.id.tv_cicler_tab);
        tvCopyTklAndLink = root.findViewById(R.id.rtv_copy_tkl_and_link);
        flowCategory = root.findViewById(R.id.flow_category);
        tvCopyText = root.findViewById(R.id.rtv_copy_text);
        tvShareTextGroup = root.findViewById(R.id.rtv_share_text_group);
        tvShareTextCircle = root.findViewById(R.id.rtv_share_text_circle);
        etShareText = root.findViewById(R.id.etv_share_text);
        mRllTextRoot = root.findViewById(R.id.rll_text_root);
        mRadiusOriginTip = root.findViewById(R.id.rtv_origin_tip);
        Space = root.findViewById(R.id.space);
        tvDefault = root.findViewById(R.id.tv_default);

        // Lets long copy scroll inside each text view, which is why the tab handlers call
        // scrollTo(0, 0).
        tvShareTextGroup.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvShareTextCircle.setMovementMethod(ScrollingMovementMethod.getInstance());
    }


    /**
     * Moves the 100dp highlight to the left edge and gives both tabs half of the screen width
     * minus 48dp. For example, a 1080px screen at density 3 gives (1080 − 144) / 2 = 468px per
     * tab.
     */
    private void setWxTabSelected() {
        //设置背景
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) selectBg.getLayoutParams();
        // The opposite alignment rule is removed first so the two rules never coexist on the
        // highlight.
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.width = DensityUtil.dip2px(100);
        selectBg.setLayoutParams(layoutParams);
        //标题
        RelativeLayout.LayoutParams tabParams = (RelativeLayout.LayoutParams) tvWxTab.getLayoutParams();
        tabParams.width = (DensityUtil.getDisplayRealWidthPixels() - DensityUtil.dip2px(48)) / 2;
        tvWxTab.setLayoutParams(tabParams);
        tvWxTab.setTextColor(mContext.getApplicationContext().getResources().getColor(R.color.color_main2));
        tvWxTab.setBackgroundResource(R.drawable.pic_goods_share_tab_selected);
        RelativeLayout.LayoutParams ciclerTabParams = (RelativeLayout.LayoutParams) tvCiclerTab.getLayoutParams();
        ciclerTabParams.width = tabParams.width;
        tvCiclerTab.setLayoutParams(ciclerTabParams);
        tvCiclerTab.setTextColor(Color.parseColor("#999999"));
        // Resource id 0 clears the unselected tab's background.
        tvCiclerTab.setBackgroundResource(0);
    }

    /**
     * Mirror of setWxTabSelected: the highlight goes to the right edge and the circle tab gets the
     * selected styling.
     */
    private void setCircleTabSelected() {
        //设置背景
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) selectBg.getLayoutParams();
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.width = DensityUtil.dip2px(100);
        selectBg.setLayoutParams(layoutParams);
        //标题
        RelativeLayout.LayoutParams tabParams = (RelativeLayout.LayoutParams) tvCiclerTab.getLayoutParams();
        tabParams.width = (DensityUtil.getDisplayRealWidthPixels() - DensityUtil.dip2px(48)) / 2;
        tvCiclerTab.setLayoutParams(tabParams);
        tvCiclerTab.setBackgroundResource(R.drawable.pic_goods_share_tab_selected);
        tvCiclerTab.setTextColor(mContext.getApplicationContext().getResources().getColor(R.color.color_main2));
        RelativeLayout.LayoutParams wxTabParams = (RelativeLayout.LayoutParams) tvWxTab.getLayoutParams();
        wxTabParams.width = tabParams.width;
        tvWxTab.setLayoutParams(wxTabParams);
        tvWxTab.setBackgroundResource(0);
        tvWxTab.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * 设置文案和快捷类型
     */
    public void setGroupTemplateData(NewGoodsShareInfoBean.GroupShareTemplateBean mGroupShareTemplate, GoodsShareParam mGoodsShareInfoBean, List<String> mTagList) {
        // Both fields are stored before validation, so an invalid template still replaces the
        // previous template and param.
        this.mGroupShareTemplate = mGroupShareTemplate;
        this.mGoodsShareParam = mGoodsShareInfoBean;
        if (this.mGroupShareTemplate == null || ListUtils.isEmpty(this.mGroupShareTemplate.ReplaceTextList) || TextUtils.isEmpty(this.mGroupShareTemplate.Template)) {
            return;
        }
        //快捷标签数据
        mGroupTags.clear();
        // Rebuilt on every call using the current tabType, unlike the circle setter, which builds
        // only once and with tab 1.
        mGroupTags.addAll(generateShortCutData(mTagList, this.mGroupShareTemplate.ReplaceTextList, this.mGoodsShareParam.itemType, tabType));
        //设置快捷标签
        setShortCutTagData(mGroupTags);
        //设置复制和推广链接
        tvCopyTklAndLink.setText(getCopyText(this.mGoodsShareParam.itemType));
        //更新文案数据
        String updateTemplate = updateTemplateDataStatus(this.mGoodsShareParam.itemType, reCommendTextGroupMap,groupTagMap, 0, mGoodsShareInfoBean, mGroupTags);
        tvShareTextGroup.setVisibility(VISIBLE);
        tvShareTextCircle.setVisibility(GONE);
        tvShareTextGroup.setText(updateTemplate);
    }

    /**
     * 获取群分享文案模板数据
     */
    private String getOriginGroupReplaceData(String mGroupTemplate, GoodsShareParam mGoodsShareInfoBean) {
        //产品原始属性TagSet
        groupTagMap.clear();
        // Clearing first, then filling during substitution, leaves only this template's tag texts
        // in the map.
        String replacedText = GoodsShareUtils.getReplacedText(mGroupTemplate, mGoodsShareInfoBean, groupTagMap);
        // String.split drops trailing empty strings, so "a\nb\n" gives ["a", "b"], which are
        // stored as "a\n" and "b\n". Every line is selected and none is marked as added.
        String[] lines = replacedText.split("\n");

        reCommendTextGroupMap.clear();
        for (int i = 0; i < lines.length; i++) {
            RecommendTextBean mTmpTextBean = new RecommendTextBean();
            mTmpTextBean.content = lines[i] + "\n";
            mTmpTextBean.select = 1;
            mTmpTextBean.isAdd = false;
            reCommendTextGroupMap.put(i, mTmpTextBean);
        }
        return replacedText;
    }

    /**
     * 更新数据状态
     */
    private String updateTemplateDataStatus(int itemType, Map<Integer, RecommendTextBean> groupTagMap, HashMap<Integer,String> originTagMap, int groupTab, GoodsShareParam mShortCutTemplate,List<ShortCutTagBean> mTagsCache) {
        // Without RandomReplaceText, an empty string is returned and neither line map is rebuilt.
        if (mGoodsShareParam == null || mGoodsShareParam.mNewGoodsShareInfoBean.RandomReplaceText == null) {
            return "";
        }
        // Starts from the fully selected template: getOriginGroupReplaceData or
        // getOriginCircleReplaceData resets the map with every line on.
        String updateTemplate = groupTab == 0 ? getOriginGroupReplaceData(mGroupShareTemplate.Template, mShortCutTemplate) : getOriginCircleReplaceData(mCircleTemplateData.Template, mShortCutTemplate);

        // Saved statuses are keyed by string. Only false entries are replayed, after being
        // translated to a tag id for this itemType and tab; -1 means no matching tag.
        Map<String, Object> shortCutCache = GoodsShareUtils.getShortCutTagStatusMap();
        if (shortCutCache != null) {
            for (Map.Entry<String, Object> entry : shortCutCache.entrySet()) {
                boolean select = (boolean) entry.getValue();
                if (!select) {
                    int id = GoodsShareUtils.getTagId(entry.getKey(), itemType, groupTab);
                    if (id != -1) {
                        //当前标签是否存在
                        if (inContainTag(id, mTagsCache)) {
                            ShortCutTagBean tagBean = new ShortCutTagBean();
                            tagBean.selected = 0;
                            tagBean.id = id;
                            // Each call edits the map and returns the whole text, so the result of
                            // the last replayed tag is what gets shown.
                            updateTemplate = GoodsShareUtils.updateGroupRecommendTextStatus(tagBean, groupTagMap, mGoodsShareParam.mNewGoodsShareInfoBean.RandomReplaceText, originTagMap, mGoodsShareParam);
                        }
                    }
                }
            }
        }
        return updateTemplate;
    }

    /**
     * Linear search of the bean list by id.
     */
    private boolean inContainTag(int id, List<ShortCutTagBean> mGroupTags) {
        boolean isIn = false;
        for (ShortCutTagBean mTagsCache : mGroupTags) {
            if (mTagsCache.id == id) {
                isIn = true;
                break;
            }
        }
        return isIn;
    }

    /**
     * Circle counterpart of getOriginGroupReplaceData, filling circleTagMap and
     * reCommendTextCircleMap the same way.
     */
    private String getOriginCircleReplaceData(String mCircleTemplate, GoodsShareParam mGoodsShareInfoBean) {
        //产品原始属性TagSet
        circleTagMap.clear();
        String replacedText = GoodsShareUtils.getReplacedText(mCircleTemplate, mGoodsShareInfoBean, circleTagMap);

        String[] lines = replacedText.split("\n");
        reCommendTextCircleMap.clear();
        for (int i = 0; i < lines.length; i++) {
            RecommendTextBean mTmpTextBean = new RecommendTextBean();
            mTmpTextBean.content = lines[i] + "\n";
            mTmpTextBean.select = 1;
            mTmpTextBean.isAdd = false;
            reCommendTextCircleMap.put(i, mTmpTextBean);
        }
        return replacedText;
    }

    /**
     * 设置文案和快捷类型
     */
    public void setCircleTemplateData(NewGoodsShareInfoBean.CircleShareTemplateBean mCircleShareTemplate, GoodsShareParam mGoodsShareInfoBean, List<String> mTagList) {
        this.mCircleTemplateData = mCircleShareTemplate;
        this.mGoodsShareParam = mGoodsShareInfoBean;
        if (this.mCircleTemplateData == null || ListUtils.isEmpty(this.mCircleTemplateData.ReplaceTextList) || TextUtils.isEmpty(this.mCircleTemplateData.Template)) {
            return;
        }
        // Circle tags are built only once, from the passed mTagList, with tab
        // 1 fixed since tabType may still be 0. Unlike the group setter, this neither pushes tags
        // to the adapter nor shows the circle view; the tab click handles both.
        if (ListUtils.isEmpty(mCircleTags)) {
            // Tab 1 is passed explicitly, so the beans and their saved statuses belong to the
            // circle tab even while the group tab is showing.
            mCircleTags.addAll(generateShortCutData(mTagList, this.mCircleTemplateData.ReplaceTextList, this.mGoodsShareParam.itemType, 1));
        }
        String updateTemplate = updateTemplateDataStatus(this.mGoodsShareParam.itemType, reCommendTextCircleMap,circleTagMap, 1, mGoodsShareInfoBean, mCircleTags);
        tvShareTextCircle.setText(updateTemplate);
    }

    /**
     * Dismisses the dialog if it is showing and drops it; the next text click builds a new one.
     */
    public void release() {
        if (mMaterialTextEditDialog != null) {
            if (mMaterialTextEditDialog.isShowing()) {
                mMaterialTextEditDialog.dismiss();
            }
            mMaterialTextEditDialog = null;
        }
    }

    /**
     * Merges the dialog's text into the current tab's line map. Lines not found in contentEdit are
     * inserted after their preceding line, then every entry's select flag and every tag's selected
     * flag is recomputed from the new lines.
     */
    @Override
    public void onTextChanged(String text) {
        //原始内容与新内容对比
        String[] codeLineArray = contentEdit.split("\n");
        List<String> codeLineList = new ArrayList<>();
        for (int i = 0; i < codeLineArray.length; i++) {
            codeLineList.add(codeLineArray[i]);
        }

        LinkedHashMap<Integer, RecommendTextBean> newContentMap = new LinkedHashMap();
        String[] textArr = text.split("\n");
        List<String> newTextList = new ArrayList<>();
        for (int i = 0; i < textArr.length; i++) {
            // The comparison uses lines without their newline, so a line already present anywhere
            // in the baseline is never treated as new, even if it was moved.
            if (!codeLineList.contains(textArr[i])) {
                //新增内容
                RecommendTextBean addItem = new RecommendTextBean();
                addItem.content = textArr[i] + "\n";
                addItem.select = 1;
                addItem.isAdd = true;
                // Keyed by index in the new text; the LinkedHashMap keeps ascending order, so
                // consecutive new lines are inserted in sequence.
                newContentMap.put(i, addItem);
            }
            newTextList.add(textArr[i] + "\n");
        }

        Map<Integer, RecommendTextBean> groupTagTmp = tabType == 0 ? reCommendTextGroupMap : reCommendTextCircleMap;
        Set<Integer> mapKeySet = newContentMap.keySet();
        List<String> contentList = new ArrayList<>();
        for (Integer key : mapKeySet) {
            // A new first line shifts every entry up by one, from the highest key down so nothing
            // is overwritten. This relies on the keys being contiguous from 0.
            if (key == 0) {
                //新增在首位
                for (int i = groupTagTmp.values().size() - 1; i >= 0; i--) {
                    groupTagTmp.put(i + 1, groupTagTmp.get(i));
                }
                RecommendTextBean recommendTextBean = newContentMap.get(key);
                groupTagTmp.put(0, recommendTextBean);
                continue;
            }
            //获取当前需要添加数据的位置
            int currentPosition = key - 1;

            contentList.clear();
            //原始数据
            Collection<RecommendTextBean> groupTagTmpVales = groupTagTmp.values();
            for (int i = 0; i < groupTagTmp.size(); i++) {
                contentList.add(groupTagTmp.get(i).content);
            }

            // If that preceding line is not in the map, the new line is not recorded.
            if (!contentList.contains(newTextList.get(currentPosition))) {
                continue;
            }
            //获取相对存在任意位置;
            int position = contentList.indexOf(newTextList.get(currentPosition));
            // An anchor in the last slot means appending, so no shifting is needed.
            if (position == groupTagTmpVales.size() - 1) {
                groupTagTmp.put(position+1,newContentMap.get(key));
            }else {
                //将数据向后移动
                for (int i = groupTagTmpVales.size() - 1; i >= position + 1; i--) {
                    groupTagTmp.put(i + 1, groupTagTmp.get(i));
                }
                //再将数据添加到合适的位置
                groupTagTmp.put(position + 1, newContentMap.get(key));
            }
        }
        //UI显示
        if (tabType == 0) {
            // The dialog's text is shown unchanged; the map only tracks which lines it contains.
            tvShareTextGroup.setText(text);
        } else if (tabType == 1) {
            tvShareTextCircle.setText(text);
        }
        for (Map.Entry<Integer, RecommendTextBean> entry : groupTagTmp.entrySet()) {
            // A line is marked selected when its newline-terminated content equals any new line,
            // so duplicate lines all count as selected.
            entry.getValue().select = newTextList.contains(entry.getValue().content)?1:0;
        }

        //快捷标签
        HashMap<Integer, String> originTagMap = tabType == 0 ? groupTagMap : circleTagMap;
        if (mShortCutTagAdapter != null) {
            for (ShortCutTagBean mUpDataShortCutTag : mShortCutTagAdapter.getData()) {
                // Looked up by tag id in the map that getReplacedText filled for this tab.
                String originTag = originTagMap.get(mUpDataShortCutTag.id);
                mUpDataShortCutTag.selected = isContain(originTag, newTextList) ? 1 : 0;
            }
            mShortCutTagAdapter.notifyDataChanged();
        }
    }

    /**
     * Substring test that stops at the first new line containing the tag text.
     */
    private boolean isContain(String originTag, List<String> newTextList) {
        boolean isSelect = false;
        for (String content : newTextList) {
            if (content.contains(originTag)) {
                isSelect = true;
                break;
            }
        }
        return isSelect;
    }

    public void setShortCutTagVisible(int visibility) {
        flowCategory.setVisibility(visibility);
    }

    /**
     * Original mode hides the tabs, tag copy controls and both text views and shows the free edit
     * field with its tip, restyling the container with an 8dp radius.
     */
    public void showOriginMode() {
        tvDefault.setVisibility(GONE);
        mTabRoot.setVisibility(GONE);
        etShareText.setVisibility(VISIBLE);
        tvShareTextGroup.setVisibility(GONE);
        tvShareTextCircle.setVisibility(GONE);
        mRadiusOriginTip.setVisibility(VISIBLE);
        Space.setVisibility(GONE);
        tvCopyTklAndLink.setVisibility(GONE);
        mRllTextRoot.setBackgroundColor(Color.parseColor("#F7F8FA"));
        mRllTextRoot.setSolidColor(Color.parseColor("#ffffff"));
        mRllTextRoot.setRadius(DensityUtil.dip2px(8));
    }

    /**
     * Restores the tab layout and shows only the text view that matches tabType, so the selected
     * tab survives a mode switch.
     */
    public void showCommonMode() {
        tvDefault.setVisibility(VISIBLE);
        mTabRoot.setVisibility(VISIBLE);
        etShareText.setVisibility(GONE);
        tvShareTextGroup.setVisibility(tabType == 0 ? VISIBLE : GONE);
        tvShareTextCircle.setVisibility(tabType == 1 ? VISIBLE : GONE);
        mRadiusOriginTip.setVisibility(GONE);
        Space.setVisibility(VISIBLE);
        tvCopyTklAndLink.setVisibility(VISIBLE);

        mRllTextRoot.setBackgroundColor(Color.parseColor("#ffffff"));
        mRllTextRoot.setSolidColor(Color.parseColor("#F3F4F6"));
        mRllTextRoot.setRadius(0,0,DensityUtil.dip2px(8),DensityUtil.dip2px(8));
    }

    /**
     * Fills the original-mode edit field, whose text tvCopyText copies when the original-mode
     * condition holds.
     */
    public void setReplacedOriginText(String replacedText) {
        etShareText.setText(replacedText);
    }

    public String getReplacedOriginText() {
        return etShareText.getText().toString();
    }

    /**
     * Uses the tab passed in, not the field, so callers can read either tab's text without
     * switching tabs.
     */
    public String getReplacedCommonText(int tabType) {
        return tabType==0? tvShareTextGroup.getText().toString():(tabType==1?tvShareTextCircle.getText().toString():"");
    }

    /**
     * While a finger is on the edit field, the parent is asked not to intercept, so the field can
     * scroll itself; the request is lifted on ACTION_UP.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.etv_share_text:
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        // Returning false lets the edit field still handle the event itself.
        return false;
    }

    public boolean isEditDialogShowing() {
        return mMaterialTextEditDialog != null && mMaterialTextEditDialog.isShowing();
    }

    /**
     * itemType 1 and 7 get the same label; every other type gets the alternative label.
     */
    private String getCopyText(int itemType) {
        String text = "";
        switch (itemType) {
            case 1: {
                text = "仅复制口令";
                break;
            }
            case 7: {
                text = "仅复制口令";
                break;
            }
            default: {
                text = "仅复制链接";
                break;
            }
        }
        return text;
    }

    /**
     * Both shorter constructors chain to the three-argument one with defStyleAttr 0, so every path
     * runs the same setup.
     */
    public GoodsShareTextLayout(@NonNull Context context) {
        this(context, null);
    }

    public GoodsShareTextLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
}
