/*
 * Holds a single tag name, read through getName and never changed here.
 */
package com.raldelin.basicres.models;

/**
 * One recommended tag.
 */
public class VideoTag {
    private String name;

    public String getName() {
        return name;
    }
}
