/*
 * Interprets a small JVM-style bytecode. execute walks the current CallStackItem's code, pushes
 * constants from the Workspace's meta class onto a FastStack, branches on popped values, and turns
 * invokestatic into Handler calls chosen by signature string. After each call, the Handler's
 * action decides whether the loop goes on, restores a save point, or returns so the interview can
 * pause. The current frame, the call stack and the data stack form the resumable state: serialize
 * writes them in that order, and the static deserialize reads them back into a new Executor.
 */
package OnePoint.Runtime.VirtualMachine;

import OnePoint.Runtime.Common.IOM.InterviewAction;
import OnePoint.Runtime.Common.IOM.SavePoint;
import OnePoint.Runtime.Expressions.Handler;
import OnePoint.Runtime.Helpers.ScriptReader;
import OnePoint.Runtime.Helpers.ScriptWriter;
import OnePoint.Runtime.Utils.NotSupportedException;
import OnePoint.Runtime.VirtualMachine.Core.CallStackItem;
import OnePoint.Runtime.VirtualMachine.Core.FastStack;
import OnePoint.Runtime.VirtualMachine.Core.Method;

import app.resource.Disposer;

import app.web.WebApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Stack;

public class Executor
{

	/**
	 * The Workspace last passed to this Executor's constructor or setEnvironment.
	 */
	private Workspace environment;

	/**
	 * The frame being run. Its program counter holds the index of the last byte consumed, so
	 * execute adds one before it fetches each opcode.
	 */
	private CallStackItem current;

	private Stack<CallStackItem> callStack = new Stack<CallStackItem>();

	/**
	 * Operand stack shared by all frames. The static deserialize replaces it; the instance
	 * deserialize leaves it as it is.
	 */
	private FastStack dataStack = new FastStack(1000);
    
	private Handler handler;
	
	private boolean isEvent;


	public boolean getIsEvent() {
		return isEvent;
	}

