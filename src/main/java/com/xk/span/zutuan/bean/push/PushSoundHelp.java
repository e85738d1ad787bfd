/*
 * Plays a notification sound for a push. It first tries a raw resource named by the server and
 * otherwise falls back to a clip built into the app, chosen by voice type. Each instance keeps one
 * MediaPlayer in mPlayer: playPushSoundByVoiceType replaces it, stop halts it only while it is
 * playing, and release frees it in any state. After stop or release, the next call to play creates
 * a new player.
 */
package com.xk.span.zutuan.bean.push;

import android.content.Context;
import android.media.MediaPlayer;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * info：推送声音帮助类
 */

public class PushSoundHelp {
    /**
     * Holds the player from the latest play call. It is null before the first play, after a failed
     * create, and after stop or release.
     */
    private MediaPlayer mPlayer;
    // 本地音效类型
    public static List<Integer> LOCAL_SOUND_TYPE = new ArrayList<>();

    static {
        LOCAL_SOUND_TYPE.add(0);//0：默认
        LOCAL_SOUND_TYPE.add(1);//1：收款提示-默认
        LOCAL_SOUND_TYPE.add(2);//2：收款提示-来了老弟
        LOCAL_SOUND_TYPE.add(3);//3：收款提示-又有一笔佣金到账，请注意查收
        LOCAL_SOUND_TYPE.add(4);//4：您的余额可提现金额超过XX元
        LOCAL_SOUND_TYPE.add(5);//5：新订单提醒
    }

    private PushSoundHelp() {
    }

    /**
     * Each call returns a separate instance with its own player, so stopping one instance does not
     * affect a sound started by another.
     */
    public static PushSoundHelp newInstance() {
        return new PushSoundHelp();
    }

    /**
     * 播放推送的声音
     *
     * @param voiceName 声音名字
     * @param voiceType 声音对应的默认提示音
     */
    public void playPushSoundByVoiceType(Context context, String voiceName, int voiceType) {
        // Starting at 0 means the fallback switch below runs when voiceName is empty or when the
        // lookup throws.
        int soundId = 0;
        if (StringUtils.isNotNull(voiceName)) {
            // 如果是服务器下发的资源名
            try {
                String soundName;
                // Keeps only the text before the first dot, because raw resources are looked up by
                // name without an extension. For example, a name such as "coin.mp3" becomes
                // "coin".
                if (voiceName.contains(".")) {
                    String[] strings = voiceName.split("\\.");
                    soundName = strings[0];
                } else {
                    soundName = voiceName;
                }
                // getIdentifier returns 0 when the package has no raw resource with this name, and
                // that 0 triggers the local fallback.
                soundId = context.getResources().getIdentifier(soundName, "raw", "com.xk.span.zutuan");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 如果是服务器下发的资源名找不到, 播放本地预置的
        if (soundId <= 0) {
            // voiceType values 1 to 5 each map to their own clip. The value 0, and any value
            // outside 1 to 5, falls to sound_order.
            switch (voiceType) {
                case 1:
                    soundId = R.raw.income_push_sound_default;
                    break;
                case 2:
                    soundId = R.raw.income_push_income_comein;
                    break;
                case 3:
                    soundId = R.raw.income_push_income_already;
                    break;
                case 4:
                    soundId = R.raw.income_push_money_already;
                    break;
                case 5:
                    soundId = R.raw.income_push_new_order;
                    break;
                default:
                    soundId = R.raw.sound_order;
                    break;

            }
        }
        // 先释放之前的音效，防止声音重叠
        if (mPlayer != null && mPlayer.isPlaying()) {
            // A player that is still playing is stopped and released before the reference is
            // overwritten by the new one.
            mPlayer.stop();
            mPlayer.release();
        }

        // MediaPlayer.create returns null when the resource cannot be prepared, so the player is
        // started only if creation succeeded.
        mPlayer = MediaPlayer.create(context, soundId);
        if (mPlayer != null) {
            mPlayer.start();
        }
    }

    /**
     * Acts only while a sound is playing. It then clears the reference so a later play builds a
     * fresh player.
     */
    public void stop() {

        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * Unlike stop, this releases the player whether or not it is playing, and it always clears the
     * reference.
     */
    public void release() {
        if (mPlayer != null)
            mPlayer.release();
        mPlayer = null;
    }

}
