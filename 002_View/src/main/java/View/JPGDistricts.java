/*
 * Shows the districts in a table dialog and returns the entry the user picks. A static
 * showBezirksSelection builds the dialog, and jbInit fills a JpgDisTable from the given list,
 * sizes it to ten rows and shows it. The button handler writes the choice into the static field
 * bezirk, which the static method then returns. Only with modal true does the method wait for that
 * choice.
 */
package View;

import Model.District;
import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class JPGDistricts extends JDialog implements ActionListener {

  //Variablen

  private JButton bezirkOK;

  private JButton cancelBezirk;

  private JScrollPane scrollPane;

  private JPanel buttonPanel;

  private JpgDisTable valTab;

  /**
   * Shared by all instances. It is written only by the two buttons, so closing by the window frame
   * leaves the earlier value, which is null if it was never set.
   */
  private static String bezirk;

  //Methoden

  public static String showBezirksSelection(Dialog owner, boolean modal,Vector<District> bezirkList) {
    // setVisible at the end of jbInit blocks while a modal dialog is open, so bezirk is read only
    // after the user has closed it.
    new JPGDistricts(owner, modal,bezirkList);
    return bezirk;
  }
  
  public static String showBezirksSelection(Frame owner, boolean modal,Vector<District> bezirkList) {
    new JPGDistricts(owner, modal,bezirkList);
    return bezirk;
  }
  

  private JPGDistricts(Vector<District> bezirkList) {
    try {
      jbInit(bezirkList);
    } catch (Exception ex) {
      ProgramProperties.getInstance().loggException(
          " JPGDistricts JPGDistricts Methode", ex);
    }
  }

  
  private JPGDistricts(Frame owner, boolean modal,Vector<District> bezirkList) {
    super(owner,modal);
    try {
      jbInit(bezirkList);
    } catch (Exception ex) {
      ProgramProperties.getInstance().loggException(
          " JPGDistricts JPGDistricts Methode", ex);
    }
  }
  
  
  private JPGDistricts(Dialog owner, boolean modal,Vector<District> bezirkList) {
    super(owner,modal);
    try {
      jbInit(bezirkList);
    } catch (Exception ex) {
      ProgramProperties.getInstance().loggException(
          " JPGDistricts JPGDistricts Methode", ex);
    }
  }
  
  
  
  private void jbInit(Vector<District> bezirkList) throws Exception {

    setTitle(LocationTransform.getInstance().getLangValue(
        "GpsModulJPGDiaFrametext", "Bezirksauswahl"));
    setLayout(new BorderLayout());

    // Tabelle
    valTab = new JpgDisTable(new JpgDisTableModel(bezirkList));

    validate();
    // 10 Reihen anzeigen
    Dimension tableDim = valTab.getPreferredSize();
    // Height of exactly ten rows and width as the table prefers; the scroll pane gets this as its
    // preferred size, so a longer list scrolls.
    tableDim.height = 10 * valTab.getRowHeight();

    // Buttons

    bezirkOK = new JButton(LocationTransform.getInstance().getLangValue(
        "GpsModulKoordButCommit", "Übernehmen"));
    cancelBezirk = new JButton(LocationTransform.getInstance().getLangValue(
        "GpsModulKoordButChancel", "Abbrechen"));
    bezirkOK.addActionListener(this);
    cancelBezirk.addActionListener(this);

    // Layout

    scrollPane = new JScrollPane();
    scrollPane.setViewportView(valTab);
    scrollPane.setPreferredSize(tableDim);
    buttonPanel = new JPanel();
    buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 5));
    buttonPanel.add(bezirkOK);
    buttonPanel.add(cancelBezirk);
    getContentPane().add(scrollPane, BorderLayout.CENTER);
    getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    pack();
    Dimension dim = getSize();
    setLocation(
        Toolkit.getDefaultToolkit().getScreenSize().width / 2 - dim.width / 2,
        Toolkit.getDefaultToolkit().getScreenSize().height / 2 - dim.height / 2);
    setVisible(true);

  }// jbInit

  @Override
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == bezirkOK) {
      // With no row selected, OK does nothing and the dialog stays open.
      if (!valTab.getSelectionModel().isSelectionEmpty()) {
        int row = valTab.getSelectedRow();
        // Column 1 of the selected row is returned; getSelectedRow and getValueAt both use view
        // indexes, so the value matches the row the user sees.
        bezirk = (String) (valTab.getValueAt(row, 1));
        dispose();
      }
    }
    if (e.getSource() == cancelBezirk) {
      // Cancel returns the empty string, which differs from the null returned before any choice.
      bezirk = "";
      dispose();
    }
  }

}
