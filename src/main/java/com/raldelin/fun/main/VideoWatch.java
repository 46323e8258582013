/*
 * Counts playback time and reports each list video as watched to the server once. Callers pass
 * onReleaseWatch the video length, the current second and the item position. It adds elapsed
 * seconds to the app-wide counter and keeps the app-level videoWatchPosition pair [position, flag]
 * matched to the current item. When the watch threshold is reached it calls onWatch. onWatch sends
 * the request, and on status 0 it sets the flag to 1, so later calls for that position return
 * early.
 */
package com.raldelin.fun.main;

import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.api.HttpResult;
import com.raldelin.basicres.models.InteractionData;
import com.raldelin.basicres.models.Video;
import com.raldelin.basicres.util.BaseObserver;
import com.raldelin.basicres.util.KLog;
import com.raldelin.fun.App;
import com.raldelin.fun.main.adapter.VideoRecyclerViewAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * explain：视频的观看状态
 */
public class VideoWatch {
    private static final String TAG = "VideoWatch";

    private static VideoWatch videoWatch;

    /**
     * Lazily created shared instance, so every caller shares mPreviousTime and the other playback
     * fields.
     */
    public static VideoWatch instance(){
        if (videoWatch == null){
            videoWatch = new VideoWatch();
        }
        return videoWatch;
    }
    /**
     * Adjusted second from the previous call, so repeated reports of the same second are counted
     * only once.
     */
    private int mPreviousTime;


    private int mTotalTimeLong, mCurrTimeLong;
    private int mPosition;


    public boolean onReleaseWatch(int totalTimeLong, int currTimeLong, int position, VideoRecyclerViewAdapter adapter) {
        this.mTotalTimeLong = totalTimeLong;
        // Stored one ahead of the reported second, and the thresholds below compare against this
        // shifted value, so a reported second of 9 counts as 10.
        this.mCurrTimeLong = currTimeLong + 1;
        this.mPosition = position;
        if (videoWatch == null) {
            videoWatch = new VideoWatch();
        }

        //防止播放快进重复统计时长
        if (mPreviousTime != mCurrTimeLong) {
            // The expression always equals 1, so each call whose second differs from the last one
            // adds one second; for example, reported seconds 4, 4, 5 add 1, 0, 1.
            App.getApplication().watchTotalTimes += mCurrTimeLong + 1 - mCurrTimeLong;
        }
        mPreviousTime = mCurrTimeLong;
        KLog.logD(TAG, "App总播放时长为 =" + App.getApplication().watchTotalTimes + "秒  视频长度 =" + mTotalTimeLong + "  当前视频播放 =" + mCurrTimeLong + "  当前视频Position =" + position);

        //如果视频长度小于0或者已经观看过了，则不需要调接口和统计时长
        if (mTotalTimeLong <= 0) {
            return false;
        }
        // A different position resets the pair with flag -1, which drops the watched mark of the
        // previous item.
        if (App.getApplication().videoWatchPosition[0] != mPosition) {
            KLog.logD(TAG, "上一个mPosition为=" + App.getApplication().videoWatchPosition[0] + " 当前点击为=" + mPosition);
            App.getApplication().videoWatchPosition = new int[]{mPosition, -1};
        }
        if (App.getApplication().videoWatchPosition[1] == 1) {
            KLog.logD(TAG, "看过 mPosition=" + mPosition);
            return false;
        }


        //判断如果视频小于10秒，则播放结束就算观看；大于10秒，只要播放超过10秒后暂停或结束就计算为观看
        if (mTotalTimeLong > 10) {
            if (mCurrTimeLong == 10) {//当前是否是10秒
                onWatch(adapter);
            }
        } else {
            if (mTotalTimeLong == mCurrTimeLong) {//是否刚好播放完
                onWatch(adapter);
            }
        }


        // True means the call went through the watch check, not that a request was sent.
        return true;
    }

    /**
     * The callback uses the position captured when the request was sent.
     * Status 0 marks that position watched, so later calls return false.
     */
    private void onWatch(VideoRecyclerViewAdapter adapter) {
        try {
            // Captured before the asynchronous call because a later onReleaseWatch can overwrite
            // mPosition before the response arrives.
            final int requestPosition = mPosition;
            // A position no longer in the adapter data throws here, the surrounding catch drops
            // the exception, and no request is sent.
            Video video = adapter.getData().get(requestPosition);
            KLog.logI("okhttp","onWatch objectId = "+video.objectId);
            // Results are delivered on the Android main thread.
            Api.instance().getWatch(video.objectId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<InteractionData>() {
                        @Override
                        public void onSuccess(HttpResult<InteractionData> result) {
                            if (result.getStatus()==0){
                                App.getApplication().videoWatchPosition = new int[]{requestPosition, 1};
                                KLog.logI(TAG, "观看成功 mPosition=" + requestPosition);
                                KLog.logI("okhttp","观看过的视频 successful ");
                            }else {
                                KLog.logI("okhttp", "观看过的视频 error is : " + result.getMsg());
                            }

                        }

                        @Override
                        public void onFailure(int code, String msg) {

                            KLog.logI("okhttp", "观看过的视频 error is : " + msg);
                        }
                    });
        } catch (Exception e) {

        }

    }

}
