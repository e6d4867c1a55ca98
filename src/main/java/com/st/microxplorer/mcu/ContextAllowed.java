package com.st.microxplorer.mcu;

import java.util.ArrayList;
import java.util.List;

/**
 * The contexts an IP may be assigned to, grouped in splits (the contexts of one split share the
 * IP).
 */
public class ContextAllowed {

	private List<ContextSplit> splits = new ArrayList<ContextSplit>();

	public ContextAllowed(List<Context> contexts) {
		splits.add(new ContextSplit(contexts));
	}

	public List<ContextSplit> getSplits() {
		return splits;
	}

	/**
	 * @return the split in use, the first one
	 */
	public ContextSplit getActiveSplit() {
		return splits.isEmpty() ? null : splits.get(0);
	}

	/**
	 * Contexts sharing an IP.
	 */
	public static class ContextSplit {

		private List<Context> contexts;

		ContextSplit(List<Context> contexts) {
			this.contexts = new ArrayList<Context>(contexts);
		}

		public List<Context> getContexts() {
			return contexts;
		}

		public void removeContext(Context context) {
			contexts.remove(context);
		}
	}
}
