/*
 * Builder variant whose command list is null, so nothing is run.
 */
package builders;

import java.util.List;

public class RideBuilder extends Builder {
	//TODO implement
	
	public RideBuilder() {
		super();
	}

	@Override
	public List<ProcessBuilder> getBuildCommands()
	{		
		return null;
	}
}
