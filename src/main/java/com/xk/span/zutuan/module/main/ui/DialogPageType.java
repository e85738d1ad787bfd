/*
 * Integer page codes that MainDialogManager matches against each queued dialog's pageType; zero
 * means any page.
 */
package com.xk.span.zutuan.module.main.ui;

public interface DialogPageType {
    int PAGE_TYPE_NONE=0;
    int PAGE_TYPE_USER=95;
    int PAGE_TYPE_COUARGE=96;
    int PAGE_TYPE_BUYSLOWER=97;
    int PAGE_TYPE_OKS_SHARE=98;
    int PAGE_TYPE_HOME=99; //这块代码需要设置到声明dialog的地方
    int PAGE_TYPE_MAINACTIVITY=100;
}
