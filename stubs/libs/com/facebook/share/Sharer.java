// Stand-in for the Facebook SDK: share result type (not the real library).
package com.facebook.share;

public interface Sharer {
    /** A finished share; the link was handed on, no Facebook post id exists. */
    final class Result {
    }
}
