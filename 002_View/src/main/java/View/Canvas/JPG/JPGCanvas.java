/*
 * Shows a raster map image at a zoom factor and pan offset, and draws adjustment points, the
 * current-position marker and location shapes over it. The constructor loads the image
 * synchronously so that its pixel size is known. Then paint scales the image by currentSize and
 * places its top-left corner at (centerX, centerY). Overlays are drawn in image-pixel coordinates
 * into image-sized buffers, which are scaled the same way. getTransformedPoint reverses this
 * mapping using the scaled size stored by the last paint. Shift+left-drag pans by changing
 * centerX/centerY, and setStandOrt can re-centre the map on a position.
 */
package View.Canvas.JPG;

import Model.Location;
import Model.Shapes.InterfaceShapeSelection;
import Model.Shapes.ShapeFactory;

import View.Canvas.GISCanvas;
import View.Canvas.InterfaceViewPoints;
import View.Canvas.JustagePunkt;
import View.Canvas.Standort;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;
import java.util.Iterator;
import java.util.Vector;

public class JPGCanvas extends GISCanvas implements InterfaceViewPoints
{
	private Image image;

	/**
	 * Zoom factor applied to the image's native pixel size; 1 draws it unscaled.
	 */
	private double currentSize = 1;
	private int pictWidth;
	private int pictHeight;
	/**
	 * Scaled image width and height, recomputed only in paint and read by getPointOverImage and
	 * moveMap2Kreuz, so they hold the values from the most recent paint.
	 */
	private int currentwidth;
	private int currendheight;
	/**
	 * Screen position of the image's top-left corner, not its middle; panning, centring and
	 * scaleToInit all work by changing these two values.
	 */
	private int centerX, centerY;
	private Vector<JustagePunkt> standpunkte;
	private Standort standOrt;
	private Vector<Location> jpgLocations;
	private InterfaceShapeSelection shapeInterface;


