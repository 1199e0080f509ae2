/*
 * Drives the game from startApp in a loop that reads one key per pass and hands it to the handler
 * for the current mode, until destroyApp sets the volatile flag.
 */
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class TetrisMIDlet extends MIDlet
{
    GameMain game;
    volatile boolean Finished; //destroyApp termina el ciclo del juego

    protected void startApp() throws MIDletStateChangeException
    {
        // Later calls return at once, since the first call is still running its loop.
        if(game != null) //al reanudar, el juego sigue en su ciclo
            return;
        game = new GameMain(this);
        game.Init();
        game.New();
        Finished = false;

        while(!Finished){
            switch(game.Mode)
            {
            case GameMain.GAME_START_SCREEN:
                // New reruns on each pass while on the start screen, resetting the game until a
                // key starts play.
                game.New();
                game.StartScreen(game.getKey());
                break;
            case GameMain.GAME_ACTIVE:
                game.Play(game.getKey());
                break;
            case GameMain.GAME_NEW_HIGHSCORE:
                game.GetHighScore(game.getKey());
                break;
            }
        }

        game.Quit();
    }

    protected void pauseApp()
    {
    }

    protected void destroyApp(boolean unconditional) throws MIDletStateChangeException
    {
        Finished = true;
    }
}
