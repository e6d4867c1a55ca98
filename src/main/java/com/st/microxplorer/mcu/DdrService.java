package com.st.microxplorer.mcu;

/**
 * The DDR set-up of a device-tree project: it writes the DDR include file of the device tree.
 * The parts of this database have no DDR controller, so there is no DDR set-up to write.
 */
public class DdrService {

	private String ddrServiceError = "";

	/**
	 * @return 0 when the file is written, -1 with the error set otherwise
	 */
	public int writeDdrIncludeFileToDt(String folder, String fileName) {
		ddrServiceError = "No DDR set-up for " + fileName + " in " + folder;
		return -1;
	}

	public String getDdrServiceError() {
		return ddrServiceError;
	}
}
