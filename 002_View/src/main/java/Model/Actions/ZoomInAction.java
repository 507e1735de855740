/*
 * Swing action that multiplies the canvas zoom factor by 1.25 and repaints it, so 1.0 becomes 1.25
 * and then 1.5625.
 */
package Model.Actions;

import View.Canvas.GISCanvas;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Vergroessert die Karte um ein Viertel.
 */
public class ZoomInAction extends AbstractAction {

	private final GISCanvas canvas;

	public ZoomInAction(GISCanvas canvas) {
		this.canvas = canvas;
	}

	public void actionPerformed(ActionEvent e) {
		canvas.setCurrentSize(canvas.getCurrentSize() * 1.25);
		canvas.repaint();
	}
}
