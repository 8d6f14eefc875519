/*
 * Runs script text for an interview on top of a chain of symbol tables. Expression and condition
 * strings are parsed against the current local table, run on a fresh evaluation stack, and, for
 * conditions, reduced to an int. Interview events and named functions are dispatched by saving the
 * executor's current position on its call stack, pointing the current frame at a compiled method,
 * running it, and restoring the previous evaluation stack and action. Scopes are opened with push
 * or pushFunction and closed with pop. serialize and deserialize write and read the quota state
 * and the scope chain in the same order.
 */
package OnePoint.Runtime.Expressions;

import OnePoint.Runtime.Common.BasicTypes.Variant;
import OnePoint.Runtime.Common.ErrObject;
import OnePoint.Runtime.Common.IOM.Cache;
import OnePoint.Runtime.Common.IOM.Categories;
import OnePoint.Runtime.Common.IOM.IProperty;
import OnePoint.Runtime.Common.IOM.IQuestion;
import OnePoint.Runtime.Common.IOM.ISavePoint;
import OnePoint.Runtime.Common.IOM.Interview;
import OnePoint.Runtime.Common.IOM.InterviewAction;
import OnePoint.Runtime.Common.IOM.Question;
import OnePoint.Runtime.Common.IQuotas;
import OnePoint.Runtime.Common.QuestionTypes;
import OnePoint.Runtime.Expressions.Helpers.Source.ErrorInfo;
import OnePoint.Runtime.Expressions.Helpers.SymbolManagement.ClassHelper;
import OnePoint.Runtime.Expressions.Helpers.SymbolManagement.ISymbol;
import OnePoint.Runtime.Expressions.Helpers.SymbolManagement.Symbol;
import OnePoint.Runtime.Expressions.Helpers.SymbolManagement.SymbolBuilder;
import OnePoint.Runtime.Expressions.Helpers.SymbolManagement.SymbolTable;
import OnePoint.Runtime.Expressions.Parser.Ast.AstBinaryExpression;
import OnePoint.Runtime.Expressions.Parser.Ast.AstIdentifier;
import OnePoint.Runtime.Expressions.Parser.Ast.Operator;
import OnePoint.Runtime.Expressions.Parser.Parser;
import OnePoint.Runtime.Expressions.Parser.Scanner;
import OnePoint.Runtime.Helpers.ScriptReader;
import OnePoint.Runtime.Helpers.ScriptWriter;
import OnePoint.Runtime.IPlayer;
import OnePoint.Runtime.Utils.StringUtility;
import OnePoint.Runtime.VirtualMachine.Core.CallStackItem;
import OnePoint.Runtime.VirtualMachine.Core.FastStack;
import OnePoint.Runtime.VirtualMachine.Core.Method;
import OnePoint.Runtime.VirtualMachine.Executor;

import app.collections.ListWrapper;
import app.resource.Disposer;
import app.text.charset.CharsetName;
import app.web.WebApplication;