	public void setIsEvent(boolean isEvent) {
		this.isEvent = isEvent;
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Reads the layout serialize writes: the current frame, an int32 frame count, that many frames
	 * pushed in read order, and then the data stack. Frames resolve their methods against the
	 * Workspace's meta class.
	 */
	public static Executor deserialize(Workspace environment, ScriptReader reader) throws IOException, ClassNotFoundException
	{
		Executor executor = new Executor(environment);
		executor.setCurrent(CallStackItem.deserialize(environment.getMetaClass().getMethods(), reader));
		int count = reader.readInt32();
		for (int i = 0; i < count; i++)
		{
			executor.getCallStack().push(CallStackItem.deserialize(environment.getMetaClass().getMethods(), reader));
		}

		executor.setDataStack(FastStack.deserialize(reader));
		return executor;
	}

	public static Executor deserialize(Workspace environment, ByteArrayInputStream stream)
			throws IOException, ClassNotFoundException
	{


		ScriptReader reader = new ScriptReader(stream);

		try
		{
			return deserialize(environment, reader);
		}
		finally
		{
			// The reader is disposed even when a frame or the data stack fails to read.
			Disposer.ofCloseable(reader).dispose();
		}
	}

	public static Executor deserialize(Workspace environment, byte[] bytes) throws IOException, ClassNotFoundException
	{

		return deserialize(environment, new ByteArrayInputStream(bytes));
	}

	public Executor(Workspace env)
	{
		setEnvironment(env);
	}

	// Jumps by the 16-bit offset that follows the opcode, or skips over it.
	private void advanceProgramCounter(boolean ok)
	{
		if (WebApplication.isDebugEnabled())
			new StringBuilder("getNewIp(boolean ok) ").append(ok).toString();

		if (ok)
		{
			ByteBuffer b = ByteBuffer.wrap(new byte[] { getCurrent().getCode()[getCurrent().getProgramCounter() + 1],
					getCurrent().getCode()[getCurrent().getProgramCounter() + 2] });
			int st = b.getShort();
			short sh = (short) st;
			short offset = (short) ((getCurrent().getCode()[getCurrent().getProgramCounter() + 1] << 8)
					| sh);

			// offset is the signed big-endian 16-bit value after the opcode, and the loop adds one
			// before the next fetch, so the jump is relative to the opcode: with the opcode at 10
			// and offset 5, the counter becomes 14 and the next fetch reads 15.
			getCurrent().setProgramCounter(getCurrent().getProgramCounter() + (offset - 1));
		}
		else
		{
			// Branch not taken: step over both offset bytes, so with the opcode at 10 the counter
			// becomes 12 and the next opcode is read at 13.
			getCurrent().setProgramCounter(getCurrent().getProgramCounter() + 2);
		}
	}

	public void call(String signature) throws Exception
	{
		if (WebApplication.isDebugEnabled())
			new StringBuilder("call(String method=").append(signature).append(")").toString();
		// Reset first so that execute can tell, after the call, whether the Handler changed the
		// action.
		getHandler().setAction(InterviewAction.Continue);
		if (signature.equals("PushFunction()V"))
			this.handler.pushFunction();

		else if (signature.equals("Push()V"))
		{
			this.handler.push();
		}

		else if (signature.equals("Pop()V"))
		{
			this.handler.pop();
		}
		else if (signature.equals("Field(LOnePoint/Variant;LOnePoint/Variant;)V"))
		{
			// Java evaluates arguments left to right, so the first parameter gets the top of the
			// stack and the second gets the value beneath it. The same holds for Assign and the
			// two-argument New.
			this.handler.field(this.getDataStack().pop().toString(), this.getDataStack().pop().toString());
		}
		else if (signature.equals("New(LOnePoint/Variant;LOnePoint/Variant;)V"))
		{
			String name = this.getDataStack().pop().toString();
			Object value = this.getDataStack().pop();
			this.handler.newObj(name, value);
		}
		else if (signature.equals("New(LOnePoint/Variant;)V"))
		{
			this.handler.newObj(this.getDataStack().pop().toString());
		}

		else if (signature.equals("Execute(LOnePoint/Variant;)V"))
		{
			this.handler.execute(this.getDataStack().pop().toString());
		}

		else if (signature.equals("Condition(LOnePoint/Variant;)I"))
		{
			// The Handler's result is pushed back so that a following ifeq or ifne can branch on
			// it.
			this.getDataStack().push(this.handler.condition(this.getDataStack().pop().toString()));
		}
		else if (signature.equals("Assign(LOnePoint/Variant;LOnePoint/Variant;)V"))
		{
			this.handler.assign(this.getDataStack().pop().toString(), this.getDataStack().pop());
		}
		else if (signature.equals("Push(LOnePoint/Variant;)V"))
		{
			this.handler.push(this.getDataStack().pop().toString());
		}
		else if (signature.equals("PushEmpty()V"))
		{
			this.handler.pushEmpty();
		}
		else if (signature.equals("OnError(LOnePoint/Variant;)V"))
		{
			this.handler.onError(this.getDataStack().pop());
		}
		else
		{
			throw new NotSupportedException("Method is not supported");
		}
	}

	/**
	 * Replaces the current frame and the call stack from the reader. Unlike the static form, it
	 * keeps the existing data stack and reads none from the stream.
	 */
	public void deserialize(ScriptReader reader) throws IOException
	{
		setCurrent(CallStackItem.deserialize(getEnvironment().getMetaClass().getMethods(), reader));

		int count = reader.readInt32();
		// Cleared so that frames from an earlier run are not left beneath the restored ones.
		getCallStack().clear();
		for (int i = 0; i < count; i++)
		{
			callStack.push(CallStackItem.deserialize(getEnvironment().getMetaClass().getMethods(), reader));
		}
	}

	public void deserialize(ByteArrayInputStream stream) throws IOException
	{
		ScriptReader reader = new ScriptReader(stream);
		try
		{
			deserialize(reader);
		}
		finally
		{
			Disposer.ofCloseable(reader).dispose();
		}
	}

	public void deserialize(byte[] bytes) throws IOException
	{

		deserialize(new ByteArrayInputStream(bytes));
	}

	public void execute()
	{
		execute(false);
	}

	/**
	 * Runs from the current frame's counter. Unless that counter already starts at or past the
	 * code length, the run ends only at a Return, at a Handler action that pauses, or at a thrown
	 * exception. isEvent is stored, not read here.
	 */
	public void execute(boolean isEvent)
	{
		try
		{
			setIsEvent(isEvent);
			for (int programCounter = getCurrent().getProgramCounter(), length = getCurrent().getCode().length; programCounter < length;)
			{
				if (WebApplication.isDebugEnabled())
					System.out.println("Label : "+ this.getHandler().getInterview().getNavigations().get___idx(1).getLabel());

				// The render sees the executor before each instruction is fetched.
				if (getEnvironment().getRender() != null)
				{
					getEnvironment().getRender().display(this);
				}
				getCurrent().setProgramCounter(getCurrent().getProgramCounter() + 1);

				byte opcode = getCurrent().getCode()[getCurrent().getProgramCounter()];

				InstructionSet op = InstructionSet.convert(opcode);

				switch (op)
				{
					case ldc:
					{
						// Records the opcode's position before the counter moves onto the operand.
						getCurrent().setPreviousProgramCounter(getCurrent().getProgramCounter() - 1);

						getCurrent().setProgramCounter(getCurrent().getProgramCounter() + 1);
						// ldc takes a one-byte, 1-based constant index read as unsigned: byte 5
						// gives constants[4], and byte 0xC8, read as -56, gives -57 + 256 = 199.
						int index = getCurrent().getCode()[getCurrent().getProgramCounter()] - 1;
						if (index < 0)
						{
							index = index + 0x100;
							dataStack.push(environment.getMetaClass().getConstants()[index]);
						}
						else
						{
							dataStack.push(environment.getMetaClass().getConstants()[index]);
						}
						break;
					}
					case ldc_w:
					case ldc2_w:
					{
						getCurrent().setPreviousProgramCounter(getCurrent().getProgramCounter() - 1);

						getCurrent().setProgramCounter(getCurrent().getProgramCounter() + 1);
						// ldc_w and ldc2_w take a two-byte, big-endian, 1-based index: bytes 0x01
						// 0x2C give 256 | 44 = 300 and load constants[299].
						int indexbyte1 = getCurrent().getCode()[getCurrent().getProgramCounter()] << 8;
						if (indexbyte1 < 0)
							indexbyte1 += 256;

						getCurrent().setProgramCounter(getCurrent().getProgramCounter() + 1);

						int indexbyte2 = getCurrent().getCode()[getCurrent().getProgramCounter()];
						if (indexbyte2 < 0)
						{

							indexbyte2 += 256;
							dataStack.push(environment.getMetaClass().getConstants()[(indexbyte1 | indexbyte2) - 1]);

						}
						else
						{
							dataStack.push(environment.getMetaClass().getConstants()[(indexbyte1 | indexbyte2) - 1]);

						}
						break;
					}
					case pop:
					{
						dataStack.drop();
						break;
					}
					case pop2:
					{
						dataStack.drop2();
						break;
					}
					case dup:
					{
						dataStack.dup();
						break;
					}
					case dup_x1:
					{
						dataStack.dupX1();
						break;
					}
					case dup_x2:
					{
						dataStack.dupX2();
						break;
					}
					case dup2:
					{
						dataStack.dup2();
						break;
					}
					case dup2_x1:
					{
						dataStack.dup2X1();
						break;
					}
					case ifeq:
					{
						// The popped value is compared as its text parsed to an int, so a
						// non-integer value throws NumberFormatException out of execute.
						if (Integer.parseInt(dataStack.pop().toString()) == 0)
						{
							advanceProgramCounter(true);
						}
						else
						{
							advanceProgramCounter(false);
						}
						break;
					}
					case ifne:
					{
						if (Integer.parseInt(dataStack.pop().toString()) != 0)
						{
							advanceProgramCounter(true);
						}
						else
							advanceProgramCounter(false);
						break;
					}
					case Goto:
					{
						advanceProgramCounter(true);
						break;
					}
					case Return:
					{
						// Restores the caller's frame when there is one, but execute still
						// returns; that frame runs only when execute is called again.
						if (callStack.size() > 0)
							setCurrent(callStack.pop());

						return;
					}
					case invokestatic:
					{
						// As with ldc_w, the two bytes after the opcode form a 1-based index of a
						// constant whose text is the Handler signature. previousProgramCounter is
						// not updated here.
						getCurrent().setProgramCounter(getCurrent().getProgramCounter() + 1);
						int indexbyte1 = getCurrent().getCode()[getCurrent().getProgramCounter()] << 8;
						if (indexbyte1 < 0)
							indexbyte1 += 256;
						getCurrent().setProgramCounter(getCurrent().getProgramCounter() + 1);

						// Exceptions from call, including NotSupportedException, leave execute as
						// other faults do.
						try
						{
							int indexbyte2 = getCurrent().getCode()[getCurrent().getProgramCounter()];
							if (indexbyte2 < 0)
								indexbyte2 += 256;

							call(environment.getMetaClass().getConstants()[(indexbyte1 | indexbyte2) - 1].toString());

						}
						catch (Exception e)
						{
							throw e;
						}
						// Continue moves on. Goto restores the save point's cache and keeps
						// looping. Ask or Show during an interview Restart caches a fresh save
						// point, advances the tracker and keeps looping. Every other action
						// returns, so the caller can pause.
						if (this.getHandler().getAction() != InterviewAction.Continue)
						{
							if (environment.getRender() != null)
							{
								environment.getRender().display(this);
							}

							if (this.getHandler().getAction() == InterviewAction.Goto)
							{
								this.getHandler().getSavePoint().getCache().restore(this.handler);
							}
							else
							{
								if (this.getHandler().getAction() == InterviewAction.Ask
										|| this.getHandler().getAction() == InterviewAction.Show)
								{
									if (this.getHandler().getInterview().getAction() == InterviewAction.Restart)
									{
										this.getHandler().getInterview().getSavePoints()
												.setCachedPoint(new SavePoint(null, null, this.getHandler()));
										this.getHandler().getInterview().getTracker().moveNext();

										break;
									}
								}

								return;
							}
						}
						break;
					}
					case goto_w:
					{
						throw new Exception("goto_w not implemented");

					}

					default:
						// The opcode is shown as a signed byte, so 0xFF prints as -1.
						throw new Exception("Unknown bytecode - " + opcode);
				}
			}

			if (WebApplication.isDebugEnabled())
				new StringBuilder("").append(this).toString();
		}
		catch (Throwable thrown)
		{
			// Every throwable leaves unchanged, checked ones included, without execute having to
			// declare them.
			throw sneakyThrow(thrown);
		}
	}

	public void execute(Method[] methods, int pointer)
	{
		// Replaces the current frame without touching the call stack or the data stack, then runs
		// from it.
		setCurrent(new CallStackItem(methods, pointer, -1, -1));

		execute();
	}

	public void execute(Method[] methods, int pointer, int newProgramCounter)
	{
		if (WebApplication.isDebugEnabled())
			new StringBuilder("execute(Method[] methods=").append(", int pointer=").append(pointer).append(", int newProgramCounter=")
					.append(newProgramCounter).append(")").toString();

		setCurrent(new CallStackItem(methods, pointer, newProgramCounter, newProgramCounter));

		execute();
	}

	public Stack<CallStackItem> getCallStack()
	{
		return callStack;
	}

	public CallStackItem getCurrent()
	{
		return current;
	}

	public FastStack getDataStack()
	{
		return dataStack;
	}

	public Workspace getEnvironment()
	{
		return environment;
	}

	@SuppressWarnings("resource")
	public byte[] serialize() throws IOException
	{
		ByteArrayOutputStream stream = new ByteArrayOutputStream();

		ScriptWriter writer=new ScriptWriter(stream);
		try
		{
			

			// Layout read back by the static deserialize: the current frame, the frame count, each
			// frame, and then the data stack.
			writer.write(getCurrent().serialize());
			writer.write(callStack.size());
			// Stack iterates from bottom to top and deserialize pushes in read order, so the call
			// stack comes back in the same order.
			for (CallStackItem item : getCallStack())
				writer.write(item.serialize());
			writer.write(getDataStack().serialize());
		}
		finally
		{
			Disposer.ofCloseable(writer).dispose();
		}

		return stream.toByteArray();
	}

	public void setCallStack(Stack<CallStackItem> callStack)
	{
		this.callStack = callStack;
	}

	public void setCurrent(CallStackItem current)
	{
		this.current = current;
	}

	public void setDataStack(FastStack stack)
	{
		this.dataStack = stack;
	}

	/**
	 * Sets the environment of this Executor only.
	 */
	public void setEnvironment(Workspace environment)
	{
		this.environment = environment;
	}

	// Rethrows checked exceptions without declaring them.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// T is inferred as RuntimeException at the call site and the cast is erased, so the
		// original throwable is thrown with no runtime check. The return type lets callers write
		// throw sneakyThrow(...).
		throw (T) thrown;
	}
}
