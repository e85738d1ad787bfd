/*
 * Headless fragment that turns startActivityForResult into a callback. start attaches a new
 * instance and launches the Intent from it; onActivityResult then passes the result to the
 * Callback and removes the fragment.
 */
package com.xk.span.zutuan.module.share.util;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

public class PhotoPickerFragment extends Fragment {

    private static final String TAG = "PhotoPickerFragment";
    private static final int REQUEST_CODE = 0x1103;

    private Callback mCallback;

    /**
     * The commit is synchronous so the fragment is attached before startActivityForResult, which a
     * detached fragment cannot call. The timestamp makes each tag unique.
     */
    public static void start(FragmentActivity activity, Intent intent, Callback callback) {
        FragmentManager fm = activity.getSupportFragmentManager();
        PhotoPickerFragment fragment = new PhotoPickerFragment();
        fragment.mCallback = callback;
        fm.beginTransaction()
                .add(fragment, TAG + System.currentTimeMillis())
                .commitNowAllowingStateLoss();
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained so that mCallback survives activity recreation while the picker is open.
        setRetainInstance(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are ignored and leave the fragment attached.
        if (requestCode != REQUEST_CODE) {
            return;
        }
        if (mCallback != null) {
            mCallback.onResult(resultCode, data);
        }
        if (getFragmentManager() != null && !isRemoving()) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    public interface Callback {
        void onResult(int resultCode, @Nullable Intent data);
    }
}
