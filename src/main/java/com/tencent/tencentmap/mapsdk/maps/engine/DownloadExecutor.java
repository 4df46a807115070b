/*
 * Fetches the body at a URL as bytes; TrafficUpdater treats a null result as a failed attempt.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

public interface DownloadExecutor {

	byte[] download(String url);

}
