/*
 * Shows a list of push-notification sounds passed in by the caller, lets the user pick one with a
 * radio-style row and hear it, and saves the choice when the user leaves the screen. Intent extras
 * built by goPage are read in initData, filtered to locally playable sound types, and bound
 * through the inner adapter. The adapter's bind step and the click listener share the
 * preCheckedConfig and currentCheckedConfig fields. On back, savePushSoundToServer either finishes
 * at once or sends a save request and finishes when it completes.
 */
package com.xk.span.zutuan.module.setting;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.RadioButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.event.PushSettingEvent;
import com.xk.span.zutuan.bean.push.GetDeviceInfoBean;
import com.xk.span.zutuan.bean.push.PushSoundHelp;
import com.xk.span.zutuan.bean.push.PushSwitchInfoBean;
import com.xk.span.zutuan.bean.push.PushSwitchInfoParams;
import com.xk.span.zutuan.common.ui.widget.CommonTitle;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.ResUtils;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.utils.rxjava.SimpleObserver;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PushSoundSettingActivity extends BaseXswActivity {

    private CommonTitle titleView;

    private RecyclerView rvPushSoundSetting;

    private PushSoundSettingAdapter pushSoundSettingAdapter;


    /**
     * Voice type already saved on the server, from the "voiceType" extra; -1 when the extra is
     * absent, so any chosen type other than -1 counts as a change.
     */
    private int serviceSaveVoiceType = -1;

    /**
     * Stays null until the filtered list arrives in onNext, so the adapter is first built with
     * null data.
     */
    private ArrayList<PushSwitchInfoBean.VoiceConfigBean> voiceConfigBeans;

    /**
     * Set by the adapter's convert whenever it binds a row with IsCheck == 1, so after each
     * refresh it points at the checked item.
     */
    private PushSwitchInfoBean.VoiceConfigBean preCheckedConfig;

    /**
     * Only set by a user click; null means nothing was chosen and back just closes the screen.
     */
    private PushSwitchInfoBean.VoiceConfigBean currentCheckedConfig;

    /**
     * Sent with the save request; 6 when the caller gives no "switchType" extra.
     */
    private int switchType=6;

    /**
     * Created on the first click and reused for later clicks so onDestroy can stop playback.
     */
    private PushSoundHelp pushSoundHelp;


    @Override
    protected void initView() {
        StatusBarUtil.setActivityLightWhite(this);
        titleView = findViewById(R.id.title_view);
        rvPushSoundSetting = findViewById(R.id.rv_push_sound_setting);

    }

    @Override
    protected void initData() {

        Intent intent = getIntent();
        if (intent != null) {
            String title = intent.getStringExtra("title");
            serviceSaveVoiceType = intent.getIntExtra("voiceType", -1);
            switchType=intent.getIntExtra("switchType",6);
            // Falls back to the built-in title when StringUtils.isNotNull rejects the passed
            // title.
            titleView.setTitleName(!StringUtils.isNotNull(title) ? "收益通知声音设置" : title);

            ArrayList<PushSwitchInfoBean.VoiceConfigBean> parcelableArrayListExtra = intent.getParcelableArrayListExtra("data");

            if (ListUtils.notEmpty(parcelableArrayListExtra)) {

                // Keep only the sound types that are available locally
                Observable.just(parcelableArrayListExtra)
                        .map(new Function<ArrayList<PushSwitchInfoBean.VoiceConfigBean>, ArrayList<PushSwitchInfoBean.VoiceConfigBean>>() {
                            @Override
                            public ArrayList<PushSwitchInfoBean.VoiceConfigBean> apply(ArrayList<PushSwitchInfoBean.VoiceConfigBean> voiceConfigBeans) throws Exception {
                                ArrayList<PushSwitchInfoBean.VoiceConfigBean> result=new ArrayList<>();
                                // Iterates the captured extra list rather than the lambda
                                // argument; both are the same list here.
                                for (PushSwitchInfoBean.VoiceConfigBean voiceConfigBean : parcelableArrayListExtra) {
                                    if (PushSoundHelp.LOCAL_SOUND_TYPE.contains(voiceConfigBean.VoiceType)) {
                                        result.add(voiceConfigBean);
                                    }
                                }
                                return result;
                            }
                        })
                        .compose(RxUtil.<ArrayList<PushSwitchInfoBean.VoiceConfigBean>>rxSchedulerNewThread())
                        .subscribe(new SimpleObserver< ArrayList<PushSwitchInfoBean.VoiceConfigBean>>() {
                            @Override
                            public void onNext(ArrayList<PushSwitchInfoBean.VoiceConfigBean> configBeans) {
                                voiceConfigBeans=configBeans;
                                pushSoundSettingAdapter.setNewData(PushSoundSettingActivity.this.voiceConfigBeans);
                            }
                        });
            }
        }
        // voiceConfigBeans is normally still null here, so the list starts empty until onNext
        // supplies data.
        pushSoundSettingAdapter = new PushSoundSettingAdapter(voiceConfigBeans);
        rvPushSoundSetting.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        DividerItemDecoration dividerItemDecoration=new DividerItemDecoration(this,LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(ResUtils.getDrawable(R.drawable.shape_line));
        rvPushSoundSetting.addItemDecoration(dividerItemDecoration);
        rvPushSoundSetting.setAdapter(pushSoundSettingAdapter);
    }

    @Override
    protected void initListener() {
        titleView.setOnBackClickListener(view ->
                savePushSoundToServer());

        // Clicking the already checked row does nothing. Otherwise the old checked item is
        // cleared, the new one is marked, its sound is played, and a full refresh lets convert
        // move preCheckedConfig to the new item.
        pushSoundSettingAdapter.setOnItemClickListener((adapter, view, position) -> {
            PushSwitchInfoBean.VoiceConfigBean voiceConfigBean = voiceConfigBeans.get(position);
            if(voiceConfigBean.IsCheck!=1){
                if(preCheckedConfig!=null){
                    preCheckedConfig.IsCheck=0;
                }
                voiceConfigBean.IsCheck=1;
                currentCheckedConfig=voiceConfigBean;

                if(pushSoundHelp==null){
                    pushSoundHelp=PushSoundHelp.newInstance();
                }
                pushSoundHelp.playPushSoundByVoiceType(PushSoundSettingActivity.this,null,currentCheckedConfig.VoiceType);
                pushSoundSettingAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through the save logic; when a request is sent the screen closes in its
        // callbacks instead of here.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            return savePushSoundToServer();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int initResId() {
        return R.layout.push_sound_setting_activity;
    }

    /**
     * The extra keys here must match those read in initData; data must hold the parcelable
     * VoiceConfigBean list.
     */
    public static void goPage(Activity activity,String title,int voiceType,int switchType,ArrayList<PushSwitchInfoBean.VoiceConfigBean> data){
        Intent intent=new Intent(activity,PushSoundSettingActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("voiceType",voiceType);
        intent.putExtra("switchType",switchType);
        intent.putExtra("data",data);
        activity.startActivity(intent);
    }

    class PushSoundSettingAdapter extends BaseQuickAdapter<PushSwitchInfoBean.VoiceConfigBean, BaseViewHolder> {

        public PushSoundSettingAdapter(@Nullable List<PushSwitchInfoBean.VoiceConfigBean> data) {
            super(R.layout.push_sound_setting_item, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, PushSwitchInfoBean.VoiceConfigBean item) {
            RadioButton radioButton = helper.getView(R.id.iv_push_sound_checked);

            helper.setText(R.id.rv_push_sound_name, item.Title);

            // Besides drawing the radio state, this records the checked item so the click handler
            // can uncheck it later.
            if (item.IsCheck == 1) {
                preCheckedConfig=item;
                radioButton.setChecked(true);
            } else {
                radioButton.setChecked(false);
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any sound still playing from a click so it does not continue after the screen is
        // gone.
        if(pushSoundHelp!=null){
            pushSoundHelp.stop();
        }
    }

    private boolean savePushSoundToServer(){
        // Saves only when the user picked something whose type differs from the stored one; for
        // example with voiceType 2, picking type 3 and then type 2 again sends nothing.
        if(currentCheckedConfig!=null&&serviceSaveVoiceType!=currentCheckedConfig.VoiceType) {
            Api.getUserApi().savePushSwitchInfo(PushSwitchInfoParams.createSavePushSound(switchType, currentCheckedConfig.VoiceType))
                    .compose(RxUtil.<GetDeviceInfoBean>rxScheduler())
                    .subscribe(new ProgressSubscriber<GetDeviceInfoBean>(this, true, "保存中...") {
                        @Override
                        public void onSuccess(GetDeviceInfoBean getDeviceInfoBean) {
                            dismissProgressDialog();
                            ToastUtils.showToast(getDeviceInfoBean.Message);
                            // The toast shows the server message either way, but listeners are
                            // told to refresh the sound type only when CheckResult is 1.
                            if (getDeviceInfoBean.CheckResult == 1) {
                                EventBus.getDefault().post(new PushSettingEvent.UpdatePushSoundType());
                            }
                            // The screen closes on success whatever CheckResult is.
                            finish();

                        }

                        @Override
                        protected void onNetWorkException(NoNetworkException e) {
                            super.onNetWorkException(e);
                            // With no network the screen still closes, so the unsaved choice is
                            // dropped.
                            finish();
                        }

                        @Override
                        public void onException(Throwable throwable, int code) {
                            dismissProgressDialog();
                            // Any other failure also closes the screen after showing the failure
                            // toast.
                            ToastUtils.showToast("声音修改失败");
                            finish();
                        }
                    });
            // Returns false while the request runs; the callbacks above close the screen.
            return false;
        }else{
        // Nothing to save, so the screen closes at once and the back key is reported as handled.
        finish();
        return true;
        }
    }
}
