/*
 * Keeps the Application passed to init in a static field and sets up Hawk with it; getApplication
 * returns null until init runs.
 */
package com.raldelin.basicres;

import android.app.Application;

import com.orhanobut.hawk.Hawk;

public class ResLayer {
    private static Application application;

    public static void init(Application application) {
        ResLayer.application = application;
        Hawk.init(application).build();
    }

    public static Application getApplication() {
        return application;
    }
}
