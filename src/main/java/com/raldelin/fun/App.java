package com.raldelin.fun;

import android.app.Application;

import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.util.BaseActivityManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.raldelin.basicres.ResLayer;
import com.raldelin.basicres.dao.SimpleDAOHelper;
import com.raldelin.basicres.util.CountryCodeUilts;
import com.raldelin.basicres.util.KLog;
import com.raldelin.fun.widget.MediaLoader;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumConfig;

import java.util.Locale;

/**
 * The application: sets up storage, logging, the album picker, analytics and Google sign-in, and
 * holds the state shared between screens (the playing video view, watch counters).
 */
public class App extends Application {
    private static App app;

    /** Push token, sent by MainActivity once signed in; null until the messaging service sets it. */
    public String firebaseDeviceCode;
    /** {position, state} of the last watched list video: state 1 counted, -1 not yet. */
    public int[] videoWatchPosition = new int[]{-1, -1};
    /** Seconds of video played in this run. */
    public int watchTotalTimes;
    /** Seconds spent on other screens, for the watch-time award. */
    public int otherTotalTimes;

    private FirebaseAnalytics mFirebaseAnalytics;
    private GoogleSignInClient mGoogleSignInClient;
    private IjkVideoView mIjkVideoView;
    private boolean videoMute;

    public static App getApplication() {
        return app;
    }

    public static App getInstance() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        // VersionPresenter shows its dialog over BaseActivityManager's current activity.
        registerActivityLifecycleCallbacks(BaseActivityManager.getInstance());
        // The only Hawk.init: every SimpleDAOHelper call needs it.
        ResLayer.init(this);
        KLog.init(CountryCodeUilts.isDebuggable());
        Album.initialize(AlbumConfig.newBuilder(this)
                .setAlbumLoader(new MediaLoader())
                .setLocale(Locale.getDefault())
                .build());
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        videoMute = SimpleDAOHelper.getVideoMute();
    }

    public FirebaseAnalytics getmFirebaseAnalytics() {
        return mFirebaseAnalytics;
    }

    public GoogleSignInClient getmGoogleSignInClient() {
        return mGoogleSignInClient;
    }

    public IjkVideoView getmIjkVideoView() {
        return mIjkVideoView;
    }

    public void setmIjkVideoView(IjkVideoView ijkVideoView) {
        this.mIjkVideoView = ijkVideoView;
    }

    /**
     * Keeps the sound switch of the current player for the next run.
     */
    public void saveVideoMute() {
        if (mIjkVideoView != null) {
            videoMute = mIjkVideoView.isMute();
        }
        SimpleDAOHelper.putVideoMute(videoMute);
    }
}
