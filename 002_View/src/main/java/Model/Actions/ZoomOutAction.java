/*
 * Swing action that divides the canvas zoom factor by 1.25 and repaints it, undoing one zoom-in
 * step, so 1.0 becomes 0.8.
 */
package Model.Actions;

import View.Canvas.GISCanvas;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Verkleinert die Karte um ein Viertel.
 */
public class ZoomOutAction extends AbstractAction {

	private final GISCanvas canvas;

	public ZoomOutAction(GISCanvas canvas) {
		this.canvas = canvas;
	}

	public void actionPerformed(ActionEvent e) {
		canvas.setCurrentSize(canvas.getCurrentSize() / 1.25);
		canvas.repaint();
	}
}
