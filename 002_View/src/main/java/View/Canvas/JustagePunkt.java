package View.Canvas;

import Model.compute.GpsPunkt;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Stroke;

import org.w3c.dom.Element;
import org.w3c.dom.svg.SVGDocument;

/**
 * <p>Title: JustagePunkt</p>
 * <p>Description: Diese Klasse dient der Darstellung der Justagepunkte im Rahmen
 * des Justageprozesses</p>
 * 
 * 
 */
public class JustagePunkt {
	
	private final String SVG_NS = "http://www.w3.org/2000/svg";
	private GpsPunkt wegPunkt;
	private final Stroke stroke;

	/**
	 * Erzeugt einen neuen JustagePunkt aus einem WegPunkt, welcher einen GPS-Punkt
	 * beschreibt.
	 * @param standpunkt GpsPunkt
	 */
	public JustagePunkt(GpsPunkt standpunkt) {
		this.wegPunkt=standpunkt;
		stroke=new BasicStroke(2.0f);
	}
	
	/**
	 * Zeichnet den Justagepunkt in ein Graphics2D Object.
	 * @param g2d Graphics2D in das Objekt wird eingezeichnet.
	 * @return Graphics2D das erzeugte Objekt.
	 */
	public Graphics2D paintJustagePunktForJPG(Graphics2D g2d) {
		// The font metrics are read before the stroke and color change; the label box size depends
		// on the current font.
		FontMetrics fontMet=g2d.getFontMetrics(g2d.getFont());
		g2d.setColor(Color.RED);
		g2d.setStroke(stroke);
		// Jetzt zeichne ich den Justagepunkt ein
		if (wegPunkt!=null) {
			int height=fontMet.getHeight();
			// The marker is a vertical line from the point 50 pixels upward, with the label box at
			// its top.
			int y1=wegPunkt.getPixelY()-50;
			// The box width is measured from the longitude text only, plus 4 pixels, 2 on each
			// side of the text at x+2; a longer latitude string can run past the box.
			int width=fontMet.stringWidth(wegPunkt.getStringGpsLaenge())+4;
			g2d.drawLine(wegPunkt.getPixelX(),wegPunkt.getPixelY(),wegPunkt.getPixelX(),y1);
			g2d.setColor(Color.white);
			// Two text lines fit in 2*height-3 because the second baseline sits height-3 below the
			// first.
			g2d.fill3DRect(wegPunkt.getPixelX(),y1,width ,2*height-3,true);
			g2d.setColor(Color.RED);
			g2d.draw3DRect(wegPunkt.getPixelX(),y1,width,2*height-3,true);
			g2d.setColor(Color.BLACK);
			// The first baseline is one font height below the box top, minus 3; e.g. y=200 and
			// font height 15 give box top 150 and baselines 162 and 174.
			y1=y1-3+fontMet.getHeight();
			g2d.drawString(wegPunkt.getStringGpsLaenge(),wegPunkt.getPixelX()+2,y1);
			g2d.drawString(wegPunkt.getStringGpsBreite(),wegPunkt.getPixelX()+2,y1+fontMet.getHeight()-3);
		}
		return g2d;
	}
	
