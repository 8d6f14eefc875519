/*
 * Turns the scanner's tokens into an AST by recursive descent, with one method per grammar rule.
 * Expression rules return nodes and operator rules return an Operator, and precedence rises from
 * Expr (or) down to Factor. parse() primes the lookahead la, runs Line and then demands EOF; t and
 * la only move together, through Get and Expect. The nest counter and the condition flag together
 * decide whether a lone = assigns or compares. The handler and symbol table are only stored here
 * and handed out through getters. Reports of syntax errors are thinned through errDist, so one
 * mistake does not bury the real error under follow-on reports.
 */
package OnePoint.Runtime.Expressions.Parser;

import OnePoint.Runtime.Expressions.Handler;
import OnePoint.Runtime.Expressions.Helpers.SymbolManagement.SymbolTable;
import OnePoint.Runtime.Expressions.Parser.Ast.AstBinaryExpression;
import OnePoint.Runtime.Expressions.Parser.Ast.AstConstant;
import OnePoint.Runtime.Expressions.Parser.Ast.AstIdentifier;
import OnePoint.Runtime.Expressions.Parser.Ast.IAstNode;
import OnePoint.Runtime.Expressions.Parser.Ast.Operator;

import java.util.ArrayList;

/**
 * Recursive-descent (LL(1)) parser of one script expression or statement into the AST that
 * Handler runs; root holds the result. Every error goes to getErrors().
 *
 * <pre>
 * Line           = [ "set" ] Expr [ assignment Expr ] EOF.   (assignment only outside conditions)
 * Expr           = AndExpr { "or" AndExpr }.
 * AndExpr        = NotExpr { ("and" | and) NotExpr }.
 * NotExpr        = "not" NotExpr | EqualityExpr.
 * EqualityExpr   = RelativeExpr { EqualityOperator RelativeExpr }.
 * RelativeExpr   = AddExpr { RelativeOperator AddExpr }.
 * AddExpr        = Term { AddOperator Term }.
 * Term           = Unary { FactorOperator Unary }.
 * Unary          = UnaryOperator Unary | Factor.
 * Factor         = Constant | Identifier | "iif" ArgumentList | leftpar Expr rightpar.
 * Identifier     = ident [ ArgumentList ] { SubIdentifier }.
 * SubIdentifier  = dot ident [ ArgumentList ].
 * ArgumentList   = leftpar [ Expr { comma Expr } ] rightpar      (a call)
 *                | leftbrack [ Expr { comma Expr } ] rightbrack. (an index)
 * EqualityOperator = assignment | conditionalequality | "&lt;&gt;" | notequals.
 * RelativeOperator = lessthan | greater | lessoreqals | greaterorequals.
 * AddOperator    = plus | minus.
 * FactorOperator = times | divide | "mod" | "%".
 * UnaryOperator  = minus | plus | not.
 * Constant       = integerConstant | realConstant | stringConstant | characterConstant
 *                | specialstringConstant | "true" | "false" | "null".
 * </pre>
 * In a condition, and inside brackets or on the right of an assignment, assignment (=) compares.
 */
