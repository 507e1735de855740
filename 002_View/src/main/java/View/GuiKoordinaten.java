/*
 * Shows a dialog where the user types a longitude and a latitude as degrees, minutes and seconds
 * for a pixel position on the image, and hands the result to the list of GPS points. Every
 * constructor stores its arguments and then calls jbInit, which builds the fields, prefills them
 * from the point being edited or else from a location in degree-minute form, and then packs,
 * centres and shows the dialog. When commit fires, actionPerformed parses the six fields. It then
 * either adds a new point through putGpsPunkt, or rewrites the edited point in place and reports
 * it through changeGpsPunkt. Any exception from jbInit is logged by the constructor rather than
 * passed to the caller.
 */
package View;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;
import Model.compute.GpsPunkt;
import Model.compute.InterfaceListeGpsPunkte;

import View.Canvas.JustagePunkt;
import View.Canvas.Standort;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.text.MaskFormatter;

/**
 * The dialog is its own listener for both buttons. Whether justPunkt, actualStandOrt or neither
 * was given decides which values are prefilled and which list method runs on commit.
 */
public class GuiKoordinaten extends JDialog implements ActionListener {
  //Variablen

  private JLabel labelLaenge;

  private JLabel lableBreite;

  /**
   * Six masked fields: degrees and minutes take two digits, seconds take "##.##"; they hold only
   * the amount and never a sign.
   */
  private JFormattedTextField laengeGrad;

  private JFormattedTextField laengeMinute;

  private JFormattedTextField laengeSekunde;

  private JFormattedTextField breiteGrad;

  private JFormattedTextField breiteMinute;

  private JFormattedTextField breiteSekunde;

  private JButton chancel;

  private JButton commit;

  /**
   * Pixel position written into the point on commit; when it is null, commit only closes the
   * dialog and stores nothing.
   */
  private Point pixelPoint;

  /**
   * Receives the result; when null, commit still builds or changes the point but passes it to no
   * list.
   */
  private InterfaceListeGpsPunkte punkteListe;

  /**
   * Location whose getLaengenGrad and getBreitenGrad strings, in DDMM.mmm form, prefill the fields
   * when no justPunkt is set.
   */
  private Standort actualStandOrt;

  /**
   * Point being edited; when set, its GpsPunkt prefills the fields and is changed in place on
   * commit instead of a new point being created. Only the first constructor sets it.
   */
  private JustagePunkt justPunkt;

  /**
   * The only constructor that takes a point to edit; it uses the no-argument JDialog constructor,
   * so the dialog has no owner and is not modal, and the constructor returns while the dialog is
   * still open.
   */
  public GuiKoordinaten(Point pixel, JustagePunkt justpunkt,
      InterfaceListeGpsPunkte punkteListe) throws HeadlessException {
    try {
      this.pixelPoint = pixel;
      this.justPunkt = justpunkt;
      this.punkteListe = punkteListe;
      this.actualStandOrt = null;
      // jbInit ends by showing the dialog, so every field must be assigned before this call.
      jbInit();
    } catch (Exception ex) {
      ProgramProperties.getInstance().loggException(
          "GuiKoordinaten GuiKoordinaten Methode", ex);
    }
  }

  public GuiKoordinaten(Point pixel, InterfaceListeGpsPunkte punkteListe)
      throws HeadlessException {
    try {
      this.pixelPoint = pixel;
      this.punkteListe = punkteListe;
      this.actualStandOrt = null;
      this.justPunkt = null;
      jbInit();
    } catch (Exception ex) {
      ProgramProperties.getInstance().loggException(
          "GuiKoordinaten GuiKoordinaten Methode", ex);
    }
  }

  /**
   * Passing a Standort makes jbInit prefill the fields from it; a null one leaves them empty.
   */
  public GuiKoordinaten(Point pixel, InterfaceListeGpsPunkte punkteListe,
      Standort aktuellOrt) throws HeadlessException {
    try {
      this.pixelPoint = pixel;
      this.punkteListe = punkteListe;
      this.actualStandOrt = aktuellOrt;
      this.justPunkt = null;
      jbInit();
    } catch (Exception ex) {
      ProgramProperties.getInstance().loggException(
          "GuiKoordinaten GuiKoordinaten Methode", ex);
    }
  }

