/*
 * Names the interview events that a script can attach handler methods to.
 */
package OnePoint.Runtime.Expressions;

public enum EventType {
    OnInterviewStart,
    OnInterviewEnd,
    OnBeforeQuestionAsk,
    OnAfterQuestionAsk,
    OnBeforeQuestionValidation
}
