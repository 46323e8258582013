/*
 * Shows the current region code and lets the user pick a new one from AreaCodeActivity, started
 * with request code 1011. When that screen answers with 1111, the chosen short name is lowercased,
 * saved through SimpleDAOHelper and CountryCodeUilts, displayed, and used to switch the app
 * locale. Choosing a region then ends this screen with RESULT_OK.
 */
package com.raldelin.fun.login;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldelin.basicres.dao.SimpleDAOHelper;
import com.raldelin.basicres.util.CountryCodeUilts;
import com.raldelin.fun.R;
import com.raldelin.fun.base.MixFunBaseActivity;

import java.util.Locale;

public class DevelopRegionActivity extends MixFunBaseActivity {

  TextView tvItemDes;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_develop_region);
    unbinder = ButterKnife.bind(this);
    setDesc();
  }

  private void setDesc() {
    String countryCode = CountryCodeUilts.getCountryCode(DevelopRegionActivity.this);
    tvItemDes.setText(countryCode);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any other result, such as the default cancel code, leaves the region unchanged.
    if (requestCode == 1011 && resultCode == 1111) {
      Bundle extras = data.getExtras();
      // Locale.ROOT keeps lowercasing independent of the device language, so "ID" becomes "id"
      // rather than a Turkish-style dotless form; the extra must not be null.
      String shortName = extras.getString("shortName").toLowerCase(Locale.ROOT);
      SimpleDAOHelper.putDevelopRegion(shortName);
      CountryCodeUilts.setDevelopRegion(shortName);
      setDesc();
      resetLocale(shortName);
    }
  }

  private void resetLocale(String shortName) {
    // Java reports Indonesian under the legacy language code "in", so "id" selects in_ID, and the
    // update is skipped when that language is already set.
    if (shortName.equals("id")) {
      if (!getResources().getConfiguration().locale.getLanguage().equals("in")) {
        Configuration config = getResources().getConfiguration(); //获取设置对象
        config.locale = new Locale("in", "ID"); //设置改变后的Locale
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        //修改语言库，让改变的语言保存在config中
      }
    } else {
      // Choosing any other region resets an Indonesian UI to English; other current languages are
      // kept.
      if (getResources().getConfiguration().locale.getLanguage().equals("in")) {
        Configuration config = getResources().getConfiguration(); //获取设置对象
        config.locale = Locale.ENGLISH;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
      }
    }

    // Reached on every path, so picking any region closes this screen.
    setResult(RESULT_OK);
    finish();
  }

  @Override protected void onBack() {
    finishActivity(this);
  }

  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.bt_describe_Back:
        onBack();
        break;
      case R.id.mine_develop_region:
        startActivityForResult(new Intent(DevelopRegionActivity.this, AreaCodeActivity.class),
            1011);
        break;
    }
  }
}
