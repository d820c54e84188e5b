// Replacement for the kubility recorder's record info (not served): the file a recording goes
// into.
package com.kubility.demo;

import java.io.File;

public class RecordInfo {

	private final File file;

	public RecordInfo(File file) {
		this.file = file;
	}

	public File getFile() {
		return file;
	}
}
