/*
 * Groups the nested UpdatePushSoundType class, which has no fields, so only its type carries
 * meaning.
 */
package com.xk.span.zutuan.bean.event;

public class PushSettingEvent {
    public static class UpdatePushSoundType {
    }
}
