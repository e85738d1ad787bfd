/*
 * Returns one of four fixed prompts asking the user to turn on notifications, with the index
 * chosen by RandomUtils.getRandomInt.
 */
package com.xk.span.zutuan.module.user.utils;

import com.xk.span.zutuan.utils.RandomUtils;

import java.util.ArrayList;
import java.util.List;

public class MaqueeHelper {

    public static String getData() {
        List<String> data = new ArrayList<>();
        data.add("打开通知以免错过任何赚钱消息！");
        data.add("打开通知以免错过收益通知！");
        data.add("打开通知以免错过新粉丝提醒！");
        data.add("打开通知以免错过每日特价活动！");
        // The list is rebuilt on every call, and the index must fall in 0..3 for get to succeed.
        int randomInt = RandomUtils.getRandomInt(data.size());
        return data.get(randomInt);
    }

}
