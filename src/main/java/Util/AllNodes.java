package Util;

import org.w3c.dom.Node;
import org.w3c.dom.traversal.NodeFilter;

/**
 * Node filter that accepts every node; the node iterators choose the node types to show.
 */
public class AllNodes implements NodeFilter {

	public short acceptNode(Node n) {
		return FILTER_ACCEPT;
	}
}
