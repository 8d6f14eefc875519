package app.interview;

/** The answers that a page sends back, one entry per answered item. */
public interface Answers extends Iterable<Object> {
}
