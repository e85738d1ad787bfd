/*
 * Bottom dialog for choosing how a send is timed: default order, insert, or scheduled after one of
 * seven preset delays picked from a grid. Send submits through one of three API calls. The caller
 * sets the content with setSendGroupParam, setSendCircleParam or setSendGroupMiniParam, and
 * optionally setPageMode, before Send is pressed. In pic-text mode pageType chooses group (0) or
 * circle (1); otherwise the mini-program call is used. sendType and sendMinuValue, changed by the
 * tabs and grid clicks, go into every request as strings.
 */
package com.xk.span.zutuan.module.share.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseBottomAnimDialog;
import com.xk.span.zutuan.bean.CommonResponse;
import com.xk.span.zutuan.bean.share.OksSendCirclePicTextParam;
import com.xk.span.zutuan.bean.share.OksSendGroupMiniProgramParam;
import com.xk.span.zutuan.bean.share.OksSendGroupPicTextParam;
import com.xk.span.zutuan.bean.share.ShortCutTagBean;
import com.xk.span.zutuan.module.share.ui.adapter.CloudScheduleAdapter;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

public class CloudOrderSettingDialog extends BaseBottomAnimDialog {
    private Context mContext;
    private String mTitle;
    private RadiusTextView rtvDefaultOrder;
    private RadiusTextView rtvInsertSend;
    private RadiusTextView rtvSheduleSend;
    private RecyclerView recycler;
    private GridLayoutManager mLayoutManager;
    private CloudScheduleAdapter mCloudScheduleAdapter;
    private RadiusTextView rtvCancle;
    private RadiusTextView rtvSend;
    private TextView tvTitle;

    /**
     * These arrays are parallel: label i pairs with timeValue[i] in minutes, so the fourth label
     * maps to 60 and the last to 1440.
     */
    private String[] items = new String[]{"5分钟后", "10分钟后", "30分钟后", "1小时后", "3小时后", "6小时后", "24小时后"};
    private int[] timeValue = new int[]{5, 10, 30, 60, 180, 360, 1440};

    /**
     * Defaults to true, so the mini-program fields are ignored unless setPageMode(false) is
     * called.
     */
    private boolean isPicTextMode = true;

    //用户发送图片和文字消息的内容
    private String mText;
    private String mComment;
    private String mImagesAndVideo;

    private String mCover;
    private String mGoodsTitle;
    private String mGoodId;

    public CloudOrderSettingDialog(Context context, String title, int type) {
        super(context);
        mContext = context;
        mTitle = title;
        pageType = type;
    }

    /**
     * Fills the fields read by the group pic-text request. mComment is not touched here.
     */
    public void setSendGroupParam(String imageAndVideo, String text) {
        mImagesAndVideo = imageAndVideo;
        mText = text;
    }

    public void setSendCircleParam(String images, String text, String comment) {
        mImagesAndVideo = images;
        mText = text;
        mComment = comment;
    }

    /**
     * These fields are read only by the mini-program request, that is, when page mode is not
     * pic-text.
     */
    public void setSendGroupMiniParam(String cover, String title, String goodsId) {
        mGoodsTitle = title;
        mCover = cover;
        mGoodId = goodsId;
    }

