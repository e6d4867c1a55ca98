package com.st.components.util;

import java.util.Comparator;

/**
 * Natural order of strings: runs of digits compare by their value, other text compares without
 * case (e.g. "LQFP48" &lt; "LQFP100", "STM32F030" &lt; "STM32F100"). Strings that are equal in this
 * order are then ordered by plain String comparison.
 */
public class NaturalOrderComparator implements Comparator<String> {

	/**
	 * When true, a run of digits that starts with '0' compares digit by digit, like the decimals
	 * of a fraction, instead of by its value.
	 */
	protected boolean leadingZeroAsFraction = false;

	@Override
	public int compare(String s1, String s2) {
		int i1 = 0, i2 = 0;
		while (i1 < s1.length() && i2 < s2.length()) {
			char c1 = s1.charAt(i1);
			char c2 = s2.charAt(i2);
			if (Character.isDigit(c1) && Character.isDigit(c2)) {
				int e1 = endOfDigits(s1, i1);
				int e2 = endOfDigits(s2, i2);
				int cmp = compareDigits(s1.substring(i1, e1), s2.substring(i2, e2));
				if (cmp != 0) {
					return cmp;
				}
				i1 = e1;
				i2 = e2;
			} else {
				int cmp = Character.compare(Character.toLowerCase(c1), Character.toLowerCase(c2));
				if (cmp != 0) {
					return cmp;
				}
				i1++;
				i2++;
			}
		}
		if (i1 < s1.length() || i2 < s2.length()) {
			return (i1 < s1.length()) ? 1 : -1;
		}
		return s1.compareTo(s2);
	}

	private static int endOfDigits(String s, int start) {
		int end = start;
		while (end < s.length() && Character.isDigit(s.charAt(end))) {
			end++;
		}
		return end;
	}

	private int compareDigits(String d1, String d2) {
		if (leadingZeroAsFraction && (d1.charAt(0) == '0' || d2.charAt(0) == '0')) {
			return d1.compareTo(d2);
		}
		String v1 = d1.replaceFirst("^0+(?=.)", "");
		String v2 = d2.replaceFirst("^0+(?=.)", "");
		if (v1.length() != v2.length()) {
			return v1.length() - v2.length();
		}
		return v1.compareTo(v2);
	}
}
