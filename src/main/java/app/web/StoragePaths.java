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
}
