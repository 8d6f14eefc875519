/*
 * Drives an interview program: it builds a OnePointClass from itself, runs the "<init>()V" method
 * through the Executor, then runs "__routing()V" as the interview body. execute does both in one
 * call. loadInterview runs only the first and returns the Interview, and start later runs the
 * routing, so loadInterview or execute must come first. Continue resumes after a page, moving
 * through save points according to the last navigation the interview recorded, then lets the
 * executor carry on. Each of these paths fires OnInterviewEnd once the interview's action becomes
 * Terminate.
 */
package OnePoint.Runtime.VirtualMachine;

import OnePoint.Runtime.Common.IOM.ISavePoint;
import OnePoint.Runtime.Common.IOM.Interview;
import OnePoint.Runtime.Common.IOM.InterviewAction;
import OnePoint.Runtime.Common.IOM.SavePoint;
import OnePoint.Runtime.Common.IOM.SavePoints;
import OnePoint.Runtime.Common.NavigationTypes;
import OnePoint.Runtime.Expressions.EventType;
import OnePoint.Runtime.RecordLibrary.RecordHelpers.RecordContext;
import OnePoint.Runtime.VirtualMachine.Core.CallStackItem;
import OnePoint.Runtime.VirtualMachine.Core.Field;
import OnePoint.Runtime.VirtualMachine.Core.Method;
import OnePoint.Runtime.VirtualMachine.Core.OnePointClass;
import OnePoint.Runtime.VirtualMachine.Debug.IRender;

import app.web.Marker;

import java.io.IOException;

public class Workspace {

	private OnePointClass metaClass;

	private Executor executor;

	private IRender render;

	private RecordContext context;

	public RecordContext getContext() {
		return this.context;
	}

	public void setContext(RecordContext value) {
		this.context = value;
	}

	public Executor getExecutor() {
		return this.executor;
	}

	public void setExecutor(Executor value) {
		this.executor = value;
	}

	public OnePointClass getMetaClass() {
		return this.metaClass;
	}

	public void setMetaClass(OnePointClass value) {
		this.metaClass = value;
	}

	public IRender getRender() {
		return this.render;
	}

	public void setRender(IRender value) {
		this.render = value;
	}

	/**
	 * Creates the executor with a back reference to this workspace; the meta class stays null
	 * until execute or loadInterview runs.
	 */
	public Workspace(RecordContext context) {
		super();

		this.setContext(context);
		this.setExecutor(new Executor(this));
	}

	public void Continue() throws IOException {
		this.Continue(""); //$NON-NLS-1$
	}

	/**
	 * Marks the action as Continue and clears the cached save point, then acts on the last
	 * selected navigation. nvFirst, nvLast and nvPrev share one branch so the restore code is
	 * written once.
	 */
	public void Continue(String target) throws IOException {
		this.getExecutor().getHandler().setAction(InterviewAction.Continue);
		this.getExecutor().getHandler().getInterview().getSavePoints().setCachedPoint(null);

		NavigationTypes selected = this.getExecutor().getHandler().getInterview().getNavigations().getLastSelected();
		if (selected.equals(NavigationTypes.nvFirst) || selected.equals(NavigationTypes.nvLast)
				|| selected.equals(NavigationTypes.nvPrev)) {
			ISavePoint cached = null;
			selected = this.getExecutor().getHandler().getInterview().getNavigations().getLastSelected();
			if (selected.equals(NavigationTypes.nvFirst)) {
				cached = this.getExecutor().getHandler().getInterview().getTracker().moveFirst();
			} else if (selected.equals(NavigationTypes.nvLast)) {
				cached = this.getExecutor().getHandler().getInterview().getTracker().moveLast();
			} else if (selected.equals(NavigationTypes.nvPrev)) {
				cached = this.getExecutor().getHandler().getInterview().getTracker().moveBack();
			}

			// A null move leaves the cached point cleared and the handler state unchanged.
			if (cached != null) {
				cached.getCache().restore(this.getExecutor().getHandler());
				this.getExecutor().getHandler().getInterview().getSavePoints().setCachedPoint(cached);
			}
		} else if (selected.equals(NavigationTypes.nvGoto)) {
			// The tracker moves to the save point that target names and restores its cache; that
			// save point becomes the cached one (null, as above, when no save point has that name).
			this.getExecutor().getHandler().getInterview().getSavePoints()
					.setCachedPoint(this.getExecutor().getHandler().getInterview().getTracker().restore(target));
		} else if (selected.equals(NavigationTypes.nvStop)) {
			// Stop ends the interview here, so the Terminate check below fires OnInterviewEnd
			// without running more code.
			this.getExecutor().getHandler().getInterview().terminate(0L, false);
			this.getExecutor().getHandler().getInterview().getHandler().setAction(InterviewAction.Terminate);
		} else if (selected.equals(NavigationTypes.nvNext)) {
			// A new save point is built from the handler before the tracker moves forward.
			this.getExecutor().getHandler().getInterview().getSavePoints()
					.setCachedPoint(new SavePoint(null, null, this.getExecutor().getHandler()));
			this.getExecutor().getHandler().getInterview().getTracker().moveNext();
		}

		// Terminate skips execution entirely; only the end event runs.
		if (this.getExecutor().getHandler().getInterview().getAction() == InterviewAction.Terminate) {
			this.getExecutor().getHandler().runEvent(EventType.OnInterviewEnd);
			return;
		}

		// Resumes from the executor's current frame; the routing code may set Terminate, which is
		// checked again below.
		this.getExecutor().execute();

		if (this.getExecutor().getHandler().getInterview().getAction() == InterviewAction.Terminate) {
			this.getExecutor().getHandler().runEvent(EventType.OnInterviewEnd);
		}
	}

