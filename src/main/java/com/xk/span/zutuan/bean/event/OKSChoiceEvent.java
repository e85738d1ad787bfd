/*
 * Carries an int classId and an int platformId, both set by the constructor.
 */
package com.xk.span.zutuan.bean.event;

public class OKSChoiceEvent {
    public int classId;
    public int platformId;

    public OKSChoiceEvent(int classId, int platformId) {
        this.classId = classId;
        this.platformId = platformId;

    }
}
