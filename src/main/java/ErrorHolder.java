/**
 * Keeps only the first exception passed to record; later calls change nothing.
 */
public final class ErrorHolder
{
	private static Exception lastError;
	
	public static void record(Exception ex, String tag)
	{
		if (lastError == null)
		{
			lastError = ex;
		}
	}
}
