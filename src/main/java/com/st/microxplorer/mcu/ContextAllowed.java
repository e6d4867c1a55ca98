package com.st.microxplorer.mcu;

import java.util.ArrayList;
import java.util.List;

/**
 * The contexts an IP may be assigned to, in splits (one split per core here).
 */
public class ContextAllowed {

	/**
	 * A group of contexts the IP can run in together.
	 */
	public class ContextSplit {

		private List<Context> contexts = new ArrayList<Context>();

		public List<Context> getContexts() {
			return contexts;
		}

		public void removeContext(Context context) {
			contexts.remove(context);
		}
	}

	private List<ContextSplit> splits = new ArrayList<ContextSplit>();

	public ContextAllowed(List<Context> contexts) {
		for (Context c : contexts) {
			ContextSplit split = new ContextSplit();
			split.contexts.add(c);
			splits.add(split);
		}
	}

	public List<ContextSplit> getSplits() {
		return splits;
	}

	/**
	 * The split in use: the first.
	 */
	public ContextSplit getActiveSplit() {
		return splits.isEmpty() ? null : splits.get(0);
	}

	public String getUniqueContextShortName() {
		ContextSplit active = getActiveSplit();
		return ((active == null) || active.contexts.isEmpty()) ? "" : active.contexts.get(0).getName();
	}
}
