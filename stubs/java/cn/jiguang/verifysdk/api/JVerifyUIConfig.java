/* Stand-in for the JiGuang JVerification SDK, which can't be had here: the one-tap auth page look.
 * The builder keeps every value as set (by setter name); no page is ever shown by the stand-in. */
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JVerifyUIConfig {
    private final Map<String, Object> values;
    private final List<CustomView> customViews;

    /**
     * Copies are kept, but nothing in these stubs reads them back, whereas the SDK styles its auth
     * page with them.
     */
    private JVerifyUIConfig(Builder builder) {
        values = new HashMap<>(builder.values);
        customViews = new ArrayList<>(builder.customViews);
    }

    /** Click on a view the app adds to the auth page. */
    public interface CustomViewClickListener {
        void onClicked(Context context, View view);
    }

    private static class CustomView {
        final View view;
        final boolean finishFlag;
        final CustomViewClickListener listener;

        CustomView(View view, boolean finishFlag, CustomViewClickListener listener) {
            this.view = view;
            this.finishFlag = finishFlag;
            this.listener = listener;
        }
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();
        private final List<CustomView> customViews = new ArrayList<>();

        private Builder put(String key, Object value) {
            values.put(key, value);
            return this;
        }

        public Builder setNavText(String v) { return put("navText", v); }
        public Builder setNavColor(int v) { return put("navColor", v); }
        public Builder setNavTextColor(int v) { return put("navTextColor", v); }
        public Builder setNavTextSize(int v) { return put("navTextSize", v); }
        public Builder setNavReturnImgPath(String v) { return put("navReturnImgPath", v); }
        public Builder setLogoWidth(int v) { return put("logoWidth", v); }
        public Builder setLogoHeight(int v) { return put("logoHeight", v); }
        public Builder setLogoImgPath(String v) { return put("logoImgPath", v); }
        public Builder setLogoOffsetY(int v) { return put("logoOffsetY", v); }
        public Builder setNumberColor(int v) { return put("numberColor", v); }
        public Builder setSloganTextColor(int v) { return put("sloganTextColor", v); }
        public Builder setLogBtnHeight(int v) { return put("logBtnHeight", v); }
        public Builder setLogBtnText(String v) { return put("logBtnText", v); }
        public Builder setLogBtnImgPath(String v) { return put("logBtnImgPath", v); }
        public Builder setCheckedImgPath(String v) { return put("checkedImgPath", v); }
        public Builder setUncheckedImgPath(String v) { return put("uncheckedImgPath", v); }
        public Builder setPrivacyState(boolean v) { return put("privacyState", v); }
        public Builder setPrivacyTextSize(int v) { return put("privacyTextSize", v); }
        public Builder setPrivacyOffsetX(int v) { return put("privacyOffsetX", v); }
        public Builder setPrivacyOffsetY(int v) { return put("privacyOffsetY", v); }
        public Builder setPrivacyWithBookTitleMark(boolean v) { return put("privacyWithBookTitleMark", v); }
        public Builder setPrivacyCheckboxSize(int v) { return put("privacyCheckboxSize", v); }
        public Builder setPrivacyCheckboxHidden(boolean v) { return put("privacyCheckboxHidden", v); }
        public Builder setPrivacyNavColor(int v) { return put("privacyNavColor", v); }
        public Builder setPrivacyNavTitleTextColor(int v) { return put("privacyNavTitleTextColor", v); }
        public Builder setPrivacyStatusBarDarkMode(boolean v) { return put("privacyStatusBarDarkMode", v); }
        public Builder setPrivacyNavReturnBtn(View v) { return put("privacyNavReturnBtn", v); }
        public Builder setAppPrivacyNavTitle1(String v) { return put("appPrivacyNavTitle1", v); }
        public Builder setAppPrivacyNavTitle2(String v) { return put("appPrivacyNavTitle2", v); }
        public Builder setPrivacyNameAndUrlBeanList(List<PrivacyBean> v) { return put("privacyNameAndUrlBeanList", v); }
        public Builder setStatusBarColorWithNav(boolean v) { return put("statusBarColorWithNav", v); }
        public Builder setStatusBarDarkMode(boolean v) { return put("statusBarDarkMode", v); }

        public Builder setAppPrivacyColor(int baseColor, int clauseColor) {
            put("appPrivacyBaseColor", baseColor);
            return put("appPrivacyClauseColor", clauseColor);
        }

        public Builder setPrivacyText(String beginText, String endText) {
            put("privacyTextBegin", beginText);
            return put("privacyTextEnd", endText);
        }

        public Builder enableHintToast(boolean enable, Toast toast) {
            put("hintToastEnabled", enable);
            return put("hintToast", toast);
        }

        /**
         * The listener is kept but never called here, as no auth page is shown; in the SDK it runs
         * when the user taps the view.
         */
        public Builder addCustomView(View view, boolean finishFlag, CustomViewClickListener listener) {
            customViews.add(new CustomView(view, finishFlag, listener));
            return this;
        }

        public JVerifyUIConfig build() {
            return new JVerifyUIConfig(this);
        }
    }
}
