/*
 * Modal dialog that collects a name, number, profile, user ID and password. The constructor builds
 * a bordered field panel in the north and a button panel in the east, packs, centres over the
 * parent and then fills the editable profile list. OK builds a CallByCallEntry from the fields and
 * disposes. Cancel, and the close button through CloseDialogListener, set the result to null and
 * dispose. getResult then returns the entry, or null if the dialog ended any other way or OK was
 * never pressed.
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
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

/**
 * A simple dialog to enter a call by call entry.
 */
public class CallByCallDialog extends JDialog {
    /**
     * Set by OK. Cancel and the close button set it back to null, also after an earlier OK.
     */
    private CallByCallEntry _callByCallEntry;

    private JPanel jPanel2;
    private JButton btnOK;
    private JButton btnCancel;
    private JPanel jPanel1;
    private JLabel lbName;
    private JComboBox cbProfile;
    private JLabel lbProfile;
    private JTextField tfUserID;
    private JLabel lbUserID;
    private JLabel lbPassword;
    private JTextField tfNumber;
    private JLabel lbNumber;
    private JTextField tfName;
    private JPasswordField tfPassword;

    /**
     * Creates new form CallByCallDialog
     */
    public CallByCallDialog(Frame parent, boolean modal) {
        super(parent, modal);

        initComponents();
        // Packing must come before centring, because getSize is only meaningful afterwards. For
        // example, a parent of 600x400 at (0,0) and a dialog of 300x150 put the dialog at
        // (150,125).
        pack();

        Point parentLoc = parent.getLocation();

        parentLoc.x += (parent.getSize().width - getSize().width) / 2;
        parentLoc.y += (parent.getSize().height - getSize().height) / 2;
        setLocation(parentLoc);

        // The first item added becomes the selected one, so the profile starts as the first entry.
        // Because the list is editable, the user can still type any other profile.
        cbProfile.addItem("CISCO");
        cbProfile.addItem("DIEHLMODEM");
        cbProfile.addItem("ELSAMODEM");
        cbProfile.addItem("HDLC_RAW");
        cbProfile.addItem("PPP_ASYNC");
        cbProfile.addItem("PPP_SYNC");
        cbProfile.addItem("X75_RAW");
        cbProfile.addItem("X75_SLIP");
    }

