package View.Canvas;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;

import org.w3c.dom.Element;
import org.w3c.dom.svg.SVGDocument;

/**
 * Dieses Standort-Bean beschreibt den aktuellen Standort auf der Karte
 * und pasd sich entsprechend dem Zoom an.
 */

public class Standort {

	/**
	 * Ist der Standort valide
	 */
	private boolean valid;
	
	/**
	 * X-Koordinate der Position in Pixel
	 */
	private int pixelX;
	
	/**
	 * Y-Koordinate der Position in Pixel
	 */
	private int pixelY;
	
	/**
	 * Linienstaerke fuer das Zeichnen des Standortes
	 */
	private final Stroke stroke;
	
	/**
	 * Laengengrad des Standortes
	 */
	private String laengenGrad;
	
	/**
	 * Breitengrad des Standortes
	 */
	private String breitenGrad;
	
	private final String SVG_NS = "http://www.w3.org/2000/svg";

	/**
	 * Standard Konstruktor.
	 */
	public Standort() {
		//Standort ist zunaechst ungueltig
		valid=false;
		// A newly created position is invalid with empty degree strings, so nothing is drawn in
		// the raster image until setValid(true).
		stroke=new BasicStroke(1.5f);
		//leeren String setzen
		laengenGrad="";
		breitenGrad="";
	}

	
	public void setValid(boolean valid) {
		this.valid=valid;
	}
	
	public void setPixelX(int pixelX) {
		this.pixelX=pixelX;
	}
	
	public void setPixelY(int pixelY) {
		this.pixelY=pixelY;
	}
	
	public void setLaengenGrad(String laengenGrad) {
		this.laengenGrad=laengenGrad;
	}
	
	public void setBreitenGrad(String breitenGrad) {
		this.breitenGrad=breitenGrad;
	}
	
	public boolean isValid() {
		return valid;
	}
	
	public int getPixelX() {
		return pixelX;
	}
	
	public int getPixelY() {
		return pixelY;
	}
	
	public String getLaengenGrad() {
		return laengenGrad;
	}
	
	public String getBreitenGrad() {
		return breitenGrad;
	}
	
	
	/**
	 * Zeichnet einen Standort wenn dieser Valide ist.
	 * @param g2d Graphics2D
	 * @return Graphics2D
	 */
	public Graphics2D paintStandOrtForJPG(Graphics2D g2d) {
		// Draws a 20 x 20 cross centered on the pixel; an invalid position is skipped and the
		// graphics context is left untouched.
		if (valid) {
			g2d.setColor(Color.RED);
			g2d.setStroke(stroke);
			// Jetzt zeichne ich den Standort ein
			g2d.drawLine(pixelX,pixelY-10,pixelX,pixelY+10);
			g2d.drawLine(pixelX-10,pixelY,pixelX+10,pixelY);
		}
		return g2d;
	}
	
	/**
	 * Methode um den Standort in eine SVG-Datei zu schreiben.
	 * @param document SVGDocument Datei in die geschrieben werden soll
	 */
	public void paintStandOrtForSVG(SVGDocument document) {
		boolean insertFlag;
		Element g;
		Element line;
		// Arm lengths are divided by the current root scale so the cross keeps a constant
		// on-screen size; e.g. scale 2 gives arms of 7.5 units, half of 15.
		float scale=document.getRootElement().getCurrentScale();
		// hole erst den Standort des G-Elements
		g=document.getElementById("Standort");
		if (g==null) {
			// falls der Knoten zum ersten Male eingefuegt wird
			g=document.createElementNS(SVG_NS,"g");
			g.setAttribute("id","Standort");
			document.getDocumentElement().appendChild(g);
			// The paint for SVG does not check valid; the cross is written regardless.
			insertFlag=true;
			// wenn die Werte neu gesetzt werden muessen
		} else insertFlag=false;
		
		// neue Linien einfuegen oder die vorhandenen aktualisieren
		if (insertFlag) {
			line=document.createElementNS(SVG_NS,"line");
			line.setAttribute("x1",new Double(pixelX-15.0f/scale).toString());
			line.setAttribute("y1",new Double(pixelY).toString());
			line.setAttribute("x2",new Double(pixelX+15.0f/scale).toString());
			line.setAttribute("y2",new Double(pixelY).toString());
			line.setAttribute("style","fill:none;fill-rule:evenodd;stroke:#ff0000;stroke-width:1;stroke-linecap:butt;stroke-linejoin:miter;stroke-miterlimit:4;stroke-dasharray:none;stroke-opacity:1");
			g.appendChild(line);
			
			line=document.createElementNS(SVG_NS,"line");
			line.setAttribute("x1",new Double(pixelX).toString());
			line.setAttribute("y1",new Double(pixelY-15.0f/scale).toString());
			line.setAttribute("x2",new Double(pixelX).toString());
			line.setAttribute("y2",new Double(pixelY+15.0f/scale).toString());
			line.setAttribute("style","fill:none;fill-rule:evenodd;stroke:#ff0000;stroke-width:1;stroke-linecap:butt;stroke-linejoin:miter;stroke-miterlimit:4;stroke-dasharray:none;stroke-opacity:1");
			g.appendChild(line);
			
		} else {
			// sonst muss ich nur die Attribute der Elemente neu setzen
			// zuerst das erste Kind-Element
			line=(Element)g.getFirstChild();
			if (line!=null) {
				// Kind-Element  muss geaendert werden
				line.setAttribute("x1",new Double(pixelX-15.0f/scale).toString());
				line.setAttribute("y1",new Double(pixelY).toString());
				line.setAttribute("x2",new Double(pixelX+15.0f/scale).toString());
				line.setAttribute("y2",new Double(pixelY).toString());
				line.setAttribute("style","fill:none;fill-rule:evenodd;stroke:#ff0000;stroke-width:0.5;stroke-linecap:butt;stroke-linejoin:miter;stroke-miterlimit:4;stroke-dasharray:none;stroke-opacity:1");
			}
			// dasselbe fuer das 2. Element
			line=(Element)g.getLastChild();
			if (line!=null) {
				// Kind-Element muss geaendert werden
				line.setAttribute("x1",new Double(pixelX).toString());
				line.setAttribute("y1",new Double(pixelY-15.0f/scale).toString());
				line.setAttribute("x2",new Double(pixelX).toString());
				line.setAttribute("y2",new Double(pixelY+15.0f/scale).toString());
				line.setAttribute("style","fill:none;fill-rule:evenodd;stroke:#ff0000;stroke-width:0.5;stroke-linecap:butt;stroke-linejoin:miter;stroke-miterlimit:4;stroke-dasharray:none;stroke-opacity:1");
			}
		}
	}
}
