/*
 * Shows the user's monthly sign-in calendar, lets the user sign in for today and exchange sign-in
 * coins. onCreate runs initView, which finds the views and reads the user's identity from
 * preferences, then getData, which posts that identity and parses the reply into goData. On the
 * main thread that reply fills the labels and the calendar grid. goData, today and start are
 * shared state: sign and exchange clicks are ignored until goData is set, and newSign reuses today
 * and start to mark today's grid cell.
 */
package com.xk.span.zutuan.module.user.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.common.constant.ApiUrls;
import com.xk.span.zutuan.common.constant.PrefKeys;
import com.xk.span.zutuan.common.thread.ThreadUtils;
import com.xk.span.zutuan.common.util.DensityUtil;
import com.xk.span.zutuan.common.util.CalendarHelper;
import com.xk.span.zutuan.common.util.ResponseCallback;
import com.xk.span.zutuan.common.util.SpUtils;
import com.xk.span.zutuan.common.util.UserConfig;
import com.xk.span.zutuan.common.util.request.RequestBuilder;
import com.xk.span.zutuan.common.util.http.HttpClient;
import com.xk.span.zutuan.common.ui.dialog.DialogUtils;
import com.xk.span.zutuan.module.user.ui.adapter.SignCalendarAdapter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import model.ExchangeSign;
import model.GoSign;
import model.TbNewSign;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Handles its own click events; initView registers it on the back, sign, exchange and
 * exchange-list views.
 */
