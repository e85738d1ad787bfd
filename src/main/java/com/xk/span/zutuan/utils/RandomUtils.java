/*
 * One shared Random serves getRandomInt, and content holds place names to pick from at random.
 */
package com.xk.span.zutuan.utils;

import java.util.Random;

/**
 * 随机数与随机地名
 */
public class RandomUtils {

    private static final Random RANDOM = new Random();

    /**
     * 用于随机展示的地名
     */
    public static String[] content = {"北京", "上海", "广州", "深圳", "杭州", "南京", "苏州", "成都", "重庆", "武汉",
            "西安", "长沙", "郑州", "天津", "青岛", "厦门", "福州", "合肥", "济南", "沈阳"};

    /**
     * [0, bound) 的随机整数，bound不大于0时返回0
     */
    public static int getRandomInt(int bound) {
        // Random.nextInt rejects a bound of zero or less, so such bounds return 0.
        return bound <= 0 ? 0 : RANDOM.nextInt(bound);
    }
}
