/*
 * Base for fragments: onCreateView inflates the layout id from getLayoutId, and onViewCreated
 * binds views with ButterKnife, registers the fragment on the default EventBus and then calls
 * initView. onAttach stores the context that onCreateView inflates with. onDestroyView undoes the
 * binding and the bus registration and drops pending handler work, so binding and unbinding stay
 * paired for each view.
 */
package com.raldelin.fun.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.raldelin.basicres.util.KLog;
import com.trello.rxlifecycle2.components.support.RxFragment;

import es.dmoral.toasty.Toasty;

import org.greenrobot.eventbus.EventBus;

/**
 * 主要为fragment初始化进行统一
 */
public abstract class BaseFragment extends RxFragment {
    protected EventBus eventBus;
    protected Context mContext;
    protected Handler handler;
    private static final String TAG = "BaseFragment";
    protected final int START_PLAY = 3301;

    protected abstract int getLayoutId();

    protected Unbinder unbinder;

    public BaseFragment() {
        // Set in the constructor, so the bus exists before any lifecycle callback, and every
        // instance shares EventBus.getDefault().
        eventBus = EventBus.getDefault();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mContext comes from onAttach, which runs before onCreateView, so the inflater uses the
        // attached context.
        return LayoutInflater.from(mContext).inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        KLog.logI(getClass().getSimpleName(), "onViewCreated");
        unbinder = ButterKnife.bind(this, view);
        // EventBus refuses to register an object with no @Subscribe methods, so each subclass
        // needs at least one; the bus is registered after binding, so a handler already finds its
        // views bound.
        eventBus.register(this);
        initView();
    }

    protected void initData() {
    }

    protected void initView() {
    }

    public void MixToast(String toastMessage) {
        Toasty.normal(getActivity(), toastMessage).show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * 这里返回activity上下文
     */
    @Override
    public Context getContext() {
        // Returns the hosting activity rather than the attach context, which is null whenever the
        // fragment is not attached.
        return getActivity();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        KLog.logI(getClass().getSimpleName(), "setUserVisibleHint:" + isVisibleToUser);
    }

    @Override
    public void onDestroyView() {
        // Relies on onViewCreated having set unbinder; the isRegistered check means the bus is
        // only unregistered while it holds this fragment.
        unbinder.unbind();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        if (handler != null) {
            // A null token removes every queued callback and message, so nothing a subclass posted
            // runs after the view is gone.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        KLog.logI(getClass().getSimpleName(), "onDestroyView");
        super.onDestroyView();
    }

    public void setCurrentScreen() {
    }

    public void autoRefresh(long delay) {
    }

    /**
     * Static, so these flags are shared by all fragments in the process rather than held per
     * instance.
     */
    public static Boolean mSkipToDetail = false;
    public static boolean IsPlaying = false;
}
