/*
 * Builds a dialog for editing share text before it is copied. The constructor stores the goods
 * data, template rows and link and token strings. initViews, reached through initViewAndData,
 * wires the layout, and initText turns the templates into MaterialTemplateBean rows in
 * mMaterialTemplateBeans. It fills the share-text placeholders, pre-checks rows whose content
 * already appears, and posts the text and rows to the views. Ticking a row calls changeContent,
 * which inserts or removes that row's content around the cursor. Closing or copying dismisses the
 * dialog, and the dismiss listener reports the final text to the TextChangeListener.
 */
package com.xk.span.zutuan.module.oks.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseFragmentDialog;
import com.xk.span.zutuan.bean.MaterialTemplatformBean;
import com.xk.span.zutuan.bean.home.HomeCardGoodsBean;
import com.xk.span.zutuan.bean.oks.MaterialTemplateBean;
import com.xk.span.zutuan.module.oks.adapter.MaterialTemplateAdapter;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.utils.AppClipboardUtils;
import com.xk.span.zutuan.utils.AppConfigUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.MainThreadHolder;
import com.xk.span.zutuan.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class MaterialLinkDialog extends BaseFragmentDialog implements View.OnClickListener {

    private HomeCardGoodsBean homeCardGoodsBean;
    /**
     * Raw template rows from the constructor; initTemplateData reads them once to build
     * mMaterialTemplateBeans.
     */
    private List<MaterialTemplatformBean.DataBean> textData;
    private TextChangeListener mTextChangeListener;
    /**
     * Share text template; initText replaces the "#邀请码#", "#链接#", "#淘口令#" and "#抖音口令#"
     * placeholders in it.
     */
    private String textDec;
    private String mItemUrl;
    private String mTkl;
    private String mDkl;
    private EditText tvContent;
    private MaterialTemplateAdapter mAdapter;
    /**
     * Rows for the list; getContent and setChecked search it by type, and the adapter is handed
     * this same list, so flags set on it show in the list.
     */
    private List<MaterialTemplateBean> mMaterialTemplateBeans = new ArrayList<>();
    /**
     * afterTextChanged receives the edit-box text on every dismiss; afterTextCopyed receives the
     * trimmed text when the copy button is used.
     */
    public interface TextChangeListener{
        void afterTextChanged(String content);
        void afterTextCopyed(String content);
    }


    /**
     *
     * @param data              文案模板
     * @param bean              商品信息
     * @param shareAlert        分享文案
     * @param itemUrl           链接
     * @param tkl               宝口令
     * @param dkl               抖口令
     * @param textChangeListener    回调
     */

    @SuppressLint("ValidFragment")
    public MaterialLinkDialog(Context context,  List<MaterialTemplatformBean.DataBean> data,
                              HomeCardGoodsBean bean, String shareAlert, String itemUrl, String tkl, String dkl,
                              TextChangeListener  textChangeListener ) {
        // The inputs are kept in fields set by this constructor instead of fragment arguments,
        // which is why the ValidFragment lint check is suppressed.
        super();
        mContext = context;
        textData = data;
        homeCardGoodsBean = bean;
        textDec = shareAlert;
        mItemUrl = itemUrl;
        mTkl = tkl;
        mDkl = dkl;
        mTextChangeListener   = textChangeListener;

    }

    /**
     * Put in front of the text whenever type 2 content is added; removeText strips exactly two
     * characters for it, so its length must stay 2.
     */
    private String mPrefix = "6 ";
    /**
     * Appended after the formatted type 2 token in initTemplateData.
     */
    private String mSuffix = ":/";
    private final Context mContext;

    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);

    }

    private void initViews(View view){

        tvContent = view.findViewById(R.id.tv_content);
        RecyclerView rcTemplate = view.findViewById(R.id.rc_template);
        rcTemplate.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false));
        // The adapter starts empty; rows arrive through setNewData in initText's posted runnable.
        mAdapter = new MaterialTemplateAdapter(null);
        rcTemplate.setAdapter(mAdapter);
        view.findViewById(R.id.tv_close).setOnClickListener(this);
        view.findViewById(R.id.tv_share_and_copy_text).setOnClickListener(this);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's data, which is mMaterialTemplateBeans once
                // setNewData has run.
                MaterialTemplateBean bean = mAdapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.cb_title:
                        // changeContent gets the new state before the flag is flipped, so ticking
                        // a row inserts its content and unticking removes it.
                        changeContent(bean.type ,!bean.checked);
                        bean.checked = !bean.checked;
                        mAdapter.notifyDataSetChanged();
                        break;
                    case R.id.tv_copy:
                        AppClipboardUtils.copyText(bean.content, "复制成功");
                        break;
                }
            }
        });
        MaterialLinkDialog  dialog = this;
        // Fires on every dismiss, including the one that follows a copy, so afterTextChanged
        // always gets the last edit-box text.
        this.setOnDismissListener( dialogInterface -> {
           if (dialog.mTextChangeListener != null){
               dialog.mTextChangeListener  .afterTextChanged( tvContent.getText().toString());
           }
        });
        initText();
    }

    /**
     * Returns the content of the first row with this type, or "" when the list is empty or no row
     * matches.
     */
    private  String getContent( int type ){
        if (ListUtils.isEmpty(mMaterialTemplateBeans))return "";
        for (MaterialTemplateBean materialTemplateBean : mMaterialTemplateBeans) {
            if (materialTemplateBean.type == type) {
                return materialTemplateBean.content;
            }
        }
        return "";
    }
    /*
        1: 短链接
        2: 淘口令
        3: 邀请码
        4: 抖口令
     */
    private void setChecked(int type){
        // Marks every row of this type; a type with no row changes nothing.
        if (ListUtils.isEmpty(mMaterialTemplateBeans))return;
        for (MaterialTemplateBean materialTemplateBean : mMaterialTemplateBeans) {
            if (materialTemplateBean.type == type ) {
                materialTemplateBean.checked = true;
            }
        }
    }

    private void initText() {
        if(homeCardGoodsBean==null){
            return;
        }
        // Any ItemType other than 1 builds rows with the dkl and an empty tbTkl, so no type 2 row
        // is made.
        if(homeCardGoodsBean.ItemType!=1){//修改生成文案
            mMaterialTemplateBeans.addAll(initTemplateData(textData, mItemUrl, mDkl, ""));
            MainThreadHolder.post(new Runnable() {
                @Override
                public void run() {
                    // ItemType 7 fills #链接# from the type 1 row and every other type from the type
                    // 0 row; for example, ItemType 3 uses getContent(0).
                    int type = homeCardGoodsBean.ItemType ==7 ? 1 :0;
                    String platContent = getContent(type);
                    String douyinContent = getContent(4);
                    String memoContent = getContent(3);

                    // #链接# takes the platform content and #抖音口令# the type 4 content.
                    String textDesc = textDec.replace("#邀请码#", MGUserUtils.getInviteCode())
                                             .replace("#链接#", platContent)
                                             .replace("#抖音口令#", douyinContent);  //抖音口令
                    // Rows whose content already occurs in the filled text start checked, so
                    // unticking them removes that content again.
                    if (textDesc.contains(memoContent)){
                        setChecked(3);
                    }
                    if (textDesc.contains(douyinContent)){
                        setChecked(4);
                    }
                    if (textDesc.contains(platContent)){
                        setChecked(0);
                    }
                    tvContent.setText(textDesc);
                    mAdapter.setNewData(mMaterialTemplateBeans);
                }
            });
        }else{
            if(homeCardGoodsBean.ItemType==1){
                // ItemType 1 builds rows with the tbTkl and an empty dkl, so no type 4 row is
                // made.
                mMaterialTemplateBeans.addAll(initTemplateData(textData, mItemUrl, "", mTkl));
                MainThreadHolder.post(new Runnable() {
                    @Override
                    public void run() {
                        String shortLink = getContent(1);
                        String memoContent = getContent(3);
                        String tklContent = getContent(2);
                        String textDesc = textDec.replace("#邀请码#", MGUserUtils.getInviteCode());
                        // Each placeholder found is replaced by the type 2 content plus a newline;
                        // the startsWith check adds mPrefix only once even when both placeholders
                        // occur.
                        if (textDesc.contains("#淘口令#")) {
                            textDesc = textDesc.replace("#淘口令#", tklContent+"\n");
                            if (!textDesc.startsWith(mPrefix)){
                                textDesc = mPrefix + textDesc;
                            }
                        }
                        if (textDesc.contains("#链接#")) {
                            textDesc = textDesc.replace("#链接#", tklContent+"\n");
                            if (!textDesc.startsWith(mPrefix)){
                                textDesc = mPrefix + textDesc;
                            }
                        }
                        // Pre-checks the type 2, 3 and 1 rows whose content appears in the final
                        // text.
                        if (textDesc.contains(tklContent)){
                            setChecked(2);
                        }
                        if (textDesc.contains(memoContent)){
                            setChecked(3);
                        }
                        if (textDesc.contains(shortLink)){
                            setChecked(1);
                        }
                        tvContent.setText(textDesc);
                        mAdapter.setNewData(mMaterialTemplateBeans);
                    }
                });
            }
        }
    }



    /**
     * Makes one row per template, with the type taken from the first title keyword that matches,
     * tested in the order 下单链接, 短链接, 淘口令, 邀请码, 抖口令. For example, a title holding both 短链接 and 邀请码
     * becomes type 1. A title matching none still yields a row with a title but no type or content
     * set here.
     */
    private List<MaterialTemplateBean> initTemplateData(List<MaterialTemplatformBean.DataBean> list, String itemUrl, String dkl, String tbTkl) {

        List<MaterialTemplateBean> templatformBeans = new ArrayList<>();

        for (MaterialTemplatformBean.DataBean dataBean : list) {

            MaterialTemplateBean materialTemplateBean = new MaterialTemplateBean();
            materialTemplateBean.title = dataBean.Title;

            if (materialTemplateBean.title.contains("下单链接")) {//下单链接
                materialTemplateBean.type = 0;
                materialTemplateBean.content = dataBean.TextTemplate.replace("#链接#", itemUrl);
            } else if (materialTemplateBean.title.contains("短链接")) {//短链接
                materialTemplateBean.type = 1;
                materialTemplateBean.content = dataBean.TextTemplate.replace("#链接#", itemUrl);
            } else if (materialTemplateBean.title.contains("淘口令") && !TextUtils.isEmpty(tbTkl)) {//淘口令

                materialTemplateBean.type = 2;
                // The fixed phrase has its 淘口令 word swapped for StringUtils.replaceTkl(tbTkl, the
                // "user_tkl" config value, default "$"), then mSuffix is appended, and the result
                // fills #淘口令#.
                String format = "復製这条淘口令,进入【Tao宝】即可".replace("淘口令", StringUtils.replaceTkl(tbTkl, AppConfigUtils.getString("user_tkl", "$"))) + mSuffix;
                materialTemplateBean.content = dataBean.TextTemplate.replace("#淘口令#", format);
            } else if (materialTemplateBean.title.contains("邀请码")) { //邀请码
                materialTemplateBean.type = 3;
                materialTemplateBean.content = dataBean.TextTemplate.replace("#邀请码#", MGUserUtils.getInviteCode());
            } else if (materialTemplateBean.title.contains("抖口令") && !TextUtils.isEmpty(dkl)) {
                materialTemplateBean.type = 4;
                materialTemplateBean.content = dataBean.TextTemplate.replace("#抖音口令#", dkl);
            }

            // Every row starts unchecked; initText decides which ones to check.
            materialTemplateBean.checked = false;
            templatformBeans.add(materialTemplateBean);
        }
        return templatformBeans;
    }

    private void changeContent(int type,  boolean isSelected){
        // Works on the current edit-box text and the cursor's selection start.
        StringBuilder builder = new StringBuilder(tvContent.getText().toString());
        int curLocation = tvContent.getSelectionStart();
        String contentTemp = getContent(type);
        if (isSelected) {
            insertText(builder, contentTemp, type, curLocation);
        } else {
            removeText(builder, contentTemp, type , curLocation);
        }
    }

    private void removeText(StringBuilder builder, String textDesc,int type,  int curLocation) {
        String content = builder.toString();

        // For type 2 with mPrefix present, the content is removed together with its trailing
        // newline when that form exists, otherwise bare. Then the first two characters are cut and
        // the cursor moves back 2, floored at 0.
        if (type == 2  && content.startsWith(mPrefix)) {
            if (content.contains(textDesc + "\n")){
                content = content.replace(textDesc + "\n", "");
            }else {
                content = content.replace(textDesc, "");
            }
            content = content.substring(2);
            curLocation = Math.max(curLocation - 2, 0);
        }else {
            // Other types remove every occurrence of the content.
            content = content.replace(textDesc, "");
        }

        builder = new StringBuilder(content);

        // Drops one trailing newline, then clamps the cursor to the new length.
        String content1 =  builder.toString().replaceAll("\n$","");
        tvContent.setText(content1);
        tvContent.setSelection(Math.min(curLocation, tvContent.getText().toString().length()));
    }

    private void insertText(StringBuilder builder, String insertStr, int type,  int curLocation) {
        // A cursor past index 1 and not at the end inserts in place; positions 0, 1 or the end
        // append instead. With length 10, cursor 5 inserts at 5 and cursor 10 appends.
        if (curLocation > 1 && (curLocation != builder.length())){
            if (type == 2){
                builder.insert(curLocation, insertStr + "\n");
            }else {
                builder.insert(curLocation, insertStr);
            }
            tvContent.setText(getPrefix(type) +builder);
            // Moves the cursor to the first occurrence of the inserted text in the builder,
            // shifted 2 for type 2 to cover the prefix added in front.
            tvContent.setSelection(builder.indexOf(insertStr) + (type == 2 ? 2 : 0)  );
        } else {

            String content = builder.toString();
            // One trailing newline is stripped, so endsWith("\n") holds only when the text ended
            // with two. Content already present is not added again; otherwise "abc" becomes
            // "abc\nXYZ", with a newline after it for type 2.
            content = content.replaceAll("\n$","");
            if (!content.contains(insertStr)){
                if (!content.endsWith("\n")){
                    content += "\n";
                    content = content+ insertStr;
                }else {
                    content = content + (insertStr );
                }
                if (type == 2){
                    content = content + "\n";
                }
            }

            tvContent.setText(getPrefix(type) +content);

            tvContent.setSelection(tvContent.getText().toString().length());
        }
    }
    private String getSuffix(int type){
        return type == 2 ? mSuffix : "";
    }
    /**
     * Only type 2 gets a non-empty prefix.
     */
    private String getPrefix(int type){
        return type == 2 ? mPrefix : "";
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_close:
                this.dismiss();
                break;
            // Copies the trimmed text and reports it, then dismisses, and the dismiss listener
            // also sends it to afterTextChanged.
            case R.id.tv_share_and_copy_text: {
                    //复制文案
                    String content = tvContent.getText().toString().trim();
                    AppClipboardUtils.copyText( content, "复制成功");
                    if(this.mTextChangeListener!=null){
                        mTextChangeListener   .afterTextCopyed(content);
                    }
                }
                this.dismiss();
                break;

            default:
        }
    }


    @Override
    protected void initViewAndData(View mainView) {
        /** 初始化界面 */
        initViews(mainView);
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_aterial_link;
    }
}
