package com.facebook.share;

/**
 * Stand-in for the Facebook SDK's Sharer: only its Result, which a finished share hands back.
 */
public interface Sharer {

    class Result {
    }
}
