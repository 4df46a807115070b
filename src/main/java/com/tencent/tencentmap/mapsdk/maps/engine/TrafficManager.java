/*
 * Controls traffic for one engine: it owns a TrafficUpdater and relays the updater's results to
 * listeners. updateCities starts updates or changes their cities, and stop halts them and
 * announces the stop. The updater reports back through handleMessage. Code 2 carries downloaded
 * data, which is applied to the traffic engine followed by a redraw. Code 1 means the updater
 * closed, and it is passed to the Terminator. The listener list is iterated under its own lock.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public class TrafficManager implements Handler.Callback {

	public interface Terminator {
		void onTerminate();
	}

	/**
	 * Set only when the updater really starts and cleared by stop; the registry reads it to decide
	 * whether traffic data is still needed.
	 */
	private boolean trafficEnabled = false;

	private MapContext context;

	private List<TrafficListener> listeners;

	private Terminator terminator;

	private TrafficUpdater trafficUpdater;

	public TrafficManager(MapContext context, DownloadExecutor downloadExecutor,
			Terminator t) {
		this.context = context;
		trafficUpdater = new TrafficUpdater(this);
		trafficUpdater.setDownloadExecutor(downloadExecutor);
		this.terminator = t;
		listeners = new ArrayList<TrafficListener>();
	}

	public void updateCities(String[] cityNames) {
		// start returns true only when the updater was not running. So onUpdateStart fires once
		// per run, and city changes on a running updater stay silent.
		if (trafficUpdater.start(cityNames, context)) {
			trafficEnabled = true;
			synchronized (listeners) {
				for (TrafficListener listener : listeners) {
					listener.onUpdateStart();
				}
			}
		}
	}

	public void stop() {
		// Cleared before the updater stops, because the updater's close message reaches the
		// Terminator synchronously inside trafficUpdater.stop.
		trafficEnabled = false;
		if (trafficUpdater != null) {
			trafficUpdater.stop();
		}
		synchronized (listeners) {
			for (TrafficListener listener : listeners) {
				listener.onUpdateStop();
			}
		}
	}

	/**
	 * Stopping the updater clears its cities and sends the close message, but trafficEnabled and
	 * listeners are left unchanged.
	 */
	public void refresh() {
		if (trafficUpdater != null) {
			trafficUpdater.stop();
		}
	}

	public boolean isRunning() {
		return trafficEnabled;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Logger.log("handleMessage MSG_CLOSE");
			if (terminator != null) {
				terminator.onTerminate();
			}
			break;
		case 2:
			// objs holds the data bytes, the city key and the timestamp string, in the order
			// TrafficUpdater.sendUpdateData builds them.
			Object[] objs = (Object[]) msg.obj;
			byte[] data = (byte[]) objs[0];
			String cityName = (String) objs[1];
			int result = applyTrafficData(data, data.length,
					true, cityName, true);
			// A result of -1 from the engine skips the listeners; any other value counts as
			// success.
			if (result == -1) {
				Logger.log("handleMessage MSG_UPDATE_DATA result=-1 time:"
						+ (String) objs[2]);
				break;
			}
			Logger.log("handleMessage MSG_UPDATE_DATA success time:"
					+ (String) objs[2]);
			synchronized (listeners) {
				for (TrafficListener listener : listeners) {
					listener.onUpdateSuccess((String) objs[2]);
				}
			}
			break;
		default:
			break;
		}
		return false;
	}

	private int applyTrafficData(byte[] data, int size, boolean bSwitch,
			String city, boolean isAllRefresh) {
		// Each applied update requests a render so the new traffic shows at once.
		TrafficEngine engine = context.getTrafficEngine();
		int result = engine.setTrafficData(data, size, bSwitch, city, true);
		MapController controller = context.getController();
		controller.requestRender();
		return result;
	}
}
