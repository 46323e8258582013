package com.raldelin.basicres.util;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

/**
 * Leaves a breadcrumb at the place where a request chain is assembled: a BreadcrumbException made
 * here is added as a suppressed exception to any error that reaches this point, so an error from a
 * background thread still shows which call built the chain. The error itself (and its type, which
 * BaseObserver sorts on) and the items pass through unchanged.
 * <p>
 * Raw on purpose: callers name either the element type or the HttpResult type of the same chain.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class DropBreadcrumb<T> implements ObservableTransformer {

    @Override
    public ObservableSource apply(Observable upstream) {
        final BreadcrumbException breadcrumb = new BreadcrumbException();
        return upstream.onErrorResumeNext(new Function<Throwable, ObservableSource>() {
            @Override
            public ObservableSource apply(Throwable error) {
                if (error != breadcrumb) {
                    error.addSuppressed(breadcrumb);
                }
                return Observable.error(error);
            }
        });
    }
}
