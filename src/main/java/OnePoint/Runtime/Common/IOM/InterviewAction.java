/*
 * Interview starts at Continue; terminate sets Terminate unless already Rerun.
 */
package OnePoint.Runtime.Common.IOM;

public enum InterviewAction {
	Continue,	
	Show,
	Ask,
	Terminate,
	Paused,
	Goto,
	Restart,
	Rerun
	
}