public class Parser implements IParser {
    /**
     * Token kinds, matching the numbers Scanner gives them. The scanned kinds 34, 35 and 47 to 51
     * (words such as dim, for and in, and '..') are accepted by no rule here.
     */
    public static final int _EOF = 0;
    public static final int _NL = 1;
    public static final int _ident = 2;
    public static final int _label = 3;
    public static final int _integerConstant = 4;
    public static final int _realConstant = 5;
    public static final int _characterConstant = 6;
    public static final int _stringConstant = 7;
    public static final int _specialstringConstant = 8;
    public static final int _and = 9;
    public static final int _assignment = 10;
    public static final int _colon = 11;
    public static final int _comma = 12;
    public static final int _decrement = 13;
    public static final int _divide = 14;
    public static final int _dot = 15;
    public static final int _conditionalequality = 16;
    public static final int _greater = 17;
    public static final int _greaterorequals = 18;
    public static final int _increment = 19;
    public static final int _leftbrack = 20;
    public static final int _leftpar = 21;
    public static final int _lessthan = 22;
    public static final int _lessoreqals = 23;
    public static final int _minus = 24;
    public static final int _notequals = 25;
    public static final int _not = 26;
    public static final int _plus = 27;
    public static final int _rightbrace = 28;
    public static final int _rightbrack = 29;
    public static final int _rightpar = 30;
    public static final int _semicolon = 31;
    public static final int _times = 32;
    public static final int _hat = 33;
    public static final int _set = 36;
    public static final int _or = 37;
    public static final int _andWord = 38;
    public static final int _lessgreater = 39;
    public static final int _mod = 40;
    public static final int _percent = 41;
    public static final int _iif = 42;
    public static final int _notWord = 43;
    public static final int _true = 44;
    public static final int _false = 45;
    public static final int _null = 46;
    /**
     * The highest kind the parser takes. Get rejects anything above it, and the only such kind the
     * scanner produces is 52, for an unrecognised character.
     */
    public static final int maxT = 51;

    /**
     * An error is only reported when at least this many tokens were accepted since the last one.
     * errDist starts at this value, so the first error always gets through.
     */
    static final int minErrDist = 2;

    public Token t;    // last recognized token
    public Token la;   // lookahead token
    int errDist = minErrDist;

    public Scanner scanner;
    public Errors errors;
    /**
     * Set by Line to the assignment node or the bare expression. It stays null until parse runs.
     */
    public IAstNode root;

    /**
     * When true, every lone = compares, and Line never treats one as an assignment.
     */
    private boolean condition;
    /**
     * Line only ever sets this to true, when a statement begins with the set keyword.
     */
    private boolean isSet;
    private Handler handler;
    private SymbolTable symbols;
    // above zero inside brackets and on the right of an assignment, where = compares
    private int nest;

    public Parser(Scanner scanner) {
        this.scanner = scanner;
        errors = new Errors();
    }

    /**
     * Reports at the lookahead, the token that did not fit. errDist is reset even when the report
     * is dropped, so a run of errors stays silent until two tokens in a row are accepted.
     */
    void SynErr(int n) {
        if (errDist >= minErrDist)
            errors.synErr(la.lineNumber, la.columnNumber, n);
        errDist = 0;
    }

    @Override
    public void semErr(String msg) {
        // Semantic errors point at t, the token just accepted (for example an integer literal that
        // is too large). They share the suppression counter with syntax errors.
        if (errDist >= minErrDist)
            errors.semErr(t.lineNumber, t.columnNumber, msg);
        errDist = 0;
    }

    void Get() {
        // Repeats until the scanner yields a kind the parser knows, so la never holds kind 52.
        for (;;) {
            t = la;
            la = scanner.scan();
            if (la.kind <= maxT) {
                ++errDist;
                break;
            }
            // a character that begins no token
            SynErr(52);
            // Putting t back into la makes the next pass copy t onto itself. The bad token is
            // dropped, and t still names the last good one.
            la = t;
        }
    }

    /**
     * On a mismatch nothing is consumed; the caller carries on with the same la.
     */
    void Expect(int n) {
        if (la.kind == n)
            Get();
        else
            SynErr(n);
    }

    public void parse() {
        la = new Token();
        la.image = "";
        la.lineNumber = la.beginLine = 1;
        la.columnNumber = la.beginColumn = 1;
        // At zero, a lone = at the outer level may still start an assignment.
        nest = 0;
        Get();
        Line();
        Expect(_EOF);
    }

