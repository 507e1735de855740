/*
 * Immutable pair of a district number and its name; LoadMap numbers districts from 1 in the order
 * they first appear.
 */
package Model;

/**
 * Ein Bezirk einer JPG-Karte.
 */
public class District {

	private final int nr;

	private final String name;

	public District(int nr, String name) {
		this.nr = nr;
		this.name = name;
	}

	public int getNr() {
		return nr;
	}

	public String getName() {
		return name;
	}
}
