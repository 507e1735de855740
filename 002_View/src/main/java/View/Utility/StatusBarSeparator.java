/*
 * JSeparator with a 20 by 10 preferred size and centred alignment, vertical unless another
 * orientation is given.
 */
package View.Utility;

import java.awt.Dimension;

import javax.swing.JSeparator;

public class StatusBarSeparator extends JSeparator {

public StatusBarSeparator() {
    super.setOrientation(JSeparator.VERTICAL);

    super.setPreferredSize(new Dimension(20, 10));
    super.setAlignmentX(0.50f);
    super.setAlignmentY(0.50f);
}

/**
 * Passes the orientation straight to JSeparator but repeats the default constructor's size and
 * centring.
 */
public StatusBarSeparator(int deafultOrientation) {
    super(deafultOrientation);

    super.setPreferredSize(new Dimension(20, 10));
    super.setAlignmentX(0.50f);
    super.setAlignmentY(0.50f);
}
}
