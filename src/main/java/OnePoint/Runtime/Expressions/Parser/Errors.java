/*
 * Collects parser diagnostics: each error is formatted into a line on out, appended to errors as
 * an ErrorInfo with its type and position, and counted in errorCount. semErr covers semantic
 * errors given as text, while synErr turns a numeric code into a fixed message. Both print first,
 * then record, then count, so a failure while recording leaves the count unchanged.
 */
package OnePoint.Runtime.Expressions.Parser;

import OnePoint.Runtime.Expressions.Helpers.Source.ErrorInfo;
import OnePoint.Runtime.Expressions.Helpers.Source.ErrorList;
import OnePoint.Runtime.Expressions.Helpers.Source.ErrorType;
import OnePoint.Runtime.Expressions.Helpers.Source.FatalError;

/**
 * Reports parser diagnostics to out. Errors are recorded in errors and increment errorCount;
 * warnings only print.
 */
public class Errors {
    /**
     * Public and never reset here, so it keeps growing across everything reported through this
     * instance.
     */
    public int errorCount = 0;
    /**
     * Public and appended to on every recorded error, in report order.
     */
    public ErrorList errors = new ErrorList();
    /**
     * Public so output can be redirected; it defaults to standard output.
     */
    public java.io.PrintStream out = System.out;
    /**
     * Only the first occurrence of each placeholder is substituted by printMsg.
     */
    public String format = "-- line {0} col {1}: {2}"; // 0=line, 1=column, 2=text

    protected void printMsg(int line, int column, String msg) {
        StringBuffer b = new StringBuffer(format);
        int pos = b.indexOf("{0}");
        if (pos >= 0) {
            b.delete(pos, pos + 3);
            b.insert(pos, line);
        }
        pos = b.indexOf("{1}");
        if (pos >= 0) {
            b.delete(pos, pos + 3);
            b.insert(pos, column);
        }
        // The message goes in last, so braces inside it are never taken as placeholders.
        pos = b.indexOf("{2}");
        if (pos >= 0)
            b.replace(pos, pos + 3, msg);
        out.println(b.toString());
    }

    // the list that Handler checks before it runs an expression
    private void record(ErrorType type, String message, int line, int column) {
        // Any FatalError from addVal is rethrown wrapped in a RuntimeException, which aborts the
        // caller before errorCount is raised.
        try {
            errors.addVal(new ErrorInfo(type, message, line, column));
        } catch (FatalError e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Prints and records the text at the given position as a semantic error.
     */
    public void semErr(int line, int column, String s) {
        printMsg(line, column, s);
        record(ErrorType.SymanticError, s, line, column);
        errorCount++;
    }

    public void semErr(int line, int column, String message, String file) {
        /* line, column, message, source */
        printMsg(line, column, message);
        record(ErrorType.SymanticError, message, line, column);
        errorCount++;
    }

    public void semErr(String message) {
        /* refers to an error without a source position */
        out.println(message);
        record(ErrorType.SymanticError, message, 0, 0);
        errorCount++;
    }

    /**
     * Maps code n to a fixed message: 0 to 52 name an expected token, 53 to 61 an invalid
     * construct, and any other code, negatives included, becomes error followed by the number,
     * e.g. 70 gives error 70.
     */
    public void synErr(int line, int column, int n) {
        String s;
        switch (n) {
            case 0:
                s = "EOF expected";
                break;
            case 1:
                s = "NL expected";
                break;
            case 2:
                s = "ident expected";
                break;
            case 3:
                s = "label expected";
                break;
            case 4:
                s = "integerConstant expected";
                break;
            case 5:
                s = "realConstant expected";
                break;
            case 6:
                s = "characterConstant expected";
                break;
            case 7:
                s = "stringConstant expected";
                break;
            case 8:
                s = "specialstringConstant expected";
                break;
            case 9:
                s = "and expected";
                break;
            case 10:
                s = "assignment expected";
                break;
            case 11:
                s = "colon expected";
                break;
            case 12:
                s = "comma expected";
                break;
            case 13:
                s = "decrement expected";
                break;
            case 14:
                s = "divide expected";
                break;
            case 15:
                s = "dot expected";
                break;
            case 16:
                s = "conditionalequality expected";
                break;
            case 17:
                s = "greater expected";
                break;
            case 18:
                s = "greaterorequals expected";
                break;
            case 19:
                s = "increment expected";
                break;
            case 20:
                s = "leftbrack expected";
                break;
            case 21:
                s = "leftpar expected";
                break;
            case 22:
                s = "lessthan expected";
                break;
            case 23:
                s = "lessoreqals expected";
                break;
            case 24:
                s = "minus expected";
                break;
            case 25:
                s = "notequals expected";
                break;
            case 26:
                s = "not expected";
                break;
            case 27:
                s = "plus expected";
                break;
            case 28:
                s = "rightbrace expected";
                break;
            case 29:
                s = "rightbrack expected";
                break;
            case 30:
                s = "rightpar expected";
                break;
            case 31:
                s = "semicolon expected";
                break;
            case 32:
                s = "times expected";
                break;
            case 33:
                s = "hat expected";
                break;
            case 34:
                s = "Dim expected";
                break;
            case 35:
                s = "As expected";
                break;
            case 36:
                s = "\"set\" expected";
                break;
            case 37:
                s = "\"or\" expected";
                break;
            case 38:
                s = "\"and\" expected";
                break;
            case 39:
                s = "\"<>\" expected";
                break;
            case 40:
                s = "\"mod\" expected";
                break;
            case 41:
                s = "\"%\" expected";
                break;
            case 42:
                s = "\"iif\" expected";
                break;
            case 43:
                s = "\"not\" expected";
                break;
            case 44:
                s = "\"true\" expected";
                break;
            case 45:
                s = "\"false\" expected";
                break;
            case 46:
                s = "\"null\" expected";
                break;
            case 47:
                s = "\"function\" expected";
                break;
            case 48:
                s = "\"sub\" expected";
                break;
            case 49:
                s = "\"for\" expected";
                break;
            case 50:
                s = "\"..\" expected";
                break;
            case 51:
                s = "\"in\" expected";
                break;
            case 52:
                s = "??? expected";
                break;
            case 53:
                s = "invalid EqualityOperator";
                break;
            case 54:
                s = "invalid RelativeOperator";
                break;
            case 55:
                s = "invalid AddOperator";
                break;
            case 56:
                s = "invalid FactorOperator";
                break;
            case 57:
                s = "invalid Factor";
                break;
            case 58:
                s = "invalid ArgumentList";
                break;
            case 59:
                s = "invalid UnaryOperator";
                break;
            case 60:
                s = "invalid Constant";
                break;
            case 61:
                s = "invalid SubIdentifier";
                break;
            default:
                s = new StringBuilder().insert(0, "error ").append(n).toString();
        }
        printMsg(line, column, s);
        // Recorded as SyntaxError, unlike the semantic type used by semErr.
        record(ErrorType.SyntaxError, s, line, column);
        errorCount++;
    }

    /**
     * Uses the same format layout as errors.
     */
    public void warning(int line, int column, String s) {
        printMsg(line, column, s);
    }

    public void warning(int line, int column, String message, String file) {
        printMsg(line, column, message);
    }

    /**
     * Prints the text as is, without format.
     */
    public void warning(String s) {
        out.println(s);
    }
} // end Errors
