/*
 * Collects credentials and hands every sign-in route to LoginPresenter.login with its type: id or
 * phone with the chosen area code, Google through its sign-in intent's result, and Facebook
 * through FaceBookLogin's callbacks. Results come back through IloginView; on status 0 a
 * MainVideoRefreshEvent is posted before the screen either returns RESULT_OK or restarts
 * MainActivity as a fresh task. phoneMode and areaCode are the only input state, and setPhoneMode
 * redraws the area code label, hint and switch text from them. Each route that starts a request
 * shows the loading indicator first, and both presenter callbacks hide it.
 */
package com.raldelin.fun.login;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.raldelin.basicres.api.HttpResult;
import com.raldelin.basicres.models.TokenBean;
import com.raldelin.fun.App;
import com.raldelin.fun.R;
import com.raldelin.fun.base.MixFunBaseActivity;
import com.raldelin.fun.event.MainVideoRefreshEvent;
import com.raldelin.fun.login.presenter.LoginPresenter;
import com.raldelin.fun.login.view.IloginView;
import com.raldelin.fun.main.MainActivity;
import com.raldelin.fun.utils.AreaCodeUtils;
import com.raldelin.fun.utils.MsgUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Sign-in screen: login id or phone number (with area code) and password, or Facebook / Google.
 * With "isLaunchLogin" it returns to the screen that opened it; otherwise it restarts MainActivity.
 */
public class LoginActivity extends MixFunBaseActivity implements IloginView, FaceBookLogin.FacebookListener {
    private static final int REQUEST_AREA_CODE = 1011;
    /**
     * AreaCodeActivity must return this code with the chosen code in the "numberType" extra; any
     * other result leaves areaCode unchanged.
     */
    private static final int RESULT_AREA_CODE = 1111;
    /**
     * Request codes other than these two are passed on to Facebook's callback manager.
     */
    private static final int REQUEST_GOOGLE_SIGN_IN = 1021;

    TextView tvAreaCode;
    TextView tvSwitch;
    EditText etLoginId;
    EditText etPassword;

    private LoginPresenter loginPresenter;
    private boolean isLaunchLogin;
    private boolean phoneMode;
    private String areaCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must come before setPhoneMode below, which writes to the bound views.
        unbinder = ButterKnife.bind(this);
        isLaunchLogin = getIntent().getBooleanExtra("isLaunchLogin", false);
        loginPresenter = new LoginPresenter(this);
        faceBookLogin = new FaceBookLogin(this);
        faceBookLogin.setFacebookListener(this);
        // Default code from AreaCodeUtils; the screen opens in login id mode with the code hidden.
        areaCode = AreaCodeUtils.instance(this).getAreaCode().getCode();
        setPhoneMode(false);
    }

    private void setPhoneMode(boolean phone) {
        phoneMode = phone;
        // The label is updated even while hidden, so it is current when phone mode is turned on.
        tvAreaCode.setText("+" + areaCode);
        tvAreaCode.setVisibility(phone ? View.VISIBLE : View.GONE);
        etLoginId.setHint(phone ? R.string.login_phone_hint : R.string.login_id_hint);
        tvSwitch.setText(phone ? R.string.login_use_id : R.string.login_use_phone);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_login_back:
                onBack();
                break;
            case R.id.tv_login_switch:
                // Toggling keeps the typed text and the current area code.
                setPhoneMode(!phoneMode);
                break;
            case R.id.tv_login_area_code:
                startActivityForResult(new Intent(this, AreaCodeActivity.class), REQUEST_AREA_CODE);
                break;
            case R.id.bt_login:
                signIn();
                break;
            case R.id.bt_login_facebook:
                faceBookLogin.login();
                break;
            case R.id.bt_login_google:
                try {
                    // A device with no activity for the sign-in intent only gets the failure
                    // toast.
                    startActivityForResult(App.getApplication().getmGoogleSignInClient().getSignInIntent(),
                            REQUEST_GOOGLE_SIGN_IN);
                } catch (ActivityNotFoundException e) {
                    MixToast(getString(R.string.login_failed));
                }
                break;
        }
    }

    private void signIn() {
        // The id is trimmed, so an id of only spaces counts as empty; the password is sent as
        // typed.
        String loginId = etLoginId.getText().toString().trim();
        String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(loginId) || TextUtils.isEmpty(password)) {
            MixToast(getString(R.string.login_empty));
            return;
        }
        showLoding();
        if (phoneMode) {
            // Only phone mode sends the area code; nickname and avatar are null for both typed
            // routes.
            loginPresenter.login(this, loginId, password, LoginPresenter.TYPE_MOBILE, null, null, areaCode);
        } else {
            loginPresenter.login(this, loginId, password, LoginPresenter.TYPE_LOGIN_ID, null, null, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_AREA_CODE) {
            if (resultCode == RESULT_AREA_CODE && data != null && data.hasExtra("numberType")) {
                areaCode = data.getStringExtra("numberType");
                // Choosing a code switches to phone mode, the only mode that uses it.
                setPhoneMode(true);
            }
        } else if (requestCode == REQUEST_GOOGLE_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            // A cancelled or failed sign-in gives an unsuccessful task and is handled like a
            // missing account.
            GoogleSignInAccount account = task.isSuccessful() ? task.getResult() : null;
            if (account == null) {
                MixToast(getString(R.string.login_failed));
                return;
            }
            showLoding();
            // The Google account id serves as the login id with no password; the photo url is
            // passed as text when present.
            loginPresenter.login(this, account.getId(), null, LoginPresenter.TYPE_GOOGLE, account.getDisplayName(),
                    account.getPhotoUrl() == null ? null : account.getPhotoUrl().toString(), null);
        } else if (faceBookLogin != null && faceBookLogin.getCallbackManager() != null) {
            faceBookLogin.getCallbackManager().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void facebookLoginSuccess(String name, String imageUrl, String shareVideoUrl, String userId) {
        showLoding();
        loginPresenter.login(this, userId, null, LoginPresenter.TYPE_FACEBOOK, name, imageUrl, null);
    }

    @Override
    public void facebookLoginFail() {
        MixToast(getString(R.string.login_failed));
    }

    @Override
    public void loginNext(HttpResult<TokenBean> result) {
        hideLoding();
        // On a non-zero status MsgUtils reports the server's message and the screen stays open for
        // another try.
        if (result.getStatus() != 0) {
            MsgUtils.setMsg(result.getStatus(), result.getMsg());
            return;
        }
        // Screens still open refresh for the new user: feeds reload, MainActivity sends the push code.
        EventBus.getDefault().post(new MainVideoRefreshEvent());
        if (isLaunchLogin) {
            setResult(RESULT_OK);
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            // NEW_TASK with CLEAR_TASK removes every earlier screen, so Back from MainActivity
            // cannot return to the screens from before sign-in.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        finishActivity(this);
    }

    @Override
    public void loginError(String msg) {
        hideLoding();
        // The user sees a generic network message; msg itself is only logged by the presenter.
        MixToast(getString(R.string.check_network));
    }

    @Override
    protected void onBack() {
        // Opened as the only screen (after a sign-out or an expired token), Back goes on as a guest.
        if (!isLaunchLogin && isTaskRoot()) {
            // Started before finishing so the app is not left without a screen.
            startActivity(new Intent(this, MainActivity.class));
        }
        finishActivity(this);
    }

    @Override
    protected void onDestroy() {
        if (loginPresenter != null) {
            // Clears the presenter's view reference so a response arriving after destroy does not
            // call into this activity.
            loginPresenter.onDestory();
            loginPresenter = null;
        }
        super.onDestroy();
    }
}
