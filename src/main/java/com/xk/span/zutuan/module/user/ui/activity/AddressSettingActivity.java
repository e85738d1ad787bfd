/*
 * Lets the user edit and save a delivery address. initData fills the form from the stored address
 * and restores the last region selection, AddressChoseDialog replaces that selection, and the save
 * button checks the input and posts it to the server. On a success code, the address, a state flag
 * and the selection JSON are stored through MGUserUtils, a SettingChangeEvent is posted and the
 * screen closes. The field mData links these steps: the dialog reads and replaces it,
 * submitAddress prefers it over the stored address, and saveAddress stores it. The save button is
 * enabled only while the name, phone and detail fields are filled.
 */
package com.xk.span.zutuan.module.user.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.ResponseCodeBean;
import com.xk.span.zutuan.bean.UserAddressInfoBean;
import com.xk.span.zutuan.bean.areabean.AllCityData;
import com.xk.span.zutuan.bean.event.SettingChangeEvent;
import com.xk.span.zutuan.common.ui.widget.LoadingDialog;
import com.xk.span.zutuan.listener.SimpleEditTextListener;
import com.xk.span.zutuan.module.user.ui.dialog.AddressChoseDialog;
import com.xk.span.zutuan.module.user.utils.InviteCodeUtils;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.ClickUtils;
import com.xk.span.zutuan.utils.Logger;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置收货地址
 */
public class AddressSettingActivity extends BaseXswActivity {

    private  RelativeLayout  relat_address_chose;
    private TextView  tvSetPwd ;
    private EditText  etAddressName;
    private EditText  etAddressPhone;
    private EditText  etAddressDetail;
    private TextView txAddressSeting; //选择的省市区
    /**
     * Region selection as an ordered chain: index 0 province, 1 city, 2 area; it stays null until
     * a selection is restored or chosen.
     */
    private List<AllCityData> mData;
    private String    areaCodes="";
    /**
     * Address parsed from storage in initData; submitAddress falls back to it when no region
     * selection exists.
     */
    private UserAddressInfoBean addressbeans;//收货人地址信息

    private final  String urlAddress ="https://test-user.shop.example/api/mgappuser/districts";
    private final String saveDebugAddressUrl ="https://test-user.shop.example/api/mgappuser/setaddress";
    private final String  saveReleaseAddressUrl ="https://user.shop.example/api/mgappuser/setaddress";

    private Map<String,String> Jsonmap;

    @Override
    protected void initView() {
        relat_address_chose=  findViewById(R.id.relat_address_chose);
        etAddressName= findViewById(R.id.et_address_name);
        etAddressPhone= findViewById(R.id.et_address_phone);
        etAddressDetail= findViewById(R.id.et_address_detail);
        txAddressSeting= findViewById(R.id.tx_address_seting);
        tvSetPwd= findViewById(R.id.tv_set_pwd_save);
    }
    @Override
    protected void initListener() {
        super.initListener();

        // Registers the region row and the save button so that their clicks reach onClick.
        ClickUtils.register(this)
                .addView(findViewById(R.id.relat_address_chose))
                .addView(findViewById(R.id.tv_set_pwd_save))
                .addOnClickLister()
                .submit();
        PwdTextWatrcher textWatrcher = new PwdTextWatrcher();
        etAddressName.addTextChangedListener(textWatrcher);
        etAddressPhone.addTextChangedListener(textWatrcher);
        etAddressDetail.addTextChangedListener(textWatrcher);
        // The region text gets the watcher too, so picking a region re-checks the button state,
        // although the region itself is not part of that check.
        txAddressSeting.addTextChangedListener(textWatrcher);

    }


