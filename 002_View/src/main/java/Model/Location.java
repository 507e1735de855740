package Model;

import java.awt.Color;
import java.awt.geom.Point2D;

/**
 * Ein Standort auf der Karte, mit der Seriennummer seines Loggers.
 */
public class Location {

	private final int oid;

	private final String name;

	private final String district;

	/**
	 * In Kartenpixeln bzw. SVG-Einheiten, null wenn der Standort keine Position hat.
	 */
	private final Point2D position;

	private final Color color;

	public Location(int oid, String name, String district, Point2D position, Color color) {
		this.oid = oid;
		this.name = name;
		this.district = district;
		this.position = position;
		this.color = color;
	}

	/**
	 * Check this before getPosition, which returns null for a location that has no x and y in the
	 * CSV.
	 */
	public boolean hasPosition() {
		return position != null;
	}

	public Point2D getPosition() {
		return position;
	}

	public Color getColor() {
		return color;
	}

	public String getName() {
		return name;
	}

	public String getDistrict() {
		return district;
	}

	/**
	 * The first CSV column, also shown as the label of LOGGERSHAPE.
	 */
	public int getOid() {
		return oid;
	}
}
