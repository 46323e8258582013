/*
 * Requests location permission and gets a location fix for either an Activity or a support
 * Fragment, reporting address, latitude and longitude through Callback. locate checks both
 * location permissions; if any is missing it requests them, and the host must forward the result
 * to onRequestPermissionsResult, which starts the fix when both are granted. startLocation shows a
 * loading dialog, runs LocationPresenter through the main-looper handler and hides the dialog when
 * the fix arrives. registerReceiver and unregisterReceiver pair up around the host's lifetime, and
 * unregisterReceiver also stops location and drops every reference, so the instance is not used
 * after it.
 */
package com.raldelin.fun.main.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.raldelin.basicres.util.KLog;
import com.raldelin.basicres.widget.LodingDialog;
import com.raldelin.fun.utils.StringCallBack;

public class AutoLocationPresenter    {

    /**
     * Both coarse and fine location; onRequestPermissionsResult expects exactly these two results.
     */
    private final String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Set to true by GpsStatusReceiver when GPS becomes enabled.
     */
    private boolean needInit = false;
    LocationPresenter locationPresenter;
    private Activity activity ;
    private android.support.v4.app.Fragment fragment;
    private Handler handler;
    private Callback callback;

    /**
     * The handler uses the main looper, so location work posted by startLocation runs on the UI
     * thread.
     */
    public AutoLocationPresenter(Activity activity,Callback callback){
        this.activity = activity;
        this.callback = callback;
        handler = new Handler(activity.getMainLooper());
    }

    public AutoLocationPresenter(android.support.v4.app.Fragment fragment,Callback callback){
        this.fragment = fragment;
        this.callback = callback;
        // The fragment must already be attached, since getActivity supplies the looper.
        handler = new Handler(fragment.getActivity().getMainLooper());
    }

    public void registerReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        gpsStatusReceiver = new GpsStatusReceiver();
        // Whichever of activity or fragment was given supplies the context.
        Context context = activity==null?fragment.getContext():activity;
        context.registerReceiver(gpsStatusReceiver, filter);
    }

    /**
     * Must follow registerReceiver, since Android throws IllegalArgumentException when
     * unregistering a receiver that was never registered.
     */
    public void unregisterReceiver(){
        if(activity!=null)
            activity.unregisterReceiver(gpsStatusReceiver);
        if(fragment!=null)
            fragment.getContext().unregisterReceiver(gpsStatusReceiver);
        if(locationPresenter !=null){
            locationPresenter.finishLocation();
            locationPresenter =null;
        }
        if(gpsStatusReceiver !=null) gpsStatusReceiver =null;
        if(activity!=null) activity=null;
        if(fragment!=null) fragment=null;
        if(callback!=null) callback = null;
        if(lodingDialog !=null){
            lodingDialog.dismiss();
            lodingDialog =null;
        }


    }

    public void locate(){
        checkPermission();
    }

    private void checkPermission(){
        for (int i = 0; i < permissions.length; i++) {
            Context context = activity==null?fragment.getContext():activity;
            // One missing permission is enough to request both at once; the method then returns,
            // and startLocation waits for onRequestPermissionsResult.
            if(ContextCompat.checkSelfPermission(context,permissions[i])!= PackageManager.PERMISSION_GRANTED){
                //缺少权限时请求定位权限
                if(activity!=null)
                    ActivityCompat.requestPermissions(activity,permissions,REUQEST_CODE);
                else
                    fragment.requestPermissions(permissions,REUQEST_CODE);
                return;
            }
        }
        //本案例为直接进入调用定位接口
        startLocation();
    }

    private void startLocation(){
        if(handler != null){
            showLoding();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(locationPresenter ==null){
                        locationPresenter =new LocationPresenter();
                    }
                    KLog.logI("locationpersener","startloaction");
                    locationPresenter.initLocation(activity!=null?activity:fragment.getContext(), handler, new StringCallBack() {
                        @Override
                        public void callBak(String from) {
                            KLog.logI("locationpersener","startloaction success"+":"+ locationPresenter.getAddress());
                            // The result is dropped if the host has gone away, so the dialog and
                            // callback are not touched on a finishing Activity or detached
                            // Fragment.
                            if((activity!=null && activity.isFinishing())) return;
                            if(fragment!=null&& fragment.isDetached()) return;
                            hideLoding();
                            address = locationPresenter.getAddress();
                            lat = locationPresenter.getLat();
                            lng = locationPresenter.getLnt();
                            callback.callback(address,lat,lng);
                        }
                    });
                }
            });
        }
    }
    private String address;
    private double lat;
    private double lng;

    public  static final  int REUQEST_CODE =15;
    public interface Callback{
        void callback(String address,double lat,double lng);
    }
    /**
     * Returns 1 for another request code, -1 when any permission was denied, and 0 otherwise; the
     * fix starts only when results are non-empty and two permissions came back, so an empty result
     * returns 0 without locating.
     */
    public  int onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if(requestCode == REUQEST_CODE){
            if (grantResults.length > 0 && permissions.length==2) {
                for (int i = 0; i < grantResults.length; i++) {
                    if(grantResults[i] != PackageManager.PERMISSION_GRANTED){
                        return -1;
                    }
                }
                startLocation();
            }
            return 0;
        }
        return 1;
    }

    private boolean getGPSState(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    private class GpsStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(LocationManager.PROVIDERS_CHANGED_ACTION)&& getGPSState(context)) {
                    needInit = true;
            }
        }
    }

    private GpsStatusReceiver gpsStatusReceiver;


    private LodingDialog lodingDialog;

    /**
     * Removes any fragment already tagged "fullScreenDialog" before showing the dialog under that
     * tag, so only one loading dialog is on screen; an Activity host must be an AppCompatActivity.
     */
    private void showLoding() {
        if (!checkAlive()) return;
        hideLoding();
        if (lodingDialog == null)
            lodingDialog = new LodingDialog();
        FragmentTransaction transaction;
        FragmentManager fragmentManager  = activity!=null?((AppCompatActivity) activity).getSupportFragmentManager():fragment.getChildFragmentManager();
        transaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag("fullScreenDialog");
        if (fragment != null) {
            transaction.remove(fragment);
        }
        //加入到回退栈
        transaction.addToBackStack(null);
        lodingDialog.show(transaction, "fullScreenDialog");
    }

    private void hideLoding() {
        // Dismiss errors are ignored, so hiding never breaks the location callback.
        try {
            if (lodingDialog != null && lodingDialog.isVisible()) {
                lodingDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }
    /**
     * True only when the host Activity exists and is neither finishing nor destroyed.
     */
    private boolean checkAlive() {
        Activity activit =activity!=null?activity:fragment.getActivity();
        if (activit != null && !activit.isFinishing() && !activit.isDestroyed()) {
            return true;
        }
        return false;
    }
}
