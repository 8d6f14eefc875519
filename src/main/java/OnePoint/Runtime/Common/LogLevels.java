package OnePoint.Runtime.Common;

/**
 * Severity of an interview log message (Interview.log).
 */
public enum LogLevels
{
    Debug,
    Info,
    Warning,
    Error
}
