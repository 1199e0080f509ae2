/*
 * Bitmap font: init cuts a sheet image into fixed-size glyph images and assigns them to the
 * characters of sTiles in row-major order, and print draws a string glyph by glyph at a fixed
 * advance.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Fuente {
	
	Image fonts[];
	int iImgW, iImgH;
	int iFontW , iFontH;
	int iWidth , iHeight;
	
	public void init(String nombre, int iFW, int iFH, String sTiles) {
		
		Image i = null;
		fonts = new Image[256];
		try {
			i = Image.createImage(nombre);
			}
		catch (Exception e) {
			System.out.println(e);
			}
		
		iImgW = i.getWidth();
		iImgH = i.getHeight();
		iFontW = iFW;
		iFontH = iFH;	
			
		iWidth = iImgW/iFontW;
		iHeight = iImgH/iFontH;
					
		int x = 0, y = 0;
			
		char[] aTiles = sTiles.toCharArray(); //cargo los tiles que tiene la imagen
		for (int t=0; t<aTiles.length; t++) {
			char cTile = aTiles[t];    //caracter a cargar
			fonts[cTile] = Image.createImage(iFontW, iFontH);
			(fonts[cTile]).getGraphics().drawImage(i, -x, -y, 0);
			x+=iFontW;        
					
			if (x >= iImgW) {
				x = 0;
				y+= iFontH;
			}
		}
		i = null;
		System.gc();
	}
	
	public void print(Graphics g, String sTexto, int x, int y) {
		
		int fx = 0;
		char[] aTexto = sTexto.toCharArray();
		for (int t=0; t<aTexto.length;t++) {
			char cTmp = aTexto[t];
			Image imgTmp = fonts[cTmp];
			if (imgTmp!=null)
				g.drawImage(imgTmp, x+fx, y, 0);
			// Characters without a glyph, such as spaces, still advance one cell.
			fx+=iFontW;
		}
	}
}
