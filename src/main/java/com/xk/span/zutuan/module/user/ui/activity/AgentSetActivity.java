/*
 * Runs the agent settings screen: whether an agent session is active, a button to drop it, and two
 * on/off switches, each drawn as a pair of icons of which exactly one is visible. Switch state
 * lives in the "linkAndtkl" preferences. Once the user taps any switch, "showTag" is set and later
 * resumes read the stored booleans; before that, the defaults come from ShareDataManager. The
 * session flag isLoginProxy in "proxyLogin" is written by AgentLoginActivity and re-read on every
 * onResume, so coming back from that screen refreshes the header text, the quit button and mLlWeb.
 */
package com.xk.span.zutuan.module.user.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.common.util.PrefsHelper;
import com.xk.span.zutuan.module.share.data.ShareDataManager;

import java.util.List;

import model.AppShare;

public class AgentSetActivity extends AppCompatActivity implements View.OnClickListener {

    protected ImageView imageBack;
    protected TextView textTitle;
    protected ImageView imageWebrefresh;
    protected TextView textRight;
    protected RelativeLayout rlLogin;
    private LinearLayout mLlWeb;
    protected Button quitAgrent;
    PrefsHelper sp;
    protected TextView textNotify;
    protected RelativeLayout rlShowtkl;
    protected ImageView imageTklOff;
    protected ImageView imageTklOn;
    protected RelativeLayout rlShowlink;
    protected ImageView imageLinkOff;
    protected ImageView imageLinkOn;
    PrefsHelper linkAndtkl;
    /**
     * Boxed copies of the stored switch values, filled only when showTag is set and unboxed by the
     * if checks in onResume.
     */
    private Boolean showTkl;
    private Boolean showLink;
    private Handler mHandler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_agent_set);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The helpers are rebuilt on every resume, and sp is first assigned here, so the quit
        // branch in onClick depends on onResume having run.
        sp = new PrefsHelper(AgentSetActivity.this, "proxyLogin");
        linkAndtkl = new PrefsHelper(AgentSetActivity.this, "linkAndtkl");
        String str = linkAndtkl.getString("showTag");

        // A non-empty showTag means the user has already toggled a switch on this screen, so the
        // saved booleans win over the server defaults.
        if (str != null && !str.isEmpty()) {
            showTkl = linkAndtkl.getBoolean("showTkl");
            showLink = linkAndtkl.getBoolean("showLink");
            if (showTkl) {
                imageTklOn.setVisibility(View.VISIBLE);
                imageTklOff.setVisibility(View.GONE);
            } else {
                imageTklOn.setVisibility(View.GONE);
                imageTklOff.setVisibility(View.VISIBLE);
            }
            if (showLink) {
                imageLinkOff.setVisibility(View.GONE);
                imageLinkOn.setVisibility(View.VISIBLE);
            } else {
                imageLinkOff.setVisibility(View.VISIBLE);
                imageLinkOn.setVisibility(View.GONE);
            }
        } else {
            // Before the first toggle, the defaults come from ShareDataManager.load with mHandler
            // and 0. The callback stores true only for a server value of 1 and never stores false
            // or showTag, so every resume loads again until the user taps a switch.
            ShareDataManager.getInstance().load(this, mHandler, 0, new ShareDataManager.ShareCallback() {
                @Override
                public void finish(AppShare.AppShareModel share, List<AppShare.LinkInfo> links) {
                    // Example: showTkl 1 and showUrl 0 turn the first switch on and store showTkl
                    // true; the link switch shows off and nothing is stored for it.
                    int showShareTkl = share.getShowTkl();
                    int showShareUrl = share.getShowUrl();
                    if (showShareTkl == 1) {
                        linkAndtkl.put("showTkl", true);
                        imageTklOn.setVisibility(View.VISIBLE);
                        imageTklOff.setVisibility(View.GONE);
                    } else {
                        imageTklOn.setVisibility(View.GONE);
                        imageTklOff.setVisibility(View.VISIBLE);
                    }
                    if (showShareUrl == 1) {
                        linkAndtkl.put("showLink", true);
                        imageLinkOff.setVisibility(View.GONE);
                        imageLinkOn.setVisibility(View.VISIBLE);
                    } else {
                        imageLinkOff.setVisibility(View.VISIBLE);
                        imageLinkOn.setVisibility(View.GONE);
                    }
                }
            });
        }

        // The label text set here doubles as state: rl_login clicks open the login screen only
        // while it reads "系统登录".
        boolean isLoginProxy = sp.getBoolean("isLoginProxy");
        if (isLoginProxy) {
            quitAgrent.setVisibility(View.VISIBLE);
            mLlWeb.setVisibility(View.VISIBLE);
            textNotify.setText("登录成功");
        } else {
            quitAgrent.setVisibility(View.GONE);
            mLlWeb.setVisibility(View.GONE);
            textNotify.setText("系统登录");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image_Back) {
            finish();
        } else if (v.getId() == R.id.quit_agrent) {
            // Quitting only clears the local isLoginProxy flag and resets the views; no request is
            // sent from here.
            quitAgrent.setVisibility(View.GONE);
            mLlWeb.setVisibility(View.GONE);
            sp.put("isLoginProxy", false);
            textNotify.setText("系统登录");
        } else if (v.getId() == R.id.rl_login) {
            // Comparing the label keeps a logged-in agent from reopening AgentLoginActivity; when
            // that activity closes, onResume refreshes this screen.
            if (textNotify.getText().equals("系统登录")) {
                startActivity(new Intent(AgentSetActivity.this, AgentLoginActivity.class));
            }
        } else if (v.getId() == R.id.image_tkl_off) {
            // Each switch branch stores the new value, sets showTag to "1" so onResume stops
            // asking ShareDataManager, and swaps which icon of the pair is visible.
            linkAndtkl.put("showTkl", true);
            linkAndtkl.put("showTag", "1");
            imageTklOff.setVisibility(View.GONE);
            imageTklOn.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.image_tkl_on) {
            linkAndtkl.put("showTkl", false);
            linkAndtkl.put("showTag", "1");
            imageTklOff.setVisibility(View.VISIBLE);
            imageTklOn.setVisibility(View.GONE);
        } else if (v.getId() == R.id.image_link_off) {
            linkAndtkl.put("showLink", true);
            linkAndtkl.put("showTag", "1");
            imageLinkOff.setVisibility(View.GONE);
            imageLinkOn.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.image_link_on) {
            linkAndtkl.put("showLink", false);
            linkAndtkl.put("showTag", "1");
            imageLinkOff.setVisibility(View.VISIBLE);
            imageLinkOn.setVisibility(View.GONE);
        }
    }

    private void initView() {
        // Every clickable row and icon uses this activity as its listener, so onClick dispatches
        // purely on view id.
        imageBack = (ImageView) findViewById(R.id.image_Back);
        imageBack.setOnClickListener(this);
        textTitle = (TextView) findViewById(R.id.text_title);
        imageWebrefresh = (ImageView) findViewById(R.id.image_webrefresh);
        textRight = (TextView) findViewById(R.id.text_right);
        rlLogin = (RelativeLayout) findViewById(R.id.rl_login);
        rlLogin.setOnClickListener(this);
        quitAgrent = (Button) findViewById(R.id.quit_agrent);
        quitAgrent.setOnClickListener(this);
        textNotify = (TextView) findViewById(R.id.text_notify);
        mLlWeb = (LinearLayout) findViewById(R.id.ll_web);
        imageTklOff = (ImageView) findViewById(R.id.image_tkl_off);
        imageTklOff.setOnClickListener(this);
        imageTklOn = (ImageView) findViewById(R.id.image_tkl_on);
        imageTklOn.setOnClickListener(this);
        rlShowtkl = (RelativeLayout) findViewById(R.id.rl_showtkl);
        imageLinkOff = (ImageView) findViewById(R.id.image_link_off);
        imageLinkOff.setOnClickListener(this);
        imageLinkOn = (ImageView) findViewById(R.id.image_link_on);
        imageLinkOn.setOnClickListener(this);
        rlShowlink = (RelativeLayout) findViewById(R.id.rl_showlink);
        textTitle.setText("设置");
    }
}
