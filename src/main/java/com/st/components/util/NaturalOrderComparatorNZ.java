package com.st.components.util;

/**
 * Natural order in which a run of digits starting with a zero keeps its zeros: it compares digit
 * by digit, like decimals, so part numbers sort as they are typed ("STM32F030" &lt; "STM32F05" &lt;
 * "STM32F1"). Other digit runs compare by value, as in {@link NaturalOrderComparator}.
 */
public class NaturalOrderComparatorNZ extends NaturalOrderComparator {

	public NaturalOrderComparatorNZ() {
		leadingZeroAsFraction = true;
	}
}
