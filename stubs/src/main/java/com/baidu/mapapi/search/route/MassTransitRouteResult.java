// Stands in for the Baidu search SDK (a route/geocode service, not rebuilt).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/** Only walking routes are searched: no result of this kind is made. */
public class MassTransitRouteResult extends SearchResult {
}
