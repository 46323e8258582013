/*
 * Lets the user pick a position and returns it to the caller; the position is either typed or
 * filled into the text box from a device location fix. The locate button reuses an earlier fix if
 * there is one. Otherwise it checks the location permissions, requests any that are missing, and
 * then asks LocationPresenter for a fix, storing the address, latitude and longitude in fields. A
 * receiver registered in onCreate flags when GPS is switched on, and onResume then retries
 * locating once. Saving puts lat, lng and the typed address into the result intent and finishes.
 */
package com.raldelin.fun.me;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.raldelin.basicres.util.KLog;
import com.raldelin.fun.App;
import com.raldelin.fun.R;
import com.raldelin.fun.base.MixFunBaseActivity;
import com.raldelin.fun.main.presenter.LocationPresenter;
import com.raldelin.fun.utils.StringCallBack;

import java.util.ArrayList;
import java.util.List;

public class PositionActivity extends MixFunBaseActivity {

    /**
     * Bound by PositionActivity_ViewBinding; its text is what gets saved, whether the user typed
     * it or a fix filled it in.
     */
    EditText locationEt;
    LocationPresenter locationPresenter;
    private String address;
    /**
     * Set only by a successful fix; they stay 0.0 if the user types an address without locating,
     * and are returned as they are.
     */
    private double lat, lng;
    /**
     * GpsStatusReceiver sets this when GPS becomes enabled and onResume consumes it, so the retry
     * waits until the activity is resumed.
     */
    private boolean needInit = false;
    /**
     * Request code that onRequestPermissionsResult matches.
     */
    private static final int RESULT_ALL_PERMISSION = 15;
    private String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Reused across checks; each checkPermission clears it first so that it holds only the
     * permissions still missing.
     */
    private List<String> mPermissionList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_position);
        unbinder = ButterKnife.bind(this);
        locationPresenter = new LocationPresenter();
        // ready registers the GPS receiver here, and onDestroy unregisters it.
        ready();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is reset before locating so that a single GPS change leads to only one retry.
        if (needInit == true) {
            needInit = false;
            startLocation();
        }

    }



    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_center_Back:
                this.onBack();
                break;
            case R.id.location_sys:
                // An earlier fix is reused without locating again; the permission check and a new
                // fix happen only while no address is stored. The click is logged to Firebase
                // Analytics either way.
                if (TextUtils.isEmpty(address)) {
                    checkPermission();
                } else {
                    locationEt.setText(address);
                }
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"location_click");
                App.getApplication().getmFirebaseAnalytics().logEvent("location_click",bundle);
                break;
            case R.id.save:
                // The edit text is read at save time, so a typed address replaces a located one
                // while lat and lng keep the values of the last fix.
                selectAddress(locationEt.getEditableText().toString());
                break;
        }
    }



    @Override
    protected void onBack() {
        finishActivity(this);
    }


    private void selectAddress(String value){
        // Empty text shows a prompt and keeps the screen open without setting a result.
        if (TextUtils.isEmpty(value)){
            MixToast(getString(R.string.input_position));
            return;
        }

        // The caller receives the doubles under lat and lng and the text under address, and
        // RESULT_OK marks that a position was chosen.
        Intent intent = new Intent();
        intent.putExtra("lat", lat);
        intent.putExtra("lng", lng);
        intent.putExtra("address", value);
        setResult(Activity.RESULT_OK, intent);
        finishActivity(this);
    }

    @Override
    protected void onDestroy() {
        // The receiver registered in ready is unregistered and nulled here, and the presenter's
        // finishLocation is called before the base class teardown.
        if (gpsStatusReceiver != null) {
            unregisterReceiver(gpsStatusReceiver);
            gpsStatusReceiver = null;
        }
        if (locationPresenter != null) {
            locationPresenter.finishLocation();
        }
        super.onDestroy();
    }

    private void checkPermission()
    {
        // Runtime permission checks apply from API 23 on. On older versions permissions are
        // granted at install, so this method locates directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // Example: if only coarse location is already granted, the list ends up holding the
            // fine location permission alone, and only that one is requested.
            mPermissionList.clear();
            //判断哪些权限未授予
            for (int i = 0; i < permissions.length; i++)
            {
                if (ContextCompat.checkSelfPermission(mContext, permissions[i]) != PackageManager.PERMISSION_GRANTED)
                {
                    mPermissionList.add(permissions[i]);
                }
            }            /**
             * 判断是否为空
             */
            if (mPermissionList != null && mPermissionList.size() > 0)
            {
                // The answer arrives in onRequestPermissionsResult under RESULT_ALL_PERMISSION,
                // and locating continues from there.
                ActivityCompat.requestPermissions(this, mPermissionList.toArray(new String[mPermissionList.size()]), RESULT_ALL_PERMISSION);
            } else
            {
                //说明权限都已经通过，可以做你想做的事情去
                 startLocation();
            }
        } else
        {
            startLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        KLog.logI("PositionActivity","onRequestPermissionsResult");
        switch (requestCode)
        {
            case RESULT_ALL_PERMISSION:
                // Any entry equal to -1, the value of PackageManager.PERMISSION_DENIED, stops with
                // a toast; an empty permissions or results array also counts as a failure.
                if (permissions != null && permissions.length > 0 && grantResults != null && grantResults.length > 0)
                {
                    for (int i = 0; i < grantResults.length; i++)
                    {
                        if (grantResults[i] == -1)
                        {
                            MixToast("locate failed");
                            return;
                        }
                    }
                    //如果所有的权限都授予了
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startLocation();
                        }
                    },200);

                } else
                {
                    MixToast("locate failed");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 判断GPS是否可用
     */
    private boolean getGPSState(Context context) {
        // 获取当前用户的手机上的所有定位服务
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // 判断用户有没有打开使用GPS这种定位方式
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

            return true;
        } else {
            return false;
        }
    }

    private void initView(){
    }

    private void startLocation() {
        // 开始定位
        if (handler != null) {
            // A failure in showLoding is caught and only reported, so locating still goes ahead.
            try {
                showLoding();
            } catch (Exception e) {
                e.printStackTrace();
                MixToast("Start locate");

            }

            // The presenter starts from a posted runnable and is given the same handler; its
            // callback can come after the activity has closed, which is why it checks
            // checkActivityAlive.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (locationPresenter != null) {
                        locationPresenter.initLocation(PositionActivity.this, handler, new StringCallBack() {
                            @Override
                            public void callBak(String msg) {
                                // Loading is hidden on every callback while the activity is alive,
                                // but the fields and text change only when the presenter reports a
                                // non-empty address; otherwise the previous values stay.
                                if (checkActivityAlive()) {
                                    hideLoding();
                                    if (!TextUtils.isEmpty(locationPresenter.getAddress())) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"location_success");
                                        App.getApplication().getmFirebaseAnalytics().logEvent("location_success",bundle);
                                        address = locationPresenter.getAddress();
                                        lat = locationPresenter.getLat();
                                        lng = locationPresenter.getLnt();
                                        locationEt.setText(address);
                                    }
                                }
                            }
                        });
                    }
                }
            });
        }
    }


    /********************** 用于监听手机GPS 设置 ***********************/
    private GpsStatusReceiver gpsStatusReceiver;

    private class GpsStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the providers-changed action with GPS now enabled sets the flag; switching GPS
            // off leaves it as it was, and the receiver never starts locating by itself.
            if (intent.getAction().equals("android.location.PROVIDERS_CHANGED") && getGPSState(context)) {
                needInit = true;
                KLog.logI("PositionActivity","GpsStatusReceiver");
            }
        }
    }

    /**
     * The filter matches the same action string that GpsStatusReceiver checks.
     */
    public void ready() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.location.PROVIDERS_CHANGED");
        gpsStatusReceiver = new GpsStatusReceiver();
        registerReceiver(gpsStatusReceiver,intentFilter);
    }
}
