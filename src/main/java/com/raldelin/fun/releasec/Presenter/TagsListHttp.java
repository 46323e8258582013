/*
 * Keeps one shared, eagerly created instance that fetches the list of available tags and caches it
 * in a public field. Callers pass an RxAppCompatActivity so the request is tied to that activity's
 * lifecycle. The list is replaced only when the server answers with status 0; otherwise it stays
 * as it was. Until a successful response arrives, tagsList is the empty list created with the
 * instance.
 */
package com.raldelin.fun.releasec.Presenter;

import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.api.HttpResult;
import com.raldelin.basicres.models.TagsBean;
import com.raldelin.basicres.util.BaseObserver;
import com.raldelin.basicres.util.KLog;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class TagsListHttp {

    private static final String TAG = TagsListHttp.class.getSimpleName();
    private static TagsListHttp tagsListHttp = new TagsListHttp();
    /**
     * Read directly by callers, and replaced as a whole object rather than filled in place.
     */
    public List<TagsBean> tagsList = new ArrayList<>();

    public static TagsListHttp instance() {
        return tagsListHttp;
    }

    /**
     * 获取可用的Tags列表
     */
    public void onListTags(RxAppCompatActivity activity) {
        // The request is asynchronous, so tagsList still holds the old value when this method
        // returns.
        Api.instance().getListTags()
                .compose(activity.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<TagsBean>>() {
                    @Override
                    public void onSuccess(HttpResult<List<TagsBean>> resp) {
                        // Only status 0 updates the cache; error statuses and failures are just
                        // logged.
                        if (resp.getStatus() == 0) {
                            tagsList = resp.getData();
                            KLog.logE("okhttp", "/dynamic/tag successful ");
                        } else {
                            KLog.logE("okhttp", "/dynamic/tag error is : " + resp.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        KLog.logE("okhttp", "/dynamic/tag error is : " + msg);
                    }
                });
    }
}
