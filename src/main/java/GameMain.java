import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Game state and per-frame logic. The MIDlet loop calls StartScreen, Play or GetHighScore once per
 * frame depending on Mode. The key constants are keypad characters compared with the value
 * returned by getKey.
 */
public class GameMain {
	// MAIN LOOP CONSTANTS
	static final int PLR_MOVE_RIGHT		= '6';
	static final int PLR_MOVE_LEFT		= '4';
	static final int PLR_MOVE_DOWN		= '5';
	static final int PLR_MOVE_DROP		= '8';
	static final int PLR_ROTATE_LEFT	= '3';
	static final int PLR_ROTATE_RIGHT	= '1';

    /**
     * Base points for one landing in SetScore, before the level factor and the drop bonus are
     * applied.
     */
    static final int SCR_TETRAMINO_DROPPED		= 4;
    static final int SCR_ONE_LINE_REMOVED		= 10;
    static final int SCR_TWO_LINES_REMOVED		= 25;
    static final int SCR_THREE_LINES_REMOVED	= 75;
    static final int SCR_FOUR_LINES_REMOVED		= 300;

    // GAME STATUS CONSTANTS
    static final int GAME_START_SCREEN			= 1;
    static final int GAME_ACTIVE				= 2;
    static final int GAME_NEW_HIGHSCORE			= 3;

	// PUBLIC VARIABLES
	public int Mode;
    public boolean GameOver;

	// PRIVATE VARIABLES
	private GameCanvas GameGL;
	private Container ConCurrent;
	private Tetramino TetCurrent;
	private Tetramino TetNext;
	private GameStats Stats;
	private Top10 HighScores;
	private int Speed;
	private boolean Drop;
	/**
	 * Rows credited for a hard drop. They are added once to the score of the next landing and then
	 * cleared.
	 */
	private char DropHeight;
	private int DropStarty;
	private boolean SoundActive = true;
	private boolean StarFieldActive;

	Display display;
	Random rand;

    // Constructor
    public GameMain(MIDlet midlet)
    {
    	ConCurrent  = new Container();
	    TetCurrent  = new Tetramino();
	    TetNext     = new Tetramino();
	    Stats       = new GameStats();
		HighScores  = new Top10();

	    // Clear containor, set to one type of tetramino
	    ConCurrent.New();
	    // Initialize tetramino with first type
	    TetCurrent.New(Tetramino.I, 1);
	    TetNext.New(Tetramino.I, 1);
	    // Initialize statistics
	    Stats.Score = 0;
	    Stats.Level = 0;
	    Stats.Lines = 0;
	    // Disable tetramino dropping
	    Drop = false;
	    // Clear tetramino statistic
	    Stats.TetTotal = 0;

		for(int n = 0; n < Tetramino.TET_MAX_TYPES; n++ )
			Stats.TetTypeCount[n] = 0;

		rand = new Random(System.currentTimeMillis());

		display = Display.getDisplay(midlet);

	}

    /**
     * Must run before New, which uses the canvas created here.
     */
    public boolean Init()
    {
    	GameGL = new GameCanvas(this);
        // Load 'High Scores' table
		HighScores.Init();
        return true;
    }

	/**
	 * Resets the board, both pieces, the statistics and the name-entry state, then shows the
	 * canvas. The MIDlet calls this on every start-screen frame.
	 */
	public void New()
    {
    	// Set game status
    	Mode = GAME_START_SCREEN;
    	// Set game over flag
    	GameOver = false;

        TetCurrent.New(Random(), 1);
		// Initialize next tetramino
		TetNext.New( Random(), 1);
		// Clear containor
		ConCurrent.New();
		// Place tetramino near by the top of containor
		ConCurrent.PlaceTet(TetCurrent);
		// Set default tetramino speed
		Speed = 1000;
		// Disable tetramino dropping
		Drop = false;
		DropHeight = 0;
		// Reset game statistics
		Stats.Score    = 0;
		Stats.Level    = 1;
		Stats.Lines    = 0;
		Stats.TetTotal = 0;
		for(int n = 0; n < Tetramino.TET_MAX_TYPES; n++ )
			Stats.TetTypeCount[n] = 0;

		GameGL.strTop10NamePlayer = HighScores.List[0].Name;
		keys = strKey.toCharArray();
		// Name entry starts as eight spaces, so the cursor covers positions 0 to 7.
		Name = "        ";
		nameChars = Name.toCharArray();

		n = 0;
		pos = 0;
		indice = 0;

		display.setCurrent(GameGL);

    }

