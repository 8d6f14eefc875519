package app.elements;

/**
 * A part of a page model whose built markup the parent appends.
 */
public interface ElementChild
{
    StringBuilder getOutput();
}
