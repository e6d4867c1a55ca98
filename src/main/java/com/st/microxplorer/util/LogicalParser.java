package com.st.microxplorer.util;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Signal;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Evaluates the condition expressions of the database against the semaphores of a project.
 * Grammar: expr = and ('|' and)*, and = not ('&amp;' not)*, not = '!' not | '(' expr ')' | term.
 * A term is a semaphore name, true while that semaphore is registered, or "param=value", true when
 * the given IP's parameter has that value. "$IpInstance" is replaced by the IP's instance name.
 */
public class LogicalParser {

	static final Logger log = Logger.getLogger(LogicalParser.class.getName());

	private Map<String, SemaphoreTrue> semaphores = new HashMap<String, SemaphoreTrue>();

	private Map<String, Boolean> cache = new HashMap<String, Boolean>();

	// expression being parsed and position in it
	private String expr;
	private int pos;
	private IP ip;

	public void addSemaphore(String name, SemaphoreTrue semaphore) {
		semaphores.put(name, semaphore);
		cache.clear();
	}

	/**
	 * Registers a signal as a semaphore of its name.
	 */
	public void addSemaphore(String name, Signal signal) {
		addSemaphore(name, new SemaphoreTrue(name));
	}

	public void removeSemaphore(String name) {
		semaphores.remove(name);
		cache.clear();
	}

	public void clearCache() {
		cache.clear();
	}

	public boolean checkCondition(String condition) {
		return checkCondition(condition, null, null);
	}

	/**
	 * @param condition expression to evaluate; an empty or null one is true
	 * @param ip IP whose parameters and instance name the expression may name, or null
	 * @param inter unused identifier of the caller
	 */
	public boolean checkCondition(String condition, IP ip, String inter) {
		if ((condition == null) || condition.trim().isEmpty())
			return true;

		if (ip != null)
			condition = condition.replace("$IpInstance", ip.getInstanceName());

		Boolean cached = (ip == null) ? cache.get(condition) : null;
		if (cached != null)
			return cached;

		expr = condition;
		pos = 0;
		this.ip = ip;
		boolean result = parseOr();
		skipSpaces();
		if (pos < expr.length())
			log.error("Condition " + condition + ": unexpected '" + expr.charAt(pos) + "' at " + pos);

		if (ip == null)
			cache.put(condition, result);
		return result;
	}

	private boolean parseOr() {
		boolean result = parseAnd();
		while (next('|'))
			result = parseAnd() | result;
		return result;
	}

	private boolean parseAnd() {
		boolean result = parseNot();
		while (next('&'))
			result = parseNot() & result;
		return result;
	}

	private boolean parseNot() {
		if (next('!'))
			return !parseNot();
		if (next('(')) {
			boolean result = parseOr();
			if (!next(')'))
				log.error("Condition " + expr + ": missing ')'");
			return result;
		}
		return parseTerm();
	}

	private boolean parseTerm() {
		skipSpaces();
		int start = pos;
		while ((pos < expr.length()) && ("|&!()".indexOf(expr.charAt(pos)) < 0))
			pos++;
		String term = expr.substring(start, pos).trim();

		int eq = term.indexOf('=');
		if (eq > 0) {
			if (ip == null)
				return false;
			String value = ip.getParameterValue(term.substring(0, eq).trim());
			return term.substring(eq + 1).trim().equals(value);
		}
		return semaphores.containsKey(term);
	}

	private boolean next(char c) {
		skipSpaces();
		if ((pos < expr.length()) && (expr.charAt(pos) == c)) {
			pos++;
			return true;
		}
		return false;
	}

	private void skipSpaces() {
		while ((pos < expr.length()) && Character.isWhitespace(expr.charAt(pos)))
			pos++;
	}
}
