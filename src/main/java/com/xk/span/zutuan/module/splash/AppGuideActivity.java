/*
 * Shows a four-page swipeable introduction and records the installed version name under "version"
 * in the "isGuide" preferences, which WelcomeActivity compares on its next start to decide whether
 * to send the user here again. Tapping the "next" area on the last page opens WelcomeActivity and
 * closes this screen.
 */
package com.xk.span.zutuan.module.splash;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.common.util.PrefsHelper;
import com.xk.span.zutuan.module.splash.adapter.GuideAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 【引导界面】
 *
 */

public class AppGuideActivity extends AppCompatActivity {

    protected ViewPager viewPager;  //图片展示
    private View nextLayout;  //下一步布局


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.activity_app_guide);

        //设置app引导界面
        setupGuide();


    }

    //设置app引导界面
    private void setupGuide() {
        // The version is saved before the pages are built; if the package lookup throws, nothing
        // is saved and the guide will be shown again on the next launch.
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            //获取版本号
            String versionName = packageInfo.versionName;
            //保存版本号
            new PrefsHelper(this, "isGuide").put("version", versionName);
        } catch (Exception e) {
        }
        //获取View组件
        viewPager = (ViewPager) findViewById(R.id.vp_guide);
        //定义一个ArrayList来存放View,作PagerAdapter的数据来源
        List<View> views = new ArrayList<>();
        LayoutInflater inflater = getLayoutInflater();
        // The static LayoutInflater.from(this) result replaces the inflater from
        // getLayoutInflater; both inflate against this activity.
        inflater = inflater.from(this);
        View v1 = inflater.inflate(R.layout.guide_image01, null);
        View v2 = inflater.inflate(R.layout.guide_image02, null);
        View v3 = inflater.inflate(R.layout.guide_image03, null);
        View v4 = inflater.inflate(R.layout.guide_image04, null);

        // Only the fourth page holds the next area, so the user must swipe to the last page to
        // leave the guide.
        this.nextLayout = v4.findViewById(R.id.ll_next);  //下一步布局

        //将要分页显示的view加入到ArrayList中
        views.add(v1);
        views.add(v2);
        views.add(v3);
        views.add(v4);
        viewPager.setAdapter(new GuideAdapter(views));
        //ViewPager 页面切换监听器
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        //下一步布局 点击侦听
        nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到WelcomeActivity页面
                Intent intent = new Intent(AppGuideActivity.this, WelcomeActivity.class);
                startActivity(intent);
                // Finishing removes the guide from the back stack, so pressing back on the welcome
                // screen does not return here.
                finish();
            }
        });
    }

}
