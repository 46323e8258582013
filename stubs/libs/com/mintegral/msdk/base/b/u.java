// Stand-in for the Mintegral SDK (pre-"mbridge"), internal: the unit ids kept per ad type (not the real library).
package com.mintegral.msdk.base.b;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class u {
    private static u instance;
    private final Map<String, Integer> units = new LinkedHashMap<>();

    private u() {
    }

    public static synchronized u a(i database) {
        if (instance == null) {
            instance = new u();
        }
        return instance;
    }

    /** The unit ids stored with this ad type. */
    public synchronized List<String> a(int adType) {
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, Integer> e : units.entrySet()) {
            if (e.getValue() == adType) {
                ids.add(e.getKey());
            }
        }
        return ids;
    }

    public synchronized void a(String unitId) {
        units.remove(unitId);
    }

    public synchronized void a(String unitId, int adType) {
        units.put(unitId, adType);
    }
}
