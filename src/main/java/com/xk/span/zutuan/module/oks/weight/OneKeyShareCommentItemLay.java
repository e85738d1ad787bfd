/*
 * Shows a share text with a colored prefix tag and copies it to the clipboard when the copy view
 * is tapped. For a goods comment that needs a token, the tap first fetches buy details for the
 * item, formats the returned token and puts it in place of the comment's ReplaceStr before
 * copying. Other goods comments copy the displayed text. For material text, the tap replaces
 * inviteCodeReplaceStr with the user's invite code. findViews must run before either setData, and
 * setStartTag before setData, because the prefix is read at bind time.
 */
package com.xk.span.zutuan.module.oks.weight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.goods.GoodsDetailsBuyBean;
import com.xk.span.zutuan.bean.oks.OneShareCommentBean;
import com.xk.span.zutuan.bean.oks.OneShareItemBean;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.AppClipboardUtils;
import com.xk.span.zutuan.utils.AppConfigUtils;
import com.xk.span.zutuan.utils.BuglyUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.UrlReplace;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;

import java.util.HashMap;
import java.util.Map;

public class OneKeyShareCommentItemLay extends LinearLayout {
    private TextView tvComment;
    private View tvCopy;
    /**
     * Prefix placed before every shown text; its length sets the colored span.
     */
    private String startTag = "美逛小喇叭: ";
    private String userInventCode;
    private String inviteCodeReplaceStr = "";

    public OneKeyShareCommentItemLay(Context context) {
        super(context);
    }

    public OneKeyShareCommentItemLay(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OneKeyShareCommentItemLay(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void findViews() {
        tvComment = (TextView) findViewById(R.id.tv_comment);
        tvCopy = findViewById(R.id.tv_copy);
        userInventCode = MGUserUtils.getInviteCode();

    }

    public void setStartTag(String startTag) {
        this.startTag = startTag;
    }

    /**
     * 显示一键分享的文案，并设置复制
     */
    public void setData(final OneShareItemBean goodsdata, final OneShareCommentBean comment) {
        // The displayed text and the plain copy path use this URL-replaced comment, while the
        // token path rewrites the raw comment.Comment.
        final String replaceStr = UrlReplace.urlReplace(getContext(), comment.Comment);
        String nextStr = startTag + replaceStr;
        SpannableStringBuilder spannableString = new SpannableStringBuilder(nextStr);//颜色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
        // Only the prefix is colored; the comment keeps the TextView's own color.
        spannableString.setSpan(foregroundColorSpan, 0, startTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvComment.setText(spannableString);
        tvCopy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (comment.IsNeedTKL == 1) {
                    // The request is made only when needMGUserLogin returns false.
                    if (!MGUserUtils.needMGUserLogin(getContext())) {
                        Map<String, Object> parm = new HashMap<>();
                        Api.getJsonApi()
                                .getGoodsDetailsBuy(MGUserUtils.getInviteCode(), goodsdata.Item.ItemId, false, 0, 0, 1, 0, parm)

                                .compose(RxUtil.<GoodsDetailsBuyBean>rxScheduler())
                                .subscribe(new ProgressSubscriber<GoodsDetailsBuyBean>((Activity) getContext(), true, "加载中...") {
                                    @Override
                                    public void onSuccess(GoodsDetailsBuyBean info) {
                                        // A null response or a null comment ends quietly and
                                        // copies nothing.
                                        if (info == null)
                                            return;
                                        if (comment.Comment == null) {
                                            return;
                                        }

                                        if (info.Msg != null) {
                                            ToastUtils.showToast(info.Msg);
                                        }
                                        // The user's token format setting, "$" by default, is
                                        // passed with the token to replaceTkl.
                                        String userTkl = AppConfigUtils.getString("user_tkl", "$"); //默认是$
                                        // Any message is toasted before this check, so an empty
                                        // token shows the message but copies nothing.
                                        if (TextUtils.isEmpty(info.Tkl)) {
                                            return;
                                        }
                                        String tkl = StringUtils.replaceTkl(info.Tkl, userTkl);

                                        String copyContent = comment.Comment.replace(comment.ReplaceStr, tkl);

                                        copyText(copyContent, true, "_onekeyItemCopyClicked");

                                    }

                                    @Override
                                    public void onException(Throwable e, int code) {
                                        // On failure, shows a toast and reports the error, wrapped
                                        // with the same message, through BuglyUtils.
                                        ToastUtils.showToast("淘口令生成失败");
                                        BuglyUtils.postCatchedException(new Throwable("淘口令生成失败", e), true);
                                    }
                                });
                    }

                } else {
                    // Nothing is copied when the URL-replaced comment is empty.
                    if (!TextUtils.isEmpty(replaceStr)) {
                        copyText(replaceStr, true, "_onekeyItemCopyClicked");
                    }

                }


            }
        });
    }
    public void setInviteCodeReplaceStr(String str) {
        this.inviteCodeReplaceStr = str;
    }
    /**
     * 素材文案
     */
    public void setData(final String replaceStr) {
        // Empty text leaves the previous text and copy listener in place.
        if (!TextUtils.isEmpty(replaceStr)) {
            final String replaceStrCache = UrlReplace.urlReplace(getContext(), replaceStr);
            String nextStr = startTag + replaceStrCache;
            SpannableStringBuilder spannableString = new SpannableStringBuilder(nextStr);//颜色
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
            spannableString.setSpan(foregroundColorSpan, 0, startTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvComment.setText(spannableString);
            tvCopy.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login is checked when the user taps, not when the text is bound.
                    if (!MGUserUtils.needMGUserLogin(getContext()) && !TextUtils.isEmpty(replaceStrCache)) {
                        String copyText = replaceStrCache;
                        // The invite code is substituted at tap time with the current user's code,
                        // and only when a placeholder is set and appears in the text.
                        if(StringUtils.isNotNull(inviteCodeReplaceStr) && copyText.contains(inviteCodeReplaceStr)){
                            copyText = copyText.replace(inviteCodeReplaceStr,MGUserUtils.getInviteCode());
                        }
                        copyText(copyText, true, "_onekeyMaterialCopyClicked");
                    }
                }
            });
        }

    }

    /**
     * The statistics event is tracked only when showToast is true, and every call here passes
     * true.
     */
    private void copyText(String text, boolean showToast, String event) {
        AppClipboardUtils.copyText(text);
        if (showToast) {
            GeTuiStatisticsUtils.trackCustomEvent(event);
        }
    }

}