    /**
     * '5' starts play, '*' empties and reloads the high-score table, and 'S' and 'M' toggle the
     * star field and sound. The screen is redrawn on every call.
     */
    public void StartScreen( int v_UserAction )
    {
		if(v_UserAction == '5')
	    	Mode = GAME_ACTIVE;
		if(v_UserAction == '*'){
		    // Delete 'High Scores' table
			HighScores.deleteAll();
			HighScores.Init();
		}

		if(v_UserAction == 'S'){
			StarFieldActive = !StarFieldActive;
		}

		if(v_UserAction == 'M')
			SoundActive = !SoundActive;

		GameGL.RenderStartScreen( HighScores);

        GameGL.SwapBuffers();
    }

    public void Play( int v_UserAction )
    {
		// If game is over, wait user action
		if( GameOver )
        {
			// Change to unactive state
			ConCurrent.SetAction(Container.CON_GAME_OVER);
			// Wait user action
	    	if( v_UserAction != 0)
            {
	            // Did user set a New High Score
	    		if(HighScores.IsNewHighScore(Stats.Score))
    				// Goto High Score Screen
			    	Mode = GAME_NEW_HIGHSCORE;
	    		else
	    			// Goto Start Screen
	    			Mode = GAME_START_SCREEN;
	    	}
	    // Clearing the key after game over keeps it from also moving the piece.
	    v_UserAction = 0;
        }
	// Check if user pressed direction key
	if(v_UserAction == Canvas.LEFT)
		v_UserAction = PLR_MOVE_LEFT;
	// Canvas game-action codes are rewritten to the keypad codes so both reach the same cases
	// below. After this, a running drop, or a fired fall timer on a frame with no key, turns into
	// a move down. Keys only act while the container has no action in progress; otherwise they are
	// lost, since getKey already cleared them.
	if(v_UserAction == Canvas.RIGHT)
		v_UserAction = PLR_MOVE_RIGHT;
	if(v_UserAction == Canvas.DOWN)
		v_UserAction = PLR_MOVE_DOWN;
	if(v_UserAction == Canvas.FIRE)
		v_UserAction = PLR_MOVE_DROP;

		// Check if is time to move current tetramino down automatically
        if(Drop || (v_UserAction == 0 && TetCurrent.DropToNextRow()) )
	    	v_UserAction = PLR_MOVE_DOWN;
		// Check if there are no actions in progress
        if( ConCurrent.GetAction() == Container.CON_NONE )
        {
	    // Change containor status according to user response
	    switch(v_UserAction)
             {
				// Each rotation or sideways move lifts the piece off the board, changes it and
				// tries to place it again. If PlaceTet refuses, the change is undone and the old
				// position is placed back, so the piece is never left off the board.
				case PLR_ROTATE_RIGHT:
                    ConCurrent.RemoveTet(TetCurrent);
		      	    TetCurrent.RotateRight();
                    if(!ConCurrent.PlaceTet(TetCurrent))
                    {
						TetCurrent.RotateLeft();
				        ConCurrent.PlaceTet(TetCurrent);
                    }
					break;
				case PLR_ROTATE_LEFT:
                    ConCurrent.RemoveTet(TetCurrent);
		      	    TetCurrent.RotateLeft();
                    if(!ConCurrent.PlaceTet(TetCurrent))
                    {
						TetCurrent.RotateRight();
				        ConCurrent.PlaceTet(TetCurrent);
                    }
					break;
				case PLR_MOVE_RIGHT:
                    ConCurrent.RemoveTet(TetCurrent);
		      	    TetCurrent.MoveRight();
        	    	if(ConCurrent.PlaceTet(TetCurrent))
			        	ConCurrent.SetAction(Container.CON_ROTATE_LEFT);
                    else
                    {
						TetCurrent.MoveLeft();
				        ConCurrent.PlaceTet(TetCurrent);
                    }
					break;
                case PLR_MOVE_LEFT:
                    ConCurrent.RemoveTet(TetCurrent);
        	        TetCurrent.MoveLeft();
                    if(ConCurrent.PlaceTet(TetCurrent))
        		        ConCurrent.SetAction(Container.CON_ROTATE_RIGHT);
            	    else
                    {
						TetCurrent.MoveRight();
				        ConCurrent.PlaceTet(TetCurrent);
                    }
					break;
				case PLR_MOVE_DROP:
					// Drop forces a move down on every following frame until the piece lands.
					Drop = true;
					DropStarty = TetCurrent.y;
					// Bonus taken from the current row. A piece at y = 3 adds 14 points when it
					// lands.
					DropHeight = (char) (17 - TetCurrent.y);
					break;
				case PLR_MOVE_DOWN:
                    ConCurrent.RemoveTet(TetCurrent);
		      	    TetCurrent.MoveDown();
                    // Failing to move down means the piece has landed. It is put back, any drop
                    // ends, and the container checks for full lines.
                    if(!ConCurrent.PlaceTet(TetCurrent) )
                    {
						TetCurrent.MoveUp();
				        ConCurrent.PlaceTet(TetCurrent);
						Drop = false;
                        ConCurrent.SetAction(Container.CON_CHECK_FOR_LINES);
                    }
					break;
				// Toggle star field
				case 'S':
					StarFieldActive = !StarFieldActive;
					break;

				// Turn sound on/off
				case 'M':
					SoundActive = !SoundActive;
					break;


			}
		}

		// Update containot
		ConCurrent.DoAction();
        // If the placed block has been processed
        if( (ConCurrent.GetAction() == Container.CON_START_NEXT) && !GameOver)
		{
		 // A piece that lands while still at the top row ends the game.
		 if(TetCurrent.y <= 0) {
			GameOver = true;
		 }

		// Reset current action
		 ConCurrent.SetAction(Container.CON_NONE);
	     // The container's line count is reset after reading, so each clear is counted once.
	     int LinesFound = ConCurrent.GetNoOfLinesFound();
	     Stats.Lines += LinesFound;
 	     ConCurrent.ResetNoOfLinesFound();
         SetScore((char) LinesFound);
		// If made a desired progress, increase the level
			if(Stats.Lines > (Stats.Level*2)){
				// The level rises once Lines exceeds twice the level: 3 lines leave level 1, 5
				// leave level 2. At most one level is gained per landing.
				Stats.Level++;
				GameGL.setNextStage();
			}

			// StartNext can also set GameOver when the new piece does not fit.
			if(!GameOver)
				StartNext();
        }

		// Do the painting of the whole game
		Render();
     }

