/*
 * Abstract Swing panel that fixes the map canvas operations subclasses must supply: point
 * transformation, current location, zoom size, selection callback, clearing, scale reset and the
 * list of adjustment points. The base class itself stores only the map-centering flag.
 */
package View.Canvas;

import Model.Shapes.InterfaceShapeSelection;

import java.awt.LayoutManager;
import java.awt.Point;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Eine Klasse um die GisCanvas nach au&szlig;en zu verdecken
 *
 */

public abstract class GISCanvas extends JPanel {

	/**
	 * Starts false in every constructor, explicitly or by the Java default; being public, it can
	 * also be changed without the setter.
	 */
	public boolean centerKarte;
	
	public GISCanvas(LayoutManager layout, boolean isDoubleBuffered) {
		super(layout, isDoubleBuffered);
	}

	public GISCanvas(LayoutManager layout) {
		super(layout);
		centerKarte=false;
	}

	public GISCanvas(boolean isDoubleBuffered) {
		super(isDoubleBuffered);
		centerKarte=false;
	}

	public GISCanvas() {
		centerKarte=false;
	}
	
	public abstract Point getTransformedPoint(Point point);
	
	public abstract Standort getAktuellenStandort();
	
	public abstract void setCurrentSize(double currentSize);
	
	public abstract double getCurrentSize();
	
	public abstract void setSelectionInterface(InterfaceShapeSelection interfaceSelection);
	
	public abstract void clear();
	
	public abstract void scaleToInit();
	
	public void setCenterMap(boolean centerKarte) {
		this.centerKarte=centerKarte;
	}
	
	public boolean isCenterMap() {
		return centerKarte;
	}

	public abstract Vector<JustagePunkt> getStandpunkte();
	
	
}
