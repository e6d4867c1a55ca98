package com.st.microxplorer.mcufinder.db;

import java.util.List;

/**
 * Tooltip of a GFX selector item: title, description paragraphs and links.
 */
public class TooltipData {

	private final String title;
	private final List<String> descriptions;
	private final List<String> links;

	public TooltipData(String title, List<String> descriptions, List<String> links) {
		this.title = title;
		this.descriptions = descriptions;
		this.links = links;
	}
}
