/*
 * Single-method callback that receives a tag id as a string.
 */
package com.raldelin.fun.main;

public interface OnTags {
    void onToTags(String tagId);
}
