/*
 * Event carrying a lifecycle code, LIFE_RESUMN (1) or LIFE_PAUSE (2), though the constructor
 * accepts any int.
 */
package com.raldelin.fun.event;

public class MainLifeEvent {
    public static final int LIFE_RESUMN = 1;
    public static final int LIFE_PAUSE = 2;

    private int lifeType = 0;

    public MainLifeEvent(int type) {
        lifeType = type;
    }

    public int getType() {
        return lifeType;
    }

}
