/*
 * Finds the device's position, turns it into an address string, and then fires a callback.
 * initLocation stores the system location manager, the handler and the callback. It then either
 * starts a location request, when GPS is enabled, or shows a dialog and fires the callback at
 * once. Each request posts a 5-second timeout on the handler. The timeout gives a second attempt,
 * then reports failure. A fix, or a failure, ends in showLocation, which stores the fix and
 * address and stops updates; callers then read getAddress, getLat and getLnt. finishLocation must
 * run before the handler or context goes away, so that updates and the pending timeout are
 * removed.
 */
package com.raldelin.fun.main.presenter;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.raldelin.basicres.util.KLog;
import com.raldelin.fun.App;
import com.raldelin.fun.dialog.OpenGpsDialog;
import com.raldelin.fun.utils.MixToast;
import com.raldelin.fun.utils.StringCallBack;

import java.util.List;

public class LocationPresenter {
    private LocationManager locationManager;
    private String provider;
    private Location location;
    private String address;
    private Handler mHandler;
    private StringCallBack locationCallBack;
    private int currentLocTimes = 0;
    /**
     * Total number of attempts counted by the timeout runnable. With 2, the first timeout starts
     * one more attempt and the second gives up. The counter is reset only when attempts run out.
     */
    private final int mMaxRetryTimes = 2;
    public void initLocation(Context context, Handler handler, StringCallBack locationCallBack){
        //获取地理位置管理器
        locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        mHandler = handler;
        this.locationCallBack = locationCallBack;

        // When GPS is off, showLocation(null) only fires the callback, so the caller is notified
        // while getLat and getLnt still return 0.0.
        if(isOpenGPS()){
            startLocation();
        }else {
            new OpenGpsDialog(context).show();
            showLocation(null);
        }
    }
    /**
     * stopLocation runs before the fields are cleared because it needs the manager, listener and
     * handler to remove the updates and the timeout. Once mHandler is null, requestLocation does
     * nothing.
     */
    public void finishLocation(){
        stopLocation();
        locationManager = null;
        mHandler = null;
        locationCallBack = null;
        mLocTimeoutRunnable = null;
        locationListener = null;
    }
    //开启定位
    private void startLocation() {
        //获取所有可用的位置提供器
        List<String> providerList = locationManager.getProviders(true);

        // GPS is chosen only while the provider field is still empty, that is, on the first
        // attempt. On the retry the field already holds "gps", so the network provider is used.
        // Trace: first call gives gps, timeout fires, second call gives network.
        if (TextUtils.isEmpty(provider) && providerList.contains(LocationManager.GPS_PROVIDER)) {
            /**
             * 如果是GPS
             */
            provider = LocationManager.GPS_PROVIDER;
        } else if (providerList.contains(LocationManager.NETWORK_PROVIDER)) {
            /**
             * 如果是Network
             */
            provider = LocationManager.NETWORK_PROVIDER;
        } else {
            // No enabled GPS or network provider was listed, yet the network provider is still
            // requested. Any resulting SecurityException is caught in requestLocation, and that
            // path still posts the timeout.
            KLog.logD("initLocation", "no permission");
            provider = LocationManager.NETWORK_PROVIDER;
        }

        // A cached fix is reported at once. showLocation stops updates, but the request below
        // starts them again, so the callback can fire once for the cached fix and once more for a
        // fresh one.
        Location temLoction = locationManager.getLastKnownLocation(provider);
        if(temLoction!=null){
            showLocation(temLoction);
        }

        requestLocation(provider);
    }

    private void requestLocation(String provider){
        if (mHandler != null) {
            KLog.logD("initLocation", "requestLocation："+provider);
            // Clearing any pending timeout before posting a new one keeps at most one timeout
            // queued. Updates are asked for every 5000 ms or every 1 metre of movement.
            mHandler.removeCallbacks(mLocTimeoutRunnable);
            try{
                locationManager.requestLocationUpdates(provider, 5 * 1000, 1, locationListener);
                if (mHandler != null) {
                    mHandler.postDelayed(mLocTimeoutRunnable, 5 * 1000);
                }
            }catch (SecurityException e){
                KLog.logE(getClass().getSimpleName(), e.getMessage());
                if (mHandler != null) {
                    // The timeout is posted even when the permission check fails, so a denied
                    // request still moves through the retry and failure path rather than hanging.
                    mHandler.postDelayed(mLocTimeoutRunnable, 5 * 1000);
                }
            }
        }
    }

