package View.Canvas.SVG;

import Model.Language.LocationTransform;
import Model.Location;
import Model.Shapes.InterfaceShapeSelection;
import Model.Shapes.ShapeFactory;

import View.Canvas.GISCanvas;
import View.Canvas.InterfaceViewPoints;
import View.Canvas.JustagePunkt;
import View.Canvas.Standort;
import View.MainPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.io.File;
import java.util.Vector;

import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.apache.batik.bridge.UpdateManager;
import org.apache.batik.bridge.UpdateManagerAdapter;
import org.apache.batik.bridge.UpdateManagerEvent;
import org.apache.batik.swing.JSVGCanvas;
import org.apache.batik.swing.svg.SVGDocumentLoaderAdapter;
import org.apache.batik.swing.svg.SVGDocumentLoaderEvent;
import org.w3c.dom.Element;
import org.w3c.dom.svg.SVGDocument;

/**
 * Kartenansicht f&uuml;r SVG-Dateien. Die Karte wird mit Batik angezeigt; Justagepunkte,
 * Standort und die Standorte der Logger werden als Elemente in das SVG-Dokument eingef&uuml;gt.
 */
public class SVGCanvas extends GISCanvas implements InterfaceViewPoints
{
	/**
	 * Overlay elements are created in this namespace, because elements outside it are not rendered
	 * as SVG.
	 */
	private final String SVG_NS = "http://www.w3.org/2000/svg";

	private JSVGCanvas svgCanvas;
	private MainPanel mainPanel;
	private double currentSize = 1;
	/**
	 * Wird true, sobald das Dokument angezeigt wird und ver&auml;ndert werden kann.
	 */
	private boolean geladen = false;
	private Vector<JustagePunkt> standpunkte;
	private Standort standOrt;
	private Vector<Location> svgLocations;
	private InterfaceShapeSelection shapeInterface;


