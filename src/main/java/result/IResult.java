package result;

import java.util.Vector;

/**
 * Status, errors and warnings of an operation. Result implements it; the IDE-services library
 * returns one from its generate call.
 */
public interface IResult {

	public String getStatus ();

	public Vector<String> getErrors ();

	public Vector<String> getWarnings ();
}
