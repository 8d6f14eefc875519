package app.html.page;

/**
 * How a question item of a template is written.
 */
public enum RenderMode
{
    Default, Indexed, List, Template, Count, FileBacked, EntryText, Hidden, MaxValue, MinValue, QuestionName, FixedText
}
