package OnePoint.Runtime.Common;

/**
 * reserved0 keeps ordinal 0 as the no-state value, so isIdle is 1 and isShutdown is 7.
 */
public enum InterviewStatus{
	/**
	 * Default, no state
	 */
	reserved0 ,
	/**
	 * Interview status is idle. 
	 */
	isIdle ,
	/**
	 * Post interview processing and routing has started. 
	 */
	isPost ,

	isTimedOut ,
	/**
	 * Interview status is stopping; ended without post-processing. 
	 */
	isStopping ,
	/**
	 * Interview is complete (internally)
	 */
	isComplete ,
	/**
	 * Interview status is stopped; ended with post-processing. 
	 */
	isStopped ,
	/**
	 * Final shutdown.
	 */
	isShutdown ;


}
