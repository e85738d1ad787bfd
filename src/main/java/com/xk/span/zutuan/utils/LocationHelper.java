/*
 * Obtains one device location for a FragmentActivity and reports each stage to a
 * CustomLocationListener: start, raw coordinates, a reverse-geocoded address with province and
 * city, or failure. The constructor picks a provider and immediately calls startLocation.
 * startLocation either uses the provider's last known location or registers
 * LocationListenerWrapper for a single fix, guarded by a 10-second timeout on mHandler.
 * Coordinates from either route go through getAddress, which geocodes on a new thread and posts
 * the result back to the main thread. release() unregisters the listener, cancels the timeout and
 * nulls mHandler, which the posted geocoding results treat as the released flag. Static helpers
 * check provider state and open the system location settings screen.
 */
package com.xk.span.zutuan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;

import com.xk.span.zutuan.MainApplication;

import java.util.List;
import java.util.Locale;

public class LocationHelper {
    private LocationManager locationManager;
    private LocationListenerWrapper mLocationListener;
    /**
     * Created on the constructing thread's Looper and used only for the 10-second timeout; it
     * becomes null after release().
     */
    private Handler mHandler = new Handler();
    /**
     * Chosen once in initLocationListener and reused by every later startLocation call; while it
     * is still unset, startLocation falls back to Criteria matching.
     */
    private String locationProvider;
    private CustomLocationListener mCustomLocationListener;
    public static int GPS_REQUEST_CODE = 100;

    /**
     * Location starts inside the constructor, so onLocationStart or onLocationFailed may already
     * have fired by the time it returns; the listener must be ready for callbacks before
     * construction.
     */
    public LocationHelper(FragmentActivity context, CustomLocationListener customLocationListener) {
        mCustomLocationListener = customLocationListener;
        // 获取位置管理服务
        initLocationListener(context);

    }

