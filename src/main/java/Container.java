/*
 * Holds the play field as a 14-row by 10-column grid of cell codes, where 0 is empty and other
 * values are texture indices, with columns wrapping around the sides. PlaceTet writes a piece into
 * the grid and RemoveTet lifts it back out. Both go through WrapX, so a piece can straddle the
 * left and right edges. DoAction advances a small state machine held in CurAction by one step per
 * call: a line check, then painting full rows cell by cell, then dropping them row by row, with a
 * cursor shared between calls.
 */
import java.util.Random;

public class Container{
        static final char CON_WIDTH = 10;
        static final char CON_HEIGHT = 14;
        static final char CON_EMPTY_CELL = 0;
        /**
         * Marks cells of a full row during SHOW_LINES; being non-empty, a painted row still counts
         * as full for Line and REMOVE_LINES.
         */
        static final char CON_LINE_CELL = 8;
    	static final int CON_ROTATION_STEP = 10;
    	static final int CON_ROTATION_FSTEP = 10;
    	static final int CON_RADIUS = 5715;
        /**
         * DoAction has no case for NONE, START_NEXT or GAME_OVER, so calling it in those states
         * does nothing.
         */
        static final char CON_NONE = 0;
        static final char CON_ROTATE_RIGHT = 1;
        static final char CON_ROTATE_LEFT = 2;
        static final char CON_CHECK_FOR_LINES = 3;
        static final char CON_SHOW_LINES = 4;
        static final char CON_REMOVE_LINES = 5;
        static final char CON_START_NEXT = 6;
        static final char CON_GAME_OVER = 7;
        static final char CON_HOVER_MAX = 1;

        public Container()
        {
                // Indexed [row][col]; New fills it and also resets the action and line count, so
                // the constructor needs no other setup.
                Matrix = new char[CON_HEIGHT][CON_WIDTH];
                New();
                
        }

       
    
        /**
         * True when the row is past the bottom or the cell is occupied; the column is not
         * range-checked, so callers pass one already wrapped by WrapX.
         */
        public boolean Collision(char col, char row)
        {
                if (row >= CON_HEIGHT || Matrix[row][col] != CON_EMPTY_CELL)
                        return true;
                return false;
        }

        /**
         * Cursor kept across DoAction calls: SHOW_LINES uses both, then resets them to 0 before
         * handing over to REMOVE_LINES, which walks the row alone.
         */
        char ShowLineCellx = 0;
        char ShowLineCelly = 0;
        char ShowLineCounter = 0;

        public void DoAction()
        {
                switch(CurAction)
                {
                        case CON_ROTATE_RIGHT:
                                RotateRight();
                                break;
                        case CON_ROTATE_LEFT:
                                RotateLeft();
                                break;

                        case CON_CHECK_FOR_LINES:
                                // START_NEXT is the result when no row is full; the first full row
                                // found from the top switches to SHOW_LINES, and setting ny to
                                // CON_HEIGHT ends the scan.
                                SetAction (CON_START_NEXT);
                                for(char ny = 0; ny < CON_HEIGHT; ny++)
                                        if (Line(ny))
                                        {
                                                SetAction(CON_SHOW_LINES);
                                                ShowLineCellx = 0;
                                                ShowLineCelly = ny;
                                                ny = CON_HEIGHT;
                                        }
                                break;

                        case CON_SHOW_LINES:
										// One cell per call: a full row takes ten calls to paint,
										// then the cursor moves down and the row is counted; a row
										// that is not full is skipped in a single call. For one
										// full row at 13, the tenth call moves the cursor to 14
										// and the check below switches to REMOVE_LINES in that
										// same call.
										if (Line(ShowLineCelly))
										{
												SetMatrix(ShowLineCellx, ShowLineCelly, CON_LINE_CELL);
												ShowLineCellx++;
												if (ShowLineCellx >= CON_WIDTH)
												{
                                                        ShowLineCellx = 0;
                                                        ShowLineCelly++;
                                                        NoOfLinesFound++;
												}
										}
										else
										{
                                                ShowLineCelly++;
										}
										if (ShowLineCelly == CON_HEIGHT)
										{
                                                ShowLineCelly = 0;
                                                ShowLineCellx = 0;
                                                SetAction(CON_REMOVE_LINES);
										}
										break;

                        case CON_REMOVE_LINES:
										// Rows are handled from the top down, one per call;
										// ClearLine only moves rows above the cursor, which were
										// already checked or cleared, so the row shifted in is
										// never full and the cursor can simply advance. With full
										// rows 12 and 13, row 12 is cleared, rows 0 to 11 drop
										// one, and row 13 is still full on the next call.
										if (Line(ShowLineCelly))
												ClearLine(ShowLineCelly);
										ShowLineCelly++;
										if (ShowLineCelly >= CON_HEIGHT)
                                                SetAction(CON_START_NEXT);
										break;
                }
        }

        public char GetAction()
        {
                return(CurAction);
        }

        /**
         * Cells outside the grid read as empty, which lets the renderer ask for cells beyond the
         * edges.
         */
        public char GetMatrix(char col, char row)
        {
                if (Inside(col, row))
                        return(Matrix [row][col]);
                return(CON_EMPTY_CELL);
        }

