package OnePoint.Runtime.Expressions.Parser;

/**
 * A token read from the input stream.
 */
public class Token implements IToken
{
    /**
     * An integer that describes the kind of this token.
     */
    public int kind;

    /**
     * The begin line.
     */
    public int beginLine;

    /**
     * The begin column.
     */
    public int beginColumn;

    /**
     * The line number.
     */
    public int lineNumber;

    /**
     * The column number.
     */
    public int columnNumber;

    /**
     * Line Number getter.
     *
     * @return lineNumber line number.
     */
    @Override
    public int getLineNumber() {
        // Returns lineNumber, which is a separate field from beginLine; nothing here keeps the two
        // in step.
        return this.lineNumber;
    }

    /**
     * Column Number getter.
     *
     * @return columnNumber column number.
     */
    @Override
    public int getColumnNumber() {
        // Returns columnNumber, which is likewise independent of beginColumn.
        return this.columnNumber;
    }

    /**
     * The string image of the token.
     */
    public String image;

    /**
     * A reference to the next token from the input stream.
     */
    public Token next;

}
