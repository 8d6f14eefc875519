package app.web;

import app.util.StorageUtils;

/**
 * Folder names under the device's external storage.
 */
public class StoragePaths {

	/**
	 * The application's folder, named after the application (StorageUtils.getAppFolderName); ""
	 * while no application context is set.
	 */
	public static String appFolder = WebApplication.getAppContext() == null ? ""
			: StorageUtils.getAppFolderName(WebApplication.getAppContext());

	/**
	 * The folder that the page templates' configuration and template files lie in; nothing names
	 * another root, so it is the application's folder.
	 */
	public static String rootDir = appFolder;
}