  public GuiKoordinaten(Dialog owner, Point pixel,
      InterfaceListeGpsPunkte punkteListe) throws HeadlessException {
    super(owner);
    try {
      this.pixelPoint = pixel;
      this.punkteListe = punkteListe;
      this.actualStandOrt = null;
      this.justPunkt = null;
      jbInit();
    } catch (Exception ex) {
      ProgramProperties.getInstance().loggException(
          "GuiKoordinaten GuiKoordinaten Methode", ex);
    }
  }

  /**
   * With modal true, setVisible at the end of jbInit blocks, so this constructor returns only once
   * the dialog has been closed.
   */
  public GuiKoordinaten(Dialog owner, boolean modal, Point pixel,
      InterfaceListeGpsPunkte punkteListe) throws HeadlessException {
    super(owner, modal);
    try {
      this.pixelPoint = pixel;
      this.punkteListe = punkteListe;
      this.actualStandOrt = null;
      this.justPunkt = null;
      jbInit();
    } catch (Exception ex) {
      ProgramProperties.getInstance().loggException(
          "GuiKoordinaten GuiKoordinaten Methode", ex);
    }
  }

  public GuiKoordinaten(Dialog owner, boolean modal, Point pixel,
      InterfaceListeGpsPunkte punkteListe, Standort aktuellOrt)
      throws HeadlessException {
    super(owner, modal);
    try {
      this.pixelPoint = pixel;
      this.punkteListe = punkteListe;
      this.actualStandOrt = aktuellOrt;
      this.justPunkt = null;
      jbInit();
    } catch (Exception ex) {
      ProgramProperties.getInstance().loggException(
          "GuiKoordinaten GuiKoordinaten Methode", ex);
    }
  }

  public GuiKoordinaten(Frame owner, Point pixel,
      InterfaceListeGpsPunkte punkteListe) throws HeadlessException {
    super(owner);
    try {
      this.pixelPoint = pixel;
      this.punkteListe = punkteListe;
      this.actualStandOrt = null;
      this.justPunkt = null;
      jbInit();
    } catch (Exception ex) {
      ProgramProperties.getInstance().loggException(
          "GuiKoordinaten GuiKoordinaten Methode", ex);
    }
  }

  public GuiKoordinaten(Frame owner, Point pixel,
      InterfaceListeGpsPunkte punkteListe, Standort aktuellOrt)
      throws HeadlessException {
    super(owner);
    try {
      this.pixelPoint = pixel;
      this.punkteListe = punkteListe;
      this.actualStandOrt = aktuellOrt;
      this.justPunkt = null;
      jbInit();
    } catch (Exception ex) {
      ProgramProperties.getInstance().loggException(
          "GuiKoordinaten GuiKoordinaten Methode", ex);
    }
  }

  public GuiKoordinaten(Frame owner, boolean modal, Point pixel,
      InterfaceListeGpsPunkte punkteListe) throws HeadlessException {
    super(owner, modal);
    try {
      this.pixelPoint = pixel;
      this.punkteListe = punkteListe;
      this.actualStandOrt = null;
      this.justPunkt = null;
      jbInit();
    } catch (Exception ex) {
      ProgramProperties.getInstance().loggException(
          "GuiKoordinaten GuiKoordinaten Methode", ex);
    }
  }

  public GuiKoordinaten(Dialog owner, String title, Point pixel,
      InterfaceListeGpsPunkte punkteListe) throws HeadlessException {
    super(owner, title);
    try {
      this.pixelPoint = pixel;
      this.punkteListe = punkteListe;
      this.actualStandOrt = null;
      this.justPunkt = null;
      jbInit();
    } catch (Exception ex) {
      ProgramProperties.getInstance().loggException(
          "GuiKoordinaten GuiKoordinaten Methode", ex);
    }
  }

