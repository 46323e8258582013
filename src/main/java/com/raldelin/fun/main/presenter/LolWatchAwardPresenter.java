/*
 * Holds, as a single eagerly created instance, the watch-count award tiers loaded from local
 * storage. init sums every tier's interval into limitedTotalTimes and remembers the last tier.
 * getLolAwardCoins then maps a running watch count to the tier awarded at that count. Lookups
 * return null until init has loaded a non-empty list.
 */
package com.raldelin.fun.main.presenter;

import com.raldelin.basicres.dao.SimpleDAOHelper;
import com.raldelin.basicres.models.WatchAwardBean;
import com.raldelin.basicres.models.WatchAwardListBean;
import com.raldelin.basicres.util.KLog;

import java.util.List;

public class LolWatchAwardPresenter {

    private int limitedTotalTimes;

    private static volatile LolWatchAwardPresenter presenter = new LolWatchAwardPresenter();
    List<WatchAwardBean> awardBeanList;
    private WatchAwardBean lastWatchAward;
    private LolWatchAwardPresenter() {
    }

    public static LolWatchAwardPresenter getPresenter() {
        return presenter;
    }

    public void init() {
        WatchAwardListBean awardListBean = SimpleDAOHelper.getLolWatchAwardBean();
        if (awardListBean == null) {
            return;
        }
        awardBeanList = awardListBean.getWatchAward();
        // An empty or missing list returns before the total is computed, so a previous total and
        // last tier stay in place while lookups return null.
        if (awardBeanList == null || awardBeanList.size() == 0) {
            return;
        }
        limitedTotalTimes = 0;
        for (int i = 0, size = awardBeanList.size(); i < size; i++) {
            limitedTotalTimes += awardBeanList.get(i).getInterval();
        }

        lastWatchAward = awardBeanList.get(awardBeanList.size() - 1);
    }

    /**
     * Returns a tier only at exact cumulative boundaries. For intervals 3, 5 and 10 the total is
     * 18: counts 3, 8 and 18 give tiers 0, 1 and 2. Past the total, the last tier repeats every
     * 10, so count 28 gives it because (28-18)%10 is 0, while count 20 gives null.
     */
    public WatchAwardBean getLolAwardCoins(int currentTimes) {
        if (awardBeanList == null || awardBeanList.size() == 0) {
            KLog.logD(getClass().getSimpleName(), "awardBeanList：null");
            return null;
        }
        WatchAwardBean result = null;
        if (currentTimes > limitedTotalTimes) {
            if ((currentTimes - limitedTotalTimes) % lastWatchAward.getInterval() == 0) {
                result = lastWatchAward;
            }
        } else {
            int interval = 0;
            for (int i = 0, size = awardBeanList.size(); i < size; i++) {
                interval += awardBeanList.get(i).getInterval();
                if (currentTimes == interval) {
                    result = awardBeanList.get(i);
                    break;
                }
            }
        }
        return result;
    }
}
