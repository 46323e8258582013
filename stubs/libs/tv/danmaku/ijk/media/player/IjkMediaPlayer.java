// Stand-in for ijkplayer (tv.danmaku.ijk): records the options set on it; no native code, no decoding (not the real library).
package tv.danmaku.ijk.media.player;

import java.util.HashMap;
import java.util.Map;

public class IjkMediaPlayer {
    public static final int OPT_CATEGORY_PLAYER = 4;

    private final Map<String, Long> mOptions = new HashMap<>();

    public void setOption(int category, String name, long value) {
        mOptions.put(category + ":" + name, value);
    }
}
