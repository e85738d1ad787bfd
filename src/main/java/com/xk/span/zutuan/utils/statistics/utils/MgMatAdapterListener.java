package com.xk.span.zutuan.utils.statistics.utils;

public interface MgMatAdapterListener {
    void mgMatEvent(int eventSource, int eventType, MgMatDataUtils.MgMatMap attrs);
}