    /**
     * Null before OK is pressed, and null again after Cancel or closing the window.
     */
    public CallByCallEntry getResult() {
        return _callByCallEntry;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jPanel2 = new JPanel();
        btnOK = new JButton();
        btnCancel = new JButton();
        jPanel1 = new JPanel();
        lbName = new JLabel();
        cbProfile = new JComboBox();
        lbProfile = new JLabel();
        tfUserID = new JTextField();
        lbUserID = new JLabel();
        lbPassword = new JLabel();
        tfNumber = new JTextField();
        lbNumber = new JLabel();
        tfName = new JTextField();
        tfPassword = new JPasswordField();


        // The 3-pixel gaps separate the field panel in the north from the button panel in the
        // east.
        getContentPane().setLayout(new BorderLayout(3, 3));

        // This makes the dialog modal whatever the constructor's modal argument was, so showing it
        // blocks the caller until the dialog is disposed.
        setModal(true);
        setTitle("Call By Call");
        setResizable(false);
        // Handles the window's close button through CloseDialogListener, which calls closeDialog.
        addWindowListener(new CloseDialogListener(this));
        jPanel2.setLayout(new GridBagLayout());


        btnOK.setText("OK");
        btnOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOKActionPerformed(evt);
            }
        });

        // OK and Cancel share row 0 in columns 1 and 2, both anchored east.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        jPanel2.add(btnOK, gridBagConstraints1);


        btnCancel.setText("Cancel");
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 2;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.anchor = GridBagConstraints.EAST;
        jPanel2.add(btnCancel, gridBagConstraints2);

        getContentPane().add(jPanel2, BorderLayout.EAST);

        jPanel1.setLayout(new GridBagLayout());


        jPanel1.setBorder(new EtchedBorder());
        lbName.setText("Name:");
        // Field grid: row 0 holds the Name and Profile labels, row 1 holds the name field (columns
        // 0-1) and the profile list (columns 2-3), row 2 holds Number, and row 3 holds UserID and
        // Password. Default relative constraints put this label in the first cell.
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.anchor = GridBagConstraints.WEST;
        jPanel1.add(lbName, gridBagConstraints3);


        // Editable, so getSelectedItem may return text the user typed rather than one of the
        // listed items.
        cbProfile.setEditable(true);
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 2;
        gridBagConstraints4.gridy = 1;
        gridBagConstraints4.gridwidth = 2;
        gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints4.insets = new Insets(0, 5, 0, 0);
        jPanel1.add(cbProfile, gridBagConstraints4);



        lbProfile.setText("Profile:");
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 2;
        gridBagConstraints5.gridy = 0;
        gridBagConstraints5.insets = new Insets(5, 5, 0, 0);
        gridBagConstraints5.anchor = GridBagConstraints.WEST;
        jPanel1.add(lbProfile, gridBagConstraints5);



        // The user ID field sets no size hints of its own. Its width comes from column 1, which
        // the number field's 100-pixel minimum keeps open.
        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 1;
        gridBagConstraints6.gridy = 3;
        gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints6.insets = new Insets(5, 5, 0, 0);
        jPanel1.add(tfUserID, gridBagConstraints6);



        lbUserID.setText("UserID:");
        GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.gridx = 0;
        gridBagConstraints7.gridy = 3;
        gridBagConstraints7.insets = new Insets(5, 0, 0, 0);
        gridBagConstraints7.anchor = GridBagConstraints.EAST;
        jPanel1.add(lbUserID, gridBagConstraints7);



        lbPassword.setText("Password:");
        GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
        gridBagConstraints8.gridx = 2;
        gridBagConstraints8.gridy = 3;
        gridBagConstraints8.insets = new Insets(5, 5, 0, 0);
        gridBagConstraints8.anchor = GridBagConstraints.EAST;
        jPanel1.add(lbPassword, gridBagConstraints8);



        // A text field with no column count has almost no preferred width. The 100x20 preferred
        // and minimum sizes stop GridBagLayout from shrinking it when space is short.
        tfNumber.setPreferredSize(new Dimension(100, 20));
        tfNumber.setMinimumSize(new Dimension(100, 20));
        GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
        gridBagConstraints9.gridx = 1;
        gridBagConstraints9.gridy = 2;
        gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints9.insets = new Insets(5, 5, 0, 0);
        jPanel1.add(tfNumber, gridBagConstraints9);



        lbNumber.setText("Number:");
        GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
        gridBagConstraints10.gridx = 0;
        gridBagConstraints10.gridy = 2;
        gridBagConstraints10.insets = new Insets(5, 5, 0, 0);
        gridBagConstraints10.anchor = GridBagConstraints.EAST;
        jPanel1.add(lbNumber, gridBagConstraints10);



        // Spans columns 0 and 1 under the Name label, so column 1 is at least as wide as this
        // field allows.
        tfName.setPreferredSize(new Dimension(100, 20));
        tfName.setMinimumSize(new Dimension(100, 20));
        GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
        gridBagConstraints11.gridx = 0;
        gridBagConstraints11.gridy = 1;
        gridBagConstraints11.gridwidth = 2;
        gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
        jPanel1.add(tfName, gridBagConstraints11);



        // Sits alone in column 3, to the right of the Password label, and has the same 100x20 size
        // hints as the other fields.
        tfPassword.setPreferredSize(new Dimension(100, 20));
        tfPassword.setMinimumSize(new Dimension(100, 20));
        GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
        gridBagConstraints12.gridx = 3;
        gridBagConstraints12.gridy = 3;
        gridBagConstraints12.fill = GridBagConstraints.HORIZONTAL;
        jPanel1.add(tfPassword, gridBagConstraints12);

        getContentPane().add(jPanel1, BorderLayout.NORTH);

    }

    private void btnCancelActionPerformed(ActionEvent evt) {
        _callByCallEntry = null;
        dispose();
    }


    private void btnOKActionPerformed(ActionEvent evt) {
        // Arguments follow the constructor's order: name, number, profile, user ID, password. The
        // cast holds because both the listed items and typed text are strings.
        _callByCallEntry = new CallByCallEntry(tfName.getText(), tfNumber.getText(),
                                               (String)cbProfile.getSelectedItem(),
                                               tfUserID.getText(),
                                               tfPassword.getText());
        dispose();
    }

    /**
     * Called from CloseDialogListener. Unlike OK, it sets the result to null.
     */
    final void closeDialog(WindowEvent evt) {
        _callByCallEntry = null;
        // The window is hidden before it is disposed, and the result stays null, as the comment
        // above states.
        setVisible(false);
        dispose();
    }

}
