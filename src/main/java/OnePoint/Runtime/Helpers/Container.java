/*
 * Keeps named binary files in one directory under basePath and moves each file whole between disk
 * and memory. Every read or write first calls ensureDirectory, which creates the directory if it
 * is missing and sets the directory field that find and getKeys list. Reads look a name up
 * case-insensitively and return the full content as a byte array. Writes open a ScriptWriter on
 * basePath plus the name, and the caller owns that writer and must close it.
 */
package OnePoint.Runtime.Helpers;

import app.collections.ListWrapper;
import app.resource.Disposable;

import app.web.WebApplication;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Container implements Disposable, java.io.Closeable {
  private InputStream inputStream;
  private final String basePath;
  private final boolean readOnly;
  private boolean autoFlush;
  private File directory;

  public Container(byte[] bytes, boolean forEditing) {
    this("", forEditing);
    this.inputStream = new ByteArrayInputStream(bytes);
  }
  
  public Container(String path, boolean forEditing, boolean autoFlush) {
    this(path, forEditing);
    this.autoFlush = autoFlush;
  }
  
  public Container(String path, boolean forEditing) {
	  this.basePath = path;
	  this.autoFlush = false;
	  this.readOnly = forEditing;
	  
  }
  
  public Container(String path) {
	  this.basePath  = path;
	  this.readOnly = true;
  }
  Context context;
  public void setContext(Context applicationContext) {
	context = applicationContext;
  }

  @Override
  public void dispose() {	  
  	
  }

  @Override
  public void close() {
	  dispose();
  }

  @Override
  protected void finalize() throws Throwable {
	  try {
		  dispose();
	  } finally {
		  super.finalize();
	  }
  }
	 
   public byte[] loadStrings() throws FileNotFoundException {
	   return readFile("/long.strings");
   }
   
   public byte[] loadScript() throws FileNotFoundException {
	   return readFile("/script.class"); 
   }
  
   public byte[] loadFile(String filePath) throws FileNotFoundException {
	   return readFile(filePath);
   }
   
   /**
    * ensureDirectory must run before find, because find lists the directory field. A missing file
    * never throws here; it yields a zero-length array, so callers see an absent file as empty
    * content.
    */
   private byte[] readFile(String path) throws FileNotFoundException	
   {
	   ensureDirectory();
	   
	   File f = find(path);
	   
	   // retry without the leading slash before giving up
	   if (f == null) {
		   // Only slash-prefixed paths get a second try: "/long.strings" is retried as
		   // "long.strings", while a name like "x.bin" that misses returns empty at once.
		   if (path.startsWith("/")) {
			   f = find(path.substring(1));
			   if (f == null) {
				   return new byte[]{};
			   }
		   }else {
			   return new byte[]{};
		   }    
	   }
	   
	   return copyTo(f);
	}

	public ScriptWriter getLongStrings() throws IOException {
		return openWriter("/long.strings");
	}
	public ScriptWriter getScript() throws IOException {
		return openWriter("/script.class");
	}
	public ScriptWriter getFile(String name) throws IOException {
		return openWriter("/" + name);
	}
	
	/**
	 * Returns every entry in the directory in the order listFiles gives them, dropping a leading
	 * slash from a name if one is present.
	 */
	public ListWrapper<String> getKeys(){
		ListWrapper<String> result = new ListWrapper<String>();
		
		ensureDirectory();
		
		File[] files = directory.listFiles();
		
		for (int i = 0; i < files.length ; i++) {
			result.addItem(files[i].getName().startsWith("/") ? files[i].getName().substring(1) : files[i].getName());
		}
		
		return result;
	}

	// case-insensitive lookup of a file in the container directory
	private File find(String fileName) {
		File[] files = directory.listFiles();
		
		// Both sides are lowercased, so "Script.CLASS" matches "script.class". The first match in
		// listing order wins.
		for (int i = 0; i < files.length; i++) {
			
			File currentFile = files[i];
			String name = currentFile.getName().toLowerCase();
			
			if (name.equalsIgnoreCase(fileName.toLowerCase())) {
				return currentFile;
			}
		}
		
		return null;
	}

	private ScriptWriter openWriter(String name) throws IOException {
		ensureDirectory();
			
		// The name is appended to basePath with no separator added, which is why getFile and the
		// fixed names supply a leading slash.
		File ef = new File(basePath + name);
		
		if (!ef.exists()) {
			ef.createNewFile();
		}
		
		// FileOutputStream opens the file for overwrite, so earlier content is lost as soon as the
		// writer is opened, even if nothing is written.
		FileOutputStream s = new FileOutputStream(ef);
		return new ScriptWriter(s);
	}
	
	private void ensureDirectory() {
		File d = new File(basePath);
		
		if (!d.exists()) {
			d.mkdirs();
		}
		
		directory = new File(basePath);
	}

	public byte[] copyTo(File f) throws FileNotFoundException 
	{
		// The constructor throws FileNotFoundException at once if the file cannot be opened.
		// Otherwise the whole file is buffered in memory in 1024-byte chunks.
		InputStream inputStream = new FileInputStream(f);
		
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		int count = 0;
		byte[] buffer = new byte[1024];
		try 
		{
			while((count =inputStream.read(buffer)) != -1)
			{
			    stream.write(buffer, 0, count);
			    if (WebApplication.isDebugEnabled()) System.out.println("read " + count + " bytes,");
			}
		} 
		catch (IOException ex) 
		{
			if (WebApplication.isDebugEnabled()) System.out.println("Exception : " + ex);
			// A read failure is rethrown as FileNotFoundException with the original IOException as
			// its cause, so callers handle a single checked type.
			FileNotFoundException failure = new FileNotFoundException("Could not read " + f.getPath());
			failure.initCause(ex);
			throw failure;
		}
		finally
		{
			try
			{
				// The stream is closed on every path. A failure to close is only printed when
				// debug is on and does not replace the result or an earlier exception.
				inputStream.close();
			}
			catch (IOException closeEx)
			{
				if (WebApplication.isDebugEnabled()) System.out.println("Exception : " + closeEx);
			}
		}
		
		return stream.toByteArray();
	}
}
