package app.core.events;

/**
 * Base of the payloads passed to event handlers.
 */
public class EventArgs {
}
