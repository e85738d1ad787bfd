/*
 * Plays the video named by the "videoUrl" extra with standard media controls. A loading dialog is
 * shown until the player is prepared. The activity finishes when playback completes or when the
 * back image is tapped.
 */
package com.xk.span.zutuan.module.user.ui.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.common.ui.widget.LoadingDialog;

public class VideoIntroActivity extends AppCompatActivity implements View.OnClickListener {

    protected VideoView videoView,finalVideoViewvideoView;
    protected ImageView imageBack;
    public LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_video_intro);
        initView();
        loadingDialog = new LoadingDialog(this, "正在加载中...");
        loadingDialog.show();
    }

    private void initView() {
        videoView = (VideoView) findViewById(R.id.video_intro);
        // The URL arrives as an intent extra, and playback starts as soon as the URI is set.
        Uri uri = Uri.parse(getIntent().getStringExtra("videoUrl"));

        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(uri);
        videoView.start();
        videoView.requestFocus();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                // Closes the loading dialog created in onCreate once the video is ready to play.
                loadingDialog.close();
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Playback is stopped before finishing, here and on back, so the player is
                // released together with the page.
                videoView.stopPlayback();
                finish();
            }
        });

        imageBack = findViewById(R.id.image_Back);
        imageBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the back image is routed to this handler.
        switch (view.getId()){
            case R.id.image_Back:
                videoView.stopPlayback();
                finish();
                break;
        }
    }
}
