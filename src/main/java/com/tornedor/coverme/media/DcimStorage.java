/*
 * Gives the File for a named folder inside the public DCIM directory, without creating it.
 */
package com.tornedor.coverme.media;

import android.os.Environment;

import java.io.File;

/**
 * Finds the app's album under the public DCIM folder.
 */
public class DcimStorage {

	public File getDcimFile(String album) {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), album);
	}
}
