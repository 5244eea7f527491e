/*
 * Stand-in for the Baidu search SDK's IndoorRouteResult (com.baidu.mapapi.search.route). The app plans
 * walking routes only, so none is ever delivered.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class IndoorRouteResult extends SearchResult {
}
