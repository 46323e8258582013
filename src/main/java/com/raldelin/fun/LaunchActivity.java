package com.raldelin.fun;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.raldelin.basicres.dao.SimpleDAOHelper;
import com.raldelin.basicres.statics.OAuthStatic;
import com.raldelin.basicres.util.CountryCodeUilts;
import com.raldelin.fun.base.MixFunBaseActivity;
import com.raldelin.fun.main.MainActivity;
import com.raldelin.fun.utils.FireBaseConfig;

import java.util.Locale;

/**
 * Launcher: restores the saved session and develop region, loads the remote-config defaults, then
 * hands over to MainActivity with the push extras and app-link data it was started with.
 */
public class LaunchActivity extends MixFunBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoreSession();
        restoreRegion();
        FireBaseConfig.getInstance().init(this);
        toMain();
    }

    /**
     * Nothing else fills OAuthStatic, so a saved sign-in survives a restart only through here.
     */
    private void restoreSession() {
        OAuthStatic.token = SimpleDAOHelper.getToken();
        OAuthStatic.user = SimpleDAOHelper.getUser();
        OAuthStatic.facebook = SimpleDAOHelper.getFaceBook();
    }

    /**
     * The region picked in DevelopRegionActivity, with the Indonesian locale it switches to.
     */
    private void restoreRegion() {
        String region = SimpleDAOHelper.getDevelopRegion();
        if (TextUtils.isEmpty(region)) {
            return;
        }
        CountryCodeUilts.setDevelopRegion(region);
        if (region.equals("id") && !getResources().getConfiguration().locale.getLanguage().equals("in")) {
            Configuration config = getResources().getConfiguration();
            config.locale = new Locale("in", "ID");
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
    }

    private void toMain() {
        Intent from = getIntent();
        Intent intent = new Intent(this, MainActivity.class);
        if (from != null) {
            if (from.getData() != null) {
                intent.setData(from.getData());
            }
            if (from.hasExtra("jump_type")) {
                intent.putExtra("jump_type", from.getStringExtra("jump_type"));
            }
            if (from.hasExtra("searchkey")) {
                intent.putExtra("searchkey", from.getStringExtra("searchkey"));
            }
        }
        startActivity(intent);
        finishActivity(this);
    }

    @Override
    protected void onBack() {
        finishActivity(this);
    }
}
