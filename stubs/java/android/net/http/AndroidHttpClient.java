/*
 * Stand-in for the platform's android.net.http.AndroidHttpClient, which android-all lacks: only
 * close(), the member ImageDownloader calls.
 */
package android.net.http;

public final class AndroidHttpClient {

	/**
	 * close() does nothing here, whereas the platform's close shuts down the client's connection
	 * manager.
	 */
	public void close() {
	}
}