  public GuiKoordinaten(Dialog owner, String title, boolean modal, Point pixel,
      InterfaceListeGpsPunkte punkteListe) throws HeadlessException {
    super(owner, title, modal);
    try {
      this.pixelPoint = pixel;
      this.punkteListe = punkteListe;
      this.actualStandOrt = null;
      this.justPunkt = null;
      jbInit();
    } catch (Exception ex) {
      ProgramProperties.getInstance().loggException(
          "GuiKoordinaten GuiKoordinaten Methode", ex);
    }
  }

  public GuiKoordinaten(Frame owner, String title, Point pixel,
      InterfaceListeGpsPunkte punkteListe) throws HeadlessException {
    super(owner, title);
    try {
      this.pixelPoint = pixel;
      this.punkteListe = punkteListe;
      this.actualStandOrt = null;
      this.justPunkt = null;
      jbInit();
    } catch (Exception ex) {
      ProgramProperties.getInstance().loggException(
          "GuiKoordinaten GuiKoordinaten Methode", ex);
    }
  }

  public GuiKoordinaten(Frame owner, String title, boolean modal, Point pixel,
      InterfaceListeGpsPunkte punkteListe) throws HeadlessException {
    super(owner, title, modal);
    try {
      this.pixelPoint = pixel;
      this.punkteListe = punkteListe;
      this.actualStandOrt = null;
      this.justPunkt = null;
      jbInit();
    } catch (Exception ex) {
      ProgramProperties.getInstance().loggException(
          "GuiKoordinaten GuiKoordinaten Methode", ex);
    }
  }

  public GuiKoordinaten(Dialog owner, String title, boolean modal,
      GraphicsConfiguration gc, Point pixel,
      InterfaceListeGpsPunkte punkteListe) throws HeadlessException {
    super(owner, title, modal, gc);
    try {
      this.pixelPoint = pixel;
      this.punkteListe = punkteListe;
      this.actualStandOrt = null;
      this.justPunkt = null;
      jbInit();
    } catch (Exception ex) {
      ProgramProperties.getInstance().loggException(
          "GuiKoordinaten GuiKoordinaten Methode", ex);
    }
  }

  public GuiKoordinaten(Frame owner, String title, boolean modal,
      GraphicsConfiguration gc, Point pixel,
      InterfaceListeGpsPunkte punkteListe) {
    super(owner, title, modal, gc);
    try {
      this.pixelPoint = pixel;
      this.punkteListe = punkteListe;
      this.actualStandOrt = null;
      this.justPunkt = null;
      jbInit();
    } catch (Exception ex) {
      ProgramProperties.getInstance().loggException(
          "GuiKoordinaten GuiKoordinaten Methode", ex);
    }
  }

  //Methoden

