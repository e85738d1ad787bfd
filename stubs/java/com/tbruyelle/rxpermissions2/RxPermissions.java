/* Stand-in for RxPermissions, which is not served: asks Android for runtime permissions through a
 * headless fragment added to the activity and emits the answers. Permissions already granted are
 * answered at once; the others come from the system dialog's result. */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final RxPermissionsFragment fragment;
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
        FragmentManager fm = activity.getSupportFragmentManager();
        RxPermissionsFragment existing = (RxPermissionsFragment) fm.findFragmentByTag(TAG);
        if (existing == null) {
            existing = new RxPermissionsFragment();
            fm.beginTransaction().add(existing, TAG).commitNowAllowingStateLoss();
        }
        fragment = existing;
    }

    public void setLogging(boolean logging) {
        fragment.logging = logging;
    }

    /** Emits true once if every permission is granted, false otherwise. */
    public Observable<Boolean> request(String... permissions) {
        return requestEachCombined(permissions).map(permission -> permission.granted);
    }

    /** Emits one Permission combining the answers for all the permissions. */
    public Observable<Permission> requestEachCombined(String... permissions) {
        // With no permissions passed, this stub emits one granted Permission, unlike
        // RxPermissions, which fails with an IllegalArgumentException because it requires at least
        // one permission.
        return Observable.defer(() -> Observable.merge(requestEach(permissions)).toList().toObservable()
                .map(list -> {
                    StringBuilder names = new StringBuilder();
                    boolean granted = true, rationale = false;
                    for (Permission p : list) {
                        names.append(names.length() == 0 ? "" : ", ").append(p.name);
                        granted &= p.granted;
                        rationale |= !p.granted && p.shouldShowRequestPermissionRationale;
                    }
                    return new Permission(names.toString(), granted, rationale);
                }));
    }

    private List<Observable<Permission>> requestEach(String[] permissions) {
        List<Observable<Permission>> results = new ArrayList<>();
        List<String> unrequested = new ArrayList<>();
        for (String permission : permissions) {
            // This stub has no check for permissions revoked by policy, unlike RxPermissions,
            // which answers such a permission as denied at once without asking the system.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                    || ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                results.add(Observable.just(new Permission(permission, true, false)));
                continue;
            }
            PublishSubject<Permission> subject = fragment.subjects.get(permission);
            if (subject == null) {
                subject = PublishSubject.create();
                fragment.subjects.put(permission, subject);
                unrequested.add(permission);
            }
            results.add(subject);
        }
        if (!unrequested.isEmpty()) {
            fragment.requestPermissions(unrequested.toArray(new String[0]));
        }
        return results;
    }
}
