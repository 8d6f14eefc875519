package OnePoint.Runtime.Expressions.Parser;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Splits an expression into the tokens that Parser reads. The kinds are those Errors.synErr names
 * (0 EOF to 51 "in", 52 for any character no token begins with). Keywords ignore case. Line breaks
 * and blanks separate tokens and are not passed on.
 */
public class Scanner implements IScanner {
    static final char EOL = '\n';
    static final int eofSym = 0;
    static final int noSym = 52;

    private static final Map<String, Integer> keywords = new HashMap<String, Integer>();

    static {
        String[] words = {"dim", "as", "set", "or", "and", "<>", "mod", "%", "iif", "not",
                "true", "false", "null", "function", "sub", "for", "..", "in"};
        for (int i = 0; i < words.length; i++)
            keywords.put(words[i], Integer.valueOf(34 + i));
    }

    public Buffer buffer;
    private String fileName = "";

    private int ch;      // current character, Buffer.EOF at the end
    private int line;    // its line, from 1
    private int col;     // its column, from 1
    private StringBuilder tval = new StringBuilder();

    public Scanner(InputStream s) {
        this(s, false);
    }

    /**
     * With utf8 set the input is decoded as UTF-8; otherwise it is too, when it starts with the
     * UTF-8 byte order mark.
     */
    public Scanner(InputStream s, boolean utf8) {
        buffer = new Buffer(s);
        if (buffer.peek() == 0xEF) {
            int start = buffer.getPos();
            buffer.read();
            if (buffer.read() == 0xBB && buffer.read() == 0xBF)
                utf8 = true;
            else
                buffer.setPos(start);
        }
        if (utf8)
            buffer = new UTF8Buffer(buffer);
        line = 1;
        col = 0;
        nextCh();
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    private void nextCh() {
        if (ch == EOL) {
            line++;
            col = 0;
        }
        ch = buffer.read();
        col++;
    }

    private void addCh() {
        if (ch != Buffer.EOF) {
            tval.appendCodePoint(ch);
            nextCh();
        }
    }

    private static boolean isLetter(int c) {
        return c == '_' || (c != Buffer.EOF && Character.isLetter(c));
    }

    private static boolean isDigit(int c) {
        return c >= '0' && c <= '9';
    }

    private Token nextToken() {
        while (ch == ' ' || ch == '\t' || ch == '\r' || ch == '\n' || ch == '\f')
            nextCh();
        Token t = new Token();
        t.beginLine = t.lineNumber = line;
        t.beginColumn = t.columnNumber = col;
        tval.setLength(0);
        if (ch == Buffer.EOF) {
            t.kind = eofSym;
            t.image = "";
            return t;
        }
        if (isLetter(ch)) {
            while (isLetter(ch) || isDigit(ch))
                addCh();
            Integer kw = keywords.get(tval.toString().toLowerCase());
            t.kind = kw != null ? kw.intValue() : 2;
        } else if (isDigit(ch) || (ch == '.' && isDigit(buffer.peek()))) {
            t.kind = scanNumber();
        } else if (ch == '"') {
            t.kind = scanQuoted('"', 7);
        } else if (ch == '\'') {
            t.kind = scanQuoted('\'', 6);
        } else if (ch == '{') {
            addCh();
            while (ch != '}' && ch != Buffer.EOF && ch != EOL)
                addCh();
            if (ch == '}') {
                addCh();
                t.kind = 8;
            } else
                t.kind = noSym;
        } else {
            t.kind = scanOperator();
        }
        t.image = tval.toString();
        return t;
    }

    // digits [ "." digits ] [ exponent ]; "1..5" stays an integer followed by ".."
    private int scanNumber() {
        int kind = 4;
        while (isDigit(ch))
            addCh();
        if (ch == '.' && isDigit(buffer.peek())) {
            kind = 5;
            addCh();
            while (isDigit(ch))
                addCh();
        }
        if (ch == 'e' || ch == 'E') {
            int start = buffer.getPos();
            int savedCh = ch, savedCol = col, len = tval.length();
            addCh();
            if (ch == '+' || ch == '-')
                addCh();
            if (isDigit(ch)) {
                kind = 5;
                while (isDigit(ch))
                    addCh();
            } else {
                // not an exponent: step back to the letter
                buffer.setPos(start);
                ch = savedCh;
                col = savedCol;
                tval.setLength(len);
            }
        }
        return kind;
    }

    // the image keeps the quotes; a doubled quote stands for one quote inside
    private int scanQuoted(char quote, int kind) {
        addCh();
        for (;;) {
            if (ch == Buffer.EOF || ch == EOL)
                return noSym;
            if (ch == quote) {
                addCh();
                if (ch != quote)
                    return kind;
            }
            addCh();
        }
    }

    private int scanOperator() {
        int c = ch;
        addCh();
        switch (c) {
            case '&':
                if (ch == '&') {
                    addCh();
                    return 9;
                }
                return noSym;
            case '=':
                if (ch == '=') {
                    addCh();
                    return 16;
                }
                return 10;
            case ':': return 11;
            case ',': return 12;
            case '-':
                if (ch == '-') {
                    addCh();
                    return 13;
                }
                return 24;
            case '/': return 14;
            case '.':
                if (ch == '.') {
                    addCh();
                    return 50;
                }
                return 15;
            case '>':
                if (ch == '=') {
                    addCh();
                    return 18;
                }
                return 17;
            case '+':
                if (ch == '+') {
                    addCh();
                    return 19;
                }
                return 27;
            case '[': return 20;
            case '(': return 21;
            case '<':
                if (ch == '=') {
                    addCh();
                    return 23;
                }
                if (ch == '>') {
                    addCh();
                    return 39;
                }
                return 22;
            case '!':
                if (ch == '=') {
                    addCh();
                    return 25;
                }
                return 26;
            case '}': return 28;
            case ']': return 29;
            case ')': return 30;
            case ';': return 31;
            case '*': return 32;
            case '^': return 33;
            case '%': return 41;
            default: return noSym;
        }
    }

    /**
     * The next token.
     */
    public Token scan() {
        return nextToken();
    }
}
