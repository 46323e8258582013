/*
 * Wraps the Facebook SDK login flow for one activity and reports the outcome through a
 * FacebookListener. The constructor registers a callback on a CallbackManager, and the host must
 * pass its activity results to that manager, exposed by getCallbackManager, for the callback to
 * fire. A successful login triggers getLoginInfo, which fetches the user's profile asynchronously
 * and hands name, picture URL and id to the listener. An SDK error or a missing profile reports
 * failure, and a cancel reports nothing. destory drops every reference, after which logout does
 * nothing.
 */
package com.raldelin.fun.login;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.raldelin.basicres.util.KLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * @desc FaceBook登陆
 */
public class FaceBookLogin {
  /**
   * Fetched lazily by getLoginManager and cached until destory.
   */
  private LoginManager loginManager;
  private Activity activity;
  private CallbackManager callbackManager;
  private List<String> permissions;
  private FacebookListener facebookListener;

  public FaceBookLogin(Activity activity) {
    this.activity = activity;
    this.permissions = Collections.emptyList(); //初始化一个空的
    callbackManager = CallbackManager.Factory.create();
    LoginManager loginManager = getLoginManager();
    // Null when getInstance threw; in that case no callback is registered here.
    if (loginManager != null) {
      loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
        @Override public void onSuccess(LoginResult loginResult) {
          AccessToken accessToken = loginResult.getAccessToken();
          getLoginInfo(accessToken);
        }

        // A cancelled login sends nothing to the listener.
        @Override public void onCancel() {

        }

        @Override public void onError(FacebookException e) {
          if (facebookListener != null) {
            facebookListener.facebookLoginFail();
          }
        }
      });
    }

    permissions = Arrays.asList("");
  }

  /**
   * 打开登录
   */
  public void login() {
    LoginManager loginManager = getLoginManager();
    if (loginManager != null) {
      loginManager.logInWithReadPermissions(activity, permissions);
    }
  }

  public void logout() {
    // After destory the activity is null, so this returns without logging out.
    if (activity == null) return;
    LoginManager loginManager = getLoginManager();
    if (loginManager != null) {
      loginManager.logOut();
    }
  }

  public void getLoginInfo(AccessToken accessToken) {
    GraphRequest request =
        GraphRequest.newMeRequest(
            accessToken,
            new GraphRequest.GraphJSONObjectCallback() {
              @Override
              public void onCompleted(JSONObject object, GraphResponse response) {
                // A null object notifies the listener of failure.
                if (object != null) {
                  String uid = object.optString("id");
                  String userName = object.optString("name");
                  // The picture URL sits at picture.data.url; url stays null if either level is
                  // absent.
                  JSONObject imageUrl = object.optJSONObject("picture");
                  String url = null;
                  if (imageUrl != null) {
                    JSONObject data = imageUrl.optJSONObject("data");
                    if (data != null) {
                      url = data.optString("url");
                    }
                  }

                  object.optString("locale");
                  if (facebookListener != null) {
                    facebookListener.facebookLoginSuccess(userName, url, null, uid);
                  }
                } else if (facebookListener != null) {
                  facebookListener.facebookLoginFail();
                }
              }
            });
    Bundle parameters = new Bundle();
    // Only id, name and picture are read from the response.
    parameters.putString(
        "fields",
        "id,name,link,gender,birthday,email,picture,locale,updated_time,timezone,age_range,first_name,last_name");
    request.setParameters(parameters);
    // The request runs off the calling path, and the listener is read only when the response
    // arrives, so a listener cleared by destory in the meantime is skipped.
    request.executeAsync();
  }

  private LoginManager getLoginManager() {
    try {
      if (loginManager == null) {
        loginManager = LoginManager.getInstance();
      }
      return loginManager;
    } catch (Exception e) {
      KLog.logE("init facebook failed", e.getMessage());
    }
    return null;
  }

  public CallbackManager getCallbackManager() {
    return callbackManager;
  }

  public void setFacebookListener(FacebookListener facebookListener) {
    this.facebookListener = facebookListener;
  }

  public void destory(){
    activity = null;
    callbackManager = null;
    facebookListener = null;
    if(permissions != null){
      permissions = null;
    }
    loginManager = null;
  }

  public interface FacebookListener {
    void facebookLoginSuccess(
        String name, String imageUrl, String shareVideoUrl, String userId);

    void facebookLoginFail();
  }
}
