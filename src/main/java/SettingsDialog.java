/*
 * Shows a modal form of eight labelled fields filled from a ProgramSettings. On OK it parses the
 * five numeric fields, writes all eight values back through the settings' setters and then
 * disposes itself. The constructor builds the components, packs, centers over the parent, and only
 * then copies the current values in. Cancel and the window's close button dispose without touching
 * the settings. Because the dialog is modal, the code that shows it waits until one of these paths
 * disposes it.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

/**
 * A modal dialog to edit the program settings. OK writes every value through the
 * ProgramSettings (which saves the file); Cancel and the close button change nothing.
 */
public class SettingsDialog extends JDialog {
    /**
     * Read in the constructor and written only by btnOKActionPerformed; it must be non-null, since
     * both call it without a check.
     */
    private ProgramSettings _settings;

    /**
     * jPanel1 holds the label and field grid, jPanel2 the two buttons.
     */
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JButton btnOK;
    private JButton btnCancel;
    /**
     * Fields are added by addRow in rows 0 to 7 in this order; tests find the user id as the third
     * text field in tree order, so reordering rows changes that.
     */
    private JTextField tfAddress;
    private JTextField tfPort;
    private JTextField tfUserID;
    private JPasswordField tfPassword;
    private JTextField tfOfflineInt;
    private JTextField tfOnlineInt;
    private JTextField tfForceInterval;
    private JTextField tfForceDuration;

    /**
     * Creates new form SettingsDialog, filled from the given settings
     */
    public SettingsDialog(Frame parent, ProgramSettings settings) {
        // true makes the dialog modal.
        super(parent, true);
        _settings = settings;

        // initComponents must run first: it creates the fields filled below and the components
        // that pack measures.
        initComponents();
        // pack gives the dialog its real size; before it getSize is zero, and the centering below
        // would put the dialog's corner, not its middle, at the parent's center.
        pack();

        // Centers over the parent, as CallByCallDialog does.
        Point parentLoc = parent.getLocation();
        // Example: a parent at x 100 with width 800 and a dialog of width 300 give x = 100 + (800
        // - 300) / 2 = 350. A dialog wider than its parent gets a negative offset and sits left of
        // it. parent must be non-null, as getLocation is called on it.
        parentLoc.x += (parent.getSize().width - getSize().width) / 2;
        parentLoc.y += (parent.getSize().height - getSize().height) / 2;
        setLocation(parentLoc);

        tfAddress.setText(settings.getAddress());
        // Numbers are shown as decimal text, the form Integer.parseInt reads back on OK.
        tfPort.setText(String.valueOf(settings.getPort()));
        tfUserID.setText(settings.getUserID());
        tfPassword.setText(settings.getPassword());
        tfOfflineInt.setText(String.valueOf(settings.getOfflineInt()));
        tfOnlineInt.setText(String.valueOf(settings.getOnlineInt()));
        tfForceInterval.setText(String.valueOf(settings.getForceInterval()));
        tfForceDuration.setText(String.valueOf(settings.getForceDuration()));
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        btnOK = new JButton();
        btnCancel = new JButton();
        tfAddress = new JTextField();
        // Numeric fields get a NumericDocument as their model; a column count of 0 leaves the
        // width to the size set in addRow.
        tfPort = new JTextField(new NumericDocument(), null, 0);
        tfUserID = new JTextField();
        // JPasswordField is a JTextField, so addRow takes it too; OK reads its text with
        // getPassword.
        tfPassword = new JPasswordField();
        tfOfflineInt = new JTextField(new NumericDocument(), null, 0);
        tfOnlineInt = new JTextField(new NumericDocument(), null, 0);
        tfForceInterval = new JTextField(new NumericDocument(), null, 0);
        tfForceDuration = new JTextField(new NumericDocument(), null, 0);

        // Gaps of 3 pixels between the field panel at NORTH and the button panel at EAST.
        getContentPane().setLayout(new BorderLayout(3, 3));

        setTitle("Program settings");
        setResizable(false);
        // The close button disposes the dialog and sets nothing.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        jPanel1.setLayout(new GridBagLayout());
        jPanel1.setBorder(new EtchedBorder());
        // The first argument is the GridBag row; two calls with the same row would place both
        // pairs in the same cells.
        addRow(0, "Address:", tfAddress);
        addRow(1, "Port:", tfPort);
        addRow(2, "UserID:", tfUserID);
        addRow(3, "Password:", tfPassword);
        addRow(4, "Offline interval (ms):", tfOfflineInt);
        addRow(5, "Online interval (ms):", tfOnlineInt);
        addRow(6, "Force interval (ms):", tfForceInterval);
        addRow(7, "Force duration (s):", tfForceDuration);
        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel2.setLayout(new GridBagLayout());

        btnOK.setText("OK");
        // Routes to btnOKActionPerformed, which may keep the dialog open.
        btnOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOKActionPerformed(evt);
            }
        });
        // The two buttons share row 0, OK in column 0 left of Cancel in column 1.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        jPanel2.add(btnOK, gridBagConstraints1);

        btnCancel.setText("Cancel");
        // Cancel only disposes; values typed so far are dropped, since the settings are written
        // only on OK.
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.anchor = GridBagConstraints.EAST;
        jPanel2.add(btnCancel, gridBagConstraints2);

        getContentPane().add(jPanel2, BorderLayout.EAST);
    }

    /**
     * Adds a label in column 0 and its field in column 1 of the given row.
     */
    private void addRow(int row, String text, JTextField field) {
        // A fresh constraints object per component, so the label's anchor and insets do not carry
        // over to the field.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = row;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        jPanel1.add(new JLabel(text), gridBagConstraints);

        // Preferred and minimum size are both 150 by 20, so GridBagLayout, which falls back to
        // minimum sizes when space is short, keeps the fields at that size.
        field.setPreferredSize(new Dimension(150, 20));
        field.setMinimumSize(new Dimension(150, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = row;
        // HORIZONTAL fill stretches the field if column 1 grows wider than 150; the right inset of
        // 5 keeps it off the border.
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        jPanel1.add(field, gridBagConstraints);
    }

    /**
     * Writes every value to the settings and closes. An empty number field saves nothing and
     * leaves the dialog open.
     */
    private void btnOKActionPerformed(ActionEvent evt) {
        // All five numbers are parsed before any setter runs, so one bad field leaves every
        // setting unchanged rather than half written. parseInt throws on empty text and on values
        // beyond int range, such as 3000000000.
        int port, offlineInt, onlineInt, forceInterval, forceDuration;
        try {
            port = Integer.parseInt(tfPort.getText());
            offlineInt = Integer.parseInt(tfOfflineInt.getText());
            onlineInt = Integer.parseInt(tfOnlineInt.getText());
            forceInterval = Integer.parseInt(tfForceInterval.getText());
            forceDuration = Integer.parseInt(tfForceDuration.getText());
        } catch (NumberFormatException e) {
            // return keeps the dialog open with its text, so the user can correct the field and
            // press OK again.
            JOptionPane.showMessageDialog(this, "Only numbers are allowd as parameter!");
            return;
        }
        _settings.setAddress(tfAddress.getText());
        _settings.setPort(port);
        _settings.setUserID(tfUserID.getText());
        // getPassword returns a char array, which is wrapped in a String here for setPassword.
        _settings.setPassword(new String(tfPassword.getPassword()));
        _settings.setOfflineInt(offlineInt);
        _settings.setOnlineInt(onlineInt);
        _settings.setForceInterval(forceInterval);
        _settings.setForceDuration(forceDuration);
        // Runs only after every setter has returned; disposing also ends the caller's modal wait.
        dispose();
    }
}
