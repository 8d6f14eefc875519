/*
 * Declares a type that is built from a style class name string.
 */
package app.ui.styles;

public class StyleName {

    public StyleName(String styleClassName) {
    }
}
