/*
 * Attaches a floating task button to an activity and turns a JSON string into the WebConfigBean
 * that drives it. addTaskAction gives up and returns null when the activity is finishing or
 * destroyed, or has no content root. Otherwise it pins the button at the bottom-end of the content
 * view and registers a countdown-end callback that sends a task request. It then starts the
 * countdown. When the request succeeds with Status 1, the button's money is updated from the same
 * bean.
 */
package com.xk.span.zutuan.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.xk.span.zutuan.bean.TaskParam;
import com.xk.span.zutuan.bean.WebConfigBean;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

public class TaskActionButtonManger {


    public static CustomFloatActionButton addTaskAction(Activity activity, WebConfigBean configBean) {
        // Both checks happen before any view is created, so a dying activity never gets a button
        // attached.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        ViewGroup rootView = activity.findViewById(android.R.id.content);
        if (rootView == null) {
            return null;
        }

        final CustomFloatActionButton floatActionButton = new CustomFloatActionButton(activity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
        // LayoutParams margins are raw pixels, so this offset changes physical size with screen
        // density.
        layoutParams.bottomMargin = 400;
        floatActionButton.setClickable(true);

        floatActionButton.setData(configBean);

        rootView.addView(floatActionButton, layoutParams);

        // The callback is registered before startTime, so the end of the countdown always has a
        // listener.
        floatActionButton.setTaskTimeDownEnd(new CustomFloatActionButton.onTaskTimeDownEnd() {
            @Override
            public void timeEnd() {
                //设置任务
                TaskParam.TaskRequest task = new TaskParam.TaskRequest();
                task.SetType = 1;
                task.TaskType = configBean.taskType;
                task.TaskId = configBean.taskId;
                Api.getUserApi().setTask(task).compose(RxUtil.rxScheduler()).subscribe(new ProgressSubscriber<TaskParam.TaskBean>() {


                    @Override
                    public void onSuccess(TaskParam.TaskBean taskBean) {
                        // A null result is dropped without a toast. Any non-null result shows Msg
                        // whatever its Status.
                        if (taskBean == null) return;
                        if (taskBean.Status == 1) {
                            floatActionButton.setMoney(configBean);
                        }
                        ToastUtils.showToast(taskBean.Msg);
                    }
                });

            }
        });
        floatActionButton.startTime();
        return floatActionButton;

    }

    public static WebConfigBean getJson(String jsonData) {
        JSONObject jsonObject = JSONObject.parseObject(jsonData);
        // fastjson's getIntValue yields 0 for a missing or null key, so absent fields become 0.
        int timeout = jsonObject.getIntValue("timeout");
        int taskType = jsonObject.getIntValue("taskType");
        int coin = jsonObject.getIntValue("coin");
        String coinText = "";
        String taskText = "";
        try {
            // getString returns null for an absent key, so these fields can end up null. They are
            // reset to "" only when an exception is thrown.
            coinText = jsonObject.getString("coinText");
            taskText = jsonObject.getString("taskText");
        } catch (Exception e) {
            e.printStackTrace();
            coinText = "";
            taskText = "";
        }
        int taskId = jsonObject.getIntValue("taskId");
        WebConfigBean configBean = new WebConfigBean();
        configBean.coin = coin;
        configBean.timeout = timeout;
        configBean.taskType = taskType;
        configBean.coinText = coinText;
        configBean.taskText = taskText;
        configBean.taskId = taskId;
        return configBean;
    }
}