	public void execute() throws Exception {
		this.execute(null);
	}

	/**
	 * args may be null; it is pushed on the data stack as it is.
	 */
	public void execute(String[] args) throws Exception {
		this.setMetaClass(new OnePointClass(this));

		// Both lookups happen before the check, but the Integers are unboxed only after it. get
		// returns null for a missing name, and unboxing null throws NullPointerException. If
		// either method is absent, nothing runs.
		boolean missing = !this.getMetaClass().getMethodNames().containsKey("<init>()V") //$NON-NLS-1$
				|| !this.getMetaClass().getMethodNames().containsKey("__routing()V"); //$NON-NLS-1$
		Integer initializationIndex = this.getMetaClass().getMethodNames().get("<init>()V"); //$NON-NLS-1$
		Integer codeIndex = this.getMetaClass().getMethodNames().get("__routing()V"); //$NON-NLS-1$
		if (missing) {
			return;
		}

		// Clears values left from earlier runs and builds the events before any code executes.
		this.getExecutor().getDataStack().clear();
		this.getExecutor().getHandler().buildEvents();

		Method initMethod = this.getMetaClass().getMethods()[initializationIndex];
		// a non-static constructor needs an instance on the stack
		if ((initMethod.getAccessFlags() & Field.AccStatic) == 0) {
			// Pushes mark, args and mark, then duplicates the top, leaving mark, mark, args, mark
			// from the top down.
			Marker mark = new Marker();
			this.getExecutor().getDataStack().push(mark);
			this.getExecutor().getDataStack().push(args);
			this.getExecutor().getDataStack().push(mark);

			this.getExecutor().getDataStack().dup();
			this.getExecutor().execute(this.getMetaClass().getMethods(), initializationIndex);

			// Order matters: the start event fires after construction, the routing method becomes
			// the current frame at pc -1, save points are reset, the page estimate is set to the
			// question count, and an initial cached point is taken, all before execute runs the
			// routing.
			this.getExecutor().getHandler().runEvent(EventType.OnInterviewStart);
			this.getExecutor().setCurrent(new CallStackItem(this.getMetaClass().getMethods(), codeIndex, -1, -1));
			this.getExecutor().getHandler().getInterview().setSavePoints(new SavePoints());
			this.getExecutor().getHandler().getInterview().getInfo()
					.setEstimatedPages(this.getExecutor().getHandler().getInterview().getQuestions().getCount());
			this.getExecutor().getHandler().getInterview().getSavePoints()
					.setCachedPoint(new SavePoint(null, null, this.getExecutor().getHandler()));
			this.getExecutor().execute();

			if (this.getExecutor().getHandler().getInterview().getAction() == InterviewAction.Terminate) {
				this.getExecutor().getHandler().runEvent(EventType.OnInterviewEnd);
				return;
			}
		} else {
			// A static constructor gets only args, and routing is not started on this path.
			this.getExecutor().getDataStack().push(args);
			this.getExecutor().execute(this.getMetaClass().getMethods(), initializationIndex);
		}

	}

	/**
	 * Returns null when no "<init>()V" exists. Otherwise it performs the same setup as execute,
	 * but pushes a fresh Object marker and null in place of args, and does not start routing.
	 */
	public Interview loadInterview() throws Exception {
		this.setMetaClass(new OnePointClass(this));

		boolean noInit = !this.getMetaClass().getMethodNames().containsKey("<init>()V"); //$NON-NLS-1$
		Integer initializationIndex = this.getMetaClass().getMethodNames().get("<init>()V"); //$NON-NLS-1$

		if (noInit) {
			return null;
		}

		this.getExecutor().getDataStack().clear();
		this.getExecutor().getHandler().buildEvents();

		Object mark = new Object();
		this.getExecutor().getDataStack().push(mark);
		this.getExecutor().getDataStack().push((Object) null);
		this.getExecutor().getDataStack().push(mark);

		this.getExecutor().getDataStack().dup();
		this.getExecutor().execute(this.getMetaClass().getMethods(), initializationIndex);

		// Save points and the page estimate are prepared here so that start can take a cached
		// point without creating them.
		this.getExecutor().getHandler().getInterview().setSavePoints(new SavePoints());
		this.getExecutor().getHandler().getInterview().getInfo()
				.setEstimatedPages(this.getExecutor().getHandler().getInterview().getQuestions().getCount());

		return this.getExecutor().getHandler().getInterview();
	}

	public void start() throws IOException {
		this.start(null);
	}

	/**
	 * Relies on the meta class from loadInterview or execute; if it is null, the first line throws
	 * NullPointerException. A missing routing method returns quietly.
	 */
	public void start(String[] args) throws IOException {
		boolean noRouting = !this.getMetaClass().getMethodNames().containsKey("__routing()V"); //$NON-NLS-1$
		Integer codeIndex = this.getMetaClass().getMethodNames().get("__routing()V"); //$NON-NLS-1$
		if (noRouting) {
			return;
		}

		// Same sequence as the tail of execute, minus resetting save points, which loadInterview
		// already did.
		this.getExecutor().getHandler().runEvent(EventType.OnInterviewStart);
		this.getExecutor().setCurrent(new CallStackItem(this.getMetaClass().getMethods(), codeIndex, -1, -1));
		this.getExecutor().getHandler().getInterview().getSavePoints()
				.setCachedPoint(new SavePoint(null, null, this.getExecutor().getHandler()));
		this.getExecutor().execute();

		if (this.getExecutor().getHandler().getInterview().getAction() == InterviewAction.Terminate) {
			this.getExecutor().getHandler().runEvent(EventType.OnInterviewEnd);
		}
	}
}
