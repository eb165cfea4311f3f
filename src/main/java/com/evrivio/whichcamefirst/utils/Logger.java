package com.evrivio.whichcamefirst.utils;

/*
This interface allows some basic logging to be performed
where checked exceptions can occur, without blocking the
execution of the app.
*/
public interface Logger {
	
	/**
	 * Callers log the failure and carry on with partial results.
	 */
	void log(String className, String message, Exception exception);

}