public class SignDataActivity extends AppCompatActivity implements View.OnClickListener {
    protected ImageView imageBack;
    protected TextView textTitle;
    protected TextView textRight;
    protected ImageView imageSignBg;
    protected TextView textDuihuan;
    protected TextView textDuihuanList;
    protected TextView textTotalSignDay;
    protected TextView remainDay;
    protected TextView textTotalReward;
    protected TextView textSign;
    protected TextView tvDate;
    protected GridView gvSignDate;
    protected TextView textSignReward;
    protected TextView textHasSign;
    /**
     * openid, nick, avatarUrl and openSid are filled from preferences in initView and sent in the
     * request bodies.
     */
    private String openid;
    private String nick;
    private String avatarUrl;
    private String openSid;
    /**
     * Number of days in the displayed month, from CalendarHelper in getData's callback.
     */
    private int daysOfMonth;
    /**
     * Day of month of the server's today, or of the device date if parsing fails; newSign uses it
     * to find today's grid cell.
     */
    private int today;
    /**
     * Grid offset from getStartDayOfWeek: the first start-1 cells are blank and day 1 sits at
     * index start-1.
     */
    private int start;
    private CalendarHelper mCalendar;
    private SignCalendarAdapter mAdapter;
    /**
     * Stays null until the first sign-data response is parsed; onClick checks it before signing or
     * exchanging.
     */
    private GoSign.SignModel goData;
    private UserConfig mGetPidData;
    /**
     * Coin total shown after a successful sign-in: the initially loaded score plus the sign-in
     * score and reward.
     */
    private int total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_sign_data);
        initView();
        // initView must run first, because getData reads the identity fields it loads and its
        // callback writes to the views it finds.
        getData();
    }

    /**
     * 获取进入页面的数据
     */
    private void getData() {
        // The body carries the identity read in initView; the map below carries the endpoint, an
        // etag of "1" and the stored openid, defaulting to "1".
        byte[] body = new RequestBuilder().buildSignDataRequest(openid, nick, avatarUrl, openSid);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("url", ApiUrls.SIGN_DATA_URL);
        hashMap.put("etag", "1");
        hashMap.put("openid", (String) SpUtils.get(SignDataActivity.this, PrefKeys.PrefKey.STRING_OPENID.key, "1", PrefKeys.PrefKey.STRING_OPENID.valueType));
        // The callbacks run off the main thread, so every UI change below is posted through
        // ThreadUtils.runOnMainThread.
        HttpClient.post(body, hashMap, new ResponseCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                // A failed response changes nothing: the views keep their layout text and goData
                // stays null, so sign and exchange clicks have no effect.
                if (response.isSuccessful()) {
                    byte[] bytes = response.body().bytes();
                    if (bytes == null) {
                        return;
                    }
                    GoSign.GoSignData goSignData = GoSign.GoSignData.parseFrom(bytes);
                    // Assigned on the network thread and read later by the main-thread runnable
                    // and by the click handlers.
                    goData = goSignData.getData();
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            textSignReward.setText(goData.getSignRule());
                            int signScore = goData.getSignScore();
                            // onClick parses this label back into a number from character 6, so
                            // the "签到金币: " prefix must stay exactly six characters.
                            textTotalReward.setText("签到金币: " + signScore);
                            textTotalSignDay.setText("本月累计签到" + goData.getSignDay() + "天");
                            remainDay.setText("本月还剩" + goData.getOverDay() + "天，下月累计天数会重新统计");
                            // This local shadows the today field, which is why the day of month is
                            // stored through SignDataActivity.this.today.
                            String today = goData.getToday();
                            // The server's today string must match this pattern, for example
                            // "2024年03月05日". If parsing fails, the device's current date is used
                            // to build the calendar below.
                            SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日");

                            Date d = null;
                            try {
                                d = sf.parse(today);
                            } catch (ParseException e) {
                                e.printStackTrace();
                                d = new Date();
                            }
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(d);
                            int year = cal.get(Calendar.YEAR);
                            // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12, the range
                            // the CalendarHelper calls get here.
                            int month = cal.get(Calendar.MONTH) + 1;
                            SignDataActivity.this.today = cal.get(Calendar.DAY_OF_MONTH);
                            mCalendar = new CalendarHelper();
                            start = mCalendar.getStartDayOfWeek(year, month);
                            daysOfMonth = mCalendar.getDaysInMonth(mCalendar.yearOfCalendar(year), month);
                            // Shows the server's string as is, even when parsing failed and the
                            // grid was built from the device date.
                            tvDate.setText(today);
                            List<Integer> signDaysList = goData.getSignDaysList();

                            // There are start-1 leading blanks and then the day numbers. For
                            // example, with start 3 and 31 days the array has 33 cells: indices 0
                            // and 1 are blank, index 2 holds "1" and index 32 holds "31". start
                            // must be at least 1.
                            String[] months = new String[start + daysOfMonth - 1];
                            for (int i = 0; i < start; i++) {
                                //前面空出来的项
                                months[i] = "";
                            }

                            for (int i = 1; i <= daysOfMonth; i++) {
                                // Day i goes to index start+i-2, so day 1 overwrites the last
                                // blank written by the loop above.
                                months[start + i - 2] = i + "";
                            }
                            List<String> numbers = new ArrayList<>(Arrays.asList(months));
                            // The adapter gets the cell labels and the server's signed day
                            // numbers.
                            mAdapter = new SignCalendarAdapter(SignDataActivity.this, numbers, signDaysList);
                            gvSignDate.setAdapter(mAdapter);
                            // Hides the sign button and shows the signed label when today's day of
                            // month is already in the signed list.
                            if (signDaysList.contains(SignDataActivity.this.today)) {
                                textSign.setVisibility(View.GONE);
                                textHasSign.setVisibility(View.VISIBLE);

                            } else {
                                textSign.setVisibility(View.VISIBLE);
                                textHasSign.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
            }
        });

    }

    /**
     * 点击签到增加金币
     */
    private void newSign() {
        // Unlike the sign-data request, this body sends only openid and nick.
        byte[] body = new RequestBuilder().buildNewSignRequest(openid, nick);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("url", ApiUrls.NEW_SIGN_URL);
        hashMap.put("etag", "1");
        hashMap.put("openid", (String) SpUtils.get(SignDataActivity.this, PrefKeys.PrefKey.STRING_OPENID.key, "1", PrefKeys.PrefKey.STRING_OPENID.valueType));
        HttpClient.post(body, hashMap, new ResponseCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                if (response.isSuccessful()) {
                    byte[] bytes = response.body().bytes();
                    TbNewSign.TbNewSignData tbNewSignData = TbNewSign.TbNewSignData.parseFrom(bytes);
                    final TbNewSign.SignResult data = tbNewSignData.getData();

                    ThreadUtils.runOnMainThread(new Runnable() {

                        @Override
                        public void run() {
                            String message = data.getMessage();
                            int score = data.getScore();
                            String remark = data.getRemark();
                            int reward = data.getReward();
                            textSign.setVisibility(View.GONE);
                            textHasSign.setVisibility(View.VISIBLE);
                            // Uses the same index formula as the grid build. With start 3 and
                            // today 5, index 6 is the cell holding "5".
                            mAdapter.markSignedDay(today + start - 2);
                            mAdapter.notifyDataSetChanged();
                            //签到成功就要重新设置签到金币
                            total = goData.getSignScore() + score + reward;
                            textTotalReward.setText("签到金币: " + total);
                            //签到成功的天数也需要更新
                            int i = goData.getSignDay() + 1;
                            textTotalSignDay.setText("本月累计签到" + i + "天");
                            // The response can arrive after the activity has finished, and showing
                            // a dialog on a finishing or destroyed activity would fail, so the
                            // result dialog is skipped then.
                            if(!SignDataActivity.this.isFinishing() && !SignDataActivity.this.isDestroyed()) {
                                DialogUtils dialogUtils = new DialogUtils(SignDataActivity.this);
                                dialogUtils.show(message, "+" + score, remark, "+" + reward);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
            }
        });
    }

    /**
     * 点击积分兑换
     */
    private void exchangeInfor() {
        // Confirmation before an exchange. show() comes first because AlertDialog installs its own
        // layout when first shown; the window content set afterwards replaces it.
        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        //设置Dialog大小
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // A fixed 300dp width, converted to pixels.
        lp.width = DensityUtil.dp2px(300);

        dialog.getWindow().setAttributes(lp);
        window.setContentView(R.layout.dialog_my_record);
        Button bt = window.findViewById(R.id.text_commit);

        TextView textContent = window.findViewById(R.id.text_content);
        textContent.setText("满足金币兑换条件，是否确认兑换");
        bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the exchange request is sent; the request's
                // result comes back in its own dialog.
                dialog.dismiss();
                //调用接口，兑换信息
                exchangeReward();
            }
        });


    }

    /**
     * 兑换接口
     */
    private void exchangeReward() {
        // Sends openid and nick and shows the server's exchange result.
        byte[] body = new RequestBuilder().buildExchangeRequest(openid, nick);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("url", ApiUrls.EXCHANGE_SIGN_URL);
        hashMap.put("etag", "1");
        hashMap.put("openid", (String) SpUtils.get(SignDataActivity.this, PrefKeys.PrefKey.STRING_OPENID.key, "1", PrefKeys.PrefKey.STRING_OPENID.valueType));
        HttpClient.post(body, hashMap, new ResponseCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                if (response.isSuccessful()) {
                    byte[] bytes = response.body().bytes();
                    ExchangeSign.ExchangeSignData exchangeSignData = ExchangeSign.ExchangeSignData.parseFrom(bytes);
                    final ExchangeSign.ExchangeSignResult result = exchangeSignData.getResult();
                    //替换自定义tag
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only statuses 1 and 2 reset the shown coins to 0. Any other status
                            // leaves the label, and so the next threshold check, unchanged.
                            if (result.getStatus() == 1 || result.getStatus() == 2) {
                                textTotalReward.setText("签到金币: 0");
                            }
                            // Fills the {Code} placeholder with the exchange code and {WeiXin}
                            // with the weChat value of the UserConfig made in initView.
                            String msg = result.getMessage().replace("{Code}", result.getExchangeCode()).replace("{WeiXin}", mGetPidData.weChat);
                            if(!SignDataActivity.this.isFinishing() && !SignDataActivity.this.isDestroyed()) {
                                // The finishing and destroyed check guards the dialog the same way
                                // as in newSign.
                                DialogUtils.showExchangeResult(result.getCopyText(), SignDataActivity.this, result.getExchangeCode(), msg);
                            }
                        }
                    });

                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
            }
        });
    }

    /**
     * 初始化布局
     */
    private void initView() {
        // Finds the views, registers this activity as click listener for back, exchange, exchange
        // list and sign, and loads identity values from preferences.
        imageBack = (ImageView) findViewById(R.id.image_Back);
        imageBack.setOnClickListener(this);
        textTitle = (TextView) findViewById(R.id.text_title);
        textRight = (TextView) findViewById(R.id.text_right);

        imageSignBg = (ImageView) findViewById(R.id.image_sign_bg);
        textDuihuan = (TextView) findViewById(R.id.tv_integral_exchange);
        textDuihuan.setOnClickListener(this);
        textDuihuanList = (TextView) findViewById(R.id.text_duihuan_list);
        textDuihuanList.setOnClickListener(this);
        //本月累计天数
        textTotalSignDay = (TextView) findViewById(R.id.text_total_signDay);
        //本月还剩多少天
        remainDay = (TextView) findViewById(R.id.text_remainDay);
        //本月
        tvDate = (TextView) findViewById(R.id.tv_date);
        //得到gridView
        gvSignDate = (GridView) findViewById(R.id.gv_sign_date);
        //签到获得的金币
        textTotalReward = (TextView) findViewById(R.id.text_total_reward);
        //按钮签到
        textSign = (TextView) findViewById(R.id.text_sign);
        textHasSign = (TextView) findViewById(R.id.text_hasSign);
        textSign.setOnClickListener(this);
        //签到规则
        textSignReward = (TextView) findViewById(R.id.text_sign_reward);
        textTitle.setText("签到");
        // Its rewardThreshold is used by the exchange click and its weChat by exchangeReward.
        mGetPidData = new UserConfig();
        //用户信息
        openid = (String) SpUtils.get(this, PrefKeys.PrefKey.STRING_OPENID.key, "1", PrefKeys.PrefKey.STRING_OPENID.valueType);
        nick = (String) SpUtils.get(this, PrefKeys.PrefKey.STRING_USER_NAME.key, "", PrefKeys.PrefKey.STRING_USER_NAME.valueType);
        avatarUrl = (String) SpUtils.get(this, PrefKeys.PrefKey.STRING_USER_ICON.key, "", PrefKeys.PrefKey.STRING_USER_ICON.valueType);
        openSid = (String) SpUtils.get(this, PrefKeys.PrefKey.STRING_OPENSID.key, "", PrefKeys.PrefKey.STRING_OPENID.valueType);

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; ids not listed here are ignored.
        if (v.getId() == R.id.text_sign) {
            //签到
            if(goData != null) {
                newSign();
            }
        } else if (v.getId() == R.id.tv_integral_exchange) {
            if(goData != null) {
                String trim = textTotalReward.getText().toString();
                // Strips the six-character prefix written in getData, newSign or exchangeReward;
                // for example "签到金币: 120" gives "120".
                String substring = trim.substring(6, trim.length());
                // parseInt throws if the label text is not in that format.
                int i = Integer.parseInt(substring);
                // Coins below the threshold show the not-enough dialog, and equal or higher coins
                // open the confirmation. For example, threshold 100 and 99 coins gives not enough.
                if (mGetPidData.rewardThreshold > i) {
                    DialogUtils.showNotEnoughReward("reward", mGetPidData.rewardThreshold, this);
                } else {
                    exchangeInfor();
                }
            }
        } else if (v.getId() == R.id.text_duihuan_list) {
            //兑换列表
            startActivity(new Intent(this, ExchangeListActivity.class));
        } else if (v.getId() == R.id.image_Back) {
            // Closes the screen without waiting for any pending request.
            finish();
        }
    }
}