  private void jbInit() throws Exception {

    //Frame

    String temp = LocationTransform.getInstance().getLangValue(
        "GpsModulKoordFrameText", "GPS-Koordinaten");
    // Every visible text is fetched by key from LocationTransform together with a German default
    // text.
    setTitle(temp);

    //Buttons

    temp = LocationTransform.getInstance().getLangValue(
        "GpsModulKoordButChancel", "Abbrechen");
    chancel = new JButton(temp);
    chancel.addActionListener(this);

    temp = LocationTransform
        .getInstance().getLangValue("GpsModulKoordButCommit", "Übernehmen");
    commit = new JButton(temp);
    commit.addActionListener(this);

    // Commit is added first, so it stands to the left of cancel; both report to actionPerformed
    // through this dialog as listener.
    JPanel buttonPan = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
    buttonPan.add(commit);
    buttonPan.add(chancel);

    //Eingabefelder
    // Lableüberschrift
    temp = LocationTransform.getInstance().getLangValue("GpsModulKoordLabLength",
        "Länge:");
    labelLaenge = new JLabel(temp + " ");
    labelLaenge.setFont(new Font("Arial", Font.BOLD, 16));
    // A mask of "##" takes exactly two digits, so single-digit values must be zero-padded by
    // getMasktedNumber to fit into the field.
    // Seconds take two digits, a point and two more ("##.##"). A formatter serves one field at a
    // time, so each field gets its own.
    laengeGrad = new JFormattedTextField(new MaskFormatter("##")); //Formatierung für ## Eingabefelder
    laengeGrad.setFont(new Font("Arial", Font.BOLD, 16));
    laengeMinute = new JFormattedTextField(new MaskFormatter("##"));
    laengeMinute.setFont(new Font("Arial", Font.BOLD, 16));
    laengeSekunde = new JFormattedTextField(new MaskFormatter("##.##")); //Formatierung für ##.## Eingabefelder
    laengeSekunde.setFont(new Font("Arial", Font.BOLD, 16));

    temp = LocationTransform.getInstance().getLangValue("GpsModulKoordlabwitdh",
        "Breite:");
    lableBreite = new JLabel(temp + " ");
    lableBreite.setFont(new Font("Arial", Font.BOLD, 16));

    breiteGrad = new JFormattedTextField(new MaskFormatter("##"));
    breiteGrad.setFont(new Font("Arial", Font.BOLD, 16));
    breiteMinute = new JFormattedTextField(new MaskFormatter("##"));
    breiteMinute.setFont(new Font("Arial", Font.BOLD, 16));
    breiteSekunde = new JFormattedTextField(new MaskFormatter("##.##")); //Formatierung für ##.## Eingabefelder
    breiteSekunde.setFont(new Font("Arial", Font.BOLD, 16));

    temp = LocationTransform.getInstance().getLangValue("GpsModulKoordLbGrad", "Grad");
    JLabel lbGrad = new JLabel(temp, SwingConstants.CENTER);

    lbGrad.setFont(new Font("Arial", Font.PLAIN, 13));

    temp = LocationTransform.getInstance().getLangValue("GpsModulKoordLbMin", "Minute");
    JLabel lbMin = new JLabel(temp);

    lbMin.setFont(new Font("Arial", Font.PLAIN, 13));

    temp = LocationTransform.getInstance().getLangValue("GpsModulKoordLbSec", "Sekunde");
    JLabel lbSec = new JLabel(temp, SwingConstants.CENTER);

    lbSec.setFont(new Font("Arial", Font.PLAIN, 13));

    JPanel selectionPanel = new JPanel(new GridBagLayout());

    // add copies the constraints into the layout, so one object can be changed and reused for
    // every cell.
    GridBagConstraints gbc = new GridBagConstraints();
    // Tabelle zum Eingeben
    gbc.insets = new Insets(5, 30, 0, 3);
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.fill = GridBagConstraints.BOTH;
    selectionPanel.add(new JLabel(""), gbc); // Ecke

    gbc.insets = new Insets(5, 0, 0, 30);
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.fill = GridBagConstraints.BOTH;
    selectionPanel.add(lbGrad, gbc); // Grad

    gbc.insets = new Insets(5, 0, 0, 30);
    gbc.gridx = 2;
    gbc.gridy = 0;
    gbc.fill = GridBagConstraints.BOTH;
    selectionPanel.add(lbMin, gbc); // Minute

    gbc.insets = new Insets(5, 0, 0, 30);
    gbc.gridx = 3;
    gbc.gridy = 0;
    gbc.fill = GridBagConstraints.BOTH;
    selectionPanel.add(lbSec, gbc); // Sekunde

    gbc.insets = new Insets(10, 30, 0, 3);
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.fill = GridBagConstraints.BOTH;
    selectionPanel.add(labelLaenge, gbc); //Länge

    gbc.insets = new Insets(10, 0, 0, 30);
    gbc.gridx = 1;
    gbc.gridy = 1;
    gbc.fill = GridBagConstraints.BOTH;
    selectionPanel.add(laengeGrad, gbc); //Länge Grad

    gbc.insets = new Insets(10, 0, 0, 30);
    gbc.gridx = 2;
    gbc.gridy = 1;
    gbc.fill = GridBagConstraints.BOTH;
    selectionPanel.add(laengeMinute, gbc); //Länge minute

    gbc.insets = new Insets(10, 0, 0, 30);
    gbc.gridx = 3;
    gbc.gridy = 1;
    gbc.fill = GridBagConstraints.BOTH;
    selectionPanel.add(laengeSekunde, gbc); //Länge sekunde

    gbc.insets = new Insets(20, 30, 15, 3);
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.fill = GridBagConstraints.BOTH;
    selectionPanel.add(lableBreite, gbc); //Breite

    gbc.insets = new Insets(20, 0, 15, 30);
    gbc.gridx = 1;
    gbc.gridy = 2;
    gbc.fill = GridBagConstraints.BOTH;
    selectionPanel.add(breiteGrad, gbc); //Breite Grad

    gbc.insets = new Insets(20, 0, 15, 30);
    gbc.gridx = 2;
    gbc.gridy = 2;
    gbc.fill = GridBagConstraints.BOTH;
    selectionPanel.add(breiteMinute, gbc); //Breite Minute

    gbc.insets = new Insets(20, 0, 15, 30);
    gbc.gridx = 3;
    gbc.gridy = 2;
    gbc.fill = GridBagConstraints.BOTH;
    selectionPanel.add(breiteSekunde, gbc); // Breite Sekunde

    //Bildauftteilung

    getContentPane().setLayout(new BorderLayout());
    // Fields in the centre, buttons below them.
    getContentPane().add(selectionPanel, BorderLayout.CENTER);
    getContentPane().add(buttonPan, BorderLayout.SOUTH);

    // Koordinaten übergeben

    if (justPunkt != null) {
      // Converts decimal degrees to degree, minute and second: e.g. 13.7525 gives 13 degrees,
      // 0.7525*60 = 45.15, so 45 minutes, then 0.15*60 = 9.0 seconds. The value is first rounded
      // to hundredths of a second, as GpsBerechnung.toGpsPunkt does, so that 11.6666667 gives
      // 40' 00.00'' and not 39' 59.99''.
      double lang = justPunkt.getGpsPunkt().getGpsLaenge();
      // The fields take the amount, as the masks hold no sign; saving keeps the point's sign.
      long hundertstel = Math.round(Math.abs(lang) * 360000);
      // Working in whole hundredths of a second keeps the split exact: 13.7525 gives 4950900,
      // which is 13 full 360000s; the remaining 270900 / 6000 gives 45 minutes, and the 900
      // hundredths left over give 9.00 seconds.
      int grad_laenge = (int) (hundertstel / 360000);
      int minute_laenge = (int) (hundertstel % 360000 / 6000);
      double sekunde_laenge = hundertstel % 6000 / 100.0;
      this.laengeGrad.setText(getMasktedNumber(grad_laenge));
      this.laengeMinute.setText(getMasktedNumber(minute_laenge));
      this.laengeSekunde.setText(getMasktedNumber(sekunde_laenge));

      // Latitude goes through the same steps as longitude.
      double breit = justPunkt.getGpsPunkt().getGpsBreite();
      hundertstel = Math.round(Math.abs(breit) * 360000);
      int grad_breite = (int) (hundertstel / 360000);
      int minute_breit = (int) (hundertstel % 360000 / 6000);
      double sekunde_breit = hundertstel % 6000 / 100.0;
      this.breiteGrad.setText(getMasktedNumber(grad_breite));
      this.breiteMinute.setText(getMasktedNumber(minute_breit));
      this.breiteSekunde.setText(getMasktedNumber(sekunde_breit));
    }

    else

    if (actualStandOrt != null && !actualStandOrt.getLaengenGrad().trim().isEmpty()) {

      // Here the value is in degree-minute form (DDMM.mmm), not decimal degrees: e.g. 1345.25
      // gives 13 degrees, 45 minutes, and the 0.25 minute remainder times 60 = 15 seconds. The
      // value is first rounded to hundredths of a second, as in the decimal prefill above.
      double lang = Double.parseDouble(actualStandOrt.getLaengenGrad());
      // Each whole degree, (int)(lang / 100), counts 360000 hundredths and the minute remainder
      // lang % 100 counts 6000 each: 1345.25 gives 4680000 + 271500 = 4951500. A remainder such as
      // 45.99999 gives 275999.94, which rounds to 276000 and is carried into 46 minutes and 00.00
      // seconds.
      long hundertstel = Math.round((int) (lang / 100) * 360000 + lang % 100 * 6000);

      int grad_laenge = (int) (hundertstel / 360000);
      int minute_laenge = (int) (hundertstel % 360000 / 6000);

      double sekunde_laenge = hundertstel % 6000 / 100.0;

      this.laengeGrad.setText(getMasktedNumber(grad_laenge));
      this.laengeMinute.setText(getMasktedNumber(minute_laenge));
      this.laengeSekunde.setText(getMasktedNumber(sekunde_laenge));

      double breit = Double.parseDouble(actualStandOrt.getBreitenGrad());
      hundertstel = Math.round((int) (breit / 100) * 360000 + breit % 100 * 6000);
      int grad_breite = (int) (hundertstel / 360000);
      int minute_breit = (int) (hundertstel % 360000 / 6000);
      double sekunde_breit = hundertstel % 6000 / 100.0;
      this.breiteGrad.setText(getMasktedNumber(grad_breite));
      this.breiteMinute.setText(getMasktedNumber(minute_breit));
      this.breiteSekunde.setText(getMasktedNumber(sekunde_breit));
    }

    // Closing through the window frame disposes without touching the list, the same as the cancel
    // button.
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    pack();
    // The dialog is centred on the screen from its packed preferred size: half the screen width
    // minus half the dialog width, and likewise for the height.
    Dimension dim = getPreferredSize();
    setResizable(false);
    setLocation(Toolkit.getDefaultToolkit().getScreenSize().width / 2
        - dim.width / 2, Toolkit.getDefaultToolkit().getScreenSize().height / 2
        - dim.height / 2);
    // Showing is the last step of construction; for a modal dialog this call blocks until dispose,
    // so the caller continues only after the user has closed the dialog.
    setVisible(true);

  }

