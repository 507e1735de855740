package Model.Shapes;

/**
 * Liefert die gewaehlte Darstellung der Standorte und der Referenzpunkte.
 */
public interface InterfaceShapeSelection {

	/**
	 * @return CIRCLESHAPE, LOCATIONSHAPE, LOGGERSHAPE, NOLOKATIONSHAPE oder ""
	 */
	public String getSelectedShape();

	/**
	 * @return JUSTAGESHAPE, wenn die Referenzpunkte gezeigt werden, sonst ""
	 */
	public String getJustageShape();
}