    @Override
    protected void initData() {
        Jsonmap = new HashMap<>();
        String addressInfo = MGUserUtils.getAddressInfo();
        Logger.i(addressInfo);
        // The form is filled and the selection restored only when a stored address string exists
        // and is not empty.
        if (addressInfo != null && !"".equals(addressInfo)){
            addressbeans = JSON.parseObject(addressInfo, UserAddressInfoBean.class);
        //收货人
        etAddressName.setText(addressbeans.Name);
         //手机号
        etAddressPhone.setText(addressbeans.Phone);
         //详细地址
        etAddressDetail.setText(addressbeans.Addr);

        String prov = addressbeans.Province;
        String city = addressbeans.City;
        String area =addressbeans.Area;
        areaCodes=addressbeans.AreaCode;
        String adress="";

        // Joins the non-empty region parts with single spaces, e.g. province "A", empty city and
        // area "C" give "A" then "A C".
        if (!TextUtils.isEmpty(prov)){
            adress += prov ;
        }

        if (!TextUtils.isEmpty(city)){
            adress += " "+city ;
        }
        if (!TextUtils.isEmpty(area)){
            adress += " "+area ;
        }

        txAddressSeting.setText(adress);
        //保存地址的json
         String addresJson =  MGUserUtils.getChoseAddressJson();

            // Restores the last saved region chain, so the dialog opens on it and submitAddress
            // sends it.
            mData = JSONObject.parseArray(addresJson, AllCityData.class);

        }

    }




