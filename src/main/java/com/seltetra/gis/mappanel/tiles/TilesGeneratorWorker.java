/*
 * Runs tile-generation jobs on one background thread, owned by a lazily created shared instance.
 * Producers push jobs onto the front of a bounded deque. The thread also takes from the front, so
 * the newest request runs first. When the deque fills up, its oldest quarter is thrown away.
 * hasFinishedJobs reports idle once the queue was empty at the last take and two seconds have
 * passed.
 */
package com.seltetra.gis.mappanel.tiles;

import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

public class TilesGeneratorWorker
{

	private static final int DEQUE_LIMIT = 200;

	private static TilesGeneratorWorker tilesgenerator;

	private BlockingDeque<TilegeneratorJob> renderJobsDeque = new LinkedBlockingDeque<TilegeneratorJob>(DEQUE_LIMIT);
	private boolean doRender = true;
	private long lastJob;
	private int lastJobSize;

	private TilesGeneratorWorker()
	{
		// The thread starts inside the constructor, so the first getInstance call also starts the
		// worker.
		new Thread(new Runnable()
		{

			public void run()
			{
				// doRender is only checked between jobs, so after reset the thread leaves the loop
				// only once its blocking take returns.
				while (doRender)
				{
					renderJob();
				}
			}
		}).start();
	}

	/**
	 * After reset clears the shared reference, the next call builds a new worker with its own
	 * thread.
	 */
	public static TilesGeneratorWorker getInstance()
	{
		if (tilesgenerator == null)
		{
			tilesgenerator = new TilesGeneratorWorker();
		}
		return tilesgenerator;
	}

	public void reset()
	{
		doRender = false;
		tilesgenerator = null;
	}

	public void emptyDeque()
	{
		renderJobsDeque.clear();
	}

	public void addRenderJob( TilegeneratorJob job )
	{
		try
		{
			renderJobsDeque.putFirst(job);

			// Trimming happens when the 200th job arrives: 50 of the oldest jobs are polled from
			// the back, leaving 150. This keeps later putFirst calls from blocking on a full
			// deque.
			if (renderJobsDeque.size() == DEQUE_LIMIT)
			{
				int oldestQuarter = DEQUE_LIMIT / 4;
				for( int i = 0; i < oldestQuarter; i++ )
				{
					renderJobsDeque.pollLast(); // remove the oldest quarter of
												// the Deque
				}
			}
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}

	public boolean hasFinishedJobs()
	{
		long current = System.currentTimeMillis();
		// lastJobSize is the number of jobs left right after the last take. For example, 0 jobs
		// left and 2001 ms since that take gives true.
		return lastJobSize == 0 && current - lastJob > 2000;
	}

	private void renderJob()
	{
		try
		{
			// Blocks until a job is available.
			TilegeneratorJob renderJob = renderJobsDeque.takeFirst();
			lastJob = System.currentTimeMillis();
			lastJobSize = renderJobsDeque.size();
			renderJob.execute();
		}
		catch (Exception e)
		{
			// An exception from one job is printed and the loop moves on to the next job.
			e.printStackTrace();
		}

	}
}
