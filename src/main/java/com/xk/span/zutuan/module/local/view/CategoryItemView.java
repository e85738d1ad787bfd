/*
 * A drop-down panel that shows one category group at a time and reports what the user picks.
 * setData deep-copies a group into a list that holds at most one element, and show() reads that
 * element to decide which sections appear: a primary label list, a secondary list of the selected
 * label's sub-labels, or a deal-type and price filter with a range seek bar. Label picks are
 * reported through OnLabelSelectListener and filter confirmation through OnFilterConfirmListener.
 * Every closing path goes through dissmiss(), which hides the view and notifies OnDismissListener.
 * setData must run before show(); show() does nothing when the copied group had no labels.
 */
package com.xk.span.zutuan.module.local.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.jaygoo.widget.SeekBar;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.local.CategoryLabelBean;
import com.xk.span.zutuan.bean.local.CategoryWapperBean;
import com.xk.span.zutuan.module.local.adapter.BaseLabelAdapter;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.Logger;
import com.xk.span.zutuan.widget.radius.RadiusLinearLayout;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CategoryItemView extends FrameLayout implements View.OnClickListener {
    private View mInflate;
    private CustomVerticalScrollRecy mRecyclerView0;
    private CustomVerticalScrollRecy mRecyclerView1;
    private LabeAdapter0 mLabeAdapter0;
    private LabeAdapter1 mLabeAdapter1;
    private FilterAdapter mFilterAdapter;
    private RecyclerView mRecyclerViewFilter;
    private FrameLayout mFlBg;
    /**
     * Records only whether show() or dissmiss() ran last; isShowing reads this flag rather than
     * the real visibility.
     */
    private int status = Const.STATUS_NO_SHOW;

    /**
     * Holds at most one group, because setData clears the list and adds the copy only when it has
     * labels. The label listeners and setPriceFilterData read element 0 directly, so they rely on
     * setData having stored a group.
     */
    private List<CategoryWapperBean> mCategoryWapperBeanList = new ArrayList<>();
    /**
     * Last chosen secondary row for each sortType. The secondary listener writes it, and picking a
     * primary label with sub-labels reads it back so the bold row is restored.
     */
    private HashMap<Integer, Integer> mSelectPosMap = new HashMap<>();
    private OnDismissListener mOnDismissListener;
    private OnLabelSelectListener mOnCategorySelectListener;
    /**
     * Height of the rounded content root, measured after each show(). onInterceptTouchEvent treats
     * touches with y above it as outside the panel. It stays 0 until that first layout, so any
     * touch with y > 0 is intercepted until then.
     */
    private int touchThreshold = 0;
    private RangeSeekBar mRangeSeekBar;
    private TextView mtvMin;
    private TextView mtvMax;
    private OnFilterConfirmListener mOnFilterConfirmListener;
    /**
     * Last confirmed filter values, compared in setPriceFilterData so the listener fires only on a
     * change; a max price of 0 means no upper bound.
     */
    private int mMinPrice = 0;
    private int mMaxPrice = 0;
    private String mDealType = "";
    private CustomLinearLayout mLlFilterRoot;
    private RadiusLinearLayout mRllRoot;

    public CategoryItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public CategoryItemView(@NonNull Context context) {
        this(context,null);
    }

    public CategoryItemView(@NonNull Context context,@Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public void show() {
        if (ListUtils.isEmpty(mCategoryWapperBeanList)) return;
        status = Const.STATUS_SHOW;
        CategoryWapperBean bean = mCategoryWapperBeanList.get(0);
        // Passes 1 when isLayoutAutoRatiofit holds and -1 otherwise, together with the fixed pair
        // 375 and 388.
        mRllRoot.setAutoViewInfo(isLayoutAutoRatiofit(bean) ? 1 : -1,375,388);

        // The primary list appears only for the list sort types accepted by isCategoryList, and
        // only when the group has labels.
        if (bean!=null&&isCategoryList(bean)&&ListUtils.notEmpty(bean.mCategoryLabelBeans)){
            mLabeAdapter0.setNewData(bean.mCategoryLabelBeans);
            mRecyclerView0.setVisibility(VISIBLE);
        }else {
            mRecyclerView0.setVisibility(GONE);
        }

        // Narrows the primary list to a third of the real screen width when a secondary list sits
        // beside it (1080 px gives 360 px); otherwise it uses the full width.
        updateLayout(bean);
        if (bean!=null&&isCategoryList(bean)&&bean.showSecondCategory){
            mRecyclerView1.setVisibility(VISIBLE);
            // The sub-labels belong to the label currently flagged isSelect; with no flagged label
            // the secondary list is empty.
            List<CategoryLabelBean> secondCategoies = getSecondCategoies(bean);
            mLabeAdapter1.setNewData(secondCategoies);
        }else {
            mRecyclerView1.setVisibility(GONE);
        }
        // sortType 5 is not in isCategoryList, so for the filter group neither list shows. The
        // seek bar is preset from the selected deal-type label's stored prices.
        if (bean!=null&&bean.sortType == 5&&ListUtils.notEmpty(bean.mCategoryLabelBeans)){
            mFilterAdapter.setNewData(bean.mCategoryLabelBeans);
            setSeekBarData(getSelectItem(bean.mCategoryLabelBeans));
            mLlFilterRoot.setVisibility(VISIBLE);
        }else {
            mLlFilterRoot.setVisibility(GONE);
        }
        setVisibility(VISIBLE);

        // Measuring after layout gives touchThreshold the panel's real height. The listener
        // removes itself, so it runs once per show().
        mInflate.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mInflate.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                touchThreshold = mRllRoot.getHeight();
            }
        });
    }

    /**
     * Returns the first label flagged isSelect, or null for a null list or when no label is
     * flagged.
     */
    private CategoryLabelBean getSelectItem(List<CategoryLabelBean> categoryLabelBeans) {

        if (categoryLabelBeans == null) return null;
        for (CategoryLabelBean bean : categoryLabelBeans) {
            if (bean.isSelect) return bean;
        }
        return null;
    }

    /**
     * Returns the index of the first flagged label; it falls back to 0 when none is flagged and
     * returns -1 only for a null list.
     */
    private int getSelectPos(List<CategoryLabelBean> data) {
        if (data == null) return -1;
        int pos = 0;
        for (int i = 0 ;i < data.size();i++){
             if (data.get(i).isSelect) return i;
        }
        return pos;
    }

    /**
     * Stored prices map to seek-bar steps of 10: priceLow 150 gives 15 and priceHigh 500 gives 50.
     * A priceHigh of 0 or less sets the right thumb to 101, the top stop, which the range listener
     * shows as "¥1000+".
     */
    private void setSeekBarData(CategoryLabelBean item) {
        if (item==null||item.mCategoryExtra==null) return;
        mRangeSeekBar.setProgress(item.mCategoryExtra.priceLow/10,
                item.mCategoryExtra.priceHigh<=0?101:item.mCategoryExtra.priceHigh/10);
    }

    /**
     * Returns the flagged label's own sub-label list, so the secondary adapter works on the same
     * list objects held in mCategoryWapperBeanList.
     */
    private List<CategoryLabelBean> getSecondCategoies(CategoryWapperBean bean) {
        if (bean==null) return new ArrayList<>();
        for (CategoryLabelBean categoryLabelBean : bean.mCategoryLabelBeans) {
            if (categoryLabelBean.isSelect) {
                return categoryLabelBean.secondCategroies==null?new ArrayList<CategoryLabelBean>():categoryLabelBean.secondCategroies;
            }
        }
        return new ArrayList<>();
    }

    private void updateLayout(CategoryWapperBean categoryWapperBean) {
        if (categoryWapperBean==null) return;
        // The cast requires the primary list's parent in the inflated layout to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRecyclerView0.getLayoutParams();
        layoutParams.width = categoryWapperBean.showSecondCategory?DensityUtil.getDisplayRealWidthPixels()/3:DensityUtil.getDisplayRealWidthPixels();
        mRecyclerView0.setLayoutParams(layoutParams);
    }

    /**
     * Sort types 0 to 4 are shown as label lists; any other value, such as the filter type 5, is
     * not.
     */
    private boolean isCategoryList(CategoryWapperBean categoryWapperBean) {
        return categoryWapperBean.sortType== Const.SORT_TYPE_TAG
                ||categoryWapperBean.sortType==Const.SORT_TYPE_NOMAL
                ||categoryWapperBean.sortType==Const.SORT_TYPE_DISTANCE
                ||categoryWapperBean.sortType==Const.SORT_TYPE_DEFAULT
                ||categoryWapperBean.sortType==Const.SORT_TYPE_SALE;
    }

    /**
     * Copies the group field by field, including one level of sub-labels and the price extras, so
     * selection changes made by the adapters land on the copies and not on the caller's beans.
     * Only the fields assigned here are carried over. The method returns this so that show() can
     * be chained.
     */
    public CategoryItemView setData(CategoryWapperBean categoryWapperBeans){
        mCategoryWapperBeanList.clear();
        CategoryWapperBean categoryWapperBean = new CategoryWapperBean();
        categoryWapperBean.isTagSelect = categoryWapperBeans.isTagSelect;
        categoryWapperBean.sortType = categoryWapperBeans.sortType;
        categoryWapperBean.showSecondCategory = categoryWapperBeans.showSecondCategory;
        categoryWapperBean.mCategoryLabelBeans = new ArrayList<>();

        if (categoryWapperBeans.mCategoryLabelBeans!=null){
            for (CategoryLabelBean categoryLabelBean : categoryWapperBeans.mCategoryLabelBeans) {
                CategoryLabelBean mCategoryLabelBean = new CategoryLabelBean();
                mCategoryLabelBean.labelType = categoryLabelBean.labelType;
                mCategoryLabelBean.label = categoryLabelBean.label;
                mCategoryLabelBean.labelId = categoryLabelBean.labelId;
                mCategoryLabelBean.isSelect = categoryLabelBean.isSelect;
                mCategoryLabelBean.parentId = categoryLabelBean.parentId;
                // The copied sub-label list stays null when the source list is null or empty;
                // getSecondCategoies turns that null into an empty list.
                if (ListUtils.notEmpty(categoryLabelBean.secondCategroies)){
                    mCategoryLabelBean.secondCategroies = new ArrayList<>();
                    for (CategoryLabelBean secondCategroy : categoryLabelBean.secondCategroies) {
                        CategoryLabelBean mSecondCategroy = new CategoryLabelBean();
                        mSecondCategroy.labelType = secondCategroy.labelType;
                        mSecondCategroy.label = secondCategroy.label;
                        mSecondCategroy.labelId = secondCategroy.labelId;
                        mSecondCategroy.isSelect = secondCategroy.isSelect;
                        mSecondCategroy.parentId = secondCategroy.parentId;
                        mCategoryLabelBean.secondCategroies.add(mSecondCategroy);
                    }
                }
                if (categoryLabelBean.mCategoryExtra!=null){
                    mCategoryLabelBean.mCategoryExtra = new CategoryLabelBean.CategoryExtra();
                    mCategoryLabelBean.mCategoryExtra.priceHigh = categoryLabelBean.mCategoryExtra.priceHigh;
                    mCategoryLabelBean.mCategoryExtra.priceLow = categoryLabelBean.mCategoryExtra.priceLow;
                }

                categoryWapperBean.mCategoryLabelBeans.add(mCategoryLabelBean);
            }
        }
        // A group without labels is not stored, which makes show() return early.
        if (ListUtils.notEmpty(categoryWapperBean.mCategoryLabelBeans))
        mCategoryWapperBeanList.add(categoryWapperBean);
        return this;
    }

    private boolean isLayoutAutoRatiofit(CategoryWapperBean bean) {
        if (bean == null) return true;
        // A null group counts as auto-fit, as do sort types 2 and 3.
        return bean.sortType == 2||bean.sortType==3;
    }

    /**
     * Resets the status and notifies the listener even when the panel is already hidden.
     */
    public void dissmiss(){
        status = Const.STATUS_NO_SHOW;
        setVisibility(GONE);
        if (mOnDismissListener!=null) mOnDismissListener.onDismiss();
    }

    public boolean isShowing() {
        return status == Const.STATUS_SHOW;
    }

    /**
     * SORT_TYPE values match CategoryWapperBean.sortType. The filter type 5 has no constant and is
     * compared as a literal.
     */
    interface Const{
        int STATUS_NO_SHOW = 0;
        int STATUS_SHOW = 1;

        int SORT_TYPE_TAG = 2;
        int SORT_TYPE_DEFAULT =3;
        int SORT_TYPE_NOMAL = 0;
        int SORT_TYPE_DISTANCE = 1;
        int SORT_TYPE_SALE = 4;
    }

    private void initView(@NonNull Context context) {
        // With a non-null root the inflater attaches the layout to this view and returns the root,
        // so mInflate is this view itself.
        mInflate = LayoutInflater.from(context).inflate(R.layout.layout_category_pop_view_v2,this);
        // This listener removes itself on the first layout and does nothing else.
        mInflate.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mInflate.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            }
        });
        mFlBg = (FrameLayout) mInflate.findViewById(R.id.fl_bg);
        // The backdrop consumes every touch so nothing behind it reacts, and it closes the panel
        // when the finger lifts.
        mFlBg.setOnTouchListener((v,e)->{
            if (e.getAction() == MotionEvent.ACTION_UP){
                dissmiss();
            }
            return true;
        });
        mRecyclerView0 = (CustomVerticalScrollRecy) mInflate.findViewById(R.id.recycler_cat0);
        mRecyclerView1 = (CustomVerticalScrollRecy) mInflate.findViewById(R.id.recycler_cat1);
        mRangeSeekBar = mInflate.findViewById(R.id.rsb_range);
        mLlFilterRoot = mInflate.findViewById(R.id.ll_filter_root);
        mRecyclerViewFilter = (RecyclerView) mInflate.findViewById(R.id.recycler_filter);
        mtvMin = mInflate.findViewById(R.id.tv_min);
        mtvMax = mInflate.findViewById(R.id.tv_max);
        mRllRoot = (RadiusLinearLayout) mInflate.findViewById(R.id.rll_root);
        mInflate.findViewById(R.id.rtv_confirm).setOnClickListener(this);
        mInflate.findViewById(R.id.rtv_reset).setOnClickListener(this);

        mRecyclerView1.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mLabeAdapter1 = new LabeAdapter1(null);
        mRecyclerView1.setAdapter(mLabeAdapter1);

        mRecyclerViewFilter.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mFilterAdapter = new FilterAdapter();
        mRecyclerViewFilter.setAdapter(mFilterAdapter);

        mRecyclerView0.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mLabeAdapter0 = new LabeAdapter0(null);
        mRecyclerView0.setAdapter(mLabeAdapter0);
        // When b is false, the primary position is reported with -1 as the secondary position.
        // When b is true and p is valid, the secondary list is reloaded with label p's sub-labels,
        // and the bold row is restored from mSelectPosMap.
        mLabeAdapter0.setOnLabelSelectListener((b,p,l)->{
            if (mOnCategorySelectListener!=null&!b){
                mOnCategorySelectListener.onSelected(mCategoryWapperBeanList.get(0).sortType,p,-1);
            }
            if (p == -1) return;
            if (b){
                Integer integer = mSelectPosMap.get(mCategoryWapperBeanList.get(0).sortType);
                // Uses the row saved for this sortType, or 0 when none is saved or the saved value
                // is negative.
                mLabeAdapter1.setSecondSelectPos(integer==null||integer<0?0:integer);
                mLabeAdapter1.setNewData(mLabeAdapter0.getData().get(p).secondCategroies);
            }
        });
        mLabeAdapter1.setOnLabelSelectListener((b,p,l)->{
            if (mOnCategorySelectListener!=null&!b){
                // Reports the primary index from getSelectPos, which gives 0 when no primary label
                // is flagged, together with the tapped secondary row.
                mOnCategorySelectListener.onSelected(mCategoryWapperBeanList.get(0).sortType,getSelectPos(mLabeAdapter0.getData()),p);
            }
            // Remembers the row for this sortType and bolds it, whether or not the listener was
            // called.
            mSelectPosMap.put(mCategoryWapperBeanList.get(0).sortType, p);
            mLabeAdapter1.setSecondSelectPos(p);
        });

        // Range steps are worth 10 each. Stop 101 is the top, shown as "¥1000+", and it means
        // there is no upper bound.
        mRangeSeekBar.setRange(0, 101);
        mRangeSeekBar.setProgress(0,101);
        mRangeSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view,float leftValue,float rightValue,boolean isFromUser) {
                // The cast happens before the multiplication, so 15.7 becomes 15 and then 150.
                view.getLeftSeekBar().setIndicatorText("¥"+(int)leftValue*10);
                mtvMin.setText("¥"+(int)leftValue*10);

                // Only the top stop 101 shows "¥1000+"; 100 shows "¥1000".
                if ((int)rightValue==view.getMaxProgress()) {
                    view.getRightSeekBar().setIndicatorText("¥1000+");
                    mtvMax.setText("¥1000+");
                }else {
                    view.getRightSeekBar().setIndicatorText("¥"+(int)rightValue*10);
                    mtvMax.setText("¥"+(int)rightValue*10);
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view,boolean isLeft) {
                // Highlights the price label of the thumb being dragged and greys the other one.
                mtvMin.setTextColor(Color.parseColor(isLeft?"#FFCC58":"#AAA6A6"));
                mtvMax.setTextColor(Color.parseColor(isLeft?"#AAA6A6":"#FFCC58"));
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view,boolean isLeft) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rtv_confirm:
                setPriceFilterData();
                break;
            case R.id.rtv_reset:
                // Reset selects the first deal type and restores the full range. It neither
                // notifies the listener nor changes the confirmed values.
                if (mFilterAdapter != null)mFilterAdapter.setLabelSelect(0);
                mRangeSeekBar.setProgress(0,101);
                mtvMin.setTextColor(Color.parseColor("#AAA6A6"));
                mtvMax.setTextColor(Color.parseColor("#AAA6A6"));
                break;
        }
    }

    private void setPriceFilterData() {
        // Casting before the multiplication turns thumb progress 15.7 into 150.
        int minPrice = (int) mRangeSeekBar.getLeftSeekBar().getProgress()*10;
        int maxPrice = (int) mRangeSeekBar.getRightSeekBar().getProgress()*10;
        // The top stop gives 101 × 10 = 1010, which is stored as 0 for no upper bound;
        // setSeekBarData reads a priceHigh of 0 or less the same way.
        if (maxPrice>1000) maxPrice = 0;
        if (mFilterAdapter==null)return;
        CategoryLabelBean selectItem = getSelectItem(mFilterAdapter.getData());
        // With no deal type selected, nothing is reported and the panel stays open.
        if (selectItem ==null)return;

        // The listener is called only when the deal type or either price differs from the last
        // confirmation; in every case the panel then closes.
        if (!TextUtils.equals(selectItem.labelId,mDealType)||mMinPrice!=minPrice||mMaxPrice!=maxPrice){
            mDealType = selectItem.labelId;
            mMinPrice = minPrice;
            mMaxPrice = maxPrice;
            if (mOnFilterConfirmListener!=null) mOnFilterConfirmListener.onFilterConfirmClicked(mCategoryWapperBeanList.get(0).sortType,mDealType,mMinPrice,mMaxPrice);
        }
        dissmiss();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Touches that no child consumes end here, including everything intercepted below
        // touchThreshold. A down stops the parent from intercepting the gesture, and an up
        // releases the parent and closes the panel.
        Logger.e("child "+e.getAction());
        switch (e.getAction()){
            case MotionEvent.ACTION_DOWN:
            getParent().requestDisallowInterceptTouchEvent(true);
            break;
            case MotionEvent.ACTION_UP:
            getParent().requestDisallowInterceptTouchEvent(false);
            dissmiss();
            break;
        }
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Logger.e("child "+ev.getAction());
        return super.dispatchTouchEvent(ev);
    }

    private int lastY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Uses the y coordinate relative to this view, the same frame as the measured panel
        // height.
        lastY = (int) ev.getY();
        // touches below the content area are taken by this view
        if (lastY>touchThreshold) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean isScrollTop(RecyclerView recyclerView) {
        // True when the list cannot scroll any further toward its top.
        return !recyclerView.canScrollVertically(-1);
    }

    /**
     * Each setter returns this so calls can be chained after setData.
     */
    public CategoryItemView setOnDismissListener(OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
        return this;
    }

    public CategoryItemView setOnLabelSelectListener(OnLabelSelectListener onCategorySelectListener) {
        mOnCategorySelectListener = onCategorySelectListener;
        return this;
    }

    public CategoryItemView setOnFilterConfirmListener(OnFilterConfirmListener onFilterConfirmListener) {
        mOnFilterConfirmListener = onFilterConfirmListener;
        return this;
    }

    /**
     * Primary-list adapter; it only makes the flagged label bold. dismiss() forwards the base
     * adapter's close request to dissmiss().
     */
    class LabeAdapter0 extends BaseLabelAdapter {

        public LabeAdapter0(@Nullable List<CategoryLabelBean> data) {
            super(data);
        }

        @Override
        public void bindData(BaseViewHolder viewHolder,CategoryLabelBean bean,int pos) {
            ((TextView) viewHolder.getView(R.id.tv_label_title)).setTypeface(Typeface.defaultFromStyle(bean.isSelect?Typeface.BOLD:Typeface.NORMAL));
        }
        @Override
        public void dismiss() {
            CategoryItemView.this.dissmiss();
        }
    }

    class LabeAdapter1 extends BaseLabelAdapter{

        /**
         * -1 means each row follows its own isSelect flag. Any other value bolds only that row, or
         * no row when the value is out of range.
         */
        protected int mSecondSelectPos = -1;

        public LabeAdapter1(@Nullable List<CategoryLabelBean> data) {
            super(data);
        }

        @Override
        public void bindData(BaseViewHolder viewHolder,CategoryLabelBean bean,int pos) {
            viewHolder.setText(R.id.tv_label_title,bean.label);
            TextView view = viewHolder.getView(R.id.tv_label_title);
            if (mSecondSelectPos!=-1){
                // With mSecondSelectPos at 2, five rows bold only row 2, while two rows leave
                // every row normal because the index is out of range.
                view.setTypeface(Typeface.defaultFromStyle(mSecondSelectPos>=mData.size()||mSecondSelectPos<0?Typeface.NORMAL:pos==mSecondSelectPos?Typeface.BOLD:Typeface.NORMAL));
            }else {
                view.setTypeface(Typeface.defaultFromStyle(bean.isSelect?Typeface.BOLD:Typeface.NORMAL));
            }
        }
        public void setSecondSelectPos(int secondSelectPos){
            mSecondSelectPos = secondSelectPos;
        }

        @Override
        public void dismiss() {
            CategoryItemView.this.dissmiss();
        }
    }
    /**
     * Horizontal single-choice chips for the deal type. Tapping a chip flags only that chip and
     * rebinds the list.
     */
    class FilterAdapter extends BaseQuickAdapter<CategoryLabelBean, BaseViewHolder> {

        public FilterAdapter() {
            super(R.layout.item_label);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper,CategoryLabelBean item) {
            ((RadiusTextView)helper.itemView).setBackgroundColor(Color.parseColor(item.isSelect?"#FFF5DD":"#F5F5F5"));
            ((RadiusTextView)helper.itemView).setSolidColor(Color.parseColor(item.isSelect?"#FFBB23":"#00FFBB23"));
            ((RadiusTextView)helper.itemView).setTypeface(Typeface.defaultFromStyle(item.isSelect?Typeface.BOLD:Typeface.NORMAL));
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
            // Sets a 12 dp right margin on every bind, giving the chips their spacing.
            layoutParams.rightMargin = DensityUtil.dip2px(12);
            helper.itemView.setLayoutParams(layoutParams);
            ((RadiusTextView)helper.itemView).setText(item.label);
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // The position is read when the click happens. A NO_POSITION value of -1
                        // would clear every selection.
                        setLabelSelect(helper.getAdapterPosition());
                }
            });
        }

        public void setLabelSelect(int adapterPosition){
            for (int i = 0; i < mData.size(); i++) {
                // Exactly one item is flagged when the index is in range, and none otherwise.
                mData.get(i).isSelect = i==adapterPosition;
            }
            notifyDataSetChanged();
        }
    }
    //分类监听器
    public interface OnLabelSelectListener{
        /**
         * cat1Selection is -1 when a primary label is picked without a secondary one.
         */
        void onSelected(int type,int cat0Selection,int cat1Selection);
    }
    //关闭筛选  pop接口
    public interface OnDismissListener{
        void onDismiss();
    }
    //筛选确定监听
    public interface OnFilterConfirmListener{
        /**
         * min and max are currency amounts equal to 10 × the seek progress; max 0 means no upper
         * bound.
         */
        void onFilterConfirmClicked(int type,String dealType,int min,int max);
    }
}
