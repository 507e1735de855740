/*
 * Builds marker shapes as SVG DOM elements (a point, a place label and a logger label) and as AWT
 * shapes for raster drawing. getInstance creates one shared instance lazily. The zoomFactor set on
 * that instance therefore changes the size of every later point shape for all callers. Labels are
 * callout boxes, sized from the given FontMetrics in the SVG case, with a pointer running toward
 * the given coordinate.
 */
package Model.Shapes;

import java.awt.FontMetrics;
import java.awt.Polygon;
import java.awt.geom.Ellipse2D;

import org.w3c.dom.Element;
import org.w3c.dom.Text;
import org.w3c.dom.svg.SVGDocument;

public class ShapeFactory {

	public final String SVG_NS = "http://www.w3.org/2000/svg";

	private static ShapeFactory shapefactory;



	/**
	 * Read only by the two point shapes; labels ignore it.
	 */
	private int zoomFactor = 1;

	private ShapeFactory() {

	}

	public static synchronized ShapeFactory getInstance() {
		if (shapefactory == null)
			shapefactory = new ShapeFactory();
		return shapefactory;
	}

	/**
	 * The radius is 1.4 times the zoom factor, so zoom 1 gives r 1.4 and zoom 3 gives 4.2. The id
	 * is the coordinate pair written as x:y, and the fill is partly transparent in the given
	 * color.
	 */
	public Element getSvgCircleShape(SVGDocument doc, double x, double y,
			String color) {


		double radius = 1.4 * zoomFactor;

		Element circle = doc.createElementNS(this.SVG_NS, "circle");
		circle.setAttribute("id", x + ":" + y);
		circle.setAttribute("cx", new Double(x).toString());
		circle.setAttribute("cy", new Double(y).toString());
		circle.setAttribute("r", new Double(radius).toString());
		circle
				.setAttribute(
						"style",
						"fill-opacity:0.4; stroke:black; stroke-width:0.1; fill:"
								+ color + ";");

		return circle;

	}

	/**
	 * Draws a box centred above (x, y). Its width is the text width plus 2 and its height is the
	 * font height. Its bottom edge sits at y minus half the height, with a notch from x+3 to x-3
	 * meeting at (x, y). Halves of the int sizes use integer division. Example: x 100, y 50, text
	 * width 40 and height 15 give a box from 79 to 121 and 28 to 43, with the text baseline at
	 * 38.5. Returns null when doc is null; fm must not be null.
	 */
	public Element getSVGLocationShape(SVGDocument doc, double x, double y,
			String name, FontMetrics fm) {

		if (doc != null) {

			Element g;
			Element polygon;
			Element text;
			Text textNode = doc.createTextNode(name);

			int laenge = fm.stringWidth(name) + 2;
			int hoehe = fm.getHeight();

			double startX = x;
			double startY = y - hoehe / 2;
			g = doc.createElementNS(this.SVG_NS, "g");
			g.setAttribute("id", name);

			polygon = doc.createElementNS(this.SVG_NS, "polygon");
			polygon.setAttribute("id", x + ":" + y);

			polygon
					.setAttribute(
							"points",
							
									new Double(startX - laenge/2).toString() + "," + new Double(startY).toString()
											+ " "
											+ new Double(startX - laenge/2)
													.toString() + ","
											+ new Double(startY - hoehe).toString()
											+ " "
											+ new Double(startX + laenge/2)
													.toString() + ","
											+ new Double(startY - hoehe).toString()
											+ " "
											+ new Double(startX + laenge/2)
													.toString() + ","
											+  new Double(startY).toString()
											+ " "
											+ new Double(x + 3).toString()
											+ ","
											+  new Double(startY).toString()
											+ " " + new Double(x).toString() + ","
											+ new Double(y).toString() + " "
											+ new Double(x - 3).toString() + ","
											+  new Double(startY).toString());

			polygon
					.setAttribute(
							"style",
							"fill:#ffffff;fill-opacity:0.7;stroke:#000000;stroke-width:0.2;stroke-miterlimit:4;stroke-dasharray:none;stroke-opacity:1");

			text = doc.createElementNS(this.SVG_NS, "text");

			text.setAttribute("x", new Double(x).toString());
			text.setAttribute("y", new Double(startY - (hoehe * 0.6) / 2)
					.toString());
			text.appendChild(textNode);
			text
					.setAttribute(
							"style",
							"font-size:"
									+ fm.getFont().getSize()
									+ "px;font-style:normal;font-weight:normal;fill:#000000;fill-opacity:1;stroke:none;stroke-width:1px;stroke-linecap:butt;stroke-linejoin:miter;stroke-opacity:1;font-family:"
									+ fm.getFont().getFamily()
									+ ";text-anchor:middle");


			g.appendChild(polygon);
			g.appendChild(text);
			return g;

		}

		return null;

	}

