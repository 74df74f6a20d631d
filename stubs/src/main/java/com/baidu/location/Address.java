// Stands in for the Baidu location SDK (a device service, not rebuilt).
package com.baidu.location;

/** The street of a position; the stand-in looks up no addresses, so it stays empty. */
public class Address {
    public String street;
}