    private void stopLocation(){
        if(locationListener != null && locationManager != null){
            locationManager.removeUpdates(locationListener);
        }

        if(mHandler != null){
            mHandler.removeCallbacks(mLocTimeoutRunnable);
        }
    }

    private boolean isOpenGPS(){
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }


    /**
     * Fires 5 s after a request with no fix. It stops the current request and either restarts
     * through startLocation or, on the last attempt, shows a toast and fires the callback with no
     * fix.
     */
    private Runnable mLocTimeoutRunnable = new Runnable() {

        @Override
        public void run() {
            stopLocation();
            currentLocTimes++;
            if(currentLocTimes<mMaxRetryTimes){
                KLog.logD("initLocation", "已经定位了："+currentLocTimes+"次.");
                startLocation();
            } else{
                currentLocTimes = 0;
                KLog.logD("initLocation", "2次定位后均失败！");
                MixToast.MixToast("Get Location failed");
                showLocation(null);
            }
        }
    };
    /**
     * Every fix goes to showLocation, which removes the updates, so the first fix received ends
     * the request.
     */
    LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            showLocation(location);
        }
        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    };


    /**
     * 显示地理位置经度和纬度信息
     * @param location
     */
    private void showLocation(Location location){
        // A null location skips storing, so an earlier fix and address stay readable through the
        // getters.
        if(location!=null){
            KLog.logD("initLocation", "latitude is "+location.getLatitude()+"longitude is "+location.getLongitude());
            this.location = location;
            stopLocation();
            // Reverse geocoding happens synchronously here, on whatever thread delivered the fix.
            Address info = getAddress(App.getApplication(), location);
            if(info!=null){
                String locality = info.getLocality(); // 城市名
                String district = info.getSubLocality();
                String province = info.getAdminArea();
                KLog.logD("initLocation", "locality:"+locality);
                KLog.logD("initLocation", "SubLocality:"+district);
                KLog.logD("initLocation", "admin:"+province);
                KLog.logD("initLocation", "addressline:"+info.getAddressLine(0));
                KLog.logD("initLocation", "country:"+info.getCountryName());
                KLog.logD("initLocation", "countrycode:"+info.getCountryCode());
                KLog.logD("initLocation", "userPosition:"+info);
                // Without a full address line, the parts are joined with no separator: province
                // "Guangdong", locality "Shenzhen" and district "Nanshan" give
                // "GuangdongShenzhenNanshan". When geocoding returns null, address keeps its
                // earlier value.
                if(!TextUtils.isEmpty(info.getAddressLine(0))){
                    address = info.getAddressLine(0);
                }else {
                    address = "";
                    address+=(TextUtils.isEmpty(province) ? "":province);
                    address+=(TextUtils.isEmpty(locality) ? "":locality);
                    address+=(TextUtils.isEmpty(district) ? "":district);
                }
            }
        }

        if(locationCallBack != null){
            // The callback always receives an empty string. The actual result must be read through
            // getAddress and getLat/getLnt.
            locationCallBack.callBak("");
        }
    }

    /**
     * Returns true if a SIM card is inserted, and false otherwise.
     * @return
     */
    public boolean hasSIMCard() {
        TelephonyManager tm = (TelephonyManager) App.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getSimState() != TelephonyManager.SIM_STATE_ABSENT;
    }

    /**
     * Returns the first Geocoder match, or null when there is no location, no match, or any
     * exception, such as an IOException from the geocoder, which is only logged.
     */
    public Address getAddress(Context context, Location location) {
        Address info = null;
        try {
            if(location!=null){
                Geocoder geocoder = new Geocoder(context);
                List<Address> address = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if(address.size()>0){
                    info = address.get(0);
                }
            }
        } catch (Exception e) {
            KLog.logE("initLocation", e.getMessage());
        }
        return info;
    }
    public String getAddress(){
        return address == null ? "" : address;
    }
    /**
     * 0.0 is returned when no fix has been stored, which cannot be told apart from a real
     * coordinate of zero.
     */
    public double getLat(){
        return location != null ? location.getLatitude() : 0.0;
    }
    public double getLnt(){
        return location != null ? location.getLongitude() : 0.0;
    }
}
