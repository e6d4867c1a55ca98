package com.st.microxplorer.mcu;

import java.util.ArrayList;
import java.util.List;

/**
 * The contexts of the MCU an IP runs in, and the contexts it may be assigned to, in splits (one
 * split per core here).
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

	private IP ip;
	private String couplingGroupName = "";
	private List<ContextSplit> splits;

	public ContextAllowed(IP ip) {
		this.ip = ip;
	}

	/**
	 * The splits, made from the contexts of the MCU the first time they are asked for.
	 */
	public List<ContextSplit> getSplits() {
		if (splits == null) {
			splits = new ArrayList<ContextSplit>();
			for (Context c : ip.getMcu().getContexts()) {
				ContextSplit split = new ContextSplit();
				split.contexts.add(c);
				splits.add(split);
			}
		}
		return splits;
	}

	/**
	 * The split in use: the first.
	 */
	public ContextSplit getActiveSplit() {
		return getSplits().isEmpty() ? null : getSplits().get(0);
	}

	public String getUniqueContextShortName() {
		ContextSplit active = getActiveSplit();
		return ((active == null) || active.contexts.isEmpty()) ? "" : active.contexts.get(0).getName();
	}

	public List<Context> getContextsContainingIP() {
		List<Context> list = new ArrayList<Context>();
		for (Context c : ip.getMcu().getContexts()) {
			if (c.isIPSelected(ip))
				list.add(c);
		}
		return list;
	}

	/**
	 * @return the group of IPs that must run in the same context as this one, "" when none
	 */
	public String getCouplingGroupName() {
		return couplingGroupName;
	}

	void setCouplingGroupName(String couplingGroupName) {
		this.couplingGroupName = couplingGroupName;
	}
}
