/*
 * Holds a piece of source text and a UTF-8 byte stream of it. The String constructor stores the
 * text, wraps its bytes in a stream, keeps that stream and immediately runs a Parser over a
 * Scanner that reads it. The error list is held separately and is set only through setErrors.
 */
package OnePoint.Runtime.Expressions.Helpers.Source;

import OnePoint.Runtime.Expressions.Parser.Parser;
import OnePoint.Runtime.Expressions.Parser.Scanner;

import app.text.charset.CharsetName;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class Execute {
    private ErrorList errors;

    private String source;

    private InputStream stream;

    /**
     * Leaves source, stream and errors null until their setters are called.
     */
    public Execute() {
    }

    public Execute(String code) {
        this();

        setSource(code);

        // The stream is stored before parsing, so getStream returns the same stream object the
        // Scanner was given.
        setStream(new ByteArrayInputStream(CharsetName.of("UTF-8").encode(code)));
        // The Parser is not kept; parsing happens inside the constructor, so any exception it
        // throws fails the construction.
        new Parser(new Scanner(getStream())).parse();
    }

    public ErrorList getErrors() {
        return errors;
    }

    public String getSource() {
        return source;
    }

    public InputStream getStream() {
        return stream;
    }

    public void setErrors(ErrorList value) {
        errors = value;
    }

    public void setSource(String value) {
        source = value;
    }

    public void setStream(InputStream value) {
        stream = value;
    }
}
