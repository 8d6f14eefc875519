package app.html.page;

public enum ElementType2 {
	Ahref,

	Img,

	Link,

	Script
}