		/**
		 * Characters offered for a high-score name. indice selects one of them.
		 */
		String strKey = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmn\u00f1opqrstuvwxyz0123456789";
        char keys[];
        String Name;
        char nameChars[];
        char n = 0;
        int pos = 0;
        int indice = 0;

        /**
         * '6' and '4' move the cursor, '8' and '2' step through strKey, both wrapping at the ends,
         * and '5' saves the entry and returns to the start screen. After every call, even with no
         * key, the selected character is written at the cursor. Moving the cursor therefore copies
         * the current character into the new position.
         */
        public void GetHighScore( int v_UserAction )
        {
		switch(v_UserAction)
		{
			case '6':
				pos++;
				if(pos >= Name.length()) pos=0;
				break;
			case '4':
				pos--;
				if(pos < 0) pos = Name.length()-1;
				break;
			case '8':
				indice--;
				if(indice < 0) indice = strKey.length()-1;
				break;
			case '2':
								indice++;
								if(indice >= strKey.length()) indice=0;
				break;
			case '5':
                Mode = GAME_START_SCREEN;
			    HighScores.SetEntry(Name, Stats.Score, Stats.Lines, Stats.Level);
				break;
		}
		nameChars[pos] = keys[indice];
		Name = String.valueOf(nameChars);

    	GameGL.RenderHighScoreScreen(Name, Stats.Score);
    	GameGL.SwapBuffers();

        }

