/*
 * Exposes the shared pool from ThreadPoolManager.getExecutor, fetched once at class
 * initialization.
 */
package app.thread2;

import java.util.concurrent.ExecutorService;

public class ExecutorHolder {

	public static final ExecutorService executor = ThreadPoolManager.getExecutor();

}
