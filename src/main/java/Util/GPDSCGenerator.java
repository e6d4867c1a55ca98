package Util;

/**
 * Generator of a project description file (.gpdsc) from a .scratch description. Convertor holds
 * the call to it in a private method that no job reaches; the file itself is not written.
 */
public class GPDSCGenerator {

	private final String source;

	public GPDSCGenerator(String source) {
		this.source = source;
	}

	public void generateGPDSC() {
		throw new UnsupportedOperationException("Not supported yet: " + source);
	}
}
