/*
 * Contract for map items that draw through a projection and report whether a screen point hits
 * them.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

public interface Overlay {

	void draw(MapCanvas canvas, Projection projection);

	boolean hitTest(Projection projection, float x, float y);

}