    public static void goToPage(Context context) {

    // Starts the page directly when the check passes; a context that is not an activity needs
    // FLAG_ACTIVITY_NEW_TASK to start one; when neither branch applies nothing is started.
    if (isActivityNotFinished(context)) {
        context.startActivity(new Intent(context,AddressSettingActivity.class));
    }else if(!isActivityContext(context)){
        Intent intent=new Intent(context,AddressSettingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){

            case  R.id.relat_address_chose:
                  dialog();

                break;
            case  R.id.tv_set_pwd_save://保存

                 submitAddress();

                break;


        }
    }


    private void submitAddress() {
        String name = etAddressName.getText().toString().trim();
        String phone = etAddressPhone.getText().toString().trim();
        String adress = etAddressDetail.getText().toString().trim();

        // Name length is checked after trimming and must be 2 to 25 characters.
        if (name == null || name.length()<2 || name.length()>25){
            ToastUtils.showToast("收货人不能为空或者收货人名字格式不符（收货人名字长度在2~25个字符之间）");
            return;
        }
        if (!InviteCodeUtils.isPhone(phone)) {
            ToastUtils.showToast("收货人电话格式不对！");
            return;
        }

        Map<String,String> map =new HashMap<>();
        String prov = "", city = "",area = "";

        String mAreaCode="";

        // A fresh region chain wins over the stored address. Missing levels stay empty, e.g. a
        // two-entry chain sends province and city with an empty area and area code, since the code
        // comes only from the third entry.
        if (mData != null && mData.size()>0){

            if(mData.size()> 0){
                prov =mData.get(0).Name;
            }
            if(mData.size()> 1){
                city =mData.get(1).Name;}
            if (mData.size() > 2){
                area =mData.get(2).Name;
                mAreaCode = mData.get(2).Code;}

            map.put("Name",name);
            map.put("Phone",phone);
            map.put("Prov",prov);
            map.put("City",city);
            map.put("Area",area);
            map.put("Address",adress);
            map.put("AreaCode",mAreaCode);
        }else {
            if (addressbeans != null){
                String pro = addressbeans.Province;
                String cit = addressbeans.City;
                String st = addressbeans.Area;
                String aCode = addressbeans.AreaCode;

                map.put("Name",name);
                map.put("Phone",phone);
                map.put("Prov",pro);
                map.put("City",cit);
                map.put("Area",st);
                map.put("Address",adress);
                map.put("AreaCode",aCode);

            }else {
                ToastUtils.showToast("请选择省市区！");
            }

        }


        // Detail length (5 to 120 characters after trimming) is checked before any network call,
        // so a failing value never reaches saveAddress.
        if (adress == null || adress.length() <5 || adress.length() >120){
            ToastUtils.showToast("详细地址不能为空或者详细地址长度不符（详细地址长度在5~120个字符之间）");
            return;
        }
        if( map!= null && map.size()>0){
            // The bean mirrors the map, so the values stored locally on success match exactly what
            // was sent.
            UserAddressInfoBean userAddressInfoBean = new UserAddressInfoBean();
            userAddressInfoBean.Name = map.get("Name");
            userAddressInfoBean.Phone = map.get("Phone");
            userAddressInfoBean.Province = map.get("Prov");
            userAddressInfoBean.City = map.get("City");
            userAddressInfoBean.Area = map.get("Area");
            userAddressInfoBean.Addr = map.get("Address");
            userAddressInfoBean.AreaCode = map.get("AreaCode");
            saveAddress(map,userAddressInfoBean);

        }else{
            ToastUtils.showToast("请选择省市区！");
        }

    }

    private void saveAddress(Map<String, String> map, final UserAddressInfoBean beans) {

        // The loading dialog is closed in both the success and the exception callback.
        final LoadingDialog loadingDialog = new LoadingDialog(AddressSettingActivity.this,"正在保存. . .");
        loadingDialog.show();

           Api.
                   getGoodsJsonApi().
                   saveUserAddress(saveReleaseAddressUrl,map).
                   subscribeOn(Schedulers.io()).
                   observeOn(AndroidSchedulers.mainThread()).
                   subscribe(new ProgressSubscriber<ResponseCodeBean>() {
              @Override
              public void onSuccess(final ResponseCodeBean bean) {
                  runOnUiThread(new Runnable() {
                      @Override
                      public void run() {
                          loadingDialog.close();
                      }
                  });
                   // The server message is shown whatever the code; only code 0 triggers the steps
                   // below.
                   ToastUtils.showToast(bean.msg);
                   if (bean.code == 0){
                       // Serializes the current chain so initData can restore it when the page
                       // opens next.
                       String JsonAddres = JSONArray.toJSONString(mData);
                       MGUserUtils.savAddressInfos(beans);
                       MGUserUtils.savAddressState(1);
                       MGUserUtils.saveChoseAddressJson(JsonAddres);

                       // Notifies subscribers that a setting changed before this screen finishes.
                       EventBus.getDefault().post(new SettingChangeEvent(1));
                       finish();

                   }

              }

              @Override
              public void onException(Throwable e, int code) {
                  runOnUiThread(new Runnable() {
                      @Override
                      public void run() {
                          loadingDialog.close();
                      }
                  });
                  String msg = e.getMessage();
                  ToastUtils.showToast(msg);
              }
          });



    }


    private void dialog() {
        // The dialog receives the current chain, so it can start from the previous choice.
        AddressChoseDialog dialog = AddressChoseDialog.createDialog(this,mData);
         dialog.setResultCallBack(new AddressChoseDialog.OnSelectedResultCallBack() {
             @Override
             public void onResult(List<AllCityData> selectedResult) {
                 mData =selectedResult;
                 StringBuilder builder = new StringBuilder();

                 // Each chosen name gets two trailing spaces, e.g. "A", "B", "C" give "A  B  C  "
                 // as the displayed text.
                 for (AllCityData item : selectedResult) {

                          builder.append(item.Name)
                                 .append("  ");
                 }

                  builder.subSequence(0,builder.length()-1);
                 // Setting this text fires the text watcher, which re-evaluates the save button.
                 txAddressSeting.setText(builder.toString());

             }
         });

        dialog.show();
    }

    @Override
    public int initResId() {
        return R.layout.activity_address_setting;
    }

    /**
     * Enables the save button only when StringUtils.isNotNull accepts the trimmed name, phone and
     * detail; format rules are checked only in submitAddress.
     */
    class PwdTextWatrcher extends SimpleEditTextListener {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String AddresName = etAddressName.getText().toString().trim();
            String AddresPhone = etAddressPhone.getText().toString().trim();
            String AddresDetail = etAddressDetail.getText().toString().trim();

            boolean enabled = StringUtils.isNotNull(AddresName,AddresPhone,AddresDetail);
            tvSetPwd.setEnabled(enabled);

        }
    }




}
