/*
 * Shows a carousel of daily posters parsed from a JSON argument, with buttons to save the current
 * poster to the gallery or share it. newInstance places the JSON in the arguments, and
 * initViewAndData parses it, fills the banner and builds a bottom share dialog. A completed share
 * reports a task to the user API. On a positive status inside MGWebFSActivity, it then asks that
 * page to refresh its scripts.
 */
package com.xk.span.zutuan.module.main.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseFragmentDialog;
import com.xk.span.zutuan.bean.EverydayPosterBean;
import com.xk.span.zutuan.bean.TaskParam;
import com.xk.span.zutuan.bean.share.SharePicInfo;
import com.xk.span.zutuan.module.share.ui.dialog.CommonBottomShareDialog;
import com.xk.span.zutuan.module.web.activity.MGWebFSActivity;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.FileUtils;
import com.xk.span.zutuan.utils.JsonUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.widget.TaskUserBannerView;

import java.util.HashMap;

public class DailysginPosterGoodsDialog extends BaseFragmentDialog implements View.OnClickListener {

    private TaskUserBannerView taskBanner;
    private FrameLayout flContent;

    @Override
    protected int getLayout() {
        return R.layout.dialog_share_everday;
    }

    /**
     * Raw JSON argument. onClick checks it, so every button, close included, is ignored while it
     * is empty.
     */
    private String data;

    @Override
    protected void initViewAndData(View view) {
        view.findViewById(R.id.close).setOnClickListener(this);
        view.findViewById(R.id.tv_down_poster).setOnClickListener(this);
        view.findViewById(R.id.tv_share_poster).setOnClickListener(this);
        taskBanner = (TaskUserBannerView) view.findViewById(R.id.task_banner);
        flContent = (FrameLayout) view.findViewById(R.id.fl_content);
        if (getArguments() != null) {
            data = getArguments().getString("data", "");
            // Returning here also skips creating shareDialog; the empty check in onClick keeps the
            // share branch from reaching it.
            if (TextUtils.isEmpty(data)) {
                return;
            }
            EverydayPosterBean bean = JsonUtils.parseObject(data, EverydayPosterBean.class);
            // A parse failure or an empty poster list shows a toast and closes the dialog instead
            // of showing an empty carousel.
            if (bean == null || ListUtils.isEmpty(bean.PosterList)) {
                ToastUtils.showToast("战报数据为空");
                dismiss();
                return;
            }
            taskBanner.addUrl(bean.PosterList);
        }
        // Created once per view setup and reused by every share tap.
        shareDialog = CommonBottomShareDialog.createDialog(getActivity());
        shareDialog.setShareListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Only onComplete reports the task; errors and cancels do nothing. The request
                // fields are fixed values sent as they are.
                TaskParam.TaskRequest request = new TaskParam.TaskRequest();
                request.SetType = 0;
                request.TaskType = 106;
                Api.getUserApi().setTask(request)
                        .compose(RxUtil.rxScheduler())
                        .subscribe(new ProgressSubscriber<TaskParam.TaskBean>() {
                            @Override
                            public void onSuccess(TaskParam.TaskBean taskBean) {
                                if (taskBean == null) {
                                    return;
                                }
                                // The page refresh runs only when Status is 1 and the host
                                // activity is MGWebFSActivity, but the server message is toasted
                                // for any non-null result.
                                if (taskBean.Status == 1 && getActivity() instanceof MGWebFSActivity) {
                                    ((MGWebFSActivity) getActivity()).refreshJs();
                                }
                                ToastUtils.showToast(taskBean.Msg);
                            }
                        });
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });

    }

    public static DailysginPosterGoodsDialog newInstance(String data) {
        DailysginPosterGoodsDialog dialog = new DailysginPosterGoodsDialog();
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onClick(View view) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        switch (view.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.tv_down_poster:
                // Saves whichever poster the banner currently reports as its share file.
                String path = taskBanner.getShareFile();
                FileUtils.saveSelectedPicToGallery(getActivity(), path);
                break;
            case R.id.tv_share_poster:
                // The same share file is wrapped for the share dialog, so save and share act on
                // one poster.
                shareDialog.setSharePicInfo(SharePicInfo.create(taskBanner.getShareFile()));
                shareDialog.show();
                break;
        }
    }

    private PopupWindow mPopupWindow;
    /**
     * Set in initViewAndData and used by the share button.
     */
    CommonBottomShareDialog shareDialog;


}
