/*
 * Composite overlay that draws a list of child overlays in two passes and routes taps to them.
 * drawLines draws only the PolylineOverlay children and draw draws all the others. Each pass draws
 * the selected child last, so it sits above its siblings. hitTest sets the selection that both
 * passes read, then notifies the listener. All public methods except getSelectedIndex lock the
 * group.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import java.util.ArrayList;

public abstract class OverlayGroup<T extends ItemList<E>, E extends Overlay>
		implements Overlay {

	public interface OnItemSelectedListener<T extends Overlay> {
		void onItemSelected(ItemList<T> list, T item, int index);
	}

	/**
	 * Index of the child hit last. hitTest starts its scan just after it, so repeated taps on
	 * overlapping children cycle through them.
	 */
	private int lastIndex = -1;
	/**
	 * -1 means nothing is selected; getSelectedItem returns null for it and for any index past the
	 * end.
	 */
	private int selection = -1;
	private OnItemSelectedListener<E> listener;
	private T mainItem;
	/**
	 * Filled by subclasses; every accessor and hitTest treat null as an empty list.
	 */
	protected ArrayList<E> items;

	public synchronized void drawLines(MapCanvas canvas, Projection projection) {
		int selection = getSelectedIndex();
		int size = getCount();
		for (int i = 0; i < size; i++) {
			if (selection == i) {
				continue;
			}
			E item = getItem(i);
			if (item != null && item instanceof PolylineOverlay) {
				item.draw(canvas, projection);
			}
		}
		// Drawn after the loop so that the selected polyline appears on top.
		E item = getSelectedItem();
		if (item != null && item instanceof PolylineOverlay) {
			item.draw(canvas, projection);
		}
	}

	@Override
	public synchronized void draw(MapCanvas canvas, Projection projection) {
		int selection = getSelectedIndex();
		int size = getCount();
		for (int i = 0; i < size; i++) {
			if (selection == i) {
				continue;
			}
			E item = getItem(i);
			if (item != null && !(item instanceof PolylineOverlay)) {
				item.draw(canvas, projection);
			}
		}
		E item = getSelectedItem();
		if (item != null && !(item instanceof PolylineOverlay)) {
			item.draw(canvas, projection);
		}
	}

	@Override
	public synchronized boolean hitTest(Projection projection, float x, float y) {
		if (items != null) {
			int size = items.size();
			for (int i = 0; i < size; i++) {
				// Round-robin start: with lastIndex -1 and 3 items it checks 0, 1, 2; after a hit
				// at 1, the next call checks 2, 0, 1.
				int index = (lastIndex + i + 1) % size;
				E item = items.get(index);
				if (item.hitTest(projection, x, y)) {
					lastIndex = index;
					selection = index;
					if (listener != null) {
						// The listener runs while the group's lock is held, with mainItem as the
						// list argument.
						listener.onItemSelected(mainItem, item, index);
					}
					return true;
				}
			}
		}
		return false;
	}

	public int getSelectedIndex() {
		return selection;
	}

	public synchronized E getSelectedItem() {
		return (items != null && selection >= 0 && items.size() > selection) ? items
				.get(selection) : null;
	}

	public synchronized int getCount() {
		return items == null ? 0 : items.size();
	}

	public synchronized E getItem(int index) {
		return (items != null && index >= 0 && items.size() > index) ? items
				.get(index) : null;
	}

}
