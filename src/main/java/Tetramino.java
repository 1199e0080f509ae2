/**
 * A falling piece with type 1..7, rotation 0..3, a board position and a 4x4 cell matrix indexed
 * [x][y]. Its own Timer paces the automatic fall.
 */
public class Tetramino
{
	// Predefined tetramino values
	static final int[][][] TetraminoData = {
		{	// Piece I
			{	0,1,0,0,
				0,1,0,0,
				0,1,0,0,
				0,1,0,0 },
			{	0,0,0,0,
				1,1,1,1,
				0,0,0,0,
				0,0,0,0 },
			{	0,1,0,0,
				0,1,0,0,
				0,1,0,0,
				0,1,0,0 },
			{	0,0,0,0,
				1,1,1,1,
				0,0,0,0,
				0,0,0,0 }		},
		{	// Piece J
			{	0,1,0,0,
				0,1,0,0,
				1,1,0,0,
				0,0,0,0 },
			{	0,0,0,0,
				1,1,1,0,
				0,0,1,0,
				0,0,0,0 },
			{	0,1,1,0,
				0,1,0,0,
				0,1,0,0,
				0,0,0,0 },
			{	1,0,0,0,
				1,1,1,0,
				0,0,0,0,
				0,0,0,0 }		},
		{	// Piece L
			{	0,1,0,0,
				0,1,0,0,
				0,1,1,0,
				0,0,0,0 },
			{	0,0,1,0,
				1,1,1,0,
				0,0,0,0,
				0,0,0,0 },
			{	1,1,0,0,
				0,1,0,0,
				0,1,0,0,
				0,0,0,0 },
			{	0,0,0,0,
				1,1,1,0,
				1,0,0,0,
				0,0,0,0 }		},
		{	// Piece O
			{	0,0,0,0,
				0,1,1,0,
				0,1,1,0,
				0,0,0,0 },
			{	0,0,0,0,
				0,1,1,0,
				0,1,1,0,
				0,0,0,0 },
			{	0,0,0,0,
				0,1,1,0,
				0,1,1,0,
				0,0,0,0 },
			{	0,0,0,0,
				0,1,1,0,
				0,1,1,0,
				0,0,0,0 }		},
		{	// Piece S
			{	0,0,0,0,
				0,1,1,0,
				1,1,0,0,
				0,0,0,0 },
			{	0,1,0,0,
				0,1,1,0,
				0,0,1,0,
				0,0,0,0 },
			{	0,0,0,0,
				0,1,1,0,
				1,1,0,0,
				0,0,0,0 },
			{	0,1,0,0,
				0,1,1,0,
				0,0,1,0,
				0,0,0,0 }		},
		{	// Piece T
			{	0,0,0,0,
				1,1,1,0,
				0,1,0,0,
				0,0,0,0 },
			{	0,1,0,0,
				0,1,1,0,
				0,1,0,0,
				0,0,0,0 },
			{	0,1,0,0,
				1,1,1,0,
				0,0,0,0,
				0,0,0,0 },
			{	0,1,0,0,
				1,1,0,0,
				0,1,0,0,
				0,0,0,0 }		},
		{	// Piece Z
			{	0,0,0,0,
				1,1,0,0,
				0,1,1,0,
				0,0,0,0 },
			{	0,1,0,0,
				1,1,0,0,
				1,0,0,0,
				0,0,0,0 },
			{	0,0,0,0,
				1,1,0,0,
				0,1,1,0,
				0,0,0,0 },
			{	0,1,0,0,
				1,1,0,0,
				1,0,0,0,
				0,0,0,0 }		}
	};

    // Tatramino type constants
    static final int I = 1;
    static final int J = 2;
    static final int L = 3;
    static final int O = 4;
    static final int S = 5;
    static final int T = 6;
    static final int Z = 7;

	/**
	 * Must equal the number of piece blocks in TetraminoData and the highest type constant.
	 */
	static final int TET_MAX_TYPES		 = 7;
    static final int TET_START_POS_X	 = 3;
    static final int TET_START_POS_Y	 = 0;

    // Public variables
	public Timer Tmr;
	public int Type;
    public int CurrentRotation;
    public int Speed;
	public int x;
	public int y;

    // Private variables
	private int[][] Matrix = new int[4][4];

    public Tetramino()
    {
	Tmr = new Timer();

    Speed = 1000;
	Type = I;

	CurrentRotation = 0;
    x = TET_START_POS_X;
    y = TET_START_POS_Y;

    AssignData(Type, CurrentRotation);
    }

    public void New(int v_Type, int v_Level)
    {
        // The fall interval in ms shrinks by 100 per level. Level 1 gives 1000 and level 5 gives
        // 600; level 11 would give 0 and is raised to 1.
        Speed = 1000 - ((v_Level - 1) * 100);

        if(Speed < 1) Speed = 1;

	    Type = v_Type;

	    x = TET_START_POS_X;
    	y = TET_START_POS_Y;
	    CurrentRotation = 0;
	    AssignData(Type, CurrentRotation);
    }

    /**
     * True at most once per Speed ms, and each true restarts the interval.
     */
    public boolean DropToNextRow()
    {
    	if(Tmr.CheckFreq(Speed) )
        	return true;

		return false;
    }

    /**
     * x wraps from the last column to 0, and MoveLeft wraps the other way.
     */
    public void MoveRight()
    {
        x++;
        if(x >= Container.CON_WIDTH)
	    x = 0;
    }

    public void MoveLeft()
    {
	x--;
        if(x < 0)
	x = Container.CON_WIDTH - 1;
    }

    /**
     * Undoes MoveDown when the lower position does not fit.
     */
    public void MoveUp()
    {
		y--;
    }

    public void MoveDown()
    {
	// Restarts the fall timer, so a manual step gets a full Speed interval before the next
	// automatic one.
	Tmr.CheckFreq(0);
		y++;
    }

    public void RotateRight()
    {
		// Increase current rotation
		CurrentRotation++;
        // Check if current has legal value
		if(CurrentRotation == 4)
			CurrentRotation = 0;
        // Based on Type and going Rotation fill variable 'Matrix' with data to rotate tetramino.
	AssignData(Type, CurrentRotation);
    }

    public void RotateLeft()
    {
		// Decrease current rotation
		CurrentRotation--;
        // Check if current has legal value
		if(CurrentRotation == -1)
	    	CurrentRotation = 3;
        // Based on Type and going Rotation fill variable 'Matrix' with data to rotate tetramino.
	AssignData(Type, CurrentRotation);
   	}

    /**
     * Both indexes run from 0 to 3, x first.
     */
    public void SetMatrix(char v_x, char v_y, int v_Data)
    {
        // Set 'data' at requested 'x' and 'y' location
        Matrix[v_x][v_y] = v_Data;
    }

    public int GetMatrix(char v_x, char v_y)
    {
        // Returns data at requested 'x' and 'y' location
        return Matrix[v_x][v_y];
    }

 	// Private functions
    private void AssignData(int v_Type, int v_Rotation)
    {
        char mx, my, cell_n = 0;

        for(my = 0; my != 4; my++)
        {
        	for(mx = 0; mx != 4; mx++)
        	{
        		// A type outside 1..7 or a rotation outside 0..3 is logged and leaves that cell
        		// unchanged.
        		try{
        		Matrix[mx][my] = TetraminoData[v_Type-1][v_Rotation][cell_n];
				}catch(Exception e)
				{
					System.out.println( "Fuera de rango: " + v_Type + "," +v_Rotation);
				}
		        cell_n++;
        	}

        }

    }
}
