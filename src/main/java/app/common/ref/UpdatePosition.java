package app.common.ref;

/** Whether Holder.update returns the value from before (POST) or after (PRE) the update. */
public enum UpdatePosition {
    PRE,
    POST
}
