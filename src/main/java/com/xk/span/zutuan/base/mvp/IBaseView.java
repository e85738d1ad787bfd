/*
 * Callbacks a presenter uses to switch the screen between loading, empty, error and content
 * states.
 */
package com.xk.span.zutuan.base.mvp;

public interface IBaseView {

    void showLoadingView();

    void showEmptyView();

    void showNetErrorView();

    void showExceptionView();

    void showContentView();

    void finishRefreshAndLoad(int state);

}
