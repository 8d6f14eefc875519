/*
 * Enumerates four kinds of page element, one constant each.
 */
package app.html.page;

public enum ElementType {
	Ahref,

	Img,

	Link,

	Script
}
