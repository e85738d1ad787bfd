/*
 * Reuses ShakeUserActivity unchanged under its own activity class; goPage starts that class with
 * the same "id" extra and intent handling as the parent's goPage.
 */
package com.xk.span.zutuan.module.shake.activity;

import android.content.Context;
import android.content.Intent;

import com.xk.span.zutuan.utils.ActivityUtils;

public class ShakeUserFromDetailsActivity extends ShakeUserActivity {

    public static void goPage(Context context, int shakeUserId) {
        Intent intent = new Intent(context, ShakeUserFromDetailsActivity.class);
        intent.putExtra("id", shakeUserId);
        ActivityUtils.intentAddNewTask(context, intent);
        context.startActivity(intent);
    }
}
