// Stands in for the Baidu search SDK (a route/geocode service, not rebuilt).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/** The stand-in never geocodes forwards: no result of this kind is made. */
public class GeoCodeResult extends SearchResult {
}
