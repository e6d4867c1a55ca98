// Stand-in for the XML data-binding runtime (com.altova.*) that the generated classes under
// com.st.microxplorer.altova.db call; written over org.w3c.dom from what those classes need.
package com.altova.xml;

public class Xs
{
	/** Turns a value of an XML Schema built-in type into its lexical form. */
	public interface ValueFormatter
	{
		String format(Object value);
	}

	private static final ValueFormatter PLAIN = v -> v == null ? null : v.toString();

	public static final ValueFormatter AnySimpleTypeFormatter = PLAIN;
	public static final ValueFormatter IntegerFormatter = v -> v == null ? null : Long.toString(((Number) v).longValue());
	public static final ValueFormatter DecimalFormatter = v -> v == null ? null : new java.math.BigDecimal(v.toString()).toPlainString();
	public static final ValueFormatter DoubleFormatter = v -> v == null ? null : formatDouble(((Number) v).doubleValue());
	public static final ValueFormatter DateFormatter = PLAIN;
	public static final ValueFormatter DateTimeFormatter = PLAIN;
	public static final ValueFormatter DurationFormatter = PLAIN;
	public static final ValueFormatter TimeFormatter = PLAIN;
	public static final ValueFormatter GDayFormatter = PLAIN;
	public static final ValueFormatter GMonthFormatter = PLAIN;
	public static final ValueFormatter GMonthDayFormatter = PLAIN;
	public static final ValueFormatter GYearFormatter = PLAIN;
	public static final ValueFormatter GYearMonthFormatter = PLAIN;
	public static final ValueFormatter HexBinaryFormatter = PLAIN;

	static String formatDouble(double d)
	{
		if (Double.isNaN(d)) return "NaN";
		if (Double.isInfinite(d)) return d > 0 ? "INF" : "-INF";
		return Double.toString(d);
	}
}