    void Line() {
        if (la.kind == _set) {
            Get();
            setIsSet(true);
        }
        // The target is parsed with nest at zero. Outside a condition, isEqualityOperator refuses
        // _assignment, so the = stops the target and is left here.
        IAstNode target = Expr();
        if (la.kind == _assignment && !getCondition()) {
            Get();
            // Raising nest makes any further = in the value compare: 'a = b = c' assigns to a the
            // result of (b equal c).
            nest++;
            IAstNode value = Expr();
            nest--;
            root = new AstBinaryExpression(this, target, Operator.Assignment, value);
        } else {
            root = target;
        }
    }

    /**
     * Lowest precedence. The loop folds to the left, so 'a or b or c' builds ((a or b) or c).
     */
    IAstNode Expr() {
        IAstNode left = AndExpr();
        while (la.kind == _or) {
            Get();
            left = new AstBinaryExpression(this, left, Operator.Or, AndExpr());
        }
        return left;
    }

    IAstNode AndExpr() {
        IAstNode left = NotExpr();
        // The word and and the symbol && both give Operator.And.
        while (la.kind == _andWord || la.kind == _and) {
            Get();
            left = new AstBinaryExpression(this, left, Operator.And, NotExpr());
        }
        return left;
    }

    /**
     * The word not binds more loosely than comparisons, so 'not a == b' negates the whole
     * comparison. In contrast, '!a == b' goes through Unary and negates only a. Repeated nots
     * recurse, adding one Not node each.
     */
    IAstNode NotExpr() {
        if (la.kind == _notWord) {
            Get();
            return new AstBinaryExpression(this, NotExpr(), Operator.Not);
        }
        return EqualityExpr();
    }

    /**
     * ==, <> and != always compare. A lone = compares only in a condition or when nest is above
     * zero; at statement level it is left for Line to read as an assignment.
     */
    private boolean isEqualityOperator() {
        return la.kind == _conditionalequality || la.kind == _lessgreater || la.kind == _notequals
                || (la.kind == _assignment && (getCondition() || nest > 0));
    }

    IAstNode EqualityExpr() {
        IAstNode left = RelativeExpr();
        while (isEqualityOperator()) {
            Operator op = EqualityOperator();
            left = new AstBinaryExpression(this, left, op, RelativeExpr());
        }
        return left;
    }

    Operator EqualityOperator() {
        // Both = and == give Equal, and <> and != give NotEqual. EqualityExpr checks the kind
        // before calling, so the default is never reached from there.
        switch (la.kind) {
            case _assignment:
            case _conditionalequality:
                Get();
                return Operator.Equal;
            case _lessgreater:
            case _notequals:
                Get();
                return Operator.NotEqual;
            default:
                SynErr(53);
                return Operator.Unknown;
        }
    }

    IAstNode RelativeExpr() {
        IAstNode left = AddExpr();
        // Comparisons chain to the left: 'a < b < c' compares (a < b) with c.
        while (la.kind == _lessthan || la.kind == _greater || la.kind == _lessoreqals
                || la.kind == _greaterorequals) {
            Operator op = RelativeOperator();
            left = new AstBinaryExpression(this, left, op, AddExpr());
        }
        return left;
    }

    Operator RelativeOperator() {
        switch (la.kind) {
            case _lessthan:
                Get();
                return Operator.LessThan;
            case _greater:
                Get();
                return Operator.GreaterThan;
            case _lessoreqals:
                Get();
                return Operator.LessThanOrEqualTo;
            case _greaterorequals:
                Get();
                return Operator.GreaterThanOrEqualTo;
            default:
                SynErr(54);
                return Operator.Unknown;
        }
    }

    IAstNode AddExpr() {
        IAstNode left = Term();
        // Folds to the left: 'a - b - c' becomes (a - b) - c.
        while (la.kind == _plus || la.kind == _minus) {
            Operator op = AddOperator();
            left = new AstBinaryExpression(this, left, op, Term());
        }
        return left;
    }

