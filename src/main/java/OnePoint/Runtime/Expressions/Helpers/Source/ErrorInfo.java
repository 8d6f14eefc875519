/*
 * Holds one diagnostic: its kind, message, line, column and an optional file name, all kept in
 * plain fields behind getters and setters. The four- and five-argument constructors fill those
 * fields through the setters, and toString renders line, column and message through a localized
 * template.
 */
package OnePoint.Runtime.Expressions.Helpers.Source;

import app.util.StringUtils;

public class ErrorInfo {
    private int col;
    private String fileName;
    private int line;
    private String message;
    /**
     * Stays SyntaxError when the no-argument constructor is used, while line and column start at 0
     * and message and file name at null.
     */
    private ErrorType type = ErrorType.SyntaxError;

    public ErrorInfo() {
        super();
    }

    public ErrorInfo(ErrorType type, String message, int line, int col) {
        this();
        setType(type);
        setMessage(message);
        setLine(line);
        setCol(col);
    }

    public ErrorInfo(ErrorType type, String message, int line, int col, String fileName) {
        this(type, message, line, col);
        setFileName(fileName);
    }

    public int getCol() {
        return col;
    }

    public String getFileName() {
        return fileName;
    }

    public int getLine() {
        return line;
    }

    public String getMessage() {
        return message;
    }

    public ErrorType getType() {
        return type;
    }

    public void setCol(int value) {
        col = value;
    }

    public void setFileName(String value) {
        fileName = value;
    }

    public void setLine(int value) {
        line = value;
    }

    public void setMessage(String value) {
        message = value;
    }

    public void setType(ErrorType value) {
        type = value;
    }

    @Override
    public String toString() {
        try {
            // The template passed to localize already ends with the platform line separator, and
            // line, column and message are the format arguments. Checked exceptions are rethrown
            // wrapped in a RuntimeException.
            return String.format(StringUtils.localize("Line:{0}, Column:{1}, {2}" + System.getProperty("line.separator")), getLine(), getCol(), getMessage());
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }


    }
}
