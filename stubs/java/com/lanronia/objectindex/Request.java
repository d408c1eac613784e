/* Stand-in for the maker's object-index library (not available here): a running selection. */
package com.lanronia.objectindex;

public class Request
{
	private final Thread worker;

	Request(Runnable work)
	{
		worker = new Thread(work, "ObjectSelector request");
		worker.setDaemon(true);
	}

	void start()
	{
		worker.start();
	}

	/** Returns once the selection is over. */
	public void waitForTerminate()
	{
		try
		{
			worker.join();
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}
}
