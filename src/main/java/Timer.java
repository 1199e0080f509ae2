public class Timer
{
	static class TimerData
	{
		int frequency;
		long resolution;
		long mm_timer_start;
		long mm_timer_elapsed;
		static boolean performance_timer;
		int performance_timer_start;
		int performance_timer_elapsed;
	}

	private long Start;
	public Timer()
	{
		Start = GetTime();
	}

	public long GetTime()
	{
		return System.currentTimeMillis();
	}

    /**
     * True once v_Freq ms have passed since the last restart, and restarts the interval. A value
     * of 0 forces a restart and returns true.
     */
    public boolean CheckFreq(int v_Freq)
    {
		// Check if need to reset timer
    	if(v_Freq == 0)
    		Start = GetTime();
        // Check if freq has arrived;
    	if( (GetTime() - Start) >=  v_Freq  )
        {
            // Set timer to current time if it has expired.
			Start = GetTime();
            return true;
        }
		return false;
    }
}