  /**
   * Cancel only disposes. Commit needs a pixel point; it parses all six fields, stores the point
   * and shows a message if anything fails. The dialog is closed in every case, so values typed
   * before an error are not kept.
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == chancel) {
      dispose();
    }
    if (e.getSource() == commit) {
      if (pixelPoint != null) {
        // A fresh point for the add case; in the edit case it is replaced below by the edited
        // point.
        GpsPunkt gpsPunkt = new GpsPunkt();
        gpsPunkt.setPixelX(pixelPoint.x);
        gpsPunkt.setPixelY(pixelPoint.y);

        try {

          if (justPunkt == null) {
            // A field left unfilled still holds the mask's placeholder spaces, which parseInt and
            // parseDouble reject, so the error branch runs.
            int grad = Integer.parseInt(this.laengeGrad.getText());
            int minute = Integer.parseInt(this.laengeMinute.getText());
            double sekunde = Double.parseDouble(this.laengeSekunde.getText());
            gpsPunkt.setGpsLaenge(grad, minute, sekunde);

            // The new point is only local until putGpsPunkt, so a failure on a latitude field
            // leaves the list unchanged.
            grad = Integer.parseInt(this.breiteGrad.getText());
            minute = Integer.parseInt(this.breiteMinute.getText());
            sekunde = Double.parseDouble(this.breiteSekunde.getText());
            gpsPunkt.setGpsBreite(grad, minute, sekunde);

            if (punkteListe != null) {
              punkteListe.putGpsPunkt(gpsPunkt);
            }

          } else {
            // All fields are read before the shared point is changed, so that a field that does
            // not parse leaves it as it was.
            int grad = Integer.parseInt(this.laengeGrad.getText());
            int minute = Integer.parseInt(this.laengeMinute.getText());
            double sekunde = Double.parseDouble(this.laengeSekunde.getText());
            int gradBreite = Integer.parseInt(this.breiteGrad.getText());
            int minuteBreite = Integer.parseInt(this.breiteMinute.getText());
            double sekundeBreite = Double.parseDouble(this.breiteSekunde.getText());

            // From here on the shared edited point is changed in place, pixel and coordinates
            // alike, even when punkteListe is null.
            gpsPunkt = justPunkt.getGpsPunkt();
            gpsPunkt.setPixelX(pixelPoint.x);
            gpsPunkt.setPixelY(pixelPoint.y);
            // the point keeps its sign (west, south), the fields hold only the amount; + 0.0 keeps
            // zero seconds from turning into -0.0, shown as -0.00
            int vorzeichen = gpsPunkt.getGpsLaenge() < 0 ? -1 : 1;
            // Each part gets the sign: a west longitude entered as 13, 45, 09.15 is stored as -13,
            // -45, -9.15.
            gpsPunkt.setGpsLaenge(vorzeichen * grad, vorzeichen * minute, vorzeichen * sekunde + 0.0);
            vorzeichen = gpsPunkt.getGpsBreite() < 0 ? -1 : 1;
            gpsPunkt.setGpsBreite(vorzeichen * gradBreite, vorzeichen * minuteBreite, vorzeichen * sekundeBreite + 0.0);

            if (punkteListe != null) {
              punkteListe.changeGpsPunkt(gpsPunkt);
            }
          }
        }

        catch (Exception ex) {
          // The message is the localised text followed by the exception's own message; with a null
          // parent the dialog is centred on the screen.
          String frameHeader = LocationTransform.getInstance().getLangValue(
              "GpsModulExceptionsHeader", "Achtung !");
          String message = LocationTransform
              .getInstance()
              .getLangValue("GpsModulKoordException",
                  "Es ist ein Fehler bei der Verarbeitung der Angaben passiert. \nBitte füllen Sie alle Eingabefelder aus.");

          message += "\n\n" + ex.getMessage() + "\n\n";
          JOptionPane.showMessageDialog(null, message, frameHeader,
              JOptionPane.ERROR_MESSAGE);
        }
      }
      // Reached after success, after the error message, and when pixelPoint is null.
      dispose();
    }

  }

  /**
   * Pads by text length: one character gets a leading zero (7 gives "07"), two characters are
   * returned unchanged, and any other length gives "00", so 123 gives "00".
   */
  private String getMasktedNumber(int value) {
    String length = ""; //Länge des strings wird bestimmt
    try {
      length = String.valueOf(value);

    } catch (Exception e) {
    }

    if (length.trim().length() == 1) {
      return "0" + length;
    } else if (length.trim().length() == 2) {
      return length;
    } else {
      return "00";
    }

  }

