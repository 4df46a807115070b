/*
 * Holds polyline settings that PolylineOverlay reads directly through package-private fields.
 * Points, start indexes and colors are checked when set. Defaults are width 12, alpha 1, caps on
 * and empty texture names. setTextures, setDrawCap and setAlpha return void, so they cannot be
 * chained.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions {

	ArrayList<GeoPoint> points;
	/**
	 * Point index where each colored segment begins, paired by position with colors.
	 */
	int[] startIndexes;
	int[] colors;
	boolean hasArrow;
	float width = 12.0f;

	int level = 0;
	int order = 0;
	String textureName = "";
	String textureCapName = "";
	int textureRowCount = 0;
	boolean drawCap = true;
	float alpha = 1.0f;
	int zIndex = -1;

	public PolylineOptions setPoints(List<GeoPoint> points) {
		if (points == null || points.size() < 2) {
			throw new IllegalArgumentException("参数points不能小于2!");
		}
		// Copies the list and drops nulls, so later changes to the caller's list are not seen.
		this.points = new ArrayList<GeoPoint>(points.size());
		for (GeoPoint point : points) {
			if (point != null) {
				this.points.add(point);
			}
		}
		// Example: [A, null, B] leaves [A, B] and passes; [A, null, null] leaves one point and
		// throws.
		if (this.points.size() < 2) {
			throw new IllegalArgumentException("参数points存在null值");
		}
		return this;
	}

	public PolylineOptions setStartIndexes(int[] startIndexes) {
		if (startIndexes == null || startIndexes.length < 1) {
			throw new IllegalArgumentException("参数startIndexes不能为空!");
		}
		// The caller's array is kept without copying; the same holds for colors.
		this.startIndexes = startIndexes;
		return this;
	}

	public void setTextures(String textureName, String textureCapName,
			int textureRowCount) {
		this.textureName = textureName;
		this.textureCapName = textureCapName;
		this.textureRowCount = textureRowCount;
	}

	public void setDrawCap(boolean drawCap) {
		this.drawCap = drawCap;
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public PolylineOptions setColors(int[] colors) {
		if (colors == null || colors.length < 1) {
			throw new IllegalArgumentException("参数colors不能为空!");
		}
		this.colors = colors;
		return this;
	}

	public PolylineOptions setArrow(boolean hasArrow) {
		this.hasArrow = hasArrow;
		return this;
	}

	public PolylineOptions setWidth(float width) {
		this.width = width;
		return this;
	}

}