    @Override
    protected View inflateMainView(ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.layout_order_cloud_setting, parent, false);
        parent.addView(view);
        // Order matters: initViews fills the view fields, initData creates mCloudScheduleAdapter,
        // and initListener then attaches listeners to both. Running initListener earlier would
        // dereference null fields.
        this.initViews(view);
        this.initData();
        initListener();
        return view;
    }

    /**
     * Keeps single selection. For position 2 only the third bean gets selected = 1, and every
     * other bean gets 0.
     */
    private void unSelect(int position) {
        List<ShortCutTagBean> tagBeanList = mCloudScheduleAdapter.getData();
        for (int i = 0; i < tagBeanList.size(); i++) {
            boolean selected = (position == i);
            tagBeanList.get(i).selected = selected ? 1 : 0;
        }
    }

    private void initListener() {
        mCloudScheduleAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The bean's id holds the preset's minutes, so clicking position 3 sets
                // sendMinuValue to 60.
                ShortCutTagBean shortCutBean = mCloudScheduleAdapter.getData().get(position);
                unSelect(position);
                sendMinuValue = shortCutBean.id;
                mCloudScheduleAdapter.notifyDataSetChanged();
            }
        });

        // Each tab sets its sendType, highlights itself and resets the grid to fresh presets.
        // Default and insert disable grid clicks but leave sendMinuValue as it was, and that value
        // is still sent.
        rtvDefaultOrder.setOnClickListener(view -> {
            sendType = 1;
            setTabStatus(rtvDefaultOrder, 1);
            setTabStatus(rtvInsertSend, 0);
            setTabStatus(rtvSheduleSend, 0);
            if (mCloudScheduleAdapter != null) {
                mCloudScheduleAdapter.setEnableClick(false);
                mCloudScheduleAdapter.setNewData(getData());
            }
        });
        rtvInsertSend.setOnClickListener(view -> {
            sendType = 2;
            setTabStatus(rtvDefaultOrder, 0);
            setTabStatus(rtvInsertSend, 1);
            setTabStatus(rtvSheduleSend, 0);
            if (mCloudScheduleAdapter != null) {
                mCloudScheduleAdapter.setEnableClick(false);
                mCloudScheduleAdapter.setNewData(getData());
            }
        });
        rtvSheduleSend.setOnClickListener(view -> {
            sendType = 3;
            setTabStatus(rtvDefaultOrder, 0);
            setTabStatus(rtvInsertSend, 0);
            setTabStatus(rtvSheduleSend, 1);
            if (mCloudScheduleAdapter != null) {
                mCloudScheduleAdapter.setEnableClick(true);
                mCloudScheduleAdapter.setNewData(getData());
                // Scheduling resets the delay to timeValue[0], which is 5, matching the first
                // preset that getData marks as selected.
                sendMinuValue = timeValue[0];
            }
        });
        rtvCancle.setOnClickListener(view -> {
            dismiss();
        });
        // Send only starts the request; each response callback decides whether the dialog closes.
        rtvSend.setOnClickListener(view -> {
            requsetData();
        });
    }

    /**
     * 设置页面模式是图文模式，还是图片和视频模式
     *
     * @param picTextMode 是否是图文模式
     */
    public void setPageMode(boolean picTextMode) {
        isPicTextMode = picTextMode;
    }

    /**
     * sendType 1, 2 and 3 are the values set by the default, insert and scheduled tabs.
     * sendMinuValue starts at 5, the first preset.
     */
    private int pageType = 0;// 0 发群  1 发圈
    private int sendType = 1;
    private int sendMinuValue = 5;

    /**
     * Prefers response.message, falls back to response.msg, and returns an empty string when both
     * are empty, which then shows as an empty toast.
     */
    private String getMessage(CommonResponse response) {
        String message = "";
        if (!TextUtils.isEmpty(response.message)) {
            message = response.message;
        } else if (!TextUtils.isEmpty(response.msg)) {
            message = response.msg;
        }
        return message;
    }

    private void requsetData() {
        // In pic-text mode, a pageType other than 0 or 1 sends no request and leaves the dialog
        // open.
        if (isPicTextMode) {
            if (pageType == 0) {
                OksSendGroupPicTextParam param = new OksSendGroupPicTextParam();
                param.UserToken = MGUserUtils.getUserToken();
                param.Images = mImagesAndVideo;
                // String concatenation turns the ints into text, so 30 minutes with the scheduled
                // tab sends Minutes "30" and SendTimeType "3".
                param.Minutes = "" + sendMinuValue;
                param.SendTimeType = "" + sendType;
                param.Text = mText;

                Api.getGoodsJsonApi().oksSendGroup(param)
                        .compose(RxUtil.rxScheduler())
                        .subscribe(new ProgressSubscriber<CommonResponse>(mContext) {
                            @Override
                            public void onSuccess(@NonNull CommonResponse commonResponse) {
                                // Code 0 counts as success. Any other code shows the server's
                                // text, and the dialog closes in both cases.
                                ToastUtils.showToast(commonResponse.code == 0 ? "设置成功" :
                                        getMessage(commonResponse));
                                dismiss();
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                ToastUtils.showToast("设置失败");
                                dismiss();
                            }
                        });
            } else if (pageType == 1) {
                OksSendCirclePicTextParam param = new OksSendCirclePicTextParam();
                param.UserToken = MGUserUtils.getUserToken();
                param.Images = mImagesAndVideo;
                param.Minutes = "" + sendMinuValue;
                param.SendTimeType = "" + sendType;
                param.Text = mText;
                param.Comments = mComment;

                Api.getGoodsJsonApi().oksSendCircle(param)
                        .compose(RxUtil.rxScheduler())
                        .subscribe(new ProgressSubscriber<CommonResponse>(mContext) {
                            @Override
                            public void onSuccess(@NonNull CommonResponse commonResponse) {
                                ToastUtils.showToast(commonResponse.code == 0 ? "设置成功" :
                                        getMessage(commonResponse));
                                dismiss();
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                ToastUtils.showToast("设置失败");
                                dismiss();
                            }
                        });
            }
        } else {
            // The mini-program request uses the cover, goods id and title instead of images and
            // text, and sends the same timing fields.
            OksSendGroupMiniProgramParam param = new OksSendGroupMiniProgramParam();
            param.UserToken = MGUserUtils.getUserToken();
            param.CoverImage = mCover;
            param.GoodsId = String.valueOf(mGoodId);
            param.Title = mGoodsTitle;
            param.Minutes = "" + sendMinuValue;
            param.SendTimeType = "" + sendType;

            Api.getGoodsJsonApi().oksSendGroupMiniProgram(param)
                    .compose(RxUtil.rxScheduler())
                    .subscribe(new ProgressSubscriber<CommonResponse>(mContext) {
                        // On success this branch only shows the toast and leaves the dialog open;
                        // only an error closes it.
                        @Override
                        public void onSuccess(@NonNull CommonResponse commonResponse) {
                            ToastUtils.showToast(commonResponse.code == 0 ? "设置成功" :
                                    getMessage(commonResponse));
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            ToastUtils.showToast("设置失败");
                            dismiss();
                        }
                    });
        }

    }

    /**
     * A value of 1 applies the highlighted background, fill and text colours; any other value
     * applies the plain set.
     */
    private void setTabStatus(RadiusTextView textView, int selected) {
        textView.setBackgroundColor(Color.parseColor(selected == 1 ? "#14ff2543" : "#ffffff"));
        textView.setSolidColor(Color.parseColor(selected == 1 ? "#ff2543" : "#F5F5F5"));
        textView.setTextColor(Color.parseColor(selected == 1 ? "#ff2543" : "#666666"));
    }

    private void initViews(View view) {
        view.findViewById(R.id.iv_close).setOnClickListener(v -> {
            dismiss();
        });
        rtvDefaultOrder = (RadiusTextView) view.findViewById(R.id.rtv_default_order);
        rtvInsertSend = (RadiusTextView) view.findViewById(R.id.rtv_insert_send);
        rtvSheduleSend = (RadiusTextView) view.findViewById(R.id.rtv_shedule_send);
        recycler = (RecyclerView) view.findViewById(R.id.recycler);
        rtvCancle = (RadiusTextView) view.findViewById(R.id.rtv_cancle);
        rtvSend = (RadiusTextView) view.findViewById(R.id.rtv_send);
        tvTitle = view.findViewById(R.id.tv_title);
    }

    private void initData() {
        // Three columns lay out the seven presets in rows of 3, 3 and 1.
        mLayoutManager = new GridLayoutManager(mContext, 3);
        recycler.setLayoutManager(mLayoutManager);
        mCloudScheduleAdapter = new CloudScheduleAdapter(getData());
        recycler.setAdapter(mCloudScheduleAdapter);
        tvTitle.setText(mTitle);
    }

    /**
     * Builds a new list on each call, so a tab reset drops any earlier grid selection. Each bean
     * gets its label, its index, its minutes as id, and only the first is selected.
     */
    private List<ShortCutTagBean> getData() {
        List<ShortCutTagBean> data = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            ShortCutTagBean shortCutTagBean = new ShortCutTagBean();
            shortCutTagBean.tag = items[i];
            shortCutTagBean.index = i;
            shortCutTagBean.id = timeValue[i];
            shortCutTagBean.selected = i == 0 ? 1 : 0;
            data.add(shortCutTagBean);
        }
        return data;
    }
}
