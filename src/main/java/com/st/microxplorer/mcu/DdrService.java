package com.st.microxplorer.mcu;

import com.st.microxplorer.mxsystem.MxSystem;

import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Writes the DDR settings of the project (the parameters of the modes set on the DDR IP) as an
 * include file of the device tree: one "#define DDR_&lt;PARAMETER&gt; &lt;value&gt;" line each.
 */
public class DdrService {

	static final Logger log = Logger.getLogger(DdrService.class.getName());

	private static final String DDR = "DDR";

	private String ddrServiceError = null;

	public String getDdrServiceError() {
		return ddrServiceError;
	}

	/**
	 * @return 0 when the file is written, -1 otherwise (see getDdrServiceError)
	 */
	public int writeDdrIncludeFileToDt(String folder, String fileName) {
		IP ddr = MxSystem.getMxMcu().getIP(DDR);
		if ((ddr == null) || !ddr.isUsed()) {
			ddrServiceError = "DDR not configured";
			return -1;
		}
		List<String> parameters = new ArrayList<String>();
		for (Mode mode : ddr.getModesSet()) {
			if (mode.getRefMode() == null)
				continue;
			for (String parameter : mode.getRefMode().getAllParameters()) {
				if (!parameters.contains(parameter))
					parameters.add(parameter);
			}
		}
		String guard = fileName.toUpperCase().replaceAll("[^A-Z0-9]", "_");
		try (PrintWriter out = new PrintWriter(new File(folder, fileName), "ISO-8859-1")) {
			out.println("#ifndef " + guard);
			out.println("#define " + guard);
			for (String parameter : parameters)
				out.println("#define " + DDR + "_" + parameter.toUpperCase() + " " + ddr.getParameterValue(parameter));
			out.println("#endif");
		} catch (Exception e) {
			log.error("DDR include file not written: " + folder + fileName, e);
			ddrServiceError = e.getMessage();
			return -1;
		}
		return 0;
	}
}