import app.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class Handler {
    /**
     * Maps each event to the index of its handler in the meta class's method array; an event whose
     * handler was not found has no entry.
     */
    private HashMap<EventType, Integer> events;
    private Executor executor;
    /**
     * Table opened by the first push or pushFunction; null until then, which is why lookup checks
     * it for null.
     */
    private SymbolTable global;
    private ISavePoint savePoint;
    private Interview interview;
    private ISymbol metaData;
    /**
     * Evaluation stack of the expression being run; pushStack saves the previous one in stackList
     * and popStack brings it back.
     */
    private FastStack stack;
    private ErrObject err;
    private IQuotas quotaEngine;
    private String expression;
    private IPlayer player;
    /**
     * Innermost scope; the enclosing tables sit in symbolTableStack, bottom first, and serialize
     * writes them in that order before this one.
     */
    private SymbolTable local;
    private Stack<SymbolTable> symbolTableStack = new Stack<SymbolTable>();
    private Stack<FastStack> stackList = new Stack<FastStack>();

    private InterviewAction action = InterviewAction.Continue;


    /**
     * Back-references are wired into the executor and interview, and the action and quota engine
     * copied from the interview, before loadClassDefinitions receives this handler. Events and
     * metadata are not built here, so buildEvents must run before runEvent, and setMetaData before
     * field or lookup.
     */
    public Handler(Executor executor, IPlayer player, Interview interview) throws IOException, ParserConfigurationException, SAXException {

        setExecutor(executor);
        getExecutor().setHandler(this);
        setPlayer(player);
        setLocal(new SymbolTable());
        setStackList(new Stack<FastStack>());
        setSymbolTableStack(new Stack<SymbolTable>());
        setErr(new ErrObject());
        setInterview(interview);
        getInterview().setHandler(this);
        setAction(getInterview().getAction());
        setQuotaEngine((IQuotas) getInterview().getQuotaEngine());

        ClassHelper.loadClassDefinitions(this);
    }

    // Rebuilds the RuntimeExceptions of the cause chain, innermost one first, keeping their messages.
    private Exception chainRuntimeExceptions(Exception ex) {
        Exception current = ex;
        ListWrapper runtimeExceptions = new ListWrapper();
        while (current != null) {
            if ((current instanceof RuntimeException)) {
                runtimeExceptions.add((RuntimeException) current);
            }

            current = (Exception) current.getCause();
        }
        // With no RuntimeException anywhere in the cause chain, the exception comes back
        // unchanged.
        if (runtimeExceptions.size() == 0)
            return ex;

        // The walk above leaves current null, so the innermost RuntimeException is reused as it is,
        // and each outer one becomes a new RuntimeException with the same message wrapped around
        // it. Example: A(runtime) -> B(checked) -> C(runtime) becomes RuntimeException(A's
        // message, C), and B drops out.
        for (int i = runtimeExceptions.size() - 1; i > -1; i--) {
            if (current == null) {
                current = (Exception) runtimeExceptions.get(i);
            } else {
                current = new RuntimeException(
                        ((RuntimeException) runtimeExceptions.get(i)).getMessage(),
                        current);
            }
        }

        return current;
    }

    /**
     * Builds the error text for a failed expression or condition: an "Expression:" part, then a
     * line naming the kind of script, the text and the executor's nearest line number, then the
     * parser's error list when there is one. The kind reads "condition" only when a parser exists
     * and its condition flag is set.
     */
    private String describeProblem(Parser parser) {
        StringBuilder builder = new StringBuilder();
        builder.append(String.format(StringUtils.convertFormat("Expression: {0}"),
                new Object[]{getExpression()}));
        builder.append(String.format(StringUtils
                .convertFormat("Problem executing {1}: {0} at or near line {2}"),
                new Object[]{
                        getExpression(),
                        (parser == null) || (!parser.getCondition()) ? "expression"
                                : "condition",
                        Integer.valueOf(getExecutor().getCurrent()
                                .getNearestLineNumber())}));
        // parser is null when the failure came before a Parser was built; the text is then
        // returned with its line breaks kept.
        if (parser == null) {
            return builder.toString();
        }

        if (parser.getErrors().errorCount > 0) {
            builder.append(String.format(StringUtils.convertFormat(" - {0}"),
                    new Object[]{parser.getErrors().errors}));
        }

        // Line breaks are removed so the whole message, including the parser's error list, stays
        // on one line.
        return builder.toString().replace("\n", "").replace("\r", "");
    }

    /**
     * Finds the handler for one event by name prefix: OnInterviewStart gives
     * "oninterviewstart(lonepoint", matched case-insensitively against the start of each method
     * name. When several names match, the last one seen replaces the earlier ones; when none
     * match, the event gets no entry and runEvent skips it.
     */
    private void registerEventHandler(EventType eventType) {
        String lookingFor = (eventType + "(LOnePoint").toLowerCase();
        for (Map.Entry<String, Integer> item : getExecutor().getEnvironment().getMetaClass().getMethodNames().entrySet()) {
            String name = item.getKey();
            if (!name.toLowerCase().startsWith(lookingFor)) continue;
            getEvents().put(eventType, item.getValue());
        }
    }

    /**
     * The symbol is taken from the current local table; basic values are wrapped in a Variant, and
     * other objects are stored as they are.
     */
    public void assign(String name, Object value) {
        ISymbol symbol = getLocal().get___idx(name);
        value = Variant.isBasic(value) ? new Variant(value) : value;
        symbol.setValue(value);
    }

    /**
     * A new map replaces the old one, so a rebuild drops earlier entries; runEvent reads this map
     * and so needs this call to have run first.
     */
    public void buildEvents() {

        setEvents(new HashMap<EventType, Integer>());
        registerEventHandler(EventType.OnInterviewStart);
        registerEventHandler(EventType.OnInterviewEnd);
        registerEventHandler(EventType.OnBeforeQuestionAsk);
        registerEventHandler(EventType.OnAfterQuestionAsk);
        registerEventHandler(EventType.OnBeforeQuestionValidation);


    }

    /**
     * Parses the text as a condition against the current local table, runs it, and reduces the
     * result to an int. Booleans give 1 or 0, Categories give 1 when non-empty, and any other
     * result must be an Integer, which is returned as it is.
     */
    public int condition(String expression) {


        Parser parser = null;
        boolean pushed = false;
        try {
            setExpression(expression);

            parser = new Parser(new Scanner(new ByteArrayInputStream(CharsetName.of("UTF-8").encode(expression)), true));
            parser.setSymbols(getLocal());
            parser.setCondition(true);
            parser.setHandler(this);
            parser.parse();
            // Any parse error stops the call before execution; the thrown "Error in line" ends up
            // as the innermost cause under the description, which carries the parser's error list.
            if (parser.getErrors().errors.size() > 0) {

                if (WebApplication.isDebugEnabled()) {
                    (new StringBuilder())
                            .insert(0, "Error condition in line: ")
                            .append(expression).toString();
                }
                for (ErrorInfo err : (Iterable<ErrorInfo>) parser.getErrors().errors) {
                    if (WebApplication.isDebugEnabled()) {
                        (new StringBuilder()).insert(0, "Error: ")
                                .append(err.getMessage()).toString();
                    }
                }
                throw new Exception("Error in line");
            }
            int key;

            if ((parser.root instanceof AstIdentifier)) {
                parser.root = new AstBinaryExpression(parser, parser.root, Operator.Is);
            }

            // The evaluation gets its own stack so values it leaves behind cannot reach the
            // caller's stack; pushed tells the catch block whether popStack is still owed.
            pushStack();
            pushed = true;
            parser.root.execute(this, false);
            Object result = getStack().pop();
            // Each unwrap step feeds the next: an identifier gives its local's value, a symbol
            // gives its value, and a Variant gives its object, so an identifier whose local holds
            // a symbol ends at that symbol's value.
            if ((result instanceof AstIdentifier)) {
                result = ((AstIdentifier) result).getLocal().getValue();
            }
            if ((result instanceof ISymbol)) {
                result = ((ISymbol) result).getValue();
            }
            if ((result instanceof Variant)) {
                Object value = ((Variant) result).toObject();
                if (!(value instanceof Boolean)) {
                    // Example: a Categories value with two entries gives 1, an empty one gives 0.
                    if ((value instanceof Categories)) {
                        key = ((Categories) value).getCount() > 0 ? 1 : 0;
                    } else {
                        // A value that is neither Boolean, Categories nor Integer raises
                        // ClassCastException here, which the catch block reports the same way as a
                        // parse failure.
                        key = ((Integer) value).intValue();
                    }
                } else {
                    key = ((Boolean) value).booleanValue() ?
                            1 : 0;
                }
            } else if (!(result instanceof Boolean)) {
                key = ((Integer) result).intValue();
            } else {
                key = ((Boolean) result).booleanValue() ?
                        1 : 0;
            }

            popStack();
            pushed = false;
            if (WebApplication.isDebugEnabled()) {
                (new StringBuilder()).insert(0, "Processing Condition line: ")
                        .append(expression).append(", return : ")
                        .append(key).toString();
            }
            return key;
        } catch (Exception e) {
            // The evaluation stack is restored only if pushStack ran. The failure then leaves as
            // Exception("") wrapping a RuntimeException that holds the description and the rebuilt
            // cause chain; sneakyThrow lets this checked Exception pass through a method that
            // declares none.
            if (pushed) {
                popStack();
            }
            if (WebApplication.isDebugEnabled()) {
                e.printStackTrace();
            }

            String text = describeProblem(parser);
            Exception cause = chainRuntimeExceptions(e);
            Exception problem = new RuntimeException(text, cause);

            Exception wrapper = new Exception("", problem);
            throw sneakyThrow(wrapper);
        }

    }

    /**
     * Reads in the order serialize writes: quota state when an engine is present, the table count,
     * the stacked tables bottom first, then the local table. The stack is cleared first, and each
     * table is read with the one before it as parent. Example: count 2 gives T0 with no parent, T1
     * with parent T0, and a local table with parent T1.
     */
    public void deserialize(ScriptReader stream) throws IOException {

        if (getQuotaEngine() != null) {
            getQuotaEngine().deserialize(stream);
        }
        int count = stream.readInt32();
        SymbolTable parent = null;

        getSymbolTableStack().clear();

        int i = 0;
        // The update clause runs after each table is pushed, so the next table is read with the
        // one just read as its parent.
        for (; i < count; parent = getLocal()) {
            setLocal(SymbolTable.deserialize(this, parent, stream));
            getSymbolTableStack().push(getLocal());
            i++;
        }

        setLocal(SymbolTable.deserialize(this, parent, stream));
        // The table the first push opened is the global one (see push), now the restored table.
        setGlobal(count > 1 ? getSymbolTableStack().get(1) : count == 1 ? getLocal() : null);

    }

    /**
     * Any exception while reading is printed and not rethrown, so the scope chain keeps whatever
     * tables were set before the failure; the reader is disposed in every case.
     */
    public void deserialize(ByteArrayInputStream inputStream) throws IOException {

        ScriptReader stream = new ScriptReader(inputStream);

        try {
            deserialize(stream);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            Disposer.ofCloseable(stream).dispose();
        }

    }

    public void deserialize(byte[] buffer) throws IOException {

        deserialize(new ByteArrayInputStream(buffer));

    }

    /**
     * Returns its argument unchanged.
     */
    public Object enumerator(Object obj) {


        return obj;


    }

    /**
     * Parses and runs the text as a statement rather than a condition and reads no result;
     * whatever the statement leaves on its evaluation stack is dropped by popStack. Failures are
     * reported exactly as in condition.
     */
    public void execute(String expression) {

        Parser parser = null;
        boolean pushed = false;
        try {
            if (WebApplication.isDebugEnabled()) {
                (new StringBuilder()).insert(0, "Processing Expression line: ")
                        .append(expression).toString();
            }
            setExpression(expression);
            parser = new Parser(new Scanner(new ByteArrayInputStream(CharsetName.of("UTF-8").encode(expression)), true));
            parser.setSymbols(getLocal());
            parser.setHandler(this);
            parser.parse();
            if (parser.getErrors().errors.size() > 0) {

                if (WebApplication.isDebugEnabled()) {
                    (new StringBuilder()).insert(0, "Error in line: ")
                            .append(expression).toString();
                }
                for (ErrorInfo err : (Iterable<ErrorInfo>) parser.getErrors().errors) {
                    if (WebApplication.isDebugEnabled()) {
                        (new StringBuilder()).insert(0, " ")
                                .append(err.getMessage()).toString();
                    }
                }
                throw new Exception("Error in line");
            }


            if ((parser.root instanceof AstIdentifier)) {
                parser.root = new AstBinaryExpression(parser, parser.root, Operator.Is);
            }

            pushStack();
            pushed = true;
            parser.root.execute(this, false);
            popStack();
            pushed = false;
        } catch (Exception e) {
            if (pushed) {
                popStack();
            }
            if (WebApplication.isDebugEnabled()) {
                e.printStackTrace();
            }

            String text = describeProblem(parser);
            Exception cause = chainRuntimeExceptions(e);
            Exception problem = new RuntimeException(text, cause);

            Exception wrapper = new Exception("", problem);
            throw sneakyThrow(wrapper);
        }

    }

    /**
     * Turns one metadata field into interview state. The key "<MetaData>" initializes the
     * interview, and any other key is built into a Question and routed by what it is: define
     * questions, a block named standardtexts, questions named hdata or interview (whose properties
     * are copied onto the interview), or an ordinary question. Every path except "<MetaData>" ends
     * with a public symbol holding the question being added to the metadata.
     */
    public void field(String key, String value) throws Exception {
        try {
            ISymbol symbol = Symbol.local(key);

            symbol.setIsPublic(true);

            // A value that parses as an integer is an index into the context's long strings, and
            // the string found there replaces it; for example "12" becomes entry 12.
            if (StringUtility.isInteger(value)) {
                value = getExecutor().getEnvironment().getContext()
                        .getLongStrings().get(Integer.parseInt(value));
            }

            if (StringUtils.areEqual(key, "<MetaData>")) {
                getInterview().initialize(value);
                return;
            }

            Question question = new Question(getInterview(), null, key, value);

            if (question.getIsDefine()) {
                getInterview().getDefine().add(question.getQuestionName(), question);
            } else if ((StringUtils.areEqual(question.getQuestionName().toLowerCase(), "standardtexts"))
                    && (question.getQuestionType() == QuestionTypes.qtBlock)) {
                getInterview().standardMessages(question);
            } else if ((StringUtils.areEqual(question.getQuestionName().toLowerCase(), "hdata"))
                    || (StringUtils.areEqual(question.getQuestionName().toLowerCase(), "interview"))) {
                for (IProperty prop : question.getProperties().getItems()) {
                    getInterview().getProperties().add(prop.getName(), prop);
                }
            } else {
                // An ordinary question joins the interview's questions only when adding its symbol
                // to the metadata reports success; the symbol is added to the metadata again
                // below, once it holds the question as its value.
                if (getMetaData().add(symbol)) {
                    getInterview().getQuestions().add(question.getQuestionName(), question);
                }

            }

            symbol.setValue(question);
            getMetaData().add(symbol);
        } catch (Exception e) {
            // The error names the value after any long-string substitution, with the rebuilt cause
            // chain beneath it.
            e.printStackTrace();
            throw new Exception("", new RuntimeException(String.format(
                    StringUtils.convertFormat("Unable to process new field {0}"),
                    new Object[]{value}), chainRuntimeExceptions(e)));
        }

    }

    public InterviewAction getAction() {
        return action;
    }

    public ErrObject getErr() {
        return err;
    }

    public HashMap<EventType, Integer> getEvents() {
        return events;
    }

    public Executor getExecutor() {
        return executor;
    }

    public String getExpression() {
        return expression;
    }

    public SymbolTable getGlobal() {
        return global;
    }

    public Interview getInterview() {

        return interview;
    }

    public SymbolTable getLocal() {

        return local;
    }

    public ISymbol getMetaData() {
        return metaData;
    }

    public IPlayer getPlayer() {

        return player;
    }

    public IQuotas getQuotaEngine() {
        return quotaEngine;
    }

    public ISavePoint getSavePoint() {
        return savePoint;
    }

    public FastStack getStack() {
        return stack;
    }

    public Stack<FastStack> getStackList() {
        return stackList;
    }

    public Stack<SymbolTable> getSymbolTableStack() {
        return symbolTableStack;
    }

    /**
     * Resolves a name in this order: the global table, the metadata's children, the built-in names
     * iom or interview, quotaengine and err, and last the symbol builder's global lookup.
     */
    public ISymbol lookup(String name) {

        if (getGlobal() != null && getGlobal().contains(name)) {
            return getGlobal().lookup(name);
        }
        if (getMetaData().contains(name)) {
            return getMetaData().getChildren().get___idx(name);
        }

        // The built-in names are compared in lowercase, so "IOM", "QuotaEngine" and "ERR" all
        // match; each call wraps the object in a new symbol.
        String text = name.toLowerCase();
        if ((StringUtils.areEqual(text, "iom")) || (text.equalsIgnoreCase("interview")))
            return Symbol.object(getInterview());

        if (StringUtils.areEqual(text, "quotaengine")) {
            return Symbol.object(getQuotaEngine());
        }

        if (StringUtils.areEqual(text, "err")) {
            return Symbol.object(getErr());
        }

        return SymbolBuilder.globalLookup(name);
    }

    /**
     * Declares locals in the current table. A name with "(" declares one array whose dimensions
     * are the comma-separated numbers inside the brackets; any other name is split on commas, and
     * each part becomes a plain local.
     */
    public void newObj(String name) {

        if (name.contains("(")) {
            int index = name.indexOf("(");
            // Drops the opening bracket and the last character: for "arr(3,4)" index is 3 and the
            // length is 8, so this takes substring(4, 7), which is "3,4", giving dimensions [3, 4]
            // for "arr".
            String definition = name.substring(index + 1, (index + 1) + ((name.length() - index) - 2));
            String objectName = name.substring(0, index);
            String[] arrayDefinition = definition.split(",");
            int[] dimensionLengths = new int[arrayDefinition.length];
            int cnt = 0;
            for (String length : arrayDefinition) {
                dimensionLengths[(cnt++)] = Integer.valueOf(length).intValue();
            }
            ISymbol symbol = Symbol.array(objectName, dimensionLengths);
            getLocal().add(symbol);
        } else {
            String[] names = StringUtils.split(name, ',');
            for (String localName : names) {
                ISymbol symbol = Symbol.local(localName);
                getLocal().add(symbol);
            }
        }

    }

    public void newObj(String name, Object value) {

        // Unlike assign, the value is stored without being wrapped in a Variant.
        ISymbol symbol = Symbol.local(name);
        symbol.setValue(value);
        getLocal().add(symbol);

    }

    public void onError(Object obj) {

        if (WebApplication.isDebugEnabled()) {
            (new StringBuilder()).insert(0, "On Error detected ")
                    .append(obj).toString();
        }

    }

    /**
     * Must pair with an earlier push or pushFunction: the enclosing table becomes local again and
     * the table being left is disposed. With nothing stacked, Stack.pop throws
     * EmptyStackException.
     */
    public void pop() {

        SymbolTable table = getLocal();

        setLocal(getSymbolTableStack().pop());

        table.dispose();

    }

    public void popStack() {
        setStack(getStackList().pop());
    }

    /**
     * The new table has the current one as parent; a stack size of 1 after the push marks the
     * first push, whose table becomes global.
     */
    public void push() {
        getSymbolTableStack().push(getLocal());

        SymbolTable symbolTable = new SymbolTable(getLocal());

        if (getSymbolTableStack().size() == 1) {
            setGlobal(symbolTable);
        }

        setLocal(symbolTable);
    }

    /**
     * The named local's value goes onto the executor's data stack, not onto this handler's
     * evaluation stack.
     */
    public void push(String name) {

        ISymbol symbol = getLocal().get___idx(name);

        getExecutor().getDataStack().push(symbol.getValue());

    }

    public void pushEmpty() {

        getExecutor().getDataStack().push(new Variant());

    }

    /**
     * Like push, but the new table is built without the current table as parent; it too becomes
     * global when it is the first one opened.
     */
    public void pushFunction() {

        getSymbolTableStack().push(getLocal());

        SymbolTable local = new SymbolTable();

        if (getSymbolTableStack().size() == 1) {
            setGlobal(local);
        }

        setLocal(local);

    }

    /**
     * The previous stack, which is null before the first call, is kept for popStack; each new
     * stack is created with capacity 1000.
     */
    public void pushStack() {
        getStackList().push(getStack());

        setStack(new FastStack(1000));
    }

    public void runEvent(EventType type) throws IOException {
        runEvent(type, null);
    }

    /**
     * Runs the script handler for an event with the interview, and the question when given, as
     * arguments, then ends the survey through Cache when the action is Terminate.
     */
    public void runEvent(EventType eventType, IQuestion question) throws IOException {
        // With no handler for the event, only the Terminate check happens.
        if (!getEvents().containsKey(eventType)) {
            if (getAction() == InterviewAction.Terminate) {
                Cache.terminateSurvey(getInterview());
            }

            return;
        }

        // The action is forced to Continue while the handler runs and restored in the finally
        // block, so the termination check below sees the action from before the call, not one set
        // during it.
        InterviewAction savedAction = getAction();
        if (getAction() != InterviewAction.Continue) {
            setAction(InterviewAction.Continue);
        }

        pushStack();
        getExecutor().getDataStack().push(getInterview());
        if (question != null)
            getExecutor().getDataStack().push(question);

        int idx = getEvents().get(eventType).intValue();

        Method method = getExecutor().getEnvironment().getMetaClass()
                .getMethods()[idx];

        // The call stack entry records the current method table, method index, program counter and
        // previous program counter before the current frame is pointed at the handler's code and
        // line numbers.
        getExecutor().getCallStack().push(
                new CallStackItem(getExecutor().getEnvironment().getMetaClass()
                        .getMethods(), getExecutor().getCurrent().getMethod(),
                        getExecutor().getCurrent().getProgramCounter(),
                        getExecutor().getCurrent().getPreviousProgramCounter()));

        getExecutor().getCurrent().setCode(method.getCode());
        getExecutor().getCurrent().setMethod(method.getIndex());
        getExecutor().getCurrent().setLineNumbers(method.getLineNumbers());
        getExecutor().getCurrent().setProgramCounter(-1);

        try {
            getExecutor().execute(true);
            // The handler's return value is popped and discarded.
            getExecutor().getDataStack().pop();
        } finally {
            popStack();

            setAction(savedAction);
        }

        if (getAction() == InterviewAction.Terminate)
            Cache.terminateSurvey(getInterview());

    }

    /**
     * Calls the script function whose lowercased name followed by the fixed Variant signature is a
     * key in the meta class's method names; a name with no such key makes the lookup return null,
     * and unboxing it throws. The result becomes true for Boolean true or for null, and false for
     * an Integer, Boolean false or any other value.
     */
    public boolean runFunction(String name, IQuestion question) {

        String metadataKey = name.toLowerCase()
                + "(LOnePoint/Variant;LOnePoint/Variant;)LOnePoint/Variant;";

        pushStack();

        getExecutor().getDataStack().push(getInterview());

        Method method = getExecutor().getEnvironment().getMetaClass()
                .getMethods()[getExecutor().getEnvironment().getMetaClass()
                .getMethodNames().get(metadataKey)];

        // The interview is always pushed once; with a question and more than one parameter the
        // interview is pushed again, and the question follows only when there are more than two
        // parameters.
        if (method.getParameterSize() > 1) {
            if (question != null) {
                getExecutor().getDataStack().push(getInterview());

                if (method.getParameterSize() > 2) {
                    getExecutor().getDataStack().push(question);
                }
            }

        }

        getExecutor().getCallStack().push(
                new CallStackItem(getExecutor().getEnvironment().getMetaClass()
                        .getMethods(), getExecutor().getCurrent().getMethod(),
                        getExecutor().getCurrent().getProgramCounter(),
                        getExecutor().getCurrent().getPreviousProgramCounter()));

        getExecutor().getCurrent().setCode(method.getCode());

        getExecutor().getCurrent().setMethod(method.getIndex());

        getExecutor().getCurrent().setLineNumbers(method.getLineNumbers());

        getExecutor().getCurrent().setProgramCounter(-1);
        // Unlike runEvent, the action is saved after the frame switch; it is restored together
        // with the evaluation stack in the finally block.
        InterviewAction savedAction = getAction();

        if (getAction() != InterviewAction.Continue) {
            setAction(InterviewAction.Continue);
        }

        Object result;
        try {
            getExecutor().execute(true);

            result = getExecutor().getDataStack().pop();
        } finally {
            setAction(savedAction);

            popStack();
        }

        // Example: a Variant holding Boolean true returns true, a Variant holding 5 returns false,
        // and a null result returns true.
        if ((result instanceof Variant)) {
            result = ((Variant) result).toObject();
        }

        if ((result instanceof Boolean)) {

            return ((Boolean) result).booleanValue();

        }
        if ((result instanceof Integer)) {
            return false;
        }
        return result == null;
    }

    /**
     * Writes the quota state when an engine is present, then the count of stacked tables, each
     * stacked table bottom first, and last the local table; deserialize reads them back in the
     * same order.
     */
    public byte[] serialize() throws IOException {

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        ScriptWriter stream = new ScriptWriter(outputStream);

        try {
            if (getQuotaEngine() != null) {
                stream.write(getQuotaEngine().serialize());
            }
            // The count lets deserialize know how many tables come before the local one; iterating
            // a java.util.Stack visits its entries bottom first.
            stream.write(getSymbolTableStack().size());

            for (SymbolTable table : getSymbolTableStack()) {
                stream.write(table.serialize());
            }
            stream.write(getLocal().serialize());

        } finally {
            Disposer.ofCloseable(stream).dispose();
        }

        return outputStream.toByteArray();

    }

    public void setAction(InterviewAction action) {
        this.action = action;
    }

    public void setErr(ErrObject err) {
        this.err = err;
    }

    public void setEvents(HashMap<EventType, Integer> events) {
        this.events = events;
    }


    public void setExecutor(Executor executor) {
        this.executor = executor;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    public void setGlobal(SymbolTable global) {
        this.global = global;
    }

    public void setInterview(Interview interview) {
        this.interview = interview;
    }

    public void setLocal(SymbolTable local) {
        this.local = local;
    }

    public void setMetaData(ISymbol metaData) {
        this.metaData = metaData;
    }

    public void setPlayer(IPlayer player) {
        this.player = player;
    }

    public void setQuotaEngine(IQuotas quotaEngine) {
        this.quotaEngine = quotaEngine;
    }

    public void setSavePoint(ISavePoint savePoint) {
        this.savePoint = savePoint;
    }

    public void setStack(FastStack stack) {
        this.stack = stack;
    }

    public void setStackList(Stack<FastStack> stackList) {
        this.stackList = stackList;
    }

    public void setSymbolTableStack(Stack<SymbolTable> symbolTableStack) {
        this.symbolTableStack = symbolTableStack;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
