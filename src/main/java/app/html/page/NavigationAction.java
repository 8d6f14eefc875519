/*
 * The moves a navigation control can stand for; NavigationItem stores one of them and the renderer
 * turns it into markup.
 */
package app.html.page;

public enum NavigationAction {
    Previous,
    Next,
    First,
    Last,
    Stop,
    Goto
}
