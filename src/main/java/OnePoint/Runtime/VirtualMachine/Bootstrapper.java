package OnePoint.Runtime.VirtualMachine;

import OnePoint.Runtime.Common.IOM.Interview;
import OnePoint.Runtime.Expressions.Handler;
import OnePoint.Runtime.Helpers.Container;
import OnePoint.Runtime.IPlayer;
import OnePoint.Runtime.RecordLibrary.RecordHelpers.Loader;
import OnePoint.Runtime.VirtualMachine.Debug.IRender;

import app.resource.Disposer;

/**
 * Each load builds a Loader from a container path or raw bytes, wraps its context in a Workspace,
 * links a Handler with the player (if any) and a new Interview to its executor, and runs it. The result is always true; failures arrive as exceptions.
 */
public class Bootstrapper
{
	@SuppressWarnings({ "resource", "finally" })
	public static boolean load(String path, IRender render) throws Exception
	{
		Loader loader;

		Container container = new Container(path, false);

		// The container is disposed in finally once script and strings are read, even if the
		// Loader constructor throws. Disposing leaves its files readable: the player overload hands it on.
		try
		{
			loader = new Loader(container.loadScript(), container.loadStrings());
		}
		finally
		{
			Disposer.ofCloseable(container).dispose();
		}

		Workspace env = new Workspace(loader.getContext());
		env.setRender(render);
		new Handler(env.getExecutor(), null, new Interview());
		env.execute();

		return true;
	}

	/**
	 * The handler gets the player, and the player the interview and the survey's container, before
	 * the script runs. Unlike the render-only path overload, this runs execute with an empty
	 * argument array.
	 */
	public static boolean load(String path, IRender render, IPlayer player) throws Exception
	{

		Container container = new Container(path, false);

		Loader loader;
		try
		{
			loader = new Loader(container.loadScript(), container.loadStrings());
		}
		finally
		{
			Disposer.ofCloseable(container).dispose();
		}
		Workspace environment = new Workspace(loader.getContext());
		environment.setRender(render);
		Interview interview = new Interview();
		new Handler(environment.getExecutor(), player, interview);
		player.initialize(interview, container, 0, path);

		environment.execute(new String[0]);

		return true;
	}

	public static boolean load(byte[] script) throws Exception
	{

		Loader loader = new Loader(script);
		Workspace environment = new Workspace(loader.getContext());
		new Handler(environment.getExecutor(), null, new Interview());
		environment.execute();
		return true;
	}

	public static boolean load(byte[] script, IPlayer player) throws Exception
	{

		Loader loader = new Loader(script);
		Workspace environment = new Workspace(loader.getContext());
		new Handler(environment.getExecutor(), player, new Interview());

		environment.execute(new String[0]);
		return true;
	}

	public static boolean load(byte[] script, IRender render) throws Exception
	{

		Loader loader = new Loader(script);
		Workspace environment = new Workspace(loader.getContext());
		environment.setRender(render);
		new Handler(environment.getExecutor(), null, new Interview());
		environment.execute();
		return true;
	}

	public static boolean load(byte[] script, IRender render, IPlayer player) throws Exception
	{

		Loader loader = new Loader(script);
		Workspace environment = new Workspace(loader.getContext());
		environment.setRender(render);
		new Handler(environment.getExecutor(), player, new Interview());

		environment.execute(new String[0]);
		return true;
	}

	@SuppressWarnings("resource")
	public static Interview loadInterview(String path) throws Exception
	{
		Container container= new Container(path,false);
		Loader loader;
		try
		{
			loader = new Loader(container.loadScript(), container.loadStrings());
		}
		finally
		{
			Disposer.ofCloseable(container).dispose();
		}
		Workspace environment = new Workspace(loader.getContext());
		new Handler(environment.getExecutor(), null, new Interview());
		// Returns the interview from the Workspace without calling execute.
		return environment.loadInterview();
	}

	public static Interview loadInterview(byte[] script) throws Exception
	{

		Loader loader = new Loader(script);
		Workspace environment = new Workspace(loader.getContext());
		new Handler(environment.getExecutor(), null, new Interview());

		// Nothing is executed, so this is the interview the handler holds right after the
		// Workspace is built.
		return environment.getExecutor().getHandler().getInterview();
	}

	/**
	 * The test file bytes go to the Loader together with the script data.
	 */
	public static boolean loadTestFile(byte[] data, byte[] testFile, IRender render, IPlayer player) throws Exception

	{

		Loader loader =new Loader(data, testFile);
		Workspace environment = new Workspace(loader.getContext());
		environment.setRender(render);
		new Handler(environment.getExecutor(), player, new Interview());
		environment.execute(new String[0]);
		return true;
	}
}
