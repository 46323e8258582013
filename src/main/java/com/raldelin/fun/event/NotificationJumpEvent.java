/*
 * Event that holds a raw JSON string and parses it with Gson into a NotificationJumpBean only when
 * parseData is called. The getters return an empty string until a parse succeeds, and a failed
 * parse is logged and leaves the bean as it was.
 */
package com.raldelin.fun.event;

import com.google.gson.Gson;
import com.raldelin.basicres.models.NotificationJumpBean;
import com.raldelin.basicres.util.KLog;

public class NotificationJumpEvent {

    private String data;
    private NotificationJumpBean jumpBean;

    public NotificationJumpEvent(String string) {
        data = string;
    }

    public void parseData() {
        try {
            jumpBean = new Gson().fromJson(data, NotificationJumpBean.class);
        } catch (Exception ex) {
            KLog.logE("NotificationJumpEvent", "parse failed :" + data+ " " + ex.getStackTrace());
        }
    }

    public String getJumpType() {
        if (jumpBean == null) return "";
        else return jumpBean.getJump_type();
    }

    public String getSearchKey() {
        if (jumpBean == null) return "";
        else return jumpBean.getSearchkey();
    }
}
