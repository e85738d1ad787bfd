/*
 * Full-screen video player page opened by start() with a URL, a title and an aspect ratio passed
 * as intent extras. onCreate reads the extras, wires the controller, the back, download and share
 * buttons, and starts playback. The exiting flag links the lifecycle steps: the back path sets it
 * before finish(). Then onPause skips pausing the controller, and onStop releases the video view.
 * A back press in full screen only returns to portrait and keeps the page open.
 */
package com.xk.span.zutuan.common.ui.activity.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.common.util.BitmapFileUtils;
import com.xk.span.zutuan.common.util.CacheUtil;
import com.xk.span.zutuan.common.service.MGCommonService;
import com.xk.span.zutuan.common.ui.toast.ToastUtil;
import com.xk.span.zutuan.module.share.util.ShareUtil;

import java.io.FileNotFoundException;

/**
 *
 * MG 播放器一级页面
 *
 */

public class MGPlayerActivity extends AppCompatActivity {

    private MGVideoView videoView;
    // 视频 url
    private String videoUrl;
    private String videoTitle;
    private float aspectRatio;

    private TextView titleView;

    private MGPlayerControllerLayout controllerLayout;

    /**
     * Set only by exitPlayer just before finish(); until then, onPause pauses and onStop keeps the
     * player.
     */
    private boolean exiting;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_activity_simple_player_lay);
        readIntent();
        videoView = (MGVideoView) findViewById(R.id.ijk_player);
        PlayerMeasureLayout measureLayout = (PlayerMeasureLayout) findViewById(R.id.player_measure_fl);
        controllerLayout = (MGPlayerControllerLayout) findViewById(R.id.ijk_player_controller);

        // Takes the ratio from the extras; that is -1 when the extra was not supplied.
        measureLayout.setAspectRatio(aspectRatio);


        titleView = (TextView) findViewById(R.id.title_tv);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPlayer();

            }
        });


        // down/share
        findViewById(R.id.iv_down).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Download does nothing without a URL or when no file name can be derived from it.
                if(TextUtils.isEmpty(videoUrl)){
                    return;
                }
                String name = CacheUtil.getFileName(videoUrl);
                if(!TextUtils.isEmpty(name)){
                    try {
                        // The file goes into the download directory as the derived name plus
                        // ".mp4". If either call throws FileNotFoundException, the error is
                        // printed and no toast appears.
                        String path = BitmapFileUtils.getDownloadDir() + name+ ".mp4";
                        MGCommonService.download(MGPlayerActivity.this,videoUrl,path,true);
                        ToastUtil.showShort("视频开始下载，下拉通知栏查看进度!");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(videoUrl)){
                    return;
                }
                ShareUtil.share(videoUrl);
            }
        });


        videoView.setMediaController(controllerLayout);


        startPlayback();
    }

    private void readIntent() {
        Intent intent = getIntent();
        videoUrl = intent.getStringExtra("videoUrl");
        videoTitle = intent.getStringExtra("videoTitle");
        // -1f is the fallback when the caller did not pass a ratio.
        aspectRatio = intent.getFloatExtra("ratio",-1f);
    }

    private void startPlayback() {
        if(!TextUtils.isEmpty(videoTitle)){
            titleView.setText(videoTitle);
        }
        videoView.setVideoPath(videoUrl);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(!exiting){
            // Pauses when the page is only backgrounded; on a user exit, release in onStop handles
            // teardown.
            controllerLayout.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(exiting ){
            // Releases only when leaving through exitPlayer, so a page that is merely stopped can
            // resume the same player.
            videoView.release();
        }

    }




    @Override
    public void onBackPressed() {
        // Routed through exitPlayer so a back press in full screen leaves full screen first.
        exitPlayer();
    }

    /**
     * 退出播放器
     */
    public void exitPlayer(){
        if(controllerLayout.isFullScreen()){
            // 全屏的时候 按下 返回 按钮 先 退出 全屏状态
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        // Must be set before finish() so the onPause and onStop that follow see it.
        exiting = true;
        finish();
    }

    /**
     * 启动本Activity
     * @param videoTitle 播放器上方的标题
     * @param videoUrl 视频地址
     * @param aspectRatio 宽高比
     */
    public static void start(Context context,String videoTitle, String videoUrl,float aspectRatio){
        // An empty URL opens nothing.
        if(TextUtils.isEmpty(videoUrl)){
            return;
        }
        Intent i = new Intent(context, MGPlayerActivity.class);
        i.putExtra("videoUrl",videoUrl);
        i.putExtra("videoTitle", videoTitle);
        i.putExtra("ratio",aspectRatio);
        if(!(context instanceof Activity)){
            // Starting an activity from a non-Activity context such as a service or application
            // context needs a new task.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(i);
    }



}
