/*
 * Map polyline backed by a native line that is created on the first draw. setOptions validates the
 * options and splits each colored segment into sub-segments that start 20 points apart. It also
 * deletes any existing native line, so the next draw rebuilds it. draw sends texture, cap, alpha,
 * arrow flag and selection only when it creates the line, then draws on every call. showArrow
 * queues a single arrow creation and keeps the arrow drawn until hideArrow. hitTest checks
 * closeness to the vertices only.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.graphics.Point;

import com.tencent.map.lib.gl.JNI;

import java.util.ArrayList;

public class PolylineOverlay implements Overlay {

	public static class ArrowInfo {
		int pointIndex;
		int actionLength;
	}

	private PolylineOptions options;
	private int[] segmentStarts;
	private int[] segmentColors;
	private int[] pointOffsets;
	private int[] pointColors;
	private boolean selected = true;
	/**
	 * -1 means no native line exists. draw creates the line; setOptions and finalize delete it.
	 */
	private int nativeHandle = -1;
	private int insertIndex;
	private GeoPoint insertPoint;
	/**
	 * Pending arrow request, sent once and cleared by the next draw.
	 */
	private ArrowInfo arrow;
	/**
	 * Keeps nativeDrawArrow running on every frame until hideArrow.
	 */
	private boolean drawArrow;

	public PolylineOverlay(PolylineOptions options) {
		setOptions(options);
	}

	@Override
	public synchronized void draw(MapCanvas canvas, Projection projection) {
		// 尚未初始化，初始化设置参数
		if (nativeHandle == -1) {
			// The settings below are sent only here, when the line is created, so later changes to
			// options take effect only after setOptions resets the handle.
			nativeHandle = canvas.addLine(this);
			if (!StringUtils.isEmpty(options.textureName)) {
				JNI.nativeSetDrawTexture(nativeHandle, options.order,
						options.textureName, options.textureRowCount);
			}
			// 设置头尾
			if (options.textureCapName == null
					|| StringUtils.isEmpty(options.textureCapName)) {
				// With no cap texture, caps are switched off on the options object itself, so the
				// nativeSetDrawCap call below sends false.
				options.setDrawCap(false);
			} else {
				JNI.nativeSetDrawTexture(nativeHandle,
						3,
						options.textureCapName, options.textureRowCount);
			}
			JNI.nativeSetLibState(nativeHandle, options.level);
			JNI.nativeSetLineDrawArrow(nativeHandle, options.hasArrow);
			JNI.nativeSetLineSelected(nativeHandle, selected);
			JNI.nativeSetDrawCap(nativeHandle, options.drawCap);
			// Alpha outside 0..1, such as 1.5 or -0.2, falls back to fully opaque 1.0.
			if (options.alpha >= 0 && options.alpha <= 1) {
				JNI.nativeSetLineAlpha(nativeHandle, options.alpha);
			} else {
				JNI.nativeSetLineAlpha(nativeHandle, 1.0f);
			}
			// Runs after the handle exists, because updateInsertPoint acts only on a valid handle.
			updateInsertPoint();
		}
		JNI.nativeDrawLine(nativeHandle);
		// The arrow is created once per showArrow call; clearing arrow stops later frames from
		// recreating it.
		if (arrow != null) {
			JNI.nativeCreateArrow(nativeHandle, arrow.pointIndex,
					arrow.actionLength);
			arrow = null;
		}
		if (drawArrow) {
			JNI.nativeDrawArrow(nativeHandle);
		}
	}

	@Override
	public synchronized boolean hitTest(Projection projection, float x, float y) {
		if (options == null || options.points == null) {
			return false;
		}
		// The tap counts as a hit when any vertex lies within 5000 in both E6 latitude and
		// longitude, a box of 0.005 degrees. A tap halfway along a long segment can miss.
		GeoPoint tapGeoPoint = projection.toGeoPoint(new ScreenPoint(x, y));
		if (tapGeoPoint == null) {
			return false;
		}
		int pointSize = options.points.size();
		for (int i = 0; i < pointSize; i++) {
			GeoPoint curLinePoint = options.points.get(i);
			if (curLinePoint == null) {
				continue;
			}
			if (Math.abs(tapGeoPoint.getLatitudeE6() - curLinePoint.getLatitudeE6()) <= 5000
					&& Math.abs(tapGeoPoint.getLongitudeE6() - curLinePoint.getLongitudeE6()) <= 5000) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the options' live list, not a copy.
	 */
	public ArrayList<GeoPoint> getPoints() {
		return options.points;
	}

	public int[] getSegmentStarts() {
		return segmentStarts;
	}

	public int[] getSegmentColors() {
		return segmentColors;
	}

	public float getWidth() {
		return options.width;
	}

	public int getZIndex() {
		return options.zIndex;
	}

	public synchronized void showArrow(int pointIndex, int actionLength) {
		arrow = new ArrowInfo();
		arrow.pointIndex = pointIndex;
		arrow.actionLength = actionLength;
		drawArrow = true;
	}

	public synchronized void hideArrow() {
		drawArrow = false;
		arrow = null;
	}

	@Override
	protected void finalize() throws Throwable {
		if (nativeHandle != -1) {
			JNI.nativeDeleteLine(nativeHandle);
		}
		super.finalize();
	}

	public synchronized void setOptions(PolylineOptions options) {
		if (null == options) {
			throw new IllegalArgumentException("LineOptions不能为空！");
		}
		// Validation runs before any field is assigned, so rejected options leave the current
		// state and native line untouched.
		if (options.points == null || options.points.size() < 2) {
			throw new IllegalArgumentException("LineOptions中点的个数不能小于2");
		}
		if (options.startIndexes == null || options.startIndexes.length < 1) {
			throw new IllegalArgumentException("参数startIndexes不能为空!");
		}
		if (options.colors == null || options.colors.length < 1) {
			throw new IllegalArgumentException("参数colors不能为空!");
		}
		this.options = options;
		segmentStarts = options.startIndexes;
		segmentColors = options.colors;

		// 每段按 20 个点拆分为子段
		int segCount = 0;
		int[] segChildCount = new int[segmentStarts.length];
		int lastSegIndex = segmentStarts.length - 1;
		for (int index = 0; index < lastSegIndex; index++) {
			// Each segment runs to the next start. Example: starts [0, 50] with 70 points give
			// spans 50 and 20, so 2 and 1 children.
			int pSize = segmentStarts[index + 1] - segmentStarts[index];
			segChildCount[index] = pSize
					/ 20;
			// A segment shorter than 20 points still gets one child, which covers the whole
			// segment.
			if (segChildCount[index] == 0) {
				segChildCount[index] = 1;
			}
			segCount += segChildCount[index];
		}
		// The last segment runs to the end of the point list; in the example 70 - 50 = 20 points
		// give one child.
		int pSize = options.points.size() - segmentStarts[lastSegIndex];
		segChildCount[lastSegIndex] = pSize / 20;
		if (segChildCount[lastSegIndex] == 0) {
			segChildCount[lastSegIndex] = 1;
		}
		segCount += segChildCount[lastSegIndex];
		segmentStarts = new int[segCount];
		segmentColors = new int[segCount];
		int segIndex = 0;
		for (int index = 0; index < options.startIndexes.length; index++) {
			for (int childIndex = 0; childIndex < segChildCount[index]; childIndex++) {
				// Continuing the example, the starts become [0, 20, 50], and each child takes its
				// parent segment's color.
				segmentStarts[segIndex] = options.startIndexes[index]
						+ childIndex * 20;
				segmentColors[segIndex] = options.colors[index];
				if (++segIndex >= segCount) {
					break;
				}
			}
			if (segIndex >= segCount) {
				break;
			}
		}

		// Offsets every 20 points across the whole line, all with color 0. For example, 70 points
		// give [0, 20, 40], and fewer than 20 give [0].
		int segSize = options.points.size() / 20;
		if (segSize == 0) {
			segSize = 1;
		}
		pointOffsets = new int[segSize];
		pointColors = new int[segSize];
		for (int index = 0; index < segSize; index++) {
			pointOffsets[index] = index * 20;
			pointColors[index] = 0;
		}

		// Deleting the line here is what makes new options visible, since draw only configures a
		// fresh handle.
		if (nativeHandle != -1) {
			JNI.nativeDeleteLine(nativeHandle);
			nativeHandle = -1;
		}
	}

	private synchronized void updateInsertPoint() {
		// Skips the call when there is no native line, no insert point, or the index falls outside
		// the point list.
		if (nativeHandle != -1 && insertPoint != null && insertIndex >= 0
				&& insertIndex < options.points.size()) {
			Point p = PointConverter.toPoint(insertPoint);
			JNI.nativeLineInsertPoint(nativeHandle, p.x, p.y, insertIndex);
		}
	}

}
