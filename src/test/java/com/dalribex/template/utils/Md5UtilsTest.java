/*
 * Checks the request signature against an MD5 computed here over the sign key, the path's last
 * segment and the values in key order (customerId 7 before orderId 42), formatted as 32 upper-case
 * hex digits with leading zeros kept.
 */
package com.dalribex.template.utils;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.Test;

import commonlibrary.volley.RequestMap;

public class Md5UtilsTest {

    @Test
    public void signsKeyLastPathSegmentAndValuesSortedByKeyAsUpperCaseMd5() throws Exception {
        RequestMap map = new RequestMap();
        map.put("orderId", "42");
        map.put("customerId", "7");
        byte[] digest = MessageDigest.getInstance("MD5").digest("YOUR_SIGN_KEYgetOrderList742".getBytes("UTF-8"));
        assertEquals(String.format("%032X", new BigInteger(1, digest)), Md5Utils.signRequest("/order/getOrderList", map));
    }
}
