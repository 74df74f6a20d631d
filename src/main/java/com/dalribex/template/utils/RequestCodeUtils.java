/*
 * Hands each caller a fresh base: the first call returns 0x100100 and the next 0x100200, leaving
 * 256 codes before the following base.
 */
package com.dalribex.template.utils;

/**
 * Request codes: each caller gets its own block of 256 codes above the base, so screens never
 * share a request tag.
 */
public class RequestCodeUtils {

    private static int nextBase = 0x100000;

    public static synchronized int getBaseCode() {
        // The method is synchronized, so concurrent callers never receive the same base.
        nextBase += 0x100;
        return nextBase;
    }
}
