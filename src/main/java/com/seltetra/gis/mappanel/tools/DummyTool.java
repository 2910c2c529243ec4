package com.seltetra.gis.mappanel.tools;

/**
 * A tool that does nothing, used when no real tool can be set (for example without a database).
 */
public class DummyTool extends AMouseTool
{

	@Override
	public TYPE getType()
	{
		// This class adds nothing to AMouseTool beyond reporting this type.
		return TYPE.NONE;
	}

}
