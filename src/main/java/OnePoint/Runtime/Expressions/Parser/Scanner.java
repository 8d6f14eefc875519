/*
 * Reads the whole input through Buffer, decoding UTF-8 when asked or when a byte order mark is
 * present, and hands out one token per scan call. The constructor reads the first character ahead,
 * so ch always holds the next unconsumed character, with line and col giving its position.
 * nextToken skips whitespace, records where the token starts, and picks a sub-scanner from that
 * first character. Each sub-scanner gathers its text into tval through addCh, which also advances,
 * and returns a kind; tval then becomes the image. Nothing is thrown for bad input: it comes back
 * as kind 52 for the parser to report.
 */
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
    static final int eofSym = Parser._EOF;
    /**
     * Also returned for an unclosed string or brace, a lone &, and any character with no operator
     * case.
     */
    static final int noSym = 52;

    private static final Map<String, Integer> keywords = new HashMap<String, Integer>();

    static {
        // Each word's kind is 34 plus its index, so set is 36, or 37, and 38 and in 51, matching
        // Parser's constants. The table is only consulted for tokens that begin with a letter. The
        // entries <>, % and .. get their same kinds (39, 41, 50) from scanOperator instead.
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
    /**
     * Text of the token being scanned; cleared at the start of each token.
     */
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
        // When the input begins with the three-byte UTF-8 mark, the mark is skipped and decoding
        // is switched on. If only the first byte matches, the position is put back so those bytes
        // are read as text.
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
        // Starts at 0 because nextCh adds one, which puts the first character at column 1.
        col = 0;
        nextCh();
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    private void nextCh() {
        // The line and column move on when leaving a newline, not when reading it. The newline
        // itself therefore counts as the last column of its line.
        if (ch == EOL) {
            line++;
            col = 0;
        }
        ch = buffer.read();
        col++;
    }

    private void addCh() {
        // At the end nothing is appended and ch stays EOF, so reading never runs past the input.
        if (ch != Buffer.EOF) {
            tval.appendCodePoint(ch);
            nextCh();
        }
    }

    private static boolean isLetter(int c) {
        // EOF's value (0x10000) is itself a letter code point to Character.isLetter, so it is
        // ruled out first.
        return c == '_' || (c != Buffer.EOF && Character.isLetter(c));
    }

    private static boolean isDigit(int c) {
        // Only ASCII digits; other Unicode digits neither start a number nor continue a name.
        return c >= '0' && c <= '9';
    }

    private Token nextToken() {
        while (ch == ' ' || ch == '\t' || ch == '\r' || ch == '\n' || ch == '\f')
            nextCh();
        Token t = new Token();
        t.beginLine = t.lineNumber = line;
        t.beginColumn = t.columnNumber = col;
        tval.setLength(0);
        // Once at the end, every later scan returns another EOF token.
        if (ch == Buffer.EOF) {
            t.kind = eofSym;
            t.image = "";
            return t;
        }
        if (isLetter(ch)) {
            while (isLetter(ch) || isDigit(ch))
                addCh();
            Integer kw = keywords.get(tval.toString().toLowerCase());
            t.kind = kw != null ? kw.intValue() : Parser._ident;
        } else if (isDigit(ch) || (ch == '.' && isDigit(buffer.peek()))) {
            t.kind = scanNumber();
        } else if (ch == '"') {
            t.kind = scanQuoted('"', Parser._stringConstant);
        } else if (ch == '\'') {
            t.kind = scanQuoted('\'', Parser._characterConstant);
        } else if (ch == '{') {
            addCh();
            while (ch != '}' && ch != Buffer.EOF && ch != EOL)
                addCh();
            if (ch == '}') {
                addCh();
                t.kind = Parser._specialstringConstant;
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
        int kind = Parser._integerConstant;
        while (isDigit(ch))
            addCh();
        if (ch == '.' && isDigit(buffer.peek())) {
            kind = Parser._realConstant;
            addCh();
            while (isDigit(ch))
                addCh();
        }
        if (ch == 'e' || ch == 'E') {
            // State is saved because e may begin a name instead. In '2end', nothing after the e is
            // a digit, so the scanner rolls back: 2 ends, and end is scanned next as an
            // identifier. '3e+' rolls back to the e in the same way.
            int start = buffer.getPos();
            int savedCh = ch, savedCol = col, len = tval.length();
            addCh();
            if (ch == '+' || ch == '-')
                addCh();
            if (isDigit(ch)) {
                kind = Parser._realConstant;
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
            // Takes either an ordinary character or the second quote of a doubled pair.
            addCh();
        }
    }

    private int scanOperator() {
        int c = ch;
        // The first character is consumed before the switch, so ch already holds the next one for
        // the two-character checks ==, <=, <>, >=, !=, &&, ++, -- and '..'.
        addCh();
        switch (c) {
            case '&':
                if (ch == '&') {
                    addCh();
                    return Parser._and;
                }
                return noSym;
            case '=':
                if (ch == '=') {
                    addCh();
                    return Parser._conditionalequality;
                }
                return Parser._assignment;
            case ':': return Parser._colon;
            case ',': return Parser._comma;
            case '-':
                if (ch == '-') {
                    addCh();
                    return Parser._decrement;
                }
                return Parser._minus;
            case '/': return Parser._divide;
            case '.':
                if (ch == '.') {
                    addCh();
                    // '..' has no Parser constant; 50 is the same kind the keyword table gives it.
                    return 50;
                }
                return Parser._dot;
            case '>':
                if (ch == '=') {
                    addCh();
                    return Parser._greaterorequals;
                }
                return Parser._greater;
            case '+':
                if (ch == '+') {
                    addCh();
                    return Parser._increment;
                }
                return Parser._plus;
            case '[': return Parser._leftbrack;
            case '(': return Parser._leftpar;
            case '<':
                if (ch == '=') {
                    addCh();
                    return Parser._lessoreqals;
                }
                if (ch == '>') {
                    addCh();
                    return Parser._lessgreater;
                }
                return Parser._lessthan;
            case '!':
                if (ch == '=') {
                    addCh();
                    return Parser._notequals;
                }
                // A lone ! is the symbol not (26), distinct from the word not (43), and the two
                // have different precedence in Parser.
                return Parser._not;
            case '}': return Parser._rightbrace;
            case ']': return Parser._rightbrack;
            case ')': return Parser._rightpar;
            case ';': return Parser._semicolon;
            case '*': return Parser._times;
            case '^': return Parser._hat;
            case '%': return Parser._percent;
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
