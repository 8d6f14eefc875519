/*
 * Chooses whether progress is shown as a percentage of estimated pages or as the raw progress
 * value.
 */
package app.html.page;

public enum ProgressMode {
    AsPercentage,
    AsValues
}
