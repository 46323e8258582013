/*
 * Event that hands one WatchAwardBean, kept in a public field, to its receivers.
 */
package com.raldelin.fun.event;

import com.raldelin.basicres.models.WatchAwardBean;

public class AdAwardEvent {

    public WatchAwardBean awardBean;

    public AdAwardEvent(WatchAwardBean watchAwardBean) {
        awardBean = watchAwardBean;
    }
}
