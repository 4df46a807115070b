/*
 * Downloads traffic data for a set of cities on background tasks and posts each result to a
 * callback on the main thread. start launches one task per due city; China-flagged cities share
 * one task under a single key. It records each key's launch time and resets a timer. The timer
 * relaunches tasks once a batch finishes: 60 seconds for the first three reschedules, then 180
 * seconds. stop cancels the timer and tasks, forgets the cities and times, and sends a close
 * message synchronously. Public and timer-driven methods lock the updater.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.map.lib.gl.JNI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TrafficUpdater {

	/**
	 * One task's request: the city key, the timestamp last known for it, and the data version.
	 */
	private class UpdateParams {
		String city;
		String timestamp = "0";
		boolean needUpdate = true;
		int version = 2;
	}

	/**
	 * Handler whose message 0 triggers restartUpdate. It binds to the looper of the thread that
	 * constructs the updater, and postDelayed cancels any earlier message, so at most one tick is
	 * pending.
	 */
	private class UpdateTimer extends Handler {

		private int retryCount = 0;

		private int intervalMillis = 60000;

		@Override
		public void handleMessage(Message msg) {
			restartUpdate();
		}

		public synchronized void reset() {
			retryCount = 0;
			intervalMillis = 60000;
		}

		/**
		 * Example: after reset, three calls post 60 s delays and raise retryCount to 3; every
		 * later call posts 180 s until the next reset.
		 */
		public synchronized void scheduleNext() {
			if (retryCount >= 3) {
				intervalMillis = 180000;
			} else {
				intervalMillis = 60000;
				retryCount++;
			}
			postDelayed(intervalMillis);
		}

		public synchronized void cancel() {
			if (hasMessages(0)) {
				removeMessages(0);
			}
		}

		/**
		 * shouldUpdate uses the current interval as the minimum age before a city is due again.
		 */
		public synchronized int getDelay() {
			return intervalMillis;
		}

		private void postDelayed(int delayMillis) {
			cancel();
			sendEmptyMessageDelayed(0, delayMillis);
		}
	}

	private class UpdateTask extends BaseAsyncTask<UpdateParams, Void, Void> {

		@Override
		protected Void doInBackground(UpdateParams... params) {
			if (params == null || params.length < 1) {
				Logger.log("updateTrafficData params failure");
				return null;
			}
			try {
				// Exceptions are logged and reported as message 3. The finally block then removes
				// this city's entry so the key can be launched again.
				updateTrafficData(params[0]);
			} catch (Exception e) {
				Logger.log("updateTrafficData exception:" + Logger.getStackTrace(e));
				sendDataUpdateFailed();
			} finally {
				synchronized (TrafficUpdater.this) {
					if (params[0] != null) {
						pendingTasks.remove(params[0].city);
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Each finished task reschedules the timer; since postDelayed cancels the previous
			// tick, the delay counts from the last task to finish.
			updateTimer.scheduleNext();
		}

	}

	private Handler.Callback callback;

	private DownloadExecutor downloadExecutor;

	/**
	 * Launch time in ms per city key; it is written when a task starts, not when it succeeds, and
	 * cleared by stop.
	 */
	private HashMap<String, Long> lastUpdateTimes = new HashMap<String, Long>();

	/**
	 * Running task per city key, read and changed under the updater lock.
	 */
	private HashMap<String, UpdateTask> pendingTasks = new HashMap<String, UpdateTask>();

	private UpdateTimer updateTimer = new UpdateTimer();

	/**
	 * Results from tasks that finish after stop are dropped because sendUpdateData checks this
	 * flag.
	 */
	private boolean running = false;

	private List<String> cityNames;

	/**
	 * Picks the alternate host only when Logger.isDebug is also true.
	 */
	public static boolean useTestServer = false;

	private MapContext mapContext;

	public TrafficUpdater(Handler.Callback callback) {
		this.callback = callback;
	}

	public void setDownloadExecutor(DownloadExecutor downloadExecutor) {
		this.downloadExecutor = downloadExecutor;
	}

	/**
	 * When already running, the method can still fetch. If the first city was not fetched in the
	 * last 60 s, all cities are fetched. Otherwise a changed city set fetches only the cities that
	 * are due. In both cases the timer's backoff is reset, and cityNames changes only when tasks
	 * were started.
	 */
	public synchronized boolean start(String[] cities, MapContext ctx) {
		boolean started = false;
		Logger.log("start --------");
		mapContext = ctx;
		if (running) {
			if (needForceUpdate(cities)) {
				Logger.log("start needForceUpdate");
				startTasks(cities, true, ctx);
				cityNames = Arrays.asList(cities);
			} else if (hasCityChanged(cities)) {
				Logger.log("start city changed");
				startTasks(cities, false, ctx);
				cityNames = Arrays.asList(cities);
			}
			updateTimer.reset();
		} else {
			Logger.log("start isn't running");
			startTasks(cities, true, ctx);
			cityNames = Arrays.asList(cities);
			running = true;
			updateTimer.reset();
			started = true;
		}
		return started;
	}

	public synchronized void stop() {
		running = false;
		if (updateTimer != null) {
			updateTimer.cancel();
		}
		lastUpdateTimes.clear();
		cancelPendingTasks();
		cityNames = null;
		// Close is delivered directly on the calling thread while the lock is held, so the
		// Terminator runs before stop returns.
		sendCloseMessage();
	}

	private synchronized void restartUpdate() {
		// With no cities, such as after stop, a timer tick does nothing and no further tick is
		// scheduled.
		if (cityNames == null || cityNames.isEmpty()) {
			return;
		}
		String[] cities = cityNames.toArray(new String[cityNames.size()]);
		startTasks(cities, false, mapContext);
	}

	private void updateTrafficData(UpdateParams params) throws Exception {
		if (params == null) {
			Logger.log("updateTrafficData params failure");
			return;
		}
		TrafficEngine mapEngine = mapContext.getTrafficEngine();
		int trafficVersionMode = mapEngine.getTrafficVersion();
		TrafficVersion.setCurrent(trafficVersionMode);// 设置交通数据URL版本号
		// A request marked as not needing an update is switched to the engine's current version
		// when the two differ.
		if (params.version != TrafficVersion.getCurrent() && !params.needUpdate) {
			params.needUpdate = true;
			params.version = TrafficVersion.getCurrent();
		}

		String url = buildDataUrl(params.city, params.version);

		if (downloadExecutor != null) {
			byte[] data = null;
			// 访问网络3次
			for (int i = 0; i < 3; i++) {
				Logger.log("i:" + i + " url : " + url);
				data = downloadExecutor.download(url);
				if (data != null) {
					break;
				}
			}
			if (data == null) {
				Logger.log("net visit failure");
				return;
			}
			byte[] unziped = ZipUtils.unzip(data);
			if (unziped == null) {
				Logger.log("unzip failure");
				return;
			}
			int dataLen = unziped.length;
			// Version 1 bodies need at least 10 bytes after unzip and version 2 bodies need at
			// least 8.
			if ((TrafficVersion.getCurrent() == 1)
					&& dataLen < 10) {
				Logger.log("data format failure AMAP");
				return;
			}
			if ((TrafficVersion.getCurrent() == 2)
					&& dataLen < 8) {
				Logger.log("data format failure NAVINFO");
				return;
			}

			// byte 1 为 0 表示数据正常
			if (unziped[1] != 0) {
				Logger.log("data not DATA_OK");
				return;
			}
			// A body of exactly 8 bytes carries no timestamp and keeps the one taken from the
			// engine's city info.
			if (dataLen > 8) {// 有交通数据
				parseTimestamp(unziped, params);
			}
			sendUpdateData(unziped, params);
		} else {
			Logger.log("no mDownloadExecutor failure");
		}
	}

	private void parseTimestamp(byte[] data, UpdateParams params) {
		// Version 2 reads bytes 2 to 5 as one int through ByteUtils.toInt; other versions take
		// bytes 2 to 7 as six characters in the platform charset.
		if (params.version == 2) {
			byte[] ts = { data[2], data[3], data[4], data[5] };
			params.timestamp = String.valueOf(ByteUtils.toInt(ts));
		} else {
			params.timestamp = new String(data, 2, 6);
		}
	}

	private String buildRttUrl(String cityName, int mapDataVender) {
		String url = "http://"
				+ (Logger.isDebug && useTestServer ? "dev-traffic.example/rtt"
						: "traffic.example") + "/?qt=rtt";
		// The city is URL-encoded into the c parameter after qt=rtt; buildDataUrl then appends
		// fm=1.
		return url += "&c=" + StringUtils.urlEncode(cityName);
	}

	private String buildDataUrl(String cityName, int mapDataVender) {
		String url = buildRttUrl(cityName, mapDataVender);
		url += "&fm=1";
		return url;
	}

	/**
	 * Compares the cities as sets of names. [A, B] against [B, A] is unchanged, and [A, B] against
	 * [A, C] is changed because B remains in the map. Empty input counts as unchanged. Duplicates
	 * can hide a change: old [A, A] against new [A, B] compares as unchanged.
	 */
	private boolean hasCityChanged(String[] cities) {
		if (cities == null || cities.length == 0) {
			return false;
		}
		if (cityNames == null || (cities.length != cityNames.size())) {
			return true;
		}
		HashMap<String, Integer> map = new HashMap<String, Integer>(
				cityNames.size());
		for (String city : cityNames) {
			map.put(city, 1);
		}
		for (String city : cities) {
			map.remove(city);
		}
		return !map.isEmpty();
	}

	/**
	 * Cancels the whole pending batch before launching a new one. If no city is due, the timer is
	 * rescheduled here so polling continues; otherwise rescheduling waits for each task's
	 * onPostExecute.
	 */
	private void startTasks(String[] cities, boolean forceStart, MapContext ctx) {
		cancelPendingTasks();
		ArrayList<UpdateParams> paramsList = buildParamsList(cities,
				forceStart, ctx);
		if (paramsList != null && !paramsList.isEmpty()) {
			long curTime = System.currentTimeMillis();
			for (UpdateParams params : paramsList) {
				UpdateTask task = new UpdateTask();
				pendingTasks.put(params.city, task);
				lastUpdateTimes.put(params.city, curTime);
				task.execute(BaseAsyncTask.EXECUTOR,
						new UpdateParams[] { params });
			}
		} else {
			updateTimer.scheduleNext();
		}
	}

	/**
	 * Keys are copied first so tasks can be removed without changing the map during iteration; the
	 * final clear also drops entries whose task is null.
	 */
	private void cancelPendingTasks() {
		if (!pendingTasks.isEmpty()) {
			ArrayList<String> cities = new ArrayList<String>(
					pendingTasks.size());
			for (Iterator<Map.Entry<String, UpdateTask>> itr = pendingTasks
					.entrySet().iterator(); itr.hasNext();) {
				Map.Entry<String, UpdateTask> item = itr.next();
				cities.add(item.getKey());
			}
			for (String city : cities) {
				UpdateTask task = pendingTasks.get(city);
				if (task != null) {
					task.cancel(true);
					pendingTasks.remove(city);
				}
			}
		}
		pendingTasks.clear();
	}

	private ArrayList<UpdateParams> buildParamsList(String[] cities,
			boolean forceStart, MapContext ctx) {
		TrafficEngine mapEngine = ctx.getTrafficEngine();
		ArrayList<UpdateParams> paramsList = new ArrayList<UpdateParams>();
		boolean hasChina = false;
		// Empty names and cities the engine has no info for are skipped. All China-flagged cities
		// collapse into one request under the shared key, so cities [X, Y] that are both flagged
		// yield a single request.
		for (String name : cities) {
			if (StringUtils.isEmpty(name)) {
				continue;
			}
			JNI.CityTrafficInfo info = mapEngine.getCityTrafficInfo(name);
			if (info != null && (forceStart || shouldUpdate(name))) {
				UpdateParams params = new UpdateParams();
				params.timestamp = Long.toString(info.timeStamp);
				params.needUpdate = true;
				if (info.isChina) {
					if (hasChina)
						continue;
					hasChina = true;
					params.city = "全国";
				} else {
					params.city = name;
				}
				paramsList.add(params);
			}
		}
		return paramsList;
	}

	/**
	 * The key is the city when its traffic status is 1 and the shared key otherwise. A key never
	 * launched counts from time 0, so it is always due. With a 60 s interval, a launch 45 s ago is
	 * not due.
	 */
	private boolean shouldUpdate(String city) {
		String name = mapContext
				.getTrafficEngine()
				.getCityTrafficStatus(city) == 1 ? city
				: "全国";
		Long timeObj = lastUpdateTimes.get(name);
		long lastUpdateTime = timeObj == null ? 0 : timeObj;
		if ((System.currentTimeMillis() - lastUpdateTime) < updateTimer
				.getDelay()) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Looks only at the first city and uses a fixed 60 s threshold instead of the timer's
	 * interval; an empty array never forces an update.
	 */
	private boolean needForceUpdate(String[] cities) {
		if (cities.length == 0) {
			return false;
		}
		String city = cities[0];
		String key = mapContext.getTrafficEngine().getCityTrafficStatus(city) == 1 ? city
				: "全国";
		Long timeObj = lastUpdateTimes.get(key);
		long lastUpdateTime = timeObj == null ? 0 : timeObj;
		if ((System.currentTimeMillis() - lastUpdateTime) < 60000L) {
			return false;
		}
		return true;
	}

	private void sendUpdateData(byte[] trafficData, UpdateParams params) {
		if (running) {
			Message msg = new Message();
			msg.what = 2;
			msg.arg1 = 1;
			msg.obj = new Object[] { trafficData, params.city, params.timestamp };
			// Posting through a main-looper Handler makes TrafficManager.handleMessage apply the
			// data on the main thread.
			new Handler(Looper.getMainLooper(), callback).sendMessage(msg);
		}
	}

	private void sendDataUpdateFailed() {
		if (running) {
			Message msg = new Message();
			msg.what = 3;
			new Handler(Looper.getMainLooper(), callback).sendMessage(msg);
		}
	}

	private void sendCloseMessage() {
		Message msg = new Message();
		msg.what = 1;
		callback.handleMessage(msg);
	}
}
