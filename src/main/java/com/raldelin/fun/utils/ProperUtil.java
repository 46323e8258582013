/*
 * Loads the raldelin.properties asset, decoded as GBK, and serves string and long values from it.
 * The first getProperties call builds the single instance and later calls reuse it; if reading
 * fails the error is logged and the properties stay empty, so lookups return null or 0.
 */
package com.raldelin.fun.utils;

import android.text.TextUtils;

import com.raldelin.basicres.util.KLog;
import com.raldelin.fun.App;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class ProperUtil {

	private static ProperUtil urlProps;
	private Properties props;
	
	private ProperUtil(){
		props = new Properties();
		try (InputStream fis = App.getInstance().getAssets().open("raldelin.properties");
				InputStreamReader reader = new InputStreamReader(fis, "GBK")) {
			props.load(reader);
		} catch (Exception e) {
			KLog.logE("ProperUtil.getProperties", e.getMessage());
		}
	}
	public static ProperUtil getProperties(){
		if(urlProps == null){
			urlProps = new ProperUtil();
		}
		return urlProps;
	}
	public long getLongProperty(String param){

		String value = props.getProperty(param);
		// Missing or empty values give 0, and unparseable ones also give 0 through parseLong.
		if(!TextUtils.isEmpty(value)){

			return NumberFormatUtils.parseLong(value);
		}

		return 0;

	}
	public String getStringProperty(String param){

		// Returns null for a missing key.
		return props.getProperty(param);
	}
}
