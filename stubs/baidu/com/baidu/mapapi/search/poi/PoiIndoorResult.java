/*
 * Stand-in for the Baidu search SDK's PoiIndoorResult (com.baidu.mapapi.search.poi). The app makes no such
 * request, so none is ever delivered.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
