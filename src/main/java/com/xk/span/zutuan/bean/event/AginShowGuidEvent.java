package com.xk.span.zutuan.bean.event;

/**
 * 重新展示分享引导
 */
public class AginShowGuidEvent {
}
