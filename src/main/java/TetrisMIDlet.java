import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class TetrisMIDlet extends MIDlet
{
    GameMain game;

    protected void startApp() throws MIDletStateChangeException
    {
        game = new GameMain(this);
        game.Init();
        game.New();
        boolean Finished = false;

        while(!Finished){
            switch(game.Mode)
            {
            case GameMain.GAME_START_SCREEN:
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
    }
}