    public void Quit()
    {
    	GameGL.KillGLWindow();
    }

    // Private functions
    private int Random()
    {
    // Plus one because tetramino types start at 1 and index TetraminoData as Type - 1.
    return (Math.abs(rand.nextInt()) % Tetramino.TET_MAX_TYPES) +1;
    }

    private void Render()
    {
    	GameGL.RenderContainer(ConCurrent);
		GameGL.RenderGameStats(Stats);
        GameGL.RenderNextPreview(TetNext);
        GameGL.SwapBuffers();
    }

    /**
     * Score = base + Level*4*base + DropHeight, with a base of 1 when no lines were removed.
     * Example: 2 lines at level 3 after a drop from y = 3 gives 25 + 300 + 14 = 339.
     */
    private void SetScore( char v_NoOfLines )
    {
        int TmpVal = 0;
        switch(v_NoOfLines)
        {
        	case 1:
	        	TmpVal = SCR_ONE_LINE_REMOVED;
                break;
        	case 2:
		        TmpVal = SCR_TWO_LINES_REMOVED;
                break;
        	case 3:
		        TmpVal = SCR_THREE_LINES_REMOVED;
                break;
        	case 4:
		        TmpVal = SCR_FOUR_LINES_REMOVED;
                break;
			default:
	        	TmpVal = 1;
			break;
		}

		// Multiply score by level factor
        TmpVal +=  Stats.Level * 4 * TmpVal + DropHeight;

        Stats.Score += TmpVal;
        // Reset 'DropHeight' variable
        DropHeight = 0;
    }

    /**
     * Counts the piece that just landed, makes the preview type current at the current level's
     * speed, and draws a new preview.
     */
    private void StartNext()
    {
        // Increase count of this tetramino type
        Stats.TetTypeCount[(TetCurrent.Type - 1)]++;
		// Increase total count
        Stats.TetTotal++;

        TetCurrent.New( TetNext.Type, Stats.Level );

        TetCurrent.x = Tetramino.TET_START_POS_X;
        TetNext.New( Random(), Stats.Level );
		// Place tetramino at the top, if there is no room the game is over
        if(!ConCurrent.PlaceTet(TetCurrent))
        	GameOver = true;
    }

    private boolean ValidInput( char Val )
    {
        boolean ValidStatus = false;
        char ValidChars[] = {0,1,2,3,4,5,6,7,8,9,
                                'a','b','c','d','e','f','g','h','i','j','k','l','m','o','n','p','q','r','s','t','u','v','w','x','y','z',
                                'A','B','C','D','E','F','G','H','I','J','K','L','M','N','O','P','Q','R','S','T','U','V','W','X','Y','Z'};
        for(int n = 0; ValidChars[n] != 0; n++)
        {
            if(ValidChars[n] == Val)
                ValidStatus = true;

        }
      return ValidStatus;
    }
	public void clearKey()
	{
		GameGL.KeyVal=0;
	}
	public int getKey()
	{
		// The key is read and cleared under the canvas lock, so it is returned to one frame only.
		// Later calls read 0 until the canvas stores another key.
		synchronized(GameGL) { //cada tecla se lee una sola vez
			int key = GameGL.KeyVal;
			clearKey();
			return key;
		}
	}
}