  /**
   * Gives the "##.##" text for the seconds: 9.15 gives "09.15"; the value is rounded to
   * hundredths, so 9.999 gives "10.00".
   */
  private String getMasktedNumber(double value) {
    String result;
    // Rounding once to whole hundredths before splitting keeps both parts consistent: 9.999 gives
    // 1000, so 10 and 0, never 9 and 100.
    long hundertstel = Math.round(value * 100);
    int vorKomma = (int) (hundertstel / 100);
    int nachKomma;

    String length = "";
    try {
      length = String.valueOf(vorKomma); //Länge des strings wird bestimmt
    } catch (Exception e) {
    }

    // The whole seconds follow the same length rule as the int overload.
    if (length.trim().length() == 1) {
      result = "0" + length + ".";
    } else if (length.trim().length() == 2) {
      result = length + ".";
    } else {
      result = "00.";
    }
    // A negative value gives "00" for the fraction.
    nachKomma = (int) (hundertstel % 100);
    try {
      length = String.valueOf(nachKomma); //Länge des strings wird bestimmt
    } catch (Exception e) {
    }

    // The fraction is padded to two digits: 9.05 gives 905, remainder 5, so ".05" and not ".5".
    if (length.trim().length() == 1) {
      return result + "0" + length;
    } else if (length.trim().length() == 2) {
      return result + length;
    } else {
      return result + "00";
    }

  }

}
