package com.raldelin.basicres;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResLayerTest {

    @Test
    public void initOpensTheStoreThatKeepsTheSession() {
        Application app = RuntimeEnvironment.getApplication();
        ResLayer.init(app);
        Hawk.put("token", "abc");
        assertEquals("abc", Hawk.get("token"));
        assertEquals(app, ResLayer.getApplication());
    }
}