	/**
	 * Erzeugt ein SVG-Bild des JustagePunktes
	 * @param document SVGDocument
	 */
	public void paintJustagePunktForSVG(SVGDocument document) {
		// hole G-Tag fuer den Standort
		Element g=document.getElementById("JustagePunkte");
		if (g==null) {
			// falls der Knoten zum ersten Male eingefuegt wird
			g=document.createElementNS(SVG_NS,"g");
			g.setAttribute("id","JustagePunkte");
			document.getDocumentElement().appendChild(g);
		}
		
		// hole Elementfuer den Standortpunkt
		Element elLoc=document.getElementById(wegPunkt.getPixelX()+":"+wegPunkt.getPixelY());
		if (elLoc==null) {
			// die Daten muessen nicht veraendert werden, das
			// Element muss eingefuegt werden
			// erzeuge ein neues Element
			elLoc=document.createElementNS(SVG_NS,"g");
			elLoc.setAttribute("id",wegPunkt.getPixelX()+":"+wegPunkt.getPixelY());
			// erzeuge eine neue Linie
			Element line=document.createElementNS(SVG_NS,"line");
			// setze die Attribute der LinienElements
			line.setAttribute("x1",new Double(wegPunkt.getPixelX()).toString());
			// In SVG the line is 80 pixels long, not the 50 used for the raster image, and the box
			// is fixed at 85 x 35 instead of measured from the text.
			line.setAttribute("y1",new Double(wegPunkt.getPixelY()-80).toString());
			line.setAttribute("x2",new Double(wegPunkt.getPixelX()).toString());
			line.setAttribute("y2",new Double(wegPunkt.getPixelY()).toString());
			line.setAttribute("style","fill:none;fill-rule:evenodd;stroke:#ff0000;stroke-width:3;stroke-linecap:butt;stroke-linejoin:miter;stroke-miterlimit:4;stroke-dasharray:none;stroke-opacity:1");
			// haenge Linie an das Element
			elLoc.appendChild(line);
			// erzeuge einen Rechteck
			Element rectangle=document.createElementNS(SVG_NS,"rect");
			// The rectangle gets an id of its own, so that the group's id stays unique.
			rectangle.setAttribute("id",wegPunkt.getPixelX()+":"+wegPunkt.getPixelY()+":rect");
			rectangle.setAttribute("x",new Double(wegPunkt.getPixelX()).toString());
			rectangle.setAttribute("y",new Double(wegPunkt.getPixelY()-80).toString());
			rectangle.setAttribute("width",new Double(85.0).toString());
			rectangle.setAttribute("height",new Double(35.0).toString());
			rectangle.setAttribute("style","fill:#ffffff;fill-opacity:1;stroke:#ff0000;stroke-width:3;stroke-miterlimit:4;stroke-dasharray:none;stroke-opacity:1");
			elLoc.appendChild(rectangle);
			// erzeuge ersten Text
			Element text=document.createElementNS(SVG_NS,"text");
			text.setAttribute("x",new Double(wegPunkt.getPixelX()+5).toString());
			// The baselines at y-65 and y-50 keep both 12px lines inside the 35-high box that
			// starts at y-80.
			text.setAttribute("y",new Double(wegPunkt.getPixelY()-65).toString());
			text.appendChild(document.createTextNode(wegPunkt.getStringGpsLaenge()));
			text.setAttribute("style","font-size:12px;font-style:normal;font-weight:normal;fill:#000000;fill-opacity:1;stroke:none;stroke-width:1px;stroke-linecap:butt;stroke-linejoin:miter;stroke-opacity:1;font-family:Bitstream Vera Sans");
			elLoc.appendChild(text);
			// zweiter Text
			text=document.createElementNS(SVG_NS,"text");
			text.setAttribute("x",new Double(wegPunkt.getPixelX()+5).toString());
			text.setAttribute("y",new Double(wegPunkt.getPixelY()-50).toString());
			text.appendChild(document.createTextNode(wegPunkt.getStringGpsBreite()));
			text.setAttribute("style","font-size:12px;font-style:normal;font-weight:normal;fill:#000000;fill-opacity:1;stroke:none;stroke-width:1px;stroke-linecap:butt;stroke-linejoin:miter;stroke-opacity:1;font-family:Bitstream Vera Sans");
			elLoc.appendChild(text);
			// jetzt haenge ich diesen Teilbaum an den JustagePunkte-Knoten an
			g.appendChild(elLoc);
		}
	}
	
	/**
	 * Der dem JustagePunkt zugeh&ouml;rige Wegpunkt wird gesetzt
	 * @param wegPunkt GpsPunkt
	 */
	public void setGpsPunkt(GpsPunkt wegPunkt) {
		this.wegPunkt=wegPunkt;
	}

	/**
	 * Der JustagePunkt beschreibt einen GPS-Punkt auf der Karte und
	 * wird durch diesen erzeugt. Liefert den JustagePunkt den
	 * entsprechenden GPS-Punkt.
	 * @return GpsPunkt der GPS-Punkt des JustagePunktes.
	 */
	public GpsPunkt getGpsPunkt() {
		return wegPunkt;
	}

}
