/*
 * Request parameters for push switch settings. The constructor sets the OpenPush flag and the
 * switch type, and createSavePushSound also sets a voice type.
 */
package com.xk.span.zutuan.bean.push;

/**
 * info：获取推送开关信息的请求参数类
 */

public class PushSwitchInfoParams {

    /**
     * OpenPush : 0
     * SwitchType : 1
     * VoiceType : 1   (0：默认。 1：收款提示-默认。 2：收款提示-来了老弟。 3：收款提示-又有一笔佣金到账，请注意查收。 4：您的余额可提现金额超过XX元。 5：新订单提醒。)
     */

    public int OpenPush; //0开启，1关闭
    public int SwitchType;  // 1代表是所有开关，包括声系设置
    public int VoiceType;


    /**
     * VoiceType keeps its default of 0 here, which the field comment lists as the default sound.
     */
    public PushSwitchInfoParams(int openPush, int switchType) {
        OpenPush = openPush;
        SwitchType = switchType;
    }

    /**
     * Always passes 0 for OpenPush, which the field comment marks as on, so a request that saves a
     * sound choice also reports push as on.
     */
    public static PushSwitchInfoParams createSavePushSound(int switchType, int voiceType) {

        PushSwitchInfoParams params = new PushSwitchInfoParams(0, switchType);
        params.VoiceType = voiceType;
        return params;
    }
}
