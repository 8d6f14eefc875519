/*
 * The layout direction for a progress item, chosen from a query value in ProgressItem.
 */
package app.html.page;

public enum Orientation {
    Horizontal,
    Vertical
}