	/**
	 * Places a box up and to the right of (x, y), starting at x plus half the text width and 5
	 * wider than the text, with a pointer from its bottom edge down to (x, y). Example: x 100, y
	 * 50, text width 20 and height 15 give a box from 110 to 135 and 28 to 43, a pointer leaving
	 * the bottom at about 119.5, and text centred at 122, 40. Returns null when doc is null.
	 */
	public Element getSvgLoggerShape(SVGDocument doc, double x, double y,
			String loggernummer, FontMetrics fm) {

		if (doc != null) {
			Element g = doc.createElementNS(this.SVG_NS, "g");
			g.setAttribute("id", loggernummer);
			int laenge = fm.stringWidth(loggernummer);
			int hoehe = fm.getHeight();

			double startX = x + laenge / 2;
			double startY = y - hoehe / 2;

			Element polygon = doc.createElementNS(this.SVG_NS, "polygon");
			polygon.setAttribute("id", x + ":" + y);

			polygon.setAttribute("points", new Double(startX).toString() + ","
					+ new Double(startY - hoehe).toString() + " "
					+ new Double(startX + laenge + 5).toString() + ","
					+ new Double(startY - hoehe).toString() + " "
					+ new Double(startX + laenge + 5).toString() + ","
					+ new Double(startY).toString() + " "
					+ new Double(startX + laenge / 2.1).toString() + ","
					+ new Double(startY).toString() + " "
					+ new Double(x).toString() + "," + new Double(y).toString()
					+ " " + new Double(startX).toString() + ","
					+ new Double(startY).toString());

			polygon
					.setAttribute(
							"style",
							"fill:#ffffff;fill-opacity:0.7;stroke:#000000;stroke-width:0.2;stroke-miterlimit:4;stroke-dasharray:none;stroke-opacity:1");

			Element text = doc.createElementNS(this.SVG_NS, "text");
			text.setAttribute("x", new Double(startX + (laenge + 5) / 2)
					.toString());
			text.setAttribute("y", new Double(startY - (hoehe / 4)).toString());
			text.appendChild(doc.createTextNode(loggernummer));
			text
					.setAttribute(
							"style",
							"text-anchor:middle;font-size:"
									+ fm.getFont().getSize()
									+ "px;font-style:normal;font-weight:normal;fill:#000000;fill-opacity:1;stroke:none;stroke-width:1px;stroke-linecap:butt;stroke-linejoin:miter;stroke-opacity:1;font-family:"
									+ fm.getFont().getFamily());


			g.appendChild(polygon);
			g.appendChild(text);

			return g;

		}

		return null;

	}


	/**
	 * The given point is the top-left corner of the bounding box, not the centre. The diameter is
	 * 10, or 10 plus the zoom factor when zoom is above 1, so zoom 1 gives 10 and zoom 2 gives 12.
	 */
	public Ellipse2D.Double getJpgCircleShape(double x, double y

	) {

		if (zoomFactor > 1) {
			return new Ellipse2D.Double(x, y, 10 + zoomFactor,
					10 + zoomFactor);
		} else {
			return new Ellipse2D.Double(x, y, 10, 10);
		}

	}

	/**
	 * Seven-point callout: a box 25 high from y-45 to y-20 and 20 wider than the text, plus a
	 * pointer whose tip is at (x+2, y+5). Example: x 100, y 100 and text length 40 give a box from
	 * 80 to 120 and 55 to 80.
	 */
	public Polygon getJPGLocationGraphic(int x, int y, int stringLaenge) {

		return new Polygon(new int[] {
				x - 10 - stringLaenge / 2,
				x - 10 - stringLaenge / 2,
				x + 10 + stringLaenge / 2,
				x + 10 + stringLaenge / 2,
				x + 5,
				x + 2,
				x - 2
				},

				new int[] {
				y - 20,
				y - 45,
				y - 45,
				y - 20,
				y - 20,
				y + 5,
				y - 20 },

				7

		);
	}

	/**
	 * A fixed 40 by 20 box from x+20 to x+60 and y-40 to y-20, with a pointer from its bottom edge
	 * to (x, y); its size does not follow any text.
	 */
	public Polygon getJPGLoggerGraphic(int x, int y) {

		return new Polygon(new int[] {
				x + 20,
				x + 60,
				x + 60,
				x + 30,
				x,
				x + 20 },

				new int[] {
				y - 40,
				y - 40,
				y - 20,
				y - 20,
				y ,
				y - 20 },

				6

		);
	}
	
	/**
	 * No range check: a value of 1 or below leaves the raster circle at its base size, while the
	 * SVG radius is always 1.4 times the value.
	 */
	public void setZoomFactor(int faktor){
		this.zoomFactor = faktor;
	}
	
	public int getZoomFactor(){
		return this.zoomFactor;
	}

}
