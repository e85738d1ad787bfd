/*
 * Abstract base for presenter-backed, lazily loaded result tabs, letting a host pass a keyword to
 * any of them through search or updateKey.
 */
package com.xk.span.zutuan.module.user.ui.fragment;

import com.xk.span.zutuan.base.mvp.BasePresenter;
import com.xk.span.zutuan.base.mvp.BasePresenterFragmentLazy;
import com.xk.span.zutuan.base.mvp.IBaseView;

public abstract class CollectSearchBaseFragment<T extends BasePresenter<? extends IBaseView>> extends BasePresenterFragmentLazy<T> {
    public abstract void search(String key);

    public abstract void updateKey(String key);
}
