/*
 * Fills in and fades a small "bought this" popup and makes random masked names and avatar images
 * for it. showToast writes a random masked name, a minute count and an avatar into the given
 * views. It then fades the layout in and posts a fade-out on the main thread 3 seconds later.
 * getName and getLiveLocatName build names the same way from the shared content string;
 * getLiveLocatName prefers entries from RandomUtils.content when that array is set. getRandomImage
 * draws from the shared image table.
 */
package com.xk.span.zutuan.module.product.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.utils.RandomUtils;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public class BuyToastUtils {

    /**
     * Replaced on every showToast call, but fade-outs posted by earlier calls are not removed, so
     * a second toast shown within 3 seconds is faded by the first call's timer.
     */
    private static Handler handler;
    /**
     * Source of the masked name characters; callers take single characters at indexes 0 to 49, so
     * it must keep at least 50 characters.
     */
    public static String content = "情劫难渡ykmq5861一笑就暖情话难懂清风与酒后来多年以后离别之意鹿巷友人哄他开心abcsDEFkj过以为";

    /**
     * Avatar drawables; showToast only picks from the first 43 entries, while getRandomImage uses
     * the whole array.
     */
    public static int[] image = {R.mipmap.header_1, R.mipmap.header_2, R.mipmap.header_3, R.mipmap.header_4, R.mipmap.header_5, R.mipmap.header_6, R.mipmap.header_7, R.mipmap.header_8
            , R.mipmap.header_9, R.mipmap.header_10, R.mipmap.header_11, R.mipmap.header_12, R.mipmap.header_13, R.mipmap.header_14, R.mipmap.header_15, R.mipmap.header_16
            , R.mipmap.header_17, R.mipmap.header_18, R.mipmap.header_19, R.mipmap.header_20, R.mipmap.header_21, R.mipmap.header_22, R.mipmap.header_23, R.mipmap.header_24
            , R.mipmap.header_25, R.mipmap.header_26, R.mipmap.header_27, R.mipmap.header_28, R.mipmap.header_29, R.mipmap.header_30, R.mipmap.header_31, R.mipmap.header_32
            , R.mipmap.header_33, R.mipmap.header_34, R.mipmap.header_35, R.mipmap.header_36, R.mipmap.header_37, R.mipmap.header_38, R.mipmap.header_39, R.mipmap.header_40
            , R.mipmap.header_41, R.mipmap.header_42, R.mipmap.header_43, R.mipmap.header_44, R.mipmap.header_45, R.mipmap.header_46, R.mipmap.header_47, R.mipmap.header_48
            , R.mipmap.header_49, R.mipmap.header_50, R.mipmap.header_51, R.mipmap.header_52, R.mipmap.header_53, R.mipmap.header_54, R.mipmap.header_55, R.mipmap.header_56
            , R.mipmap.header_57, R.mipmap.header_58, R.mipmap.header_59, R.mipmap.header_60};
    public static void showToast(LinearLayout ll_buy_toast, final ImageView iv_toast_header, TextView tv_toast_content) {
        if (ll_buy_toast == null || iv_toast_header == null || tv_toast_content == null) {
            return;
        }


        final Random random = new Random();

        int namePosition1 = random.nextInt(50);
        int namePosition2 = random.nextInt(50);
        // nextInt(10) gives 0 to 9 and % 8 folds 8 and 9 onto 0 and 1, so the count is 3 to 10,
        // with 3 and 4 twice as likely; for example 9 % 8 + 3 = 4.
        int peopleNum = random.nextInt(10) % 8 + 3;

        int headerPosition = random.nextInt(43);

        // Always seven characters long: one picked character, "xxxxx", then a second picked
        // character.
        String name = content.substring(namePosition1, namePosition1 + 1) + "xxxxx" + content.substring(namePosition2, namePosition2 + 1);

        tv_toast_content.setText(name + " " + peopleNum + "分钟前领券购买了这个商品");
        iv_toast_header.setImageResource(image[headerPosition]);

        ll_buy_toast.setVisibility(View.VISIBLE);
        // setListener(null) drops any listener left on the view's animator by an earlier animation
        // before the 1.2-second fade-in.
        ll_buy_toast.animate().alpha(1.0f).setDuration(1200).setListener(null);


        handler = new Handler(Looper.getMainLooper());
        // The layout stays VISIBLE after this fade and only its alpha reaches 0, so it keeps its
        // space in the layout.
        handler.postDelayed(() -> {
            if (ll_buy_toast != null) {
                ll_buy_toast.animate().alpha(0.0f).setDuration(1200).setListener(null);
            }
        }, 3000);
    }

    public static String getName() {
        final Random random = new Random();

        int namePosition1 = random.nextInt(50);
        int namePosition2 = random.nextInt(50);
        int peopleNum = random.nextInt(10) % 8 + 3;

        random.nextInt(43);

        String name = content.substring(namePosition1, namePosition1 + 1) + "xxxxx" + content.substring(namePosition2, namePosition2 + 1);

        if (name.isEmpty()) {
            return peopleNum + "xxxx" + namePosition1;
        }
        return name;
    }

    public static String getLiveLocatName() {
        final Random random = new Random();

        int namePosition1 = random.nextInt(50);
        int namePosition2 = random.nextInt(50);
        int peopleNum = random.nextInt(10) % 8 + 3;

        random.nextInt(43);

        String name1 = content.substring(namePosition1, namePosition1 + 1);
        String name2 = content.substring(namePosition2, namePosition2 + 1);

        // When RandomUtils.content is set, a random entry is masked to its first and last
        // character around "****", e.g. "abcd" gives "a****d"; entries of 1 or 2 characters keep
        // only the first, e.g. "ab" gives "a****".
        if (RandomUtils.content != null) {
            int index = RandomUtils.getRandomInt(RandomUtils.content.length);
            String lication = RandomUtils.content[index];
            if (lication.length() > 2) {
                return lication.substring(0, 1) + "****" + lication.substring(lication.length() - 1);
            } else {
                return lication.substring(0, 1) + "****";
            }
        } else {
            String name = "";
            // Without that array, the second picked character is appended only when
            // RandomUtils.getRandomInt(2) returns something other than 1.
            if (RandomUtils.getRandomInt(2) != 1) {
                name = name1 + "****" + name2;
            } else {
                name = name1 + "****";
            }
            if (name.isEmpty()) {
                return peopleNum + "****";
            }
            return name;
        }
    }

    public static int getRandomImage() {
        int index = ThreadLocalRandom.current().nextInt(image.length);
        return image[index];
    }
}