	public SVGCanvas(String picturePath, MainPanel mainPanel, Vector<Location> locationList)
	{
		super(new BorderLayout());
		this.mainPanel = mainPanel;
		this.svgLocations = locationList;
		this.standpunkte = new Vector<JustagePunkt>();
		this.standOrt = new Standort();

		this.svgCanvas = new JSVGCanvas();
		// Die Overlays sind Elemente des Dokuments, deshalb muss es dynamisch sein
		this.svgCanvas.setDocumentState(JSVGCanvas.ALWAYS_DYNAMIC);
		// Wie bei der JPG-Karte nur Verschieben mit Shift + linker Maustaste, gezoomt wird ueber
		// das Zoom-Menue (auch Strg+I und Strg+O, die Batik sonst selbst belegt)
		this.svgCanvas.setEnableZoomInteractor(false);
		this.svgCanvas.setEnableImageZoomInteractor(false);
		this.svgCanvas.setEnableRotateInteractor(false);
		this.svgCanvas.setEnableResetTransformInteractor(false);
		this.svgCanvas.getInputMap().remove(KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.CTRL_DOWN_MASK));
		this.svgCanvas.getInputMap().remove(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_DOWN_MASK));
		this.svgCanvas.getInputMap().remove(KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.CTRL_DOWN_MASK));

		this.svgCanvas.addSVGDocumentLoaderListener(new SVGDocumentLoaderAdapter()
		{
			@Override
			public void documentLoadingStarted(SVGDocumentLoaderEvent e)
			{
				SVGCanvas.this.mainPanel.setStateBarInfoText(LocationTransform.getInstance().getLangValue("GpsModulKarteLaden",
																											 "Karte wird geladen ..."));
			}
		});
		// Der UpdateManager startet, wenn das Dokument angezeigt wird; die Meldung kommt im EDT
		this.svgCanvas.addUpdateManagerListener(new UpdateManagerAdapter()
		{
			@Override
			public void managerStarted(UpdateManagerEvent e)
			{
				// Until this point updateCanvas does nothing. The call below paints anything set
				// while loading.
				SVGCanvas.this.geladen = true;
				SVGCanvas.this.mainPanel.setStateBarInfoText("");
				SVGCanvas.this.mainPanel.enableSvgButtons();
				SVGCanvas.this.updateCanvas();
			}
		});
		this.add(this.svgCanvas, BorderLayout.CENTER);
		this.svgCanvas.setURI(new File(picturePath).toURI().toString());
	}


	/**
	 * Die Mouselistener bekommen die Ereignisse der SVG-Karte
	 */
	@Override
	public void addMouseListener(MouseListener l)
	{
		// svgCanvas is still null while the GISCanvas constructor runs, so listeners added there
		// go to the panel itself.
		if (this.svgCanvas != null)
			this.svgCanvas.addMouseListener(l);
		else
			super.addMouseListener(l);
	}


	@Override
	public void addMouseMotionListener(MouseMotionListener l)
	{
		if (this.svgCanvas != null)
			this.svgCanvas.addMouseMotionListener(l);
		else
			super.addMouseMotionListener(l);
	}


	@Override
	public Standort getAktuellenStandort()
	{
		return this.standOrt;
	}


	/**
	 * Rechnet einen Punkt der Ansicht in SVG-Einheiten des Dokuments um
	 * 
	 * @param point
	 * @return Point im Dokument
	 */
	@Override
	public Point getTransformedPoint(Point point)
	{
		// getViewBoxTransform enthaelt schon die Transformation von Zoom und Verschieben
		try
		{
			Point2D p = this.svgCanvas.getViewBoxTransform().inverseTransform(point, null);
			// Truncated to whole units. If the view transform cannot be inverted, the point is
			// returned unchanged.
			return new Point((int) p.getX(), (int) p.getY());
		}
		catch (NoninvertibleTransformException e)
		{
			return new Point(point);
		}
	}


	@Override
	public void addStandpunkt(JustagePunkt standpunkt)
	{
		if (this.standpunkte != null)
			this.standpunkte.add(standpunkt);
	}


	@Override
	public JustagePunkt getStandpunkt(int index)
	{
		if (this.standpunkte != null)
			return this.standpunkte.get(index);
		else
			return null;
	}


	@Override
	public JustagePunkt removeStandpunkt(int index)
	{
		if (this.standpunkte != null)
			return this.standpunkte.remove(index);
		else
			return null;
	}


	@Override
	public int countStandpunkte()
	{
		if (this.standpunkte != null)
			return this.standpunkte.size();
		else
			return 0;
	}


	@Override
	public void clearStandpunkte()
	{
		if (this.standpunkte != null)
			this.standpunkte.clear();
	}


	@Override
	public void setStandOrt(final int pixelX, final int pixelY, boolean inKarte, String laengenGrad, String breitenGrad)
	{
		if (this.standOrt != null)
		{
			this.standOrt.setPixelX(pixelX);
			this.standOrt.setPixelY(pixelY);
			this.standOrt.setValid(inKarte);
			this.standOrt.setLaengenGrad(laengenGrad);
			this.standOrt.setBreitenGrad(breitenGrad);
			// Moving the map touches the Swing component, so it runs later on the event thread.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					SVGCanvas.this.moveMap2Kreuz(pixelX, pixelY);
				}
			});
			this.updateCanvas();
		}
	}


	/**
	 * Verschiebt die Karte, bis das Kreuz in der Mitte der Ansicht ist.
	 * 
	 * @param pixelX
	 * @param pixelY
	 */
	private void moveMap2Kreuz(int pixelX, int pixelY)
	{
		// A point with a coordinate of 0 is not centered. 0, 0 is what setzeStandort passes when
		// there is no position.
		if (this.centerKarte && this.geladen && pixelX != 0 && pixelY != 0)
		{
			Point2D p = this.svgCanvas.getViewBoxTransform().transform(new Point2D.Double(pixelX, pixelY), null);
			// Shifts in view pixels by the distance from the point to the view center. With width
			// 800 and the point at x 500, the shift is 400 - 500 = -100. Because it is
			// concatenated first, it applies on top of the current pan and zoom.
			AffineTransform at = AffineTransform.getTranslateInstance(this.svgCanvas.getWidth() / 2.0 - p.getX(),
																	  this.svgCanvas.getHeight() / 2.0 - p.getY());
			at.concatenate(this.svgCanvas.getRenderingTransform());
			this.svgCanvas.setRenderingTransform(at);
		}
	}


	/**
	 * Zoomt um die Mitte der Ansicht, eine Verschiebung bleibt erhalten.
	 */
	@Override
	public void setCurrentSize(double newSize)
	{
		// Relative to the current size: going from 1 to 1.25 scales by 1.25, and from 1.25 back to
		// 1 by 0.8.
		double faktor = newSize / this.currentSize;
		this.currentSize = newSize;
		double mitteX = this.svgCanvas.getWidth() / 2.0;
		double mitteY = this.svgCanvas.getHeight() / 2.0;
		AffineTransform at = AffineTransform.getTranslateInstance(mitteX, mitteY);
		at.scale(faktor, faktor);
		at.translate(-mitteX, -mitteY);
		at.concatenate(this.svgCanvas.getRenderingTransform());
		this.svgCanvas.setRenderingTransform(at);
	}


	@Override
	public double getCurrentSize()
	{
		return this.currentSize;
	}


	@Override
	public int getPictureHeight()
	{
		// Returns 0 until the document is shown, so setzeStandort finds only 0, 0 inside the map.
		if (this.geladen)
			return (int) this.svgCanvas.getSVGDocumentSize().getHeight();
		else
			return 0;
	}


	@Override
	public int getPictureWidth()
	{
		if (this.geladen)
			return (int) this.svgCanvas.getSVGDocumentSize().getWidth();
		else
			return 0;
	}


	/**
	 * Zeichnet Justagepunkte, Standort und Standorte im Update-Thread von Batik neu. Solange das
	 * Dokument noch nicht angezeigt wird, passiert nichts; gezeichnet wird dann nach dem Laden.
	 */
	@Override
	public void updateCanvas()
	{
		UpdateManager um = this.svgCanvas.getUpdateManager();
		// The UpdateManager is null until rendering starts. DOM changes must run in its queue, not
		// on the calling thread.
		if (this.geladen && um != null)
		{
			um.getUpdateRunnableQueue().invokeLater(new Runnable()
			{
				public void run()
				{
					SVGCanvas.this.paintOverlays();
				}
			});
		}
	}


	/**
	 * Erneuert die Overlays im Dokument
	 */
	private void paintOverlays()
	{
		// removeElement finds the old overlays by the ids JustagePunkte, Standort and Locations,
		// so the painters must use those ids.
		SVGDocument doc = this.svgCanvas.getSVGDocument();
		if (doc == null)
			return;

		// Justagepunkte immer neu aufbauen, damit geaenderte und geloeschte Punkte stimmen
		this.removeElement(doc, "JustagePunkte");
		// Without a selection interface, reference points are shown and locations are drawn as
		// circles.
		if (this.shapeInterface == null || this.shapeInterface.getJustageShape().equals("JUSTAGESHAPE"))
			for (int i = 0; i < this.standpunkte.size(); i++)
				this.standpunkte.get(i).paintJustagePunktForSVG(doc);

		if (this.standOrt != null && this.standOrt.isValid())
			this.standOrt.paintStandOrtForSVG(doc);
		else
			this.removeElement(doc, "Standort");

		// Standorte in einer eigenen Gruppe
		this.removeElement(doc, "Locations");
		String shape = "CIRCLESHAPE";
		if (this.shapeInterface != null)
			shape = this.shapeInterface.getSelectedShape();
		// null draws no locations. Any other unknown value, such as NOLOKATIONSHAPE, appends an
		// empty group.
		if (shape == null)
			return;
		Element g = doc.createElementNS(SVG_NS, "g");
		g.setAttribute("id", "Locations");
		FontMetrics fm = this.getFontMetrics(this.getFont());
		for (int i = 0; i < this.svgLocations.size(); i++)
		{
			Location loc = this.svgLocations.get(i);
			if (loc.hasPosition())
			{
				double x = loc.getPosition().getX();
				double y = loc.getPosition().getY();
				Element el = null;
				if (shape.equals("CIRCLESHAPE"))
				{
					Color c = loc.getColor();
					// Alpha is dropped. Color(255, 128, 0) gives #ff8000.
					String farbe = String.format("#%02x%02x%02x", c.getRed(), c.getGreen(), c.getBlue());
					el = ShapeFactory.getInstance().getSvgCircleShape(doc, x, y, farbe);
				}
				if (shape.equals("LOCATIONSHAPE"))
					el = ShapeFactory.getInstance().getSVGLocationShape(doc, x, y, loc.getName(), fm);
				if (shape.equals("LOGGERSHAPE"))
					el = ShapeFactory.getInstance().getSvgLoggerShape(doc, x, y, String.valueOf(loc.getOid()), fm);
				if (el != null)
					g.appendChild(el);
			}
		}
		// Appended last, so the locations are drawn above the map.
		doc.getDocumentElement().appendChild(g);
	}


	/**
	 * Entfernt ein Element mit der id aus dem Dokument
	 */
	private void removeElement(SVGDocument doc, String id)
	{
		Element el = doc.getElementById(id);
		if (el != null)
			el.getParentNode().removeChild(el);
	}


	@Override
	public void clear()
	{
		this.geladen = false;
		// Wie bei der JPG-Karte wird danach kein Standort mehr gesetzt
		this.standOrt = null;
		// standpunkte is kept. Only the document, position and zoom are reset.
		this.currentSize = 1;
		this.svgCanvas.setSVGDocument(null);
		this.updateUI();
	}


	/**
	 * Zur&uuml;ck zur Ansicht nach dem Laden, Zoom 1; bei zentrierter Karte auf das Kreuz
	 */
	@Override
	public void scaleToInit()
	{
		if (this.geladen)
		{
			this.currentSize = 1;
			// The identity rendering transform is the view right after loading. currentSize
			// follows, so the next zoom step starts from 1.
			this.svgCanvas.setRenderingTransform(new AffineTransform());
			if (this.standOrt != null && this.standOrt.isValid())
				this.moveMap2Kreuz(this.standOrt.getPixelX(), this.standOrt.getPixelY());
		}
	}


	@Override
	public void setSelectionInterface(InterfaceShapeSelection interfaceShape)
	{
		this.shapeInterface = interfaceShape;
	}


	@Override
	public Vector<JustagePunkt> getStandpunkte()
	{
		// The live vector, not a copy.
		return this.standpunkte;
	}

}
