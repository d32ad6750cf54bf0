/*
 * Shows a borderless about window centred over a parent frame, with a background image, a version
 * label and an OK button. The constructor builds the components, packs, sets the version text,
 * centres itself on the frame and then loads the image. Children sit on a layered pane at fixed
 * pixel bounds instead of under a layout manager. A focus listener sends focus loss to
 * formFocusLost, which asks for focus again, and OK disposes the window. The constructor never
 * calls setVisible, so the caller must show the window.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

public class AboutWindow extends JWindow {

    private JLayeredPane jLayeredPane;
    private JLabel lbImage;
    private JButton btnOK;
    private JLabel lbVersion;

    /**
	 * Creates new form AboutWindow
	 */
	public AboutWindow(Frame frame, String version) {
		super(frame);
		initComponents();
		// Packing first gives the window its real size (the layered pane's 250x156) for centring.
		// Example: a frame of 800x600 at (100,50) gives x = 100 + 550/2 = 375 and y = 50 + 444/2 =
		// 272, using integer division.
		pack();

		lbVersion.setText(version);

		Point parentLoc = frame.getLocation();

		parentLoc.x += (frame.getSize().width - getSize().width) / 2;
		parentLoc.y += (frame.getSize().height - getSize().height) / 2;
		setLocation(parentLoc);

		// The path is resolved relative to this class's package on the classpath.
		lbImage.setIcon(new ImageIcon(getClass().getResource("images/about.gif")));
	}

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jLayeredPane = new JLayeredPane();
        lbImage = new JLabel();
        btnOK = new JButton();
        lbVersion = new JLabel();

        addFocusListener(new AboutWindowFocusListener(this));

        // The layered pane has no layout manager, so setBounds places each child, and this
        // preferred size is what pack sizes the window to.
        jLayeredPane.setPreferredSize(new Dimension(250, 156));
        jLayeredPane.add(lbImage, JLayeredPane.DEFAULT_LAYER);
        lbImage.setBounds(0, 0, 250, 156);

        btnOK.setPreferredSize(new Dimension(19, 17));
        btnOK.setBorder(new EtchedBorder(new Color(0, 102, 153), Color.black));
        btnOK.setMaximumSize(new Dimension(19, 17));
        btnOK.setForeground(Color.white);
        btnOK.setText("OK");
        btnOK.setBackground(new Color(0, 99, 156));
        btnOK.setMargin(new Insets(1, 14, 1, 14));
        btnOK.setMinimumSize(new Dimension(19, 17));
        btnOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOKActionPerformed(evt);
            }
        });

        // Position 0 puts the button above the image within the same layer. The bounds below take
        // over from the 19x17 size hints because no layout manager applies them.
        jLayeredPane.add(btnOK, JLayeredPane.DEFAULT_LAYER, 0);
        btnOK.setBounds(89, 131, 72, 17);

        lbVersion.setText("Version");
        lbVersion.setForeground(Color.white);
        lbVersion.setHorizontalAlignment(SwingConstants.CENTER);
        lbVersion.setFont(new Font("Dialog", Font.BOLD, 14));
        // Also added at position 0, so the version text is drawn over the image.
        jLayeredPane.add(lbVersion, JLayeredPane.DEFAULT_LAYER, 0);
        lbVersion.setBounds(17, 58, 218, 24);

        getContentPane().add(jLayeredPane, BorderLayout.CENTER);

    }

    // Keeps the focus on the window
    final void formFocusLost(FocusEvent evt) {
        requestFocus();
    }

    private void btnOKActionPerformed(ActionEvent evt) {
        dispose();
    }

}