        public char GetNoOfLinesFound()
        {
                return NoOfLinesFound;
        }

        public boolean Inside(char col, char row)
        {
                if (col >= CON_WIDTH || col < 0 || row >= CON_HEIGHT || row < 0)
                        return(false);
                return (true);

        }

        public void New()
        {
                for(char cy = 0; cy != CON_HEIGHT; cy++)
                {
                        for(char cx = 0; cx != CON_WIDTH; cx++)
                        {
                                SetMatrix(cx, cy, CON_EMPTY_CELL);
                        }
                }
                SetPos(0, 0, -32);
                CurAction = CON_NONE;
                NoOfLinesFound = 0;
        }

        public boolean PlaceTet(Tetramino tet)
        {
                char cx, cy;
                boolean NoCollision = true;

                // Pass 0 tests every filled cell of the 4x4 piece for a collision without writing;
                // pass 1 runs only if none was found, so a failed placement leaves the board
                // untouched. Example: tet.x 8 and nx 3 give column 11, which WrapX turns into 1.
                for(char PassCount = 0; PassCount < 2 && NoCollision; PassCount++)
                {
                        for(char ny = 0; ny != 4 && NoCollision; ny++)
                        {
                                for(char nx = 0; nx != 4 && NoCollision; nx++)
                                {
                                        cx = (char)(nx + tet.x);
                                        cy = (char)(ny + tet.y);
                                        cx = WrapX(cx);
                                        if (PassCount == 0 && tet.GetMatrix(nx, ny) != 0 && Collision(cx, cy))
                                                NoCollision = false;
                                        // Inside keeps the writes within the grid.
                                        if (PassCount == 1 && Inside (cx, cy) && tet.GetMatrix(nx,ny) != 0 )
                                                Matrix[cy][cx] = (char)tet.Type;
                                }
                        }
                }

                return NoCollision;
        }

        /**
         * Clears the board cells under the piece's filled cells, at the same wrapped positions
         * PlaceTet used, so a piece can be lifted before it moves and then placed again.
         */
        public void RemoveTet(Tetramino tet)
        {
                char cx = 0;
                char cy = 0;

                for(char ny = 0; ny != 4; ny++)
                {
                        for(char nx = 0; nx != 4; nx++)
                        {
                                cx = (char)(nx + tet.x);
                                cy = (char)(ny + tet.y);
                                cx = WrapX(cx);
                                if(tet.GetMatrix(nx,ny) != 0)
                                        SetMatrix(cx, cy, CON_EMPTY_CELL);
                        }
                }

        }

        public void ResetNoOfLinesFound()
        {
                NoOfLinesFound = 0;
        }

        /**
         * Rotation only returns the action to NONE; no cells change here.
         */
        public void RotateLeft()
        {
                CurAction = CON_NONE;
        }

        public void RotateRight()
        {
                CurAction = CON_NONE;
        }

        /**
         * Every value, including codes with no case in DoAction, is stored unchanged.
         */
        public void SetAction(char action)
        {
                switch (action)
                {
                        default:
                                CurAction = action;
                                break;
                }
        }

        public void SetMatrix(char col, char row, char data)
        {
                if (Inside(col, row))
                        Matrix[row][col] = data;
        }

        public void SetPos(int newX, int newY, int newZ)
        {
                x = newX;
                y = newY;
                z = newZ;
        }


        int x;
        int y;
        int z;
        public char CurAction;
        private char[][] Matrix;
        /**
         * Counts full rows painted during SHOW_LINES and keeps adding up until ResetNoOfLinesFound
         * or New.
         */
        private char NoOfLinesFound;

        /**
         * Copies each row above the cleared one down by one, working upward, then blanks row 0;
         * clearing row 0 only blanks it.
         */
        private void ClearLine(char row)
        {
                char ny = 0;
                
                if (!Inside((char)0, row))
                        return;
                if (row > 0)
                {
                        for(ny = row; ny != 0; ny--)
                        {
                                for(char nx = 0; nx != CON_WIDTH; nx++)
                                        Matrix[ny][nx] = Matrix[ny - 1][nx];
                        }
                }
                for(char nx = 0; nx != CON_WIDTH; nx++)
                        Matrix[0][nx] = CON_EMPTY_CELL;
        }
    
		private void Hover()
		{
       
		}
    
        /**
         * True only when every cell in the row is non-empty; rows outside the grid give false.
         */
        private boolean Line(char row)
        {
                if (!Inside((char)0, row))
                        return false;
                for(char nx = 0; nx != CON_WIDTH; nx++)
                {
                        if (Matrix[row][nx] == CON_EMPTY_CELL)
                                return false;
                }
                return true;
        }

        /**
         * Uses a fresh generator per call; halving nextInt keeps the result between -2^30 and 2^30
         * - 1.
         */
        private int Random()
        {
			 Random rand = new Random();
			 return (rand.nextInt() / 2);
        }

        /**
         * Shifts by one width only: 11 becomes 1 and 10 becomes 0.
         */
        public char WrapX(char col)
        {
                if (col < 0)
                        col += CON_WIDTH;
                else if (col >= CON_WIDTH)
                        col -= CON_WIDTH;
                return col;
        }


}
