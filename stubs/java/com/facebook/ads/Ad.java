package com.facebook.ads;

/**
 * Stand-in for Audience Network's Ad: what the listener is told about.
 */
public interface Ad {
}