	public JPGCanvas(String picturePath, Vector<Location> locationList)
	{
		this.jpgLocations = locationList;
		this.standpunkte = new Vector<JustagePunkt>();
		// holt sich das Bild das angezeigt werden soll
		this.image = Toolkit.getDefaultToolkit().createImage(picturePath);
		// Warten bis das Bild komplett geladen ist bevor die größe berechnet
		// werden kann
		MediaTracker mt = new MediaTracker(this);
		// waitForID blocks until the image has loaded, so getWidth/getHeight below return real
		// sizes instead of -1. If the wait is interrupted the stack trace is printed and
		// construction continues, possibly with -1, which paint's positive-size check then skips.
		mt.addImage(image, 0);
		try
		{
			mt.waitForID(0);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		this.pictWidth = image.getWidth(null);
		this.pictHeight = image.getHeight(null);

		this.standOrt = new Standort();
		// Mouselistener der auf die Jpg Karte zugreifen kann
		FireEvent fe = new FireEvent();
		// The image starts with its top-left corner at the canvas origin.
		this.centerX = 0;
		this.centerY = 0;
		addMouseListener(fe);
		addMouseMotionListener(fe);
	}


	@Override
	public Standort getAktuellenStandort()
	{
		return this.standOrt;
	}


	/**
	 * Gibt einen Punkt auf dem Bild zurueck; liegt der Punkt ausserhalb, wird
	 * er auf den Bildrand begrenzt
	 * 
	 * @param point
	 * @return Point auf Bild
	 */
	private Point getPointOverImage(Point point)
	{
		// Clamps each axis independently to the drawn image rectangle. With centerX=10 and
		// currentwidth=200, x=250 becomes 210 and x=5 becomes 10; a point exactly on an edge takes
		// the else branch, which yields the same edge value.
		int tempx = 0;
		int tempy = 0;
		if (point.getX() < this.centerX + this.currentwidth)
		{
			if (point.getX() > this.centerX)
			{
				tempx = (int) point.getX();
				if (point.getY() < this.centerY + this.currendheight)
				{
					if (point.getY() > this.centerY)
					{
						tempy = (int) point.getY();
						return new Point(tempx, tempy);
					}
					else
					{
						tempy = this.centerY;
						return new Point(tempx, tempy);
					}
				}
				else
				{
					tempy = this.currendheight + this.centerY;
					return new Point(tempx, tempy);
				}
			}
			else
			{
				tempx = this.centerX;
				if (point.getY() < this.centerY + this.currendheight)
				{
					if (point.getY() > this.centerY)
					{
						tempy = (int) point.getY();
						return new Point(tempx, tempy);
					}
					else
					{
						tempy = this.centerY;
						return new Point(tempx, tempy);
					}
				}
				else
				{
					tempy = this.currendheight + this.centerY;
					return new Point(tempx, tempy);
				}
			}
		}
		else
		{
			tempx = this.centerX + this.currentwidth;
			if (point.getY() < this.centerY + this.currendheight)
			{
				if (point.getY() > this.centerY)
				{
					tempy = (int) point.getY();
					return new Point(tempx, tempy);
				}
				else
				{
					tempy = this.centerY;
					return new Point(tempx, tempy);
				}
			}
			else
			{
				tempy = this.currendheight + this.centerY;
				return new Point(tempx, tempy);
			}
		}
	}


	/**
	 * Return the transformed point on the map
	 * 
	 * @param point
	 * @return Point in image coordinates
	 */
	@Override
	public Point getTransformedPoint(Point point)
	{
		// Clamps first, then removes the pan offset and divides by the zoom. With centerX=10 and
		// currentSize=2, screen x=110 gives (110-10)/2 = 50 in image pixels. Results stay within
		// 0..pictWidth and 0..pictHeight because of the clamp.
		Point tempPoint = this.getPointOverImage(point);
		return new Point((int) ((tempPoint.getX() - this.centerX) / this.currentSize),
						 (int) ((tempPoint.getY() - this.centerY) / this.currentSize));
	}


	@Override
	public void paint(Graphics g)
	{
		super.paint(g);
		// Skips drawing when no image is set, the canvas has no size yet, or the cached picture
		// size is not positive, as after clear or a failed load.
		if (image != null && getWidth() != 0 && getHeight() != 0 && this.pictWidth > 0 && this.pictHeight > 0)
		{
			this.currentwidth = (int) (this.currentSize * this.pictWidth);
			this.currendheight = (int) (this.currentSize * this.pictHeight);
			Graphics2D g2d = (Graphics2D) g;
			g2d.setColor(Color.white);
			g2d.fillRect(0, 0, getWidth(), getHeight());
			g2d.drawImage(this.image, this.centerX, this.centerY, this.currentwidth, this.currendheight, null);
			// BufferedImage in der Groesse der JPG-Karte fuer Justagepunkte
			// und Standort
			BufferedImage dimage = new BufferedImage(this.pictWidth, this.pictHeight, BufferedImage.TYPE_INT_ARGB);
			Graphics2D big = dimage.createGraphics();

			// With a selection interface present, adjustment points are drawn only when its
			// getJustageShape value equals "JUSTAGESHAPE"; without one they are always drawn.
			if (this.shapeInterface != null)
			{
				if (this.standpunkte != null && this.standpunkte.size() > 0)
					if (this.shapeInterface.getJustageShape().equals("JUSTAGESHAPE"))
						for (int i = 0; i < this.standpunkte.size(); i++)
							big = this.standpunkte.get(i).paintJustagePunktForJPG(big);

			}
			else if (this.standpunkte != null && this.standpunkte.size() > 0)
				// Paint Justagepunkte for JPG
				for (int i = 0; i < this.standpunkte.size(); i++)
					big = this.standpunkte.get(i).paintJustagePunktForJPG(big);
			// The position marker is drawn whenever a Standort exists, whatever the shape
			// selection.
			if (this.standOrt != null)
				big = this.standOrt.paintStandOrtForJPG(big);

			g2d.drawImage(dimage, this.centerX, this.centerY, this.currentwidth, this.currendheight, null);
			big.dispose();

			// Paint Location Shapes
			if (!this.jpgLocations.isEmpty())
			{

				// Location shapes go into a separate buffer with a 0.6 alpha composite, so they
				// appear semi-transparent over the map.
				BufferedImage locationImage = new BufferedImage(this.pictWidth, this.pictHeight, BufferedImage.TYPE_INT_ARGB);
				Graphics2D locationBig = locationImage.createGraphics();
				locationBig.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.6f));

				// Location shapes are drawn only when a selection interface is set, and the kind
				// depends on getSelectedShape: circles, labelled location graphics, or logger
				// graphics. Locations without a position are skipped in every mode.
				if (this.shapeInterface != null)
				{

					if (this.shapeInterface.getSelectedShape() != null)
						if (this.shapeInterface.getSelectedShape().equals("CIRCLESHAPE"))
						{
							for (Iterator<Location> it = this.jpgLocations.iterator(); it.hasNext();)
							{
								Location loc = it.next();
								if (loc.hasPosition())
								{
									locationBig.setColor(loc.getColor());
									Ellipse2D s = ShapeFactory.getInstance().getJpgCircleShape(loc.getPosition().getX(), loc.getPosition().getY());
									locationBig.fill(s);
								}
							}
						}

					// paint LocationGraphic
					if (this.shapeInterface.getSelectedShape() != null)
						if (this.shapeInterface.getSelectedShape().equals("LOCATIONSHAPE"))
							for (Iterator<Location> it = this.jpgLocations.iterator(); it.hasNext();)
							{
								Location loc = it.next();
								if (loc.hasPosition())
								{

									locationBig.setFont(new Font("Bitstream Vera Sans", Font.BOLD, 12));
									FontMetrics fm = locationBig.getFontMetrics();
									// The label's pixel width sizes the graphic and centres the
									// name horizontally over the position, 27 pixels above it.
									int laenge = fm.stringWidth(loc.getName());
									locationBig.setColor(loc.getColor());
									Polygon s = ShapeFactory.getInstance().getJPGLocationGraphic((int) loc.getPosition().getX(),
																								 (int) loc.getPosition().getY(), laenge);
									locationBig.setColor(Color.white);
									locationBig.fill(s);
									locationBig.setColor(Color.black);
									locationBig.draw(s);
									locationBig.drawString(loc.getName(), (int) loc.getPosition().getX() - laenge / 2, (int) loc.getPosition().getY() - 27);
								}
							}

					// paint loggerGraphic
					if (this.shapeInterface.getSelectedShape() != null)
						if (this.shapeInterface.getSelectedShape().equals("LOGGERSHAPE"))
							for (Iterator<Location> it = this.jpgLocations.iterator(); it.hasNext();)
							{
								Location loc = it.next();
								if (loc.hasPosition())
								{

									locationBig.setFont(new Font("Bitstream Vera Sans", Font.BOLD, 12));
									locationBig.setColor(Color.white);
									Polygon s = ShapeFactory.getInstance().getJPGLoggerGraphic((int) loc.getPosition().getX(), (int) loc.getPosition().getY());
									locationBig.setColor(Color.white);
									locationBig.fill(s);
									locationBig.setColor(Color.black);
									locationBig.draw(s);
									// The logger graphic is labelled with the location's oid,
									// offset 30 pixels right and 25 up from its position.
									locationBig.drawString(String.valueOf(loc.getOid()), (int) loc.getPosition().getX() + 30, (int) loc.getPosition().getY() - 25);
								}
							}
				}
				// Paint Locations Graphic and Shapes for JPG
				g2d.drawImage(locationImage, this.centerX, this.centerY, this.currentwidth, this.currendheight, null);
				locationBig.dispose();
			}

		}
	}


	/**
	 * Does nothing when the list is null. The constructor always creates it, so adds normally
	 * succeed.
	 */
	@Override
	public void addStandpunkt(JustagePunkt standpunkte)
	{
		if (this.standpunkte != null)
			this.standpunkte.add(standpunkte);

	}


	@Override
	public JustagePunkt getStandpunkt(int index)
	{
		// An out-of-range index throws from Vector.get, as in removeStandpunkt; null is returned
		// only when the list itself is null.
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
	public void setStandOrt(int pixelX, int pixelY, boolean inKarte, String laengenGrad, String breitenGrad)
	{
		// After clear() the Standort is null, so this call is then ignored and neither updates nor
		// re-centres.
		if (this.standOrt != null)
		{
			this.standOrt.setPixelX(pixelX);
			this.standOrt.setPixelY(pixelY);
			this.standOrt.setValid(inKarte);
			this.standOrt.setLaengenGrad(laengenGrad);
			this.standOrt.setBreitenGrad(breitenGrad);
			this.moveMap2Kreuz(pixelX, pixelY);
			this.updateUI();
		}
	}


	/**
	 * Bewegt sich auf der Karte bis das Kreuz in mitte der Karte ist, und die
	 * Rahmung nicht stoert.
	 * 
	 * @param pixelX
	 * @param pixelY
	 */
	public void moveMap2Kreuz(int pixelX, int pixelY)
	{
		// Runs only when the inherited centerKarte flag is set, and only when neither coordinate
		// is 0. If the scaled image fits inside the canvas in both directions it is reset to the
		// origin. Otherwise it is shifted so the image pixel lies at the canvas centre: with
		// currentSize=2, pixelX=100 and width 400, centerX = -200 + 200 = 0.
		if (this.centerKarte)
		{
			if (pixelX != 0 && pixelY != 0)
			{
				if (this.currendheight < this.getHeight() && this.currentwidth < this.getWidth())
				{
					this.centerY = 0;
					this.centerX = 0;
				}
				else
				{
					this.centerY = (int) (-pixelY * this.currentSize + this.getHeight() / 2);
					this.centerX = (int) (-pixelX * this.currentSize + this.getWidth() / 2);
				}
				repaint();
			}
		}
	}


	@Override
	public void setCurrentSize(double newSize)
	{
		// Only the factor is stored. The scaled size takes effect at the next paint, and the pan
		// offset is left unchanged.
		this.currentSize = newSize;

	}


	@Override
	public double getCurrentSize()
	{
		return this.currentSize;
	}


	public Image getImage()
	{
		return this.image;
	}


	public void setImage(Image image)
	{
		this.image = image;
	}


	@Override
	public int getPictureHeight()
	{
		// Reads the height from the current image, so it reflects setImage, unlike pictHeight,
		// which was cached in the constructor and used by paint. Returns 0 after clear.
		if (this.image != null)
			return this.image.getHeight(null);
		else
			return 0;
	}


	@Override
	public int getPictureWidth()
	{
		if (this.image != null)
			return this.image.getWidth(null);
		else
			return 0;
	}


	public void setCenterX(int centerx)
	{
		this.centerX = centerx;
	}


	public void setCenterY(int centery)
	{
		this.centerY = centery;
	}


	@Override
	public void updateCanvas()
	{
		this.updateUI();
	}


	@Override
	public void clear()
	{
		// Zeroing the picture size and dropping the Standort makes paint draw nothing and
		// setStandOrt a no-op until new state is supplied.
		this.image = null;
		this.pictWidth = 0;
		this.pictHeight = 0;
		this.standOrt = null;
		this.centerX = 0;
		this.centerY = 0;
		this.removeAll();
		this.updateUI();

	}


	@Override
	public void scaleToInit()
	{
		// Resets the zoom to 1 and centres the native-size image in the canvas. With canvas width
		// 800 and pictWidth 600, centerX = 400 - 300 = 100; a larger image gets a negative offset.
		if (this.image != null && getWidth() != 0 && getHeight() != 0 && this.pictHeight > 0 && this.pictWidth > 0)
		{
			this.currentSize = 1;
			this.centerX = getWidth() / 2 - this.pictWidth / 2;
			this.centerY = getHeight() / 2 - this.pictHeight / 2;
			this.updateUI();
		}
	}


	/**
	 * MouseListener Klasse
	 */
	private class FireEvent implements MouseListener, MouseMotionListener
	{

		/**
		 * Last pointer position of an active Shift+left pan, or null when no pan is in progress.
		 */
		private Point startMove;


		public void mouseClicked(MouseEvent e)
		{


		}


		public void mouseDragged(MouseEvent e)
		{
			// The modifier value must match left button plus Shift exactly, so an extra modifier
			// such as Ctrl stops the pan.
			int mod = e.getModifiers();
			if (mod == InputEvent.BUTTON1_MASK + InputEvent.SHIFT_MASK && this.startMove != null)
			{
				// startMove is set only by mousePressed under the same modifier check and cleared on
				// release, so a drag that starts without Shift does not pan when Shift is added.
				if (this.startMove.getX() > e.getPoint().getX())
				{
					// Every branch reduces to adding the pointer's movement since the last event
					// to the offset. For example, startMove.x=100 and a drag to x=130 add 30 to
					// centerX. Resetting startMove to the current point afterwards means each
					// event applies only the new increment.
					JPGCanvas.this.centerX = JPGCanvas.this.centerX - ((int) this.startMove.getX() - (int) e.getPoint().getX());
					if (this.startMove.getY() > e.getPoint().getY())
					{
						JPGCanvas.this.centerY = JPGCanvas.this.centerY - ((int) this.startMove.getY() - (int) e.getPoint().getY());
						this.startMove = e.getPoint();
					}
					else
					{
						JPGCanvas.this.centerY = JPGCanvas.this.centerY + ((int) e.getPoint().getY() - (int) this.startMove.getY());
						this.startMove = e.getPoint();
					}
				}
				else
				{
					JPGCanvas.this.centerX = JPGCanvas.this.centerX + ((int) e.getPoint().getX() - (int) this.startMove.getX());
					if (this.startMove.getY() > e.getPoint().getY())
					{
						JPGCanvas.this.centerY = JPGCanvas.this.centerY - ((int) this.startMove.getY() - (int) e.getPoint().getY());
						this.startMove = e.getPoint();
					}
					else
					{
						JPGCanvas.this.centerY = JPGCanvas.this.centerY + ((int) e.getPoint().getY() - (int) this.startMove.getY());
						this.startMove = e.getPoint();
					}
				}

				e.consume();
				JPGCanvas.this.updateUI();

			}
		}


		public void mouseMoved(MouseEvent e)
		{
		}


		public void mousePressed(MouseEvent e)
		{
			int mod = e.getModifiers();
			// The same exact-modifier test as in dragging starts a pan and switches to the move
			// cursor.
			if (mod == InputEvent.BUTTON1_MASK + InputEvent.SHIFT_MASK)
			{
				this.startMove = e.getPoint();
				JPGCanvas.this.setCursor(new Cursor(Cursor.MOVE_CURSOR));
				e.consume();
			}
		}


		public void mouseReleased(MouseEvent e)
		{
			// startMove is cleared on every release, ending any pan. The cursor is reset only when
			// the release modifiers are exactly left button, or left button plus Shift.
			this.startMove = null;
			int mod = e.getModifiers();
			if (mod == InputEvent.BUTTON1_MASK || mod == InputEvent.BUTTON1_MASK + InputEvent.SHIFT_MASK)
			{
				JPGCanvas.this.setCursor(Cursor.getDefaultCursor());
				e.consume();
			}
		}


		public void mouseEntered(MouseEvent e)
		{

		}


		public void mouseExited(MouseEvent e)
		{
		}

	}


	@Override
	public void setSelectionInterface(InterfaceShapeSelection interfaceShape)
	{
		// The interface's getJustageShape and getSelectedShape values are read on each paint, so
		// changes there show up at the next repaint.
		this.shapeInterface = interfaceShape;
	}


	@Override
	public Vector<JustagePunkt> getStandpunkte()
	{
		// Returns the live list itself, so changes made by the caller affect what paint draws.
		return this.standpunkte;
	}

}
