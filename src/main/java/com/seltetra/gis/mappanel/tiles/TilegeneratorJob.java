package com.seltetra.gis.mappanel.tiles;

/**
 * A tile rendering job run by the {@link TilesGeneratorWorker} thread.
 */
public interface TilegeneratorJob
{

	/**
	 * Any exception may leave execute. The caller running the job handles it.
	 */
	void execute() throws Exception;

}
