/*
 * Empty generic type that OverlayGroup takes as its list type and hands to selection listeners.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

public class ItemList<T> {

}