    Operator AddOperator() {
        if (la.kind == _plus) {
            Get();
            return Operator.Add;
        }
        if (la.kind == _minus) {
            Get();
            return Operator.Subtract;
        }
        SynErr(55);
        return Operator.Unknown;
    }

    IAstNode Term() {
        IAstNode left = Unary();
        // *, /, mod and % bind more tightly than + and -. mod and % both give Operator.Mod.
        while (la.kind == _times || la.kind == _divide || la.kind == _mod || la.kind == _percent) {
            Operator op = FactorOperator();
            left = new AstBinaryExpression(this, left, op, Unary());
        }
        return left;
    }

    Operator FactorOperator() {
        switch (la.kind) {
            case _times:
                Get();
                return Operator.Multiply;
            case _divide:
                Get();
                return Operator.Divide;
            case _mod:
            case _percent:
                Get();
                return Operator.Mod;
            default:
                SynErr(56);
                return Operator.Unknown;
        }
    }

    IAstNode Unary() {
        // Prefix operators recurse, so they stack: '- -a' gives Negative(Negative(a)). The space
        // matters, because the scanner reads -- as the decrement token, which no rule accepts.
        if (la.kind == _minus || la.kind == _plus || la.kind == _not) {
            Operator op = UnaryOperator();
            IAstNode operand = Unary();
            // A unary plus comes back as null, so '+a' yields a's own node unchanged.
            return op == null ? operand : new AstBinaryExpression(this, operand, op);
        }
        return Factor();
    }

    // null for a unary plus, which changes nothing
    Operator UnaryOperator() {
        switch (la.kind) {
            case _minus:
                Get();
                return Operator.Negative;
            case _plus:
                Get();
                return null;
            case _not:
                Get();
                return Operator.Not;
            default:
                SynErr(59);
                return null;
        }
    }

    IAstNode Factor() {
        switch (la.kind) {
            case _integerConstant:
            case _realConstant:
            case _characterConstant:
            case _stringConstant:
            case _specialstringConstant:
            case _true:
            case _false:
            case _null:
                return Constant();
            case _ident:
                return Identifier();
            case _iif: {
                Get();
                AstIdentifier iif = new AstIdentifier(this, "iif");
                // iif is built as a call whose arguments are the parsed list. If no bracket
                // follows iif, the list is empty after an error.
                iif.setIsMethod(true);
                for (IAstNode p : ArgumentList())
                    iif.addParam(p);
                // handled by name when run, so it needs no symbol
                iif.lookup(false);
                return iif;
            }
            case _leftpar: {
                Get();
                // nest rises inside parentheses, so '(a = b)' compares even at statement level.
                nest++;
                IAstNode inner = Expr();
                nest--;
                Expect(_rightpar);
                return inner;
            }
            default:
                SynErr(57);
                // Skipping one token keeps the parser moving. EOF is left in place because parse
                // must still Expect it. The returned node is the same kind the null literal makes.
                if (la.kind != _EOF)
                    Get();
                return new AstConstant(this);
        }
    }

    IAstNode Constant() {
        // Only called while la holds a constant kind. Get moves that token into t, and the switch
        // reads t.
        Get();
        switch (t.kind) {
            case _integerConstant:
                // A literal beyond Long's range, such as 9223372036854775808, gets a semantic
                // error and a null constant instead.
                try {
                    return new AstConstant(this, Long.parseLong(t.image));
                } catch (NumberFormatException e) {
                    semErr("Integer constant out of range: " + t.image);
                    return new AstConstant(this);
                }
            case _realConstant:
                // The scanner's real images ('.5', '1e3', '2.5E-4') are all forms that
                // Double.parseDouble accepts.
                return new AstConstant(this, Double.parseDouble(t.image));
            case _characterConstant:
            case _stringConstant:
                // Drops the enclosing quotes and turns each doubled quote into one: the image
                // 'it''s' gives it's. The scanner only returns these kinds after a closing quote,
                // so the image has at least two characters.
                String quote = t.image.substring(0, 1);
                return new AstConstant(this, t.image.substring(1, t.image.length() - 1).replace(quote + quote, quote));
            case _specialstringConstant:
                // Special strings keep their braces: the image {abc} stays {abc}.
                return new AstConstant(this, t.image);
            case _true:
                return new AstConstant(this, true);
            case _false:
                return new AstConstant(this, false);
            case _null:
                return new AstConstant(this);
            default:
                // Not reached through Factor, which calls this only for the kinds above.
                SynErr(60);
                return new AstConstant(this);
        }
    }

