package com.raldelin.basicres.models;

/**
 * Latest app version. code is compared with the installed version code; force 1 means the update
 * cannot be skipped.
 */
public class VersionBean {
    private int code;
    private int force;

    public int getCode() {
        return code;
    }

    public int getForce() {
        return force;
    }
}
