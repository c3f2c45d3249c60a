package com.google.firebase.analytics.a;

/**
 * The analytics connector that b_2 hands out.
 */
public interface a_2 {
}