    IAstNode Identifier() {
        // A bracket right after the name makes the head a call (parentheses) or an indexed name
        // (square brackets). Only non-calls, including indexed names, are passed to lookup(true).
        Expect(_ident);
        AstIdentifier head = new AstIdentifier(this, t.image);
        if (la.kind == _leftpar || la.kind == _leftbrack) {
            head.setIsMethod(la.kind == _leftpar);
            head.addParams(ArgumentList());
        }
        if (!head.getIsMethod())
            head.lookup(true);
        AstIdentifier last = head;
        // Each dotted member attaches to the one before it. In 'a.b(1).c', b is added to a and c
        // to b, and the head a is returned as the whole chain.
        while (la.kind == _dot)
            last = SubIdentifier(last);
        return head;
    }

    AstIdentifier SubIdentifier(AstIdentifier parent) {
        Expect(_dot);
        // The dot is already consumed; the error is reported and parent is returned, so the chain
        // stays where it was.
        if (la.kind != _ident) {
            SynErr(61);
            return parent;
        }
        Get();
        // Unlike the head, a member gets no lookup call here, whether or not it has arguments.
        AstIdentifier member = new AstIdentifier(this, parent, t.image);
        if (la.kind == _leftpar || la.kind == _leftbrack) {
            member.setIsMethod(la.kind == _leftpar);
            member.addParams(ArgumentList());
        }
        parent.add(member);
        return member;
    }

    ArrayList<IAstNode> ArgumentList() {
        ArrayList<IAstNode> args = new ArrayList<IAstNode>();
        int close;
        // The closing kind is chosen from the opener, so '(' must end with ')' and '[' with ']';
        // Expect reports a mismatch. '()' gives an empty list.
        if (la.kind == _leftpar)
            close = _rightpar;
        else if (la.kind == _leftbrack)
            close = _rightbrack;
        else {
            // Reachable when iif is not followed by a bracket; the caller then gets no arguments.
            SynErr(58);
            return args;
        }
        Get();
        // nest rises for the arguments, so 'f(a = 1)' passes a comparison rather than assigning.
        nest++;
        if (la.kind != close) {
            args.add(Expr());
            while (la.kind == _comma) {
                Get();
                args.add(Expr());
            }
        }
        nest--;
        Expect(close);
        return args;
    }

    @Override
    public boolean getCondition() {
        return condition;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public boolean getIsSet() {
        return isSet;
    }

    @Override
    public IToken getLookAhead() {
        return la;
    }

    @Override
    public IScanner getScanner() {
        return scanner;
    }

    @Override
    public SymbolTable getSymbols() {
        return symbols;
    }

    @Override
    public IToken getToken() {
        return t;
    }

    @Override
    public Errors getErrors() {
        return errors;
    }

    /**
     * Read throughout parsing, so it must be set before parse to change how = is read.
     */
    @Override
    public void setCondition(boolean value) {
        condition = value;
    }

    @Override
    public void setHandler(Handler value) {
        handler = value;
    }

    @Override
    public void setIsSet(boolean value) {
        isSet = value;
    }

    @Override
    public void setSymbols(SymbolTable table) {
        symbols = table;
    }

    /**
     * Until this is called, errors go to the Errors made in the constructor.
     */
    @Override
    public void setErrors(Errors value) {
        errors = value;
    }
}