    /**
     * Stops updates and drops any pending timeout; geocoding results that arrive afterwards are
     * discarded because they check mHandler.
     */
    public void release() {
        if (locationManager != null && mLocationListener != null) {
            locationManager.removeUpdates(mLocationListener);
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    private void initLocationListener(final FragmentActivity context) {
        //获取LocationManager对象
        locationManager = (LocationManager) MainApplication.getAppContext()
                .getSystemService(Context.LOCATION_SERVICE);
        // The wrapper keeps this manager so it can unregister itself after its first fix.
        mLocationListener = new LocationListenerWrapper(locationManager);
        //获取可用的位置提供器
        List<String> providers = locationManager.getProviders(true);
        // The network provider is used whenever it is enabled; GPS only when it is the one enabled.
        if (providers.contains(LocationManager.GPS_PROVIDER) && !providers.contains(LocationManager.NETWORK_PROVIDER)) {
            //如果是GPS
            locationProvider = LocationManager.GPS_PROVIDER;
            Logger.v("定位方式GPS");

        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            //如果是Network
            locationProvider = LocationManager.NETWORK_PROVIDER;
            Logger.v("定位方式Network");
        } else {
            // With no enabled provider, failure is reported without a preceding onLocationStart,
            // and startLocation is never called, so locationProvider stays unset.
            Logger.v("没有可用的位置提供器");
            if (mCustomLocationListener != null) {
                mCustomLocationListener.onLocationFailed("定位失败");
            }
            return;
        }
        startLocation(context);

    }

    /**
     * Public so callers can retry. It reports onLocationStart first, even when locationManager is
     * null and nothing else happens.
     */
    public void startLocation(FragmentActivity context) {
        if (mCustomLocationListener != null) {
            mCustomLocationListener.onLocationStart();
        }
        if (locationManager == null) {
            return;
        }
        // Reached when init chose no provider, for example on a later retry: the manager picks the
        // best enabled provider for fine accuracy and low power, and failure is reported if none
        // matches.
        if (StringUtils.isNull(locationProvider)) {
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_FINE);//高精度
            criteria.setSpeedRequired(false); //无需速度
            criteria.setAltitudeRequired(false);//无需海拔
            criteria.setBearingRequired(false);//无需方向
            criteria.setCostAllowed(true);
            criteria.setPowerRequirement(Criteria.POWER_LOW); //低功耗

            //从可用的位置提供器中，匹配以上标准的最佳提供器
            locationProvider = locationManager.getBestProvider(criteria, true);
            if (StringUtils.isNull(locationProvider)) {
                Logger.v("没有可用的位置提供器");
                if (mCustomLocationListener != null) {
                    mCustomLocationListener.onLocationFailed("定位失败");
                }
                return;
            }

        }
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                // On API 23 and above the lookup is deferred into the callback handed to
                // PermissionsUtils along with the location permission type.
                PermissionsUtils.getInstance().permissionsRequest(context, PermissionsUtils.TYPE_LOCATION, "搜索附近商家功能", () -> {
                    Location location = locationManager.getLastKnownLocation(locationProvider);
                    if (location != null) {
                        Logger.v("获取上次的位置-经纬度：" + location.getLongitude() + "   " + location.getLatitude());
                        //不为空,显示地理位置经纬度
                        getAddress(location);
                    } else {
                        //如果当前的位置为空
                        //监视地理位置变化
                        if (mHandler != null) {
                            // Clearing first keeps only one timeout armed across repeated calls.
                            // After 10000 ms (10 s) without a fix, the timeout unregisters the
                            // listener and reports failure; onLocationChanged clears it when a fix
                            // arrives.
                            mHandler.removeCallbacksAndMessages(null);
                            mHandler.postDelayed(() -> {
                                if (locationManager != null && mLocationListener != null) {
                                    locationManager.removeUpdates(mLocationListener);
                                }
                                if (mCustomLocationListener != null) {
                                    mCustomLocationListener.onLocationFailed("定位失败");
                                }
                            }, 10000);
                        }
                        // Asks for updates at least 32 ms apart and after 1 m of movement; the
                        // pre-23 branch below uses 3000 ms instead.
                        locationManager.requestLocationUpdates(locationProvider, 32, 1, mLocationListener);// 注册定位事件
                    }
                });
            } else {
                Location location = locationManager.getLastKnownLocation(locationProvider);
                if (location != null) {
                    //不为空,显示地理位置经纬度
                    ToastUtils.showToast(location.getLongitude() + " " + location.getLatitude());
                    Logger.v("获取上次的位置-经纬度：" + location.getLongitude() + "   " + location.getLatitude());
                    getAddress(location);
                } else {
                    //如果当前的位置为空
                    //监视地理位置变化
                    if (mHandler != null) {
                        mHandler.removeCallbacksAndMessages(null);
                        mHandler.postDelayed(() -> {
                            if (locationManager != null && mLocationListener != null) {
                                locationManager.removeUpdates(mLocationListener);
                            }
                            if (mCustomLocationListener != null) {
                                mCustomLocationListener.onLocationFailed("定位失败");
                            }
                        }, 10000);
                    }
                    locationManager.requestLocationUpdates(locationProvider, 3000, 1, mLocationListener);// 注册定位事件
                }
            }
        } catch (SecurityException e) {
            // The SecurityException Android throws without location permission is only reported to
            // Bugly; no listener callback follows it.
            BuglyUtils.postCatchedException(e, true);
        }
    }


    // 将经纬度转换成地址
    public void getAddress(Location location) {
        // onLocationUpdate fires before geocoding, even for a null location. Only a non-null
        // location is geocoded, and this happens on a new thread because getFromLocation blocks.
        if (mCustomLocationListener != null) {
            mCustomLocationListener.onLocationUpdate(location);
        }
        if (location != null) {
            new Thread(() -> {
                try {
                    Geocoder geocoder = new Geocoder(MainApplication.getAppContext(), Locale.getDefault());
                    // Blocking network call, run off the main thread; results are posted back to
                    // the main thread and dropped once the helper is released.
                    List<Address> addressList = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    Logger.v("获取地址信息：" + addressList.toString());
                    MainThreadHolder.post(() -> {
                        if (mHandler != null && mCustomLocationListener != null) {
                            // Each of the three values becomes an empty string when no address
                            // came back. Otherwise the first Address supplies the street text, its
                            // admin area as the province and its locality as the city.
                            mCustomLocationListener.onLocationGeocodered(ListUtils.isEmpty(addressList) ? "" : getAddressLineStr(addressList),
                                    ListUtils.isEmpty(addressList) ? "" : addressList.get(0).getAdminArea(),
                                    ListUtils.isEmpty(addressList) ? "" : addressList.get(0).getLocality());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception from the lookup or the logging ends here: failure is posted to
                    // the main thread and also reported to Bugly.
                    MainThreadHolder.post(() -> {
                        if (mHandler != null && mCustomLocationListener != null) {
                            mCustomLocationListener.onLocationFailed("定位失败");
                        }
                    });
                    BuglyUtils.postCatchedException(e, true);
                }
            }).start();
        }
    }

    /**
     * 返回地址
     */
    private String getAddressLineStr(List<Address> addressList) {

        // Callers reach this only with a non-empty list. A set feature name wins. Otherwise the
        // first address line is cut after its first 市 character, so "A市B路1号" gives "B路1号". A line
        // without 市 is returned whole, because indexOf gives -1 and -1 + 1 = 0.
        if (StringUtils.isNotNull(addressList.get(0).getFeatureName()))
            return addressList.get(0).getFeatureName();
        String str = addressList.get(0).getAddressLine(0);
        if (StringUtils.isNull(str)) {
            return "";
        }
        return str.substring(str.indexOf("市") + 1);
    }


    /**
     * 判断定位是否开启
     *
     * @return true:已开启
     */
    public static boolean isLocationProviderEnabled() {
        // 获取位置管理服务
        LocationManager locationManager = (LocationManager) MainApplication.getAppContext()
                .getSystemService(Context.LOCATION_SERVICE);
        // Returns true when either the GPS or the network provider is enabled; a missing
        // LocationManager counts as off.
        if (locationManager == null) {
            return false;
        }
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * 判断GPS定位是否开启
     */
    public static boolean isGpsLocationProviderEnabled() {
        // 获取位置管理服务
        LocationManager locationManager = (LocationManager) MainApplication.getAppContext()
                .getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return false;
        }
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 开启定位界面，有回调函数
     */
    public static void openLocationServer(Activity activity, int reqCode) {
        // The request code is handed back to the activity's onActivityResult when the settings
        // screen closes.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivityForResult(intent, reqCode); // 调用系统的位置服务界面
    }

    /**
     * 开启定位界面，没有回调函数
     */
    public static void openLocationServer(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivity(intent); // 调用系统的位置服务界面
    }

    /**
     * A non-static inner class, so it can reach the helper's mHandler and getAddress.
     */
    public class LocationListenerWrapper implements LocationListener {
        private LocationManager mLocationManager;

        public LocationListenerWrapper(LocationManager locationManager) {
            mLocationManager = locationManager;
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Logger.e("onStatusChanged provider" + status);
        }

        @Override
        public void onProviderEnabled(String provider) {
            Logger.e("onProviderEnabled provider " + provider);
        }

        @Override
        public void onProviderDisabled(String provider) {
            Logger.e("onProviderDisabled provider " + provider);
        }

        @Override
        public void onLocationChanged(Location location) {
            Logger.d(String.format("location: longitude: %f, latitude: %f", location.getLongitude(), location.getLatitude()));
            // A fix cancels the timeout and is geocoded, and then the listener unregisters itself,
            // so each registration delivers at most one fix.
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            getAddress(location);
            if (mLocationManager != null) {
                mLocationManager.removeUpdates(this);
            }
        }
    }

    /**
     * For one attempt the callbacks come in this order: onLocationStart, then onLocationUpdate
     * with coordinates, then onLocationGeocodered or onLocationFailed. Failure can also arrive
     * alone when no provider is available; the address strings may be empty.
     */
    public interface CustomLocationListener {
        void onLocationStart();
        void onLocationUpdate(Location location);//获取到经纬度
        void onLocationGeocodered(String address, String province, String city);//获取到详细地址
        void onLocationFailed(String msg);
    }
}
