/*
 * Saves interview state to per-session containers on external storage and reads it back. The
 * folder name comes from a panel-list id file. Static methods build the paths, write the summary
 * and system-variable entries, and restore those entries plus per-question entries (keyed by
 * save-point name) into a live Interview. showContents renders the same entries as readable text.
 * An instance pairs a save point with a Handler: it holds the handler's and executor's serialized
 * bytes and writes that save point's question record. terminateSurvey zips a completed interview's
 * session folder into a Completed archive.
 */
package OnePoint.Runtime.Common.IOM;

import OnePoint.Runtime.Common.DataTypeConstants;
import OnePoint.Runtime.Common.Helpers.Dumper;
import OnePoint.Runtime.Common.Helpers.ISkeletonCollection;
import OnePoint.Runtime.Common.InterviewStatus;
import OnePoint.Runtime.Expressions.Handler;
import OnePoint.Runtime.Helpers.Container;
import OnePoint.Runtime.Helpers.ScriptReader;
import OnePoint.Runtime.Helpers.ScriptWriter;

import app.resource.Disposable;
import app.resource.Disposer;

import app.util.StringUtils;

import android.os.Environment;

import app.web.StoragePaths;
import app.web.WebApplication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * save(), load() and save(Handler) call getSavePoint() and the stored handler, so they need an
 * instance built with the two-argument constructor or with both values set by hand.
 */
public class Cache implements Disposable {
	/**
	 * An empty value makes getCachefolder fall back to the external storage root. The field is
	 * static, so setCachefolder changes the path for every caller.
	 */
	private static String cacheFolder = "";

	/**
	 * Children are deleted before their directory because File.delete only removes empty
	 * directories. Each delete's boolean result is ignored, so a failed delete is silent.
	 */
	static void deleteRecursive(final File fileOrDirectory) {
		if (fileOrDirectory.isDirectory()) {
			for (final File child : fileOrDirectory.listFiles()) {
				deleteRecursive(child);
			}
		}

		fileOrDirectory.delete();
	}

	/**
	 * Looks in the external-storage Cache folder directly, not through getCachefolder. The match
	 * is a substring test, so ids 12, 3 and 7 give "12-3-7", which also matches a name containing
	 * "112-3-70". The first match in listFiles order wins, and "" is returned when nothing
	 * matches.
	 */
	public static String checkForCache(final long resId, final long localUserId, final long designId) {
		String cacheFileName = "";
		final String fileNameAppender = resId + "-" + localUserId + "-" + designId;
		final File cacheFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
				+ StoragePaths.appFolder + "/Cache/" + readPanelListCachePathFromDevice());
		final File[] files = cacheFolder.listFiles();

