/*
 * Keeps one TrafficManager per map engine and forwards city updates, stops and refreshes to it.
 * Calls for engines never added are ignored. The registry is also the Terminator of every manager
 * it creates. When a manager's updater closes, traffic data is cleared unless some registered
 * manager still has traffic running. The map is guarded by its own lock, and onTerminate works on
 * a copy.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import java.util.HashMap;
import java.util.Set;

public class TrafficEngineRegistry implements TrafficManager.Terminator {

	private HashMap<MapEngine, TrafficManager> engineControllers = new HashMap<MapEngine, TrafficManager>();

	public void addEngine(MapEngine mapEngine, DownloadExecutor downloadExecutor) {
		synchronized (engineControllers) {
			// Adding an engine twice keeps the first manager and ignores the second executor.
			if (!engineControllers.containsKey(mapEngine)) {
				TrafficManager controller = new TrafficManager(mapEngine, downloadExecutor, this);
				engineControllers.put(mapEngine, controller);
			}
		}
	}

	public void removeEngine(MapEngine mapEngine) {
		synchronized (engineControllers) {
			// Removal only drops the mapping; it does not stop the manager.
			engineControllers.remove(mapEngine);
		}
	}

	private TrafficManager getController(MapEngine mapEngine) {
		synchronized (engineControllers) {
			return engineControllers.get(mapEngine);
		}
	}

	public void updateCities(MapEngine mapEngine, String[] cityNames) {
		TrafficManager controller = getController(mapEngine);
		if (controller != null) {
			controller.updateCities(cityNames);
		}
	}

	public void stopEngine(MapEngine mapEngine) {
		TrafficManager controller = getController(mapEngine);
		if (controller != null) {
			controller.stop();
		}
	}

	public void refreshEngine(MapEngine mapEngine) {
		TrafficManager controller = getController(mapEngine);
		if (controller != null) {
			controller.refresh();
		}
	}

	@Override
	public void onTerminate() {
		HashMap<MapEngine, TrafficManager> snapshot;
		synchronized (engineControllers) {
			snapshot = new HashMap<MapEngine, TrafficManager>(engineControllers);
		}
		Set<MapEngine> keys = snapshot.keySet();
		MapEngine engine = null;
		// engine ends up as the last key visited. With an empty registry it stays null and nothing
		// is cleared.
		for (MapEngine key : keys) {
			engine = key;
			TrafficManager controller = snapshot.get(key);
			if (controller == null) {
				continue;
			}
			// TrafficManager.stop clears its flag before stopping the updater, so the manager that
			// triggered this call already counts as off here.
			boolean isTrafficOn = controller.isRunning();
			if (isTrafficOn) {
				//若还有显示交通路况的地图，则不清除交通数据
				return;
			}
		}
		//若没有其他显示交通路况的地图，则清除交通数据
		if (engine != null) {
			engine.getTrafficEngine().setTrafficData(null, 0, false, "", false);
		}
	}

}
