/*
 * Full-screen canvas that draws every game screen into an off-screen image, which paint copies to
 * the display. Each Render method draws one part into that buffer, and SwapBuffers shows it and
 * then queues run on the display thread. run hands the last key pressed over to KeyVal only once
 * KeyVal is back to 0.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas implements Runnable {
	
	final static int NUM_STAGES = 1;
	GameMain game;
	Image imgBuffer, imgNext, imgFondo;
	Graphics gBuffer;
	int keyHold = 0; 
	int KeyVal = 0, KeyValTemp = 0;
	int iCurrentStage = 0;
	
	Image[] Textures;
	String strTop10NamePlayer;
	Fuente fuente, fuenteNormal;

	public GameCanvas(GameMain game) {
		super();
		this.game = game;
		fuente = new Fuente();
		fuente.init("/font_small.png",7, 7, "ABCDEFGHIJKLMNOPQRSTUVWXYZ.,:!?0123456789+-$=()");
		fuenteNormal = new Fuente();
		fuenteNormal.init("/font.png",14, 14, "ABCDEFGHIJKLMNOPQRSTUVWXYZ.,:!?0123456789+-$=()");
		
		// Nine textures are loaded from /0.png to /8.png, and cell codes index them directly, so
		// CON_LINE_CELL 8 uses the last one.
		Textures = new Image[9];
		
		try {
			imgBuffer = Image.createImage(getWidth(), getHeight());
			gBuffer = imgBuffer.getGraphics();
			gBuffer.setColor(0);
			gBuffer.fillRect(0, 0, getWidth(), getHeight());
			// Later drawing into the buffer is limited to the top-left 128 by 128 pixels.
			gBuffer.setClip(0, 0, 128, 128);
			for(int i = 0; i < Textures.length; i++)
				Textures[i] = Image.createImage("/"+i+".png");
			imgNext = Image.createImage("/next.png");
			imgFondo = Image.createImage("/fondo.png");
		} catch (Exception e) {
			System.out.println("Error creando imagenes: " + e.toString());
		}
		
	}
	
	protected void paint(Graphics g)
	{
		g.drawImage(imgBuffer, 0, 0, 0);
	}

	protected void keyPressed(int keyCode) {
		KeyValTemp = keyCode;
	}

	protected void keyReleased(int keyCode) {
		keyHold = 0;
	}

	/**
	 * Only every second repeat event is taken as a new key press, which slows auto-repeat.
	 */
	protected void keyRepeated(int keyCode) {
		keyHold++;
		if(keyHold >= 2) {
			KeyValTemp = keyCode;
			keyHold = 0; //resetea para un próximo evento
		}
	}
	
	public void SwapBuffers() {
		repaint();
	    serviceRepaints();
	    game.display.callSerially(this);
	}
	
	public void KillGLWindow() {
		imgBuffer = null;
		System.gc();
	}
	
	public void RenderContainer(Container container) {
		
		gBuffer.setColor(0);
		gBuffer.fillRect(0, 0, imgBuffer.getWidth(), imgBuffer.getHeight());
		gBuffer.drawImage(imgFondo, 0, 0, 0);
		
		// Each cell is 8 pixels square and drawn with an 8-pixel offset from the buffer's corner.
		for(char cy = 0; cy != Container.CON_HEIGHT; cy++)
        {
                for(char cx = 0; cx != Container.CON_WIDTH; cx++)
                {
                        DrawFace(container.GetMatrix(cx,cy), cx*8 + 8, cy*8 + 8);
                }
        }
	}
	
	// El puntaje visible se acerca de a poco al puntaje real
	
	int VisScore = 0;
	public void RenderGameStats(GameStats stats) {
		
		// The shown score climbs by a tenth of the gap per frame: a score of 100 starting from 0
		// shows 10, then 19, then 27; a lower score is shown at once.
		if(stats.Score > VisScore)
			VisScore += (stats.Score-VisScore)/10;
		if(stats.Score < VisScore && VisScore > 0)
			VisScore = stats.Score;
		
		fuente.print(gBuffer, strTop10NamePlayer, 98, 65);
		fuente.print(gBuffer, "SCR " + VisScore, 98, 80);
		fuente.print(gBuffer, "LNS " + stats.Lines, 98, 95);
		fuente.print(gBuffer, "LVL " + stats.Level, 98, 110);
	}
	
	public void RenderNextPreview(Tetramino nextTet) {
		
		gBuffer.drawImage(imgNext, 96, 0, 0);
		
		for(char ny = 0; ny < 4; ny++) {
            for(char nx = 0; nx < 4; nx++)
            {
                if (nextTet.GetMatrix(nx,ny)!= 0)
                        
                        DrawFace((char)nextTet.Type, nx*8 + 100, ny*8);
                }
		}
	}
	
	public void RenderTetramino(Container cont, Tetramino tetramino) {
		
		// Redraws a 6 by 6 window of board cells starting one cell up and left of the piece's
		// origin, wrapping columns and skipping rows below the grid.
		int x = tetramino.x - 1;
		int y = tetramino.y - 1;
        
        int x2 = x + 6;
		int y2 = y + 6;
        
        for (int i=x; i<x2; i++)
        	for (int j=y; j<y2; j++)
        		if(j<Container.CON_HEIGHT) {
        			DrawFace(cont.GetMatrix(cont.WrapX((char)i), (char)j), i*8, j*8);
        		}
		       
		
    }
	
	private void DrawFace(char type, int x, int y)
	{
		Image image;
		
		// Empty cells are not drawn, so the background already in the buffer shows through.
		if (type == Container.CON_EMPTY_CELL)
			return;
		image = Textures[type];
		gBuffer.drawImage(image, x, y, 0);
	}
	
	public void RenderStartScreen(Top10 top10) {
		gBuffer.setColor(0);
		gBuffer.fillRect(0, 0, getWidth(), getHeight());
		
		top10.render(gBuffer, fuente);
	}
	
	public void RenderHighScoreScreen(String Name, int Score) {
		gBuffer.setColor(0);
		gBuffer.fillRect(0, 0, getWidth(), getHeight());
		fuenteNormal.print(gBuffer, "NEW RECORD!", 10, 10);
		fuenteNormal.print(gBuffer, Name, 10, fuenteNormal.iFontH*2);
		fuente.print(gBuffer, "NEW SCORE: " + Score, 10, fuente.iFontW*12);
		fuente.print(gBuffer, "PRESIONE 5 PARA CONTINUAR", 10, fuente.iFontW*14);
	}
	
	public synchronized void run() {
		// A new key is published only once the previous one has been consumed and KeyVal is back
		// to 0.
		if(KeyVal == 0) { //la tecla anterior ya fue leida
			KeyVal = KeyValTemp; 
			KeyValTemp = 0;
		}
	}

	public void start() {
		new Thread(this);
		game.display.callSerially(this);
	}

	public void setNextStage() {
		// Cycles through 0 to NUM_STAGES - 1; with one stage it stays at 0.
		iCurrentStage++;
		if (iCurrentStage == NUM_STAGES)
			iCurrentStage = 0;
	}

}