		Vector<String> fileNames = new Vector<String>();
		// listFiles returns null when the folder is missing or not a directory, and the result
		// then stays "".
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				if (files[i].getName().contains(fileNameAppender)) {
					fileNames.add(files[i].getName());
				}
			}
		}

		if (fileNames.size() > 0) {
			cacheFileName = fileNames.get(0);
		}

		return cacheFileName;
	}

	/**
	 * Builds a flat archive: each direct child of the directory becomes an entry named after the
	 * file. Any exception is printed and swallowed. The source directory is deleted only when
	 * every file was copied and the stream closed without error.
	 */
	public static void createZip(int bufferSize, String zipThisDirectory, String destinationZipDirectory) {
		BufferedInputStream origin = null;
		ZipOutputStream out = null;
		try {
			FileOutputStream dest = new FileOutputStream(destinationZipDirectory);
			out = new ZipOutputStream(new BufferedOutputStream(dest));
			// One buffer is reused for every file, and each read fills at most bufferSize bytes of
			// it.
			byte data[] = new byte[bufferSize];
			String files[] = new File(zipThisDirectory).list();
			for (int i = 0; i < files.length; i++) {
				if (WebApplication.isDebugEnabled()) System.out.println("Adding: " + files[i]);
				FileInputStream fi = new FileInputStream(zipThisDirectory + "/" + files[i]);
				origin = new BufferedInputStream(fi, bufferSize);

				ZipEntry entry = new ZipEntry(files[i]);
				out.putNextEntry(entry);
				int count;

				// Only count bytes are written each pass, so a short final read adds no stale
				// buffer bytes to the entry.
				while ((count = origin.read(data, 0, bufferSize)) != -1) {
					out.write(data, 0, count);
				}
				// Each input is closed as soon as its entry is copied. If an exception interrupts
				// a copy, the finally block closes the stream that is still open.
				origin.close();
			}
			out.close();
			// delete the folder
			deleteRecursive(new File(zipThisDirectory));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Both streams may already be closed here. A second close on a Closeable that is
			// already closed has no effect.
			closeQuietly(origin);
			closeQuietly(out);
		}
	}

	/**
	 * IOExceptions are printed and ignored, so cleanup never masks the outcome of the try block.
	 */
	private static void closeQuietly(final Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Unlike the public overload, no ".zip" is appended: token "abc" gives
	 * ".../Cache/Cache_42/abc" when the id file holds 42. save, restore and terminateSurvey all
	 * use this form.
	 */
	private static String getCacheName(Interview interview) {
		return getCachefolder() + "/" + StoragePaths.appFolder + "/Cache/" + readPanelListCachePathFromDevice()
				+ File.separator + interview.getSessionToken();
	}

	public static String getCacheName(String sessionToken) {
		return getCachefolder() + "/" + StoragePaths.appFolder + "/Cache/" + readPanelListCachePathFromDevice()
				+ File.separator + sessionToken + ".zip";
	}

	public static String getCachefolder() {
		if (StringUtils.isEmpty(cacheFolder)) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		} else {
			return cacheFolder;
		}
	}

	/**
	 * All lines of the id file are joined with their newlines removed and prefixed with "Cache_",
	 * so a file containing "42\n" yields "Cache_42". On any failure, such as a missing file, "" is
	 * returned, and callers' paths then end at the Cache folder itself.
	 */
	public static String readPanelListCachePathFromDevice() {
		String panelListCachePath = "";
		try {
			File pathToIdFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
					+ StoragePaths.appFolder + File.separator + "OPGData" + File.separator + "opgPanelListIdData.txt");
			FileInputStream idFileIn = new FileInputStream(pathToIdFile);
			BufferedReader myReader = new BufferedReader(new InputStreamReader(idFileIn));
			String aDataRow = "";
			String aBuffer = "";

			while ((aDataRow = myReader.readLine()) != null) {
				aBuffer += aDataRow + "\n";
			}
			myReader.close();
			panelListCachePath = "Cache_" + aBuffer.replace("\n", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return panelListCachePath;
	}

	/**
	 * Returns false without touching the interview when no container exists. Otherwise every entry
	 * is applied and true is returned. Open, summary and system-variable failures propagate. For
	 * question entries, read errors are only printed, and keys whose question cannot be found are
	 * skipped.
	 */
	public static boolean restoreFromCache(final Interview interview) throws IOException, ClassNotFoundException,
			ParseException {
		final String cacheFile = getCacheName(interview);
		if (!new File(cacheFile).exists()) {
			return false;
		}

		final Container c = new Container(cacheFile, true, true);
		try {
			for (final String key : c.getKeys()) {

				if (key.equals("__Summary__")) {
					ScriptReader reader = new ScriptReader(new ByteArrayInputStream(c.loadFile(key)));
					try {
						interview.getInfo().deserialize(reader);
					} finally {
						Disposer.ofCloseable(reader).dispose();
					}
				} else if (key.equals("__SystemVariables__")) {
					final IProperties sysvars = new Properties();
					final ScriptReader reader = new ScriptReader(new ByteArrayInputStream(c.loadFile(key)));
					try {
						sysvars.deserialize(reader);
					} finally {
						Disposer.ofCloseable(reader).dispose();
					}
					for (final IProperty sysvar : sysvars.getItems()) {
						// Loaded variables are added one by one to the interview's existing
						// collection rather than replacing it.
						interview.getSystemVariables().add(sysvar.getName(), sysvar);
					}
				} else {

					// This SavePoint is built only to parse the question name out of the entry
					// key.
					final ISavePoint savepoint = new SavePoint(new SavePoint(), null, key, null);

					// Bracketed names become dotted lookups, e.g. "Q1[A]" becomes "Q1.A".
					final IQuestion question = interview.getQuestions().get___idx(
							savepoint.getQuestionName().replace("[", ".").replace("]", ""));

					if (question != null) {

						final ScriptReader reader = new ScriptReader(new ByteArrayInputStream(c.loadFile(key)));
						try {
							try {
								// skip the stored question name
								reader.readString();
								restoreQuestionDetails(reader, question);
							} catch (final Exception e) {
								e.printStackTrace();
							}
						} finally {
							Disposer.ofCloseable(reader).dispose();
						}
					}
				}
			}
		} finally {
			Disposer.ofDisposable(c).dispose();
		}
		return true;
	}

	private ISavePoint savePoint;

	public byte[] __SerializedExecutor;

	private byte[] serializedHandler;

	private byte[] serializedInterview;

	private Handler handler;

	public Cache() {
	}

	/**
	 * Handler and executor are serialized right away, so the bytes capture their state at
	 * construction, not at a later save.
	 */
	public Cache(final ISavePoint savePoint, final Handler handler) throws IOException {
		this.setSavePoint(savePoint);
		this.handler = handler;
		setSerializedHandler(handler.serialize());
		setSerializedExecutor(handler.getExecutor().serialize());
	}

	private void restoreQuestion() throws IOException, ClassNotFoundException {
		// Reads the entry named after the save point, from the same container and under the same
		// name that serializeQuestion writes.
		final Container c = new Container(getCacheName(handler.getInterview()), true, true);
		try {
			final ScriptReader reader = new ScriptReader(new ByteArrayInputStream(c.loadFile(this.getSavePoint()
					.getName())));
			try {
				// skip the stored question name
				reader.readString();
				restoreQuestionDetails(reader, this.getSavePoint().getQuestion());
			} finally {
				Disposer.ofCloseable(reader).dispose();
			}
		} finally {
			Disposer.ofDisposable(c).dispose();
		}

	}

	/**
	 * Reads fields in the order serializeQuestionDetails writes them, except the leading name,
	 * which the caller has already consumed. Nested other-question records are read by walking the
	 * live question's categories and codes, so the stream lines up only if those match what was
	 * written.
	 */
	private static void restoreQuestionDetails(final ScriptReader reader, final IQuestion question)
			throws IOException, ClassNotFoundException {
		question.getInfo().setAnswerCount(reader.readInt16());
		question.getInfo().setAskCount(reader.readInt16());
		question.getInfo().setErrorCount(reader.readInt16());
		question.getInfo().setIsOnPath(reader.readBoolean());
		question.getInfo().setOnPathAnswerCount(reader.readInt16());
		question.getResponse().getValueObj().setType(DataTypeConstants.convert(reader.readByte()));
		// The value is length-prefixed: an Int32 count, then that many bytes.
		final int len = reader.readInt32();
		question.getResponse().getValueObj().setByteValue(reader.readBytes(len));
		// The response value is rebuilt from the decoded bytes, so it follows the stored type.
		question.getResponse().setValue(question.getResponse().getValueObj().getvalue());

		// Each sub-question record is preceded by its name, which locates the matching live item.
		// A count of zero or less skips the loop.
		int count = reader.readInt32();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				final String name = reader.readString();
				restoreQuestionDetails(reader, question.getItem().get___idx(name));
			}
		}

		for (final ICategory cat : question.getCategories().getItems()) {
			if (cat.getIsOther()) {
				if (cat.getOtherQuestion() != null) {
					// Consumes the 1 marker and the record's own name before its details.
					reader.readByte();
					reader.readString();
					restoreQuestionDetails(reader, cat.getOtherQuestion());
				}
			}
		}
		// Consumes the 0 byte that ends the category list; the read after the codes loop consumes
		// the second terminator.
		reader.readByte();
		for (final ICategory cat : question.getCodes().getItems()) {
			if (cat.getIsOther()) {
				if (cat.getOtherQuestion() != null) {
					reader.readByte();
					reader.readString();
					restoreQuestionDetails(reader, cat.getOtherQuestion());
				}
			}
		}
		reader.readByte();

	}

	/**
	 * Unlike restoreQuestionDetails, this reads each record's own name and follows the marker
	 * bytes instead of live categories. Nested records go into fresh Question(null) objects, and
	 * each level is indented four spaces more: 0, then 4, then 8.
	 */
	private void restoreQuestionDetailsToShow(final ScriptReader reader, final IQuestion question,
			final StringBuilder builder, int indent) throws Exception {
		final String name = reader.readString();
		question.getInfo().setAnswerCount(reader.readInt16());
		question.getInfo().setAskCount(reader.readInt16());
		question.getInfo().setErrorCount(reader.readInt16());
		question.getInfo().setIsOnPath(reader.readBoolean());
		question.getInfo().setOnPathAnswerCount(reader.readInt16());
		question.getResponse().getValueObj().setType(DataTypeConstants.convert(reader.readByte()));
		final int len = reader.readInt32();
		question.getResponse().getValueObj().setByteValue(reader.readBytes(len));
		question.getResponse().setValue(question.getResponse().getValueObj().getvalue());

		final int count = reader.readInt32();
		// indent spaces fill the {1} slot in front of every label.
		String pad = StringUtils.pad("", indent, ' ');
		builder.append(String.format(StringUtils.translate("{1}Question Fullname: {0}"), name, pad) + System
				.getProperty("line.separator"));
		builder.append(String.format(StringUtils.translate("{1}Answer Count: {0}"), question.getInfo()
				.getAnswerCount(), pad) + System.getProperty("line.separator"));
		builder.append(String.format(StringUtils.translate("{1}Ask Count: {0}"), question.getInfo().getAskCount(), pad)
				+ System.getProperty("line.separator"));
		builder.append(String.format(StringUtils.translate("{1}Error Count: {0}"), question.getInfo().getErrorCount(),
				pad) + System.getProperty("line.separator"));
		builder.append(String.format(StringUtils.translate("{1}Is On Path: {0}"), question.getInfo().getIsOnPath(), pad)
				+ System.getProperty("line.separator"));
		builder.append(String.format(StringUtils.translate("{1}On Path Answer Count: {0}"), question.getInfo()
				.getOnPathAnswerCount(), pad) + System.getProperty("line.separator"));
		builder.append(String.format(StringUtils.translate("{1}Response: {0}"), question.getResponse().getValue(), pad)
				+ System.getProperty("line.separator"));
		builder.append(String.format(StringUtils.translate("{1}Sub Question Count: {0}"), count, pad)
				+ System.getProperty("line.separator"));
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				restoreQuestionDetailsToShow(reader, new Question(null), builder, indent + 4);
			}
		}

		// Two marker loops read the category then the code other-questions; each loop ends at its
		// 0 byte.
		int opt = 0;
		do {
			opt = reader.readByte();
			if (opt != 0) {
				restoreQuestionDetailsToShow(reader, new Question(null), builder, indent + 4);
			}
		} while (opt != 0);

		do {
			opt = reader.readByte();
			if (opt != 0) {
				restoreQuestionDetailsToShow(reader, new Question(null), builder, indent + 4);
			}
		} while (opt != 0);

	}

	/**
	 * With persistRecoverOnly set, only the summary is written. Each step opens and disposes the
	 * container on its own.
	 */
	private void save(final boolean persistRecoverOnly) throws IOException {
		if (!persistRecoverOnly) {
			serializeSystemVariables(handler.getInterview());
		}
		serializeSummary(handler.getInterview());
		if (!persistRecoverOnly) {
			serializeQuestion();
		}
	}

	private void serializeQuestion() throws IOException {
		final Container c = new Container(getCacheName(handler.getInterview()), true, true);
		try {
			final ScriptWriter writer = c.getFile(this.getSavePoint().getName());
			serializeQuestionDetails(writer, this.getSavePoint().getQuestion());
			// The writer is closed before the container is disposed so the entry is complete.
			writer.close();
		} finally {
			Disposer.ofDisposable(c).dispose();
		}
	}

	/**
	 * Record layout is: name, answer, ask and error counts as shorts, on-path flag, on-path answer
	 * count as a short, type byte, length-prefixed value bytes, and an Int32 sub-question count
	 * followed by sub-records. Then come the category and the code other-question records, each
	 * prefixed by 1, with each list ended by 0. Counters above 32767 wrap when cast to short.
	 */
	private void serializeQuestionDetails(final ScriptWriter writer, final IQuestion question) throws IOException {
		writer.write(question.getQuestionName());
		writer.write((short) question.getInfo().getAnswerCount());
		writer.write((short) question.getInfo().getAskCount());
		writer.write((short) question.getInfo().getErrorCount());
		writer.write(question.getInfo().getIsOnPath());
		writer.write((short) question.getInfo().getOnPathAnswerCount());
		// A value's type comes from its variant type (setByteValue), never mtMedia, so its id fits
		// the one byte that restoreQuestionDetails reads.
		writer.write((byte) question.getResponse().getValueObj().getType().getId());
		// This length prefix is read back with readInt32.
		writer.write(question.getResponse().getValueObj().getByteValue().length);
		writer.write(question.getResponse().getValueObj().getByteValue());

		// The item count precedes the sub-records, and restore reads it with readInt32.
		writer.write(question.getItem().getCount());
		final ISkeletonCollection qs = question.getItem();
		for (int i = 0; i < qs.getCount(); i++) {
			serializeQuestionDetails(writer, (IQuestion) qs.get___idx(i));
		}
		for (final ICategory cat : question.getCategories().getItems()) {
			if (cat.getIsOther()) {
				if (cat.getOtherQuestion() != null) {
					writer.write((byte) 1);
					serializeQuestionDetails(writer, cat.getOtherQuestion());
				}
			}
		}
		writer.write((byte) 0);
		for (final ICategory cat : question.getCodes().getItems()) {
			if (cat.getIsOther()) {
				if (cat.getOtherQuestion() != null) {
					writer.write((byte) 1);
					serializeQuestionDetails(writer, cat.getOtherQuestion());
				}
			}
		}
		writer.write((byte) 0);
	}

	private static void serializeSummary(final Interview interview) throws IOException {
		final Container c = new Container(getCacheName(interview), true, true);
		try {
			final ScriptWriter writer = c.getFile("__Summary__");
			writer.write(interview.getInfo().serialize());
			writer.close();
		} finally {
			Disposer.ofDisposable(c).dispose();
		}
	}

	/**
	 * With no system variables, no entry is written, and a later restore leaves the interview's
	 * variables as they are.
	 */
	private static void serializeSystemVariables(final Interview interview) throws IOException {
		if (interview.getSystemVariables() == null) {
			return;
		}

		final Container c = new Container(getCacheName(interview), true, true);
		try {
			final ScriptWriter writer = c.getFile("__SystemVariables__");
			writer.write(interview.getSystemVariables().serialize());
			writer.close();
		} finally {
			Disposer.ofDisposable(c).dispose();
		}
	}

	public static void setCachefolder(final String cachefolder) {
		Cache.cacheFolder = cachefolder;
	}

	public static String showContents(final Interview interview) throws Exception {
		return showContents(interview, getCacheName(interview));
	}

	/**
	 * A missing file yields a message string rather than an exception. Question entries are
	 * decoded into new Question objects, not into the interview's own questions.
	 */
	public static String showContents(final Interview interview, final String cacheFile) throws Exception {
		final StringBuilder builder = new StringBuilder();

		if (!new File(cacheFile).exists()) {
			return String.format(StringUtils.translate("The file {0} does not exist"), cacheFile);
		}

		builder.append(String.format(StringUtils.translate("Opening cache file {0}"), cacheFile)
				+ System.getProperty("line.separator"));
		final Container c = new Container(cacheFile, true, true);
		try {
			for (final String key : c.getKeys()) {

				if (key.equals("__Summary__")) {
					InterviewInfo info = new InterviewInfo();
					ScriptReader reader = new ScriptReader(new ByteArrayInputStream(c.loadFile(key)));
					try {
						info.deserialize(reader);
					} finally {
						Disposer.ofCloseable(reader).dispose();
					}
					builder.append(Dumper.dumpObject(info) + System.getProperty("line.separator"));
				} else if (key.equals("__SystemVariables__")) {
					final IProperties sysvars = new Properties();
					final ScriptReader reader = new ScriptReader(new ByteArrayInputStream(c.loadFile(key)));
					try {
						sysvars.deserialize(reader);
					} finally {
						Disposer.ofCloseable(reader).dispose();
					}
					for (final IProperty sysvar : sysvars.getItems()) {
						builder.append(String.format(StringUtils.translate("System Varaiable: {0}, {1}"), sysvar
								.getName(), sysvar.getValue()) + System.getProperty("line.separator"));
					}
				} else {
					// The constructor serializes the handler and executor, so the interview must
					// have a handler. Only the save point's name is used afterwards.
					Cache cache = new Cache(new SavePoint(new SavePoint(null, null, interview.getHandler()), null, key,
							null), interview.getHandler());
					builder.append(String.format(StringUtils.translate("Reading cache entry {0}"), key)
							+ System.getProperty("line.separator"));
					final ScriptReader reader = new ScriptReader(new ByteArrayInputStream(c.loadFile(cache
							.getSavePoint().getName())));
					try {
						cache.restoreQuestionDetailsToShow(reader, new Question(interview), builder, 0);
					} finally {
						Disposer.ofCloseable(reader).dispose();
					}
				}
			}
		} finally {
			Disposer.ofDisposable(c).dispose();
		}

		return builder.toString();
	}

	/**
	 * Only complete interviews are archived, and true is returned in every case. Summary and
	 * system variables are written first, so the zip holds the final state. The session folder is
	 * then zipped and deleted.
	 */
	public static boolean terminateSurvey(Interview interview) throws IOException {
		if (interview.getInterviewStatus() == InterviewStatus.isComplete) {

			File completedCacheFolder = new File(Environment.getExternalStorageDirectory() + "/" + StoragePaths.appFolder
					+ "/Completed/" + readPanelListCachePathFromDevice().replace("Cache_", "Completed_"));
			if (!completedCacheFolder.exists()) {
				completedCacheFolder.mkdirs();
			}

			serializeSystemVariables(interview);
			serializeSummary(interview);

			String sourceCacheDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
					+ StoragePaths.appFolder + "/Cache/" + readPanelListCachePathFromDevice();
			// The folder zipped is the token path without ".zip", the same one
			// getCacheName(Interview) uses.
			createZip(1024, sourceCacheDirectory + "/" + interview.getSessionToken(), getCompletedArchive(interview));

		}

		return true;
	}

	/**
	 * The archive terminateSurvey writes for a complete interview: the .zip suffix of the session
	 * token is swapped for .complete in the archive name.
	 */
	public static String getCompletedArchive(Interview interview) {
		// With "Cache_42" and token "abc.zip", the result is
		// ".../Completed/Completed_42/abc.complete".
		String destinationCompletedDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
				+ StoragePaths.appFolder + "/Completed/"
				+ readPanelListCachePathFromDevice().replace("Cache_", "Completed_");
		return destinationCompletedDirectory + "/" + interview.getSessionToken().replace(".zip", ".complete");
	}

	/**
	 * Nothing to release; containers and readers are disposed where they are opened.
	 */
	@Override
	public void dispose() {
	}

	public ISavePoint getSavePoint() {
		return savePoint;
	}

	public byte[] getSerializedExecutor() {
		return __SerializedExecutor;
	}

	public byte[] getSerializedHandler() {
		return serializedHandler;
	}

	public byte[] getSerializedInterview() {
		return serializedInterview;
	}

	public void load() throws IOException, ClassNotFoundException {
		restoreQuestion();
	}

	/**
	 * Handler bytes are applied before executor bytes, matching the order the constructor captured
	 * them. The handler argument is used, not the stored one.
	 */
	public void restore(final Handler handler) throws IOException {
		handler.deserialize(getSerializedHandler());
		handler.getExecutor().deserialize(getSerializedExecutor());
	}

	public void save() throws IOException {
		this.save(false);
	}

	/**
	 * Writes to the app's internal cache directory, not the external Cache folder. The save-point
	 * entry holds the handler bytes followed directly by the executor bytes, with no length
	 * between them. The "__Interview__" entry comes from serializedInterview, which only its
	 * setter fills.
	 */
	public void save(final Handler handler) throws IOException {
		final Container c = new Container(WebApplication.getAppContext().getCacheDir() + File.separator + handler.getInterview().getSessionToken(), true, true);
		try {
			final DataOutputStream stateOut = c.getFile(this.getSavePoint().getName());
			stateOut.write(this.getSerializedHandler());
			stateOut.write(this.getSerializedExecutor());
			stateOut.close();
			final DataOutputStream interviewOut = c.getFile("__Interview__");
			interviewOut.write(this.getSerializedInterview());
			interviewOut.close();
		} finally {
			Disposer.ofDisposable(c).dispose();
		}
	}

	public void setSavePoint(final ISavePoint savePoint) {
		this.savePoint = savePoint;
	}

	public void setSerializedExecutor(final byte[] serializedExecutor) {
		this.__SerializedExecutor = serializedExecutor;
	}

	public void setSerializedHandler(final byte[] serializedHandler) {
		this.serializedHandler = serializedHandler;
	}

	public void setSerializedInterview(final byte[] serializedInterview) {
		this.serializedInterview = serializedInterview;
	}
}
