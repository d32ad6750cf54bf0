/*
 * A Swing window that connects to an ISDNPM server through an Isdnpm object, lists its users,
 * shows one tab per ISDN channel and sends connect, hangup, mode and admin commands. The
 * constructor builds the widgets and loads ProgramSettings, then starts a ConnectThread. That
 * thread opens the socket, logs on, fills the user list, enables the controls and starts a
 * StatusThread. The StatusThread polls channel status in a loop and feeds updateChannelPane and
 * the autodial and multilink checkboxes; on any error it calls displayError, which offers to
 * reconnect. Connect and hangup actions call speedUp so polling runs faster for a while after a
 * command.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;

/**
 *
 * The main client class.
 *
 */

public class ISDNPMRemote extends JFrame {
	/**
	 * The accompanying Isdnpm object
	 */
	private Isdnpm _isdnpm;
	
	/**
	 * Program settings
	 */
	private ProgramSettings _settings;
	/**
	 * The thread that does the status updating
	 */
	private StatusThread _sThread;
	
	/**
	 * A Separate dialog for entering the call by call data
	 */
	private CallByCallDialog _callByCallDialog;
	
	/**
	 * The index of the user in the userlist for which a popup menu is to be shown
	 */
	private int _popUpUserIndex;	
	
	/**
	 * The List of Users
	 */
	private User[] _users;
	
	/**
	 * ActionListener for all "Hangup Line" Buttons on the Channel panels
	 */
	private ActionListener _hangupLineButtonListener = new ActionListener() {
		// One listener is shared by every Channel tab that updateChannelPane creates;
		// hangupLineAction works out the channel from the selected tab, not from the event source.
		public void actionPerformed(ActionEvent evt) {
			hangupLineAction(evt);
		}
	};		
	
	/** Creates new form */
	public ISDNPMRemote() {
		// initComponents must run first, because the settings step below clicks cbStatus and pack
		// sizes the frame from the built components.
		initComponents();
		pack();

		_settings = new ProgramSettings();
		// Replaces the centred location set at the end of initComponents with the stored window
		// position.
		setLocation(_settings.getPosition());

		// doClick fires cbStatusActionPerformed as well as ticking the box, so the list, the
		// button panel and the menu bar are hidden at start exactly as if the user had clicked.
		if (_settings.getStatusOnly())
			cbStatus.doClick();

		// The Isdnpm object must exist before the ConnectThread starts, since that thread opens
		// the socket through it at once.
		_isdnpm = new Isdnpm();
		setIconImage(new ImageIcon(getClass().getResource("images/icon.gif")).getImage());
		(new ConnectThread(this, this)).start();
	}
	
	/**
	 * Disconnect the form ISDNPM Server
	 */
	public void disconnectISDNPM() {
		// Stop the StatusThread if it exists
		lblMessage.setText("Disconnecting form ISDNPM...");
		// The status thread is stopped before the socket closes; terminate waits until the thread
		// is no longer alive or has marked itself as dying, so it does not poll a closed socket.
		if (_sThread != null) {
			_sThread.terminate();
			_sThread = null;
		}
		
		// and close the socket
		try {
			// Any exception from closing is ignored, so the controls are still disabled when the
			// socket is already broken.
			_isdnpm.closeSocket();
		} catch (Exception e) {}
		
		lblMessage.setText("Disconnected!");
		// disableControls replaces the text above with the red not-connected message.
		disableControls();
	}
	
	/**
	 * Enable all controls
	 */
	private void enableControls() {
		// Connect and Hangup act on the selected user, so they stay disabled with an empty
		// selection; lstUsersValueChanged keeps them in step afterwards.
		if (!lstUsers.isSelectionEmpty()) {
			btnConnect.setEnabled(true);
			btnHangup.setEnabled(true);
		}
		miUpdate.setEnabled(true);
		btnCallByCall.setEnabled(true);
		cbAutodial.setEnabled(true);
		cbMultilink.setEnabled(true);
		miRestart.setEnabled(true);
		miShutdown.setEnabled(true);
		miDisconnect.setEnabled(true);
		// Undoes the red colour that disableControls gives the message label.
		lblMessage.setForeground(Color.black);
		pack();
	}

	
	/**
	 * Disable all controls
	 */
	private void disableControls() {
		// Reconnect and the Settings menu are not touched here; ConnectThread switches those
		// itself.
		btnConnect.setEnabled(false);
		btnHangup.setEnabled(false);
		miUpdate.setEnabled(false);
		btnCallByCall.setEnabled(false);
		cbAutodial.setEnabled(false);
		cbMultilink.setEnabled(false);
		miRestart.setEnabled(false);
		miShutdown.setEnabled(false);
		miDisconnect.setEnabled(false);
	
		// Remove all channelpanels
		jtpChannel.removeAll();

		// An empty model also empties the selection; _users keeps the old array until the next
		// retrieveUserList.
		lstUsers.setListData(new String[0]);
		
		// Set the error message (Client is not connected anymore)
		lblMessage.setForeground(Color.red);
		lblMessage.setText("Not Connected to ISDNPM!");
		pack();
	}
	
	/**
	 * Gets a fresh list of users from ISDNPM
	 */
	private void retrieveUserList() {
		// On either failure the error is printed and both _users and the list keep their previous
		// contents.
		try {
			_users = _isdnpm.getUsers();
			// The list model holds the same User objects as _users, so a list index is also an
			// index into _users, and flag changes made through _users show on repaint.
			lstUsers.setListData(_users);
		} catch (ISDNPMCommandException e) {
			System.err.println("Command Error while retrieving users");
			e.printStackTrace(System.err);
		} catch (IOException e) {
			System.err.println("Socket Error retrieving users");
			e.printStackTrace(System.err);
		}
	}
	
	/**
	 * Display a confirmation dialog asking, if the connection should be reopened
	 */
	private void displayError() {
		// Yes disconnects fully and starts a new ConnectThread; No only disables the controls.
		// When the StatusThread calls this, it returns right after, so no polling goes on either
		// way.
		if (JOptionPane.showConfirmDialog(this, "The connection to ISDNPM is seems to be broken.\nWould you like to reconnect?", "ISDNPM Connection Error", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
			disconnectISDNPM();
			(new ConnectThread(this, this)).start();
		} else disableControls();
	}	
	
	/**
	 * Builds the menu bar, the per-user popup menu and the four content areas (channel tabs north,
	 * user list centre, buttons east, status bar south) and wires each widget to its handler
	 * method.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		jMenuBar1 = new JMenuBar();
		mnuProgram = new JMenu();
		miUpdate = new JMenuItem();
		miDisconnect = new JMenuItem();
		miReconnect = new JMenuItem();
		jSeparator2 = new JSeparator();
		miShutdown = new JMenuItem();
		miRestart = new JMenuItem();
		jSeparator1 = new JSeparator();
		miExit = new JMenuItem();
		mnuSettings = new JMenu();
		miSettings = new JMenuItem();
		mnuHelp = new JMenu();
		miAbout = new JMenuItem();
		popAutodial = new JPopupMenu();
		miAutodial = new JCheckBoxMenuItem();
		miMultilink = new JCheckBoxMenuItem();
		jtpChannel = new JTabbedPane();
		jPanel1 = new JPanel();
		btnConnect = new JButton();
		btnHangup = new JButton();
		btnCallByCall = new JButton();
		jPanel2 = new JPanel();
		cbStatus = new JCheckBox();
		lblMessage = new JLabel();
		jPanel3 = new JPanel();
		cbAutodial = new JCheckBox();
		cbMultilink = new JCheckBox();
		spnUsers = new JScrollPane();
		lstUsers = new JList<>();

		mnuProgram.setText("Program");
		miUpdate.setText("Update User List");
		miUpdate.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				miUpdateActionPerformed(evt);
			}
		});

		mnuProgram.add(miUpdate);

		miDisconnect.setText("Disconnect");
		miDisconnect.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				miDisconnectActionPerformed(evt);
			}
		});

		mnuProgram.add(miDisconnect);

		miReconnect.setText("Reconnect");
		miReconnect.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				miReconnectActionPerformed(evt);
			}
		});

		mnuProgram.add(miReconnect);

		mnuProgram.add(jSeparator2);

		miShutdown.setText("Shutdown ISDNPM");
		miShutdown.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				miShutdownActionPerformed(evt);
			}
		});

		mnuProgram.add(miShutdown);

		miRestart.setText("Restart ISDNPM");
		miRestart.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				miRestartActionPerformed(evt);
			}
		});

		mnuProgram.add(miRestart);

		mnuProgram.add(jSeparator1);

		miExit.setText("Exit");
		miExit.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				miExitActionPerformed(evt);
			}
		});

		mnuProgram.add(miExit);

		jMenuBar1.add(mnuProgram);

		mnuSettings.setText("Settings");
		miSettings.setText("Program settings");
		miSettings.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				miSettingsActionPerformed(evt);
			}
		});

		mnuSettings.add(miSettings);

		jMenuBar1.add(mnuSettings);

		mnuHelp.setText("Help");
		miAbout.setText("About");
		miAbout.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				miAboutActionPerformed(evt);
			}
		});

		mnuHelp.add(miAbout);

		jMenuBar1.add(mnuHelp);

		// The user list is the popup's invoker; lstUsersMousePressed shows it at the click point.
		popAutodial.setInvoker(lstUsers);
		miAutodial.setText("Autodial");
		miAutodial.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				miAutodialActionPerformed(evt);
			}
		});

		popAutodial.add(miAutodial);

		miMultilink.setText("Multilink");
		miMultilink.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				miMultilinkActionPerformed(evt);
			}
		});

		popAutodial.add(miMultilink);

		getContentPane().setLayout(new BorderLayout(5, 4));

		setTitle("ISDNPM Remote");
		// Closing the window goes through WindowCloseAdapter to exitForm, so the position and
		// status-only flag are stored the same way as with the Exit menu item.
		addWindowListener(new WindowCloseAdapter(this));

		// The 100 pixel height is the base that updateChannelPane grows by one tab height for each
		// extra row of tabs.
		jtpChannel.setPreferredSize(new Dimension(430, 100));
		jtpChannel.setMinimumSize(new Dimension(430, 100));
		jtpChannel.setMaximumSize(new Dimension(430, 100));
		getContentPane().add(jtpChannel, BorderLayout.NORTH);

		jPanel1.setLayout(new GridBagLayout());

		jPanel1.setPreferredSize(new Dimension(180, 110));
		jPanel1.setMinimumSize(new Dimension(180, 110));
		btnConnect.setPreferredSize(new Dimension(70, 25));
		btnConnect.setToolTipText("Make a connection with the current user");
		btnConnect.setLabel("Connect");
		btnConnect.setFont(new Font("Dialog", Font.PLAIN, 10));
		btnConnect.setMargin(new Insets(2, 10, 2, 10));
		btnConnect.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnConnectActionPerformed(evt);
			}
		});

		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints3.insets = new Insets(10, 5, 0, 0);
		gridBagConstraints3.anchor = GridBagConstraints.WEST;
		jPanel1.add(btnConnect, gridBagConstraints3);

		btnHangup.setPreferredSize(new Dimension(70, 25));
		btnHangup.setToolTipText("Hangup all Connections with the current user");
		btnHangup.setLabel("Hangup");
		btnHangup.setFont(new Font("Dialog", Font.PLAIN, 10));
		btnHangup.setMargin(new Insets(2, 10, 2, 10));
		btnHangup.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnHangupActionPerformed(evt);
			}
		});

		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.gridx = 0;
		gridBagConstraints4.gridy = 2;
		gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints4.insets = new Insets(11, 5, 0, 0);
		gridBagConstraints4.anchor = GridBagConstraints.SOUTHWEST;
		jPanel1.add(btnHangup, gridBagConstraints4);

		btnCallByCall.setLabel("Call By Call");
		btnCallByCall.setFont(new Font("Dialog", Font.PLAIN, 10));
		btnCallByCall.setMargin(new Insets(2, 10, 2, 10));
		btnCallByCall.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnCallByCallActionPerformed(evt);
			}
		});

		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(10, 20, 0, 5);
		gridBagConstraints1.anchor = GridBagConstraints.NORTHEAST;
		jPanel1.add(btnCallByCall, gridBagConstraints1);

		getContentPane().add(jPanel1, BorderLayout.EAST);

		jPanel2.setLayout(new BorderLayout());

		cbStatus.setPreferredSize(new Dimension(77, 15));
		cbStatus.setToolTipText("show/hide the userlist");
		cbStatus.setMaximumSize(new Dimension(77, 15));
		cbStatus.setFont(new Font("Dialog", Font.PLAIN, 10));
		cbStatus.setText("Status only");
		cbStatus.setMinimumSize(new Dimension(77, 15));
		cbStatus.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cbStatusActionPerformed(evt);
			}
		});

		jPanel2.add(cbStatus, BorderLayout.WEST);

		lblMessage.setText("---");
		lblMessage.setHorizontalAlignment(SwingConstants.CENTER);
		lblMessage.setFont(new Font("Dialog", Font.PLAIN, 10));
		jPanel2.add(lblMessage, BorderLayout.EAST);

		jPanel3.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));

		jPanel3.setPreferredSize(new Dimension(148, 15));
		jPanel3.setMinimumSize(new Dimension(148, 15));
		cbAutodial.setPreferredSize(new Dimension(65, 15));
		cbAutodial.setToolTipText("enable/disable Autodial");
		cbAutodial.setMaximumSize(new Dimension(65, 15));
		cbAutodial.setFont(new Font("Dialog", Font.PLAIN, 10));
		cbAutodial.setText("Autodial");
		cbAutodial.setMinimumSize(new Dimension(65, 15));
		cbAutodial.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				setAutomode(evt);
			}
		});

		jPanel3.add(cbAutodial);

		cbMultilink.setPreferredSize(new Dimension(68, 15));
		cbMultilink.setMaximumSize(new Dimension(68, 15));
		cbMultilink.setFont(new Font("Dialog", Font.PLAIN, 10));
		cbMultilink.setText(" Multilink");
		cbMultilink.setMinimumSize(new Dimension(68, 15));
		cbMultilink.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				setMultimode(evt);
			}
		});

		jPanel3.add(cbMultilink);

		jPanel2.add(jPanel3, BorderLayout.CENTER);

		getContentPane().add(jPanel2, BorderLayout.SOUTH);

		spnUsers.setPreferredSize(new Dimension(218, 110));
		lstUsers.setToolTipText("List of users");
		// UserListCellRenderer draws the User objects that retrieveUserList puts into the list.
		lstUsers.setCellRenderer(new UserListCellRenderer());
		// Single selection means getSelectedValue is the one user that Connect and Hangup act on.
		lstUsers.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		lstUsers.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
			public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
				lstUsersValueChanged(evt);
			}
		});

		// Both press and release go to lstUsersMousePressed, because platforms differ in which of
		// the two events is the popup trigger.
		lstUsers.addMouseListener(new UserListMouseAdapter(this));
		lstUsers.addMouseMotionListener(new UserListMouseMotionAdapter(this));

		spnUsers.setViewportView(lstUsers);

		getContentPane().add(spnUsers, BorderLayout.CENTER);

		setJMenuBar(jMenuBar1);

		// The frame is fixed at 430 by 285 and centred: on a 1920 pixel wide screen x is (1920 -
		// 430) / 2 = 745. The constructor then packs again and moves it to the stored position.
		pack();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setSize(new Dimension(430, 285));
		setLocation((screenSize.width - 430) / 2, (screenSize.height - 285) / 2);

	}//GEN-END:initComponents

	/**
	 * Sends the server-wide multilink flag from the checkbox. A command error is printed to
	 * standard output and an IOException is dropped; the next status poll sets the box back to
	 * getMultimode, and setSelected fires no ActionEvent, so that poll does not send the flag
	 * again.
	 */
	private void setMultimode(ActionEvent evt) {//GEN-FIRST:event_setMultimode
		try {
			_isdnpm.setMultimode(cbMultilink.isSelected());
		} catch (ISDNPMCommandException e) {
			System.out.println(e);
		} catch (IOException e) {
		}		
		
}//GEN-LAST:event_setMultimode

	/**
	 * Changes multilink for the user whose row was right-clicked. The server is told first; the
	 * local User is changed only if no exception occurs, and repaint lets the renderer show the
	 * new flag.
	 */
	private void miMultilinkActionPerformed(ActionEvent evt) {//GEN-FIRST:event_miMultilinkActionPerformed
		try {
			_isdnpm.setMultilink(_users[_popUpUserIndex].getName(), miMultilink.isSelected());
			_users[_popUpUserIndex].setMultilink(miMultilink.isSelected());
			lstUsers.repaint();
		} catch (ISDNPMCommandException e) {
			System.err.println("Command Error during MultilinkUser change");
			e.printStackTrace(System.err);
		} catch (IOException e) {
			System.err.println("Socket Error during MultilinkUser change");
			e.printStackTrace(System.err);
		}
		
	}//GEN-LAST:event_miMultilinkActionPerformed

	/**
	 * Same order as the multilink handler: server command first, then the local User copy, then a
	 * repaint, so a failed command leaves the shown flag unchanged.
	 */
	private void miAutodialActionPerformed(ActionEvent evt) {//GEN-FIRST:event_miAutodialActionPerformed
		try {
			_isdnpm.setAutodial(_users[_popUpUserIndex].getName(), miAutodial.isSelected());
			_users[_popUpUserIndex].setAutodial(miAutodial.isSelected());
			lstUsers.repaint();
		} catch (ISDNPMCommandException e) {
			System.err.println("Command Error during AutodialUser change");
			e.printStackTrace(System.err);
		} catch (IOException e) {
			System.err.println("Socket Error during AutodialUser change");
			e.printStackTrace(System.err);
		}
		
	}//GEN-LAST:event_miAutodialActionPerformed

	/**
	 * Show the popup menu, when a popup trigger occured inside the userlist
	 */
	final void lstUsersMousePressed(MouseEvent evt) {//GEN-FIRST:event_lstUsersMousePressed
		// Checked here because both press and release call this method, and only the trigger event
		// may open the menu.
		if (evt.isPopupTrigger()) {
			// find the list entry at the event position
			_popUpUserIndex = lstUsers.locationToIndex(evt.getPoint());
			if (_popUpUserIndex > -1) {
				User user = (User)lstUsers.getModel().getElementAt(_popUpUserIndex);
				// The check items start from the user's current flags, so clicking one sends the
				// opposite of the stored value.
				miAutodial.setSelected(user.getAutodial());
				miMultilink.setSelected(user.getMultilink());
				popAutodial.show(evt.getComponent(), evt.getX(), evt.getY());
			}			
		}
		
}//GEN-LAST:event_lstUsersMousePressed

	/**
	 * Asks the server to refresh its users. The two-second pause gives it time before the list is
	 * fetched again; the handler runs on the event thread, so the window does not respond during
	 * the pause.
	 */
	private void miUpdateActionPerformed(ActionEvent evt) {//GEN-FIRST:event_miUpdateActionPerformed
		try {
			_isdnpm.update();
			// wait a moment
			Thread.sleep(2000);
			retrieveUserList();
		} catch (IOException e) {
			System.err.println("Socket Error while updating users!");
			e.printStackTrace(System.err);
		} catch (ISDNPMCommandException e) {
			System.err.println("Command Error while updateing!");
			e.printStackTrace(System.err);
		} catch (InterruptedException e) {
			System.err.println("Thread Error while updateing!");
			e.printStackTrace(System.err);
		}
		
	}//GEN-LAST:event_miUpdateActionPerformed

	/**
	 * Sets the tooltip to the name and info of the user under the mouse
	 */
	final void lstUsersMouseMoved(MouseEvent evt) {//GEN-FIRST:event_lstUsersMouseMoved
		// The tooltip becomes the user's name, a colon and the user's info; over an empty list the
		// old tooltip stays.
		int index = lstUsers.locationToIndex(evt.getPoint());
		if (index > -1) {
			User user = (User)lstUsers.getModel().getElementAt(index);
			lstUsers.setToolTipText(user.getName() + ':' + user.getInfo());
		}
		
}//GEN-LAST:event_lstUsersMouseMoved

	/**
	 * Close the socket connection to ISDNPM
	 */
	private void miDisconnectActionPerformed(ActionEvent evt) {//GEN-FIRST:event_miDisconnectActionPerformed
		disconnectISDNPM();
	}//GEN-LAST:event_miDisconnectActionPerformed

	/**
	 * Performs a Call by call Using the CallByCall Dialog
	 */
	private void btnCallByCallActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCallByCallActionPerformed
		// The dialog is created on first use and reused for later calls.
		if (_callByCallDialog == null)
			_callByCallDialog = new CallByCallDialog(this, true);
		_callByCallDialog.show();
			CallByCallEntry entry = _callByCallDialog.getResult();
		// A null result means no entry was given and nothing is sent; any exception from the call
		// shows a message box.
		if (entry != null) {
			try {
				_isdnpm.callByCall(entry);
			} catch (Exception e) {
				System.err.println(e);
				JOptionPane.showMessageDialog(this, "Call By Call failed!");
			}
		}
		
	}//GEN-LAST:event_btnCallByCallActionPerformed

	/**
	 * Enable the Connect and Hangup buttons only if a user is selected
	 * and the client is connected
	 */
	private void lstUsersValueChanged(ListSelectionEvent evt) {//GEN-FIRST:event_lstUsersValueChanged
		// miUpdate's enabled state serves as the connected flag, because enableControls and
		// disableControls switch it together with the connection state.
		if (lstUsers.isSelectionEmpty() || !miUpdate.isEnabled()) {
			btnConnect.setEnabled(false);
			btnHangup.setEnabled(false);
		} else {
			btnConnect.setEnabled(true);
			btnHangup.setEnabled(true);
		}
		
}//GEN-LAST:event_lstUsersValueChanged

	private void miReconnectActionPerformed(ActionEvent evt) {//GEN-FIRST:event_miReconnectActionPerformed
		// The full disconnect stops the old StatusThread before the new ConnectThread starts
		// another one.
		disconnectISDNPM();
		(new ConnectThread(this, this)).start();
		
}//GEN-LAST:event_miReconnectActionPerformed

	/**
	 * This method restarts ISDNPM
	 */
	private void miRestartActionPerformed(ActionEvent evt) {//GEN-FIRST:event_miRestartActionPerformed
		// showInputDialog returns null on Cancel. Input "5" restarts with 5; input such as "x"
		// makes parseInt throw and shows the numbers-only message.
		String parameter = JOptionPane.showInputDialog(this, "Please enter a parameter for restart:");
		if (parameter != null) {
			try {
				_isdnpm.restart(Integer.parseInt(parameter));
				// The disconnect runs only after the restart command was accepted; on any failure
				// the connection stays open.
				disconnectISDNPM();
			} catch (IOException e) {
				System.err.println("Socket Error while shutting down!");
				e.printStackTrace(System.err);
			} catch (ISDNPMCommandException e) {
				System.err.println("Command Error while shutting down!");
				e.printStackTrace(System.err);
				JOptionPane.showMessageDialog(this, "Restart failed!\nMaybe you don't have the rights for restarting ISDNPM.");
			} catch (NumberFormatException e) {
				JOptionPane.showMessageDialog(this, "Only numbers are allowd as parameter!");
			}
		}
		
	}//GEN-LAST:event_miRestartActionPerformed

	/**
	 * This method shuts down the ISDNPM
	 */
	private void miShutdownActionPerformed(ActionEvent evt) {//GEN-FIRST:event_miShutdownActionPerformed
		if (JOptionPane.showConfirmDialog(this, "Are you sure, you want to shut down ISDNPM?", "Attention!", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
			try {
				_isdnpm.shutdown();
				// As with restart, the client disconnects only once the server has accepted the
				// shutdown command.
				disconnectISDNPM();
			} catch (IOException e) {
				System.err.println("Socket Error while shutting down!");
				e.printStackTrace(System.err);
			} catch (ISDNPMCommandException e) {
				System.err.println("Command Error while shutting down!");
				e.printStackTrace(System.err);
				JOptionPane.showMessageDialog(this, "Shutdown failed!\nMaybe you don't have the rights for restarting ISDNPM.");
			}
		}
		
	}//GEN-LAST:event_miShutdownActionPerformed

	/**
	 * Sends the server-wide autodial flag; errors are handled as in setMultimode, and the next
	 * status poll sets the box back to getAutomode.
	 */
	private void setAutomode(ActionEvent evt) {//GEN-FIRST:event_setAutomode
		try {
			_isdnpm.setAutomode(cbAutodial.isSelected());
		} catch (ISDNPMCommandException e) {
			System.out.println(e);
		} catch (IOException e) {
		}		
		
}//GEN-LAST:event_setAutomode

	/**
	 * After the dialog's show returns, the client always reconnects, whether or not anything
	 * changed, so new address, port, logon and poll intervals take effect.
	 */
	private void miSettingsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_miSettingsActionPerformed
		(new SettingsDialog(this, _settings)).show();
		disconnectISDNPM();
		(new ConnectThread(this, this)).start();
		
}//GEN-LAST:event_miSettingsActionPerformed

	/**
	 * Display the About Dialog
	 */
	private void miAboutActionPerformed(ActionEvent evt) {//GEN-FIRST:event_miAboutActionPerformed
		(new AboutWindow(this, "Version " + Version.VERSION)).show();
		
}//GEN-LAST:event_miAboutActionPerformed

	/**
	 * Close the application. Called when the user selects the Exit
	 * menu item.
	 */
	private void miExitActionPerformed(ActionEvent evt) {//GEN-FIRST:event_miExitActionPerformed
		exit();
	}//GEN-LAST:event_miExitActionPerformed

	/**
	 * Show / Hide the UserList and the ISDNPM Menu
	 */
	private void cbStatusActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cbStatusActionPerformed
		// Status-only mode keeps just the channel tabs and the status bar; pack shrinks the frame
		// to fit. exit stores this flag and the constructor applies it again.
		if (cbStatus.isSelected()) {
			spnUsers.setVisible(false);
			jPanel1.setVisible(false);
			setJMenuBar(null);
		} else {
			spnUsers.setVisible(true);
			jPanel1.setVisible(true);
			setJMenuBar(jMenuBar1);
		}
		pack();
	}//GEN-LAST:event_cbStatusActionPerformed

	/**
	 * Disconnect selected user from ISDNPM
	 */
	private void btnHangupActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnHangupActionPerformed
		try {
			// The button is only enabled with a user selected, so the cast value is that user.
			// After the command, speedUp makes the status thread poll at the force interval for
			// the force duration so the change shows quickly.
			_isdnpm.DisconnectUser((User)lstUsers.getSelectedValue());
			_sThread.speedUp(_settings.getForceInterval(), _settings.getForceDuration());
		} catch (ISDNPMCommandException e) {
			System.err.println("Command Error during User Hangup");
			e.printStackTrace(System.err);
			JOptionPane.showMessageDialog(this, "Hangup failed!\nMaybe you don't have the rights "
			+ "for the hangupf function.");
		} catch (IOException e) {
			System.err.println("Socket Error during User Hangup");
			e.printStackTrace(System.err);
		}
		
	}//GEN-LAST:event_btnHangupActionPerformed


	/**
	 * Connect selected user from ISDNPM
	 */
	private void btnConnectActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnConnectActionPerformed
		try {
			// Same pattern as hangup: command for the selected user, then a timed speed-up of
			// status polling.
			_isdnpm.ConnectUser((User)lstUsers.getSelectedValue());
			_sThread.speedUp(_settings.getForceInterval(), _settings.getForceDuration());
		} catch (ISDNPMCommandException e) {
			System.err.println("Command Error during User Connect");
			e.printStackTrace(System.err);
			JOptionPane.showMessageDialog(this, "Connect failed!\nMaybe you don't have the rights "
			+ "for connecting.");
		} catch (IOException e) {
			System.err.println("Socket Error during User Connect");
			e.printStackTrace(System.err);
		}
	}//GEN-LAST:event_btnConnectActionPerformed

	/**
	 * Hangup selected ISDN Line
	 */
	private void hangupLineAction(ActionEvent evt) {
		try {
			// Tabs count from 0 while server channels count from 1, matching the c + 1 used by
			// StatusThread, so tab 0 hangs up channel 1.
			_isdnpm.DisconnectChannel(jtpChannel.getSelectedIndex()+ 1);
			_sThread.speedUp(_settings.getForceInterval(), _settings.getForceDuration());
		} catch (ISDNPMCommandException e) {
			System.err.println("Command Error during Line Hangup");
			e.printStackTrace(System.err);
			JOptionPane.showMessageDialog(this, "Hangup failed!\nMaybe you don't have the rights "
			+ "for the hangup function.");
		} catch (IOException e) {
			System.err.println("Socket Error during Line Hangup");
			e.printStackTrace(System.err);
		}
	}			

	/**
	 * Exit the program after storing the settings
	 */
	private void exit() {
		// Position and status-only flag are handed to ProgramSettings before the JVM ends.
		_settings.setPosition(getLocation());
		_settings.setStatusOnly(cbStatus.isSelected());
		System.exit(0);
	}	
	
	/**
	 * Updates the ChannelPane. If the channelIndex does not exist yet
	 * create a new ChannelPanel
	 */
	private void updateChannelPane(int channelIndex, Status isdnStatus, Status ipStatus) {
		// A tab is added only when the index equals the tab count, so channels must arrive in
		// order 0, 1, 2; StatusThread's loop does that. The label uses the 0-based index.
		if (channelIndex == jtpChannel.getTabCount()) {
			jtpChannel.addTab("Channel " + String.valueOf(channelIndex), new Channel(_hangupLineButtonListener));
			// With a tab height of 20 and two tab runs the preferred height becomes 100 + 20 * 1 =
			// 120; getBoundsAt(0) is valid because a tab was just added.
			int tabHeight = jtpChannel.getBoundsAt(0).height;
			int rowCount = jtpChannel.getTabRunCount() - 1;
			int width = jtpChannel.getSize().width;
			jtpChannel.setPreferredSize(new Dimension(width, 100 + (tabHeight * rowCount)));
		}		
		
		((Channel)jtpChannel.getComponent(channelIndex)).setStatus(isdnStatus, ipStatus);
		
		// When a channel is up and no speed-up runs, fast polling covers the rest of the force
		// duration: a duration of 30 and a channel time of 10 pass 20 to speedUp; once the time
		// reaches the duration nothing is started.
		if (!isdnStatus.isDown() && !_sThread.isSpeedUpMode()) {
			int forceDurationLeft = _settings.getForceDuration() - isdnStatus.getTime();
			if (forceDurationLeft > 0)
				_sThread.speedUp(_settings.getForceInterval(), forceDurationLeft);
		}
	}
	
	

	/** Exit the Application */
	final void exitForm(WindowEvent evt) {//GEN-FIRST:event_exitForm
		exit();
	}//GEN-LAST:event_exitForm

	/**
	 * Any exception while building or showing the frame is printed and main returns.
	 */
	public static void main(String args[]) {
		try {
			new ISDNPMRemote().show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Background poller owned by one window; it reads every channel's ISDN and IP status, pushes
	 * it to the window, then sleeps for an interval that depends on line state or a temporary
	 * speed-up.
	 */
	static class StatusThread extends Thread {
		private Isdnpm _isdnpm;

		/**
		 * Sleep in milliseconds between polls while every channel is down; _online is used once
		 * any channel is up. Both are 1000 until setInterval.
		 */
		private int _offline;
		private int _online;
		/**
		 * Set by terminate and checked by the loop and before each window update; run resets it to
		 * false on normal exit.
		 */
		private boolean _terminate;
		/**
		 * Set only in the error path before displayError. That call runs on this same thread and
		 * may reach terminate through disconnectISDNPM, where the wait would otherwise never end
		 * because the caller is the thread being waited for.
		 */
		private boolean _willDie;
                /**
                 * Number of fast polls left; _forceValue is their sleep in milliseconds.
                 */
                private int _forceCount;
                private int _forceValue;
		
		public StatusThread(final ISDNPMRemote remote, Isdnpm isdnpm) {
			owner = remote;
			_offline = 1000;
			_online = 1000;
			_terminate = false;
			_willDie = false;
                        _forceCount = 0;
			_isdnpm = isdnpm;
			// A daemon thread does not keep the JVM alive; this must be set before start.
			setDaemon(true);
		}
		
		/**
		 * ConnectThread calls this before start, with values from ProgramSettings.
		 */
		public void setInterval(int offline, int online) {
			_offline = offline;
			_online = online;
		}
		
                /**
                 * Duration is in seconds: a duration of 10 and an interval of 500 give 10 * 1000 /
                 * 500 = 20 fast polls. An interval of 0 throws ArithmeticException. The interrupt
                 * cuts the current sleep short so the next poll happens at once.
                 */
                public void speedUp(int interval, int duration) {
                        _forceCount = (duration * 1000) / interval;
                        _forceValue = interval;
                        interrupt();
                }
                
                /**
                 * True while fast polls remain; updateChannelPane uses this so it does not restart
                 * a speed-up that is still running.
                 */
                public boolean isSpeedUpMode() {
                        return (_forceCount > 0);
                }
                
		/**
		 * _forceCount is cleared so the interrupted sleep does not start fast polling; the caller
		 * then spins until the thread has ended or has set _willDie.
		 */
		public void terminate() {
			_terminate = true;
                        _forceCount = 0;
			interrupt();
			while (isAlive() && !_willDie);
		}
		
		/**
		 * Both Status objects are reused for every channel and every poll and are filled in place
		 * by getISDNStatus and getIPStatus.
		 */
		public void run() {
			Status status = new Status();
			Status ipStatus = new Status();
			while (!_terminate) {
				// Starts at the offline interval; any channel that is not down switches this
				// poll's sleep to the online interval.
				int interval = _offline;
				try {
					int numChannels = _isdnpm.getChannels();
					for (int c = 0; c < numChannels; c++) {
						_isdnpm.getISDNStatus(c + 1, status);
						_isdnpm.getIPStatus(c + 1, ipStatus);
						// Window updates stop once termination is asked for, so panes cleared by
						// disableControls are not refilled.
						if (!_terminate)
							owner.updateChannelPane(c, status, ipStatus);
						if (!status.isDown())
							interval = _online;
						
					}
					// Get the Autodial and Multink status
					if (!_terminate) {
						// Runs on this thread; setSelected fires no ActionEvent, so the server
						// values do not trigger setAutomode or setMultimode.
						owner.cbAutodial.setSelected(_isdnpm.getAutomode());
						owner.cbMultilink.setSelected(_isdnpm.getMultimode());
					}	
				} catch (Exception e) {
					// Any failure ends the thread. If no termination was asked for, it first marks
					// itself as dying and lets the window offer a reconnect, which starts a fresh
					// StatusThread.
					System.err.println("Exception in Status Thread");
					e.printStackTrace(System.err);
					if (!_terminate) {
						_willDie = true;
						owner.displayError();
					}
					return;
				}
				try {
                                        // Each fast poll uses one count; when the count reaches 0
                                        // the normal interval applies again.
                                        if (_forceCount != 0) {
                                                _forceCount--;
                                                Thread.sleep(_forceValue);
                                        } else	Thread.sleep(interval);
				} catch (InterruptedException e) {
					// Interrupts from speedUp (count above 0) and from terminate are expected and
					// stay quiet; any other one is reported and polling goes on.
					if ((_forceCount == 0) && !_terminate) {
						System.err.println("Status Thread Unexpected InterruptedException");
						e.printStackTrace(System.err);
					}	
				}
			}
			_terminate = false;			
		}
		private final ISDNPMRemote owner;
	}

	/**
	 * Runs the connect and logon steps off the event thread so dialogs and the status label can
	 * update while the socket opens.
	 */
	static class ConnectThread extends Thread {
		private JFrame _parent;

		public ConnectThread(final ISDNPMRemote remote, JFrame parent) {
			owner = remote;
			_parent = parent;
		}

		/**
		 * This method tries to connect and logon to the ISDNPM application.
		 * If an error occured, it displays an error message.
		 */
		public void run() {
			// Settings and Reconnect are also disabled so no second connect can start while this
			// one runs.
			owner.disableControls();
			owner.mnuSettings.setEnabled(false);
			owner.miReconnect.setEnabled(false);
			owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			owner.lblMessage.setText("Connecting to ISDNPM...");
			try {
				owner._isdnpm.openSocket(owner._settings.getAddress(), owner._settings.getPort());
			} catch (IOException e) {
				owner.lblMessage.setText("Connection Error!!!");
				System.err.println("Socket error when connecting to ISDNPM");
				e.printStackTrace(System.err);
				if (JOptionPane.showConfirmDialog(_parent, "Can not connect to ISDNPM on " + owner._settings.getAddress()
				+ ':' + owner._settings.getPort() + " !\nDo you want to retry?", "Socket Error", JOptionPane.YES_NO_OPTION,
				JOptionPane.ERROR_MESSAGE) == JOptionPane.YES_OPTION) {
					// Retry runs the whole sequence again on this same thread.
					run();
				} else {
					owner.mnuSettings.setEnabled(true);
					owner.miReconnect.setEnabled(true);
					owner.setCursor(Cursor.getDefaultCursor());
				}

				return;
			}

			owner.lblMessage.setText("Logging on to ISDNPM...");
			try {
				owner._isdnpm.logon(owner._settings.getUserID(), owner._settings.getPassword());
				// After a good logon the status label shows the server's version string.
				owner.lblMessage.setText(owner._isdnpm.getVersion());
			} catch (ISDNPMCommandException e) {
				System.err.println("Logon Error");
				e.printStackTrace(System.err);
				JOptionPane.showMessageDialog(_parent, "Could not logon to ISDNPM!\nMake sure, that the userid and password"
				+ " are correct and\ncheck the source rights in your ISDNPM configuration.", "ISDNPM Error",
				JOptionPane.ERROR_MESSAGE);
				owner.mnuSettings.setEnabled(true);
				owner.miReconnect.setEnabled(true);
				owner.setCursor(Cursor.getDefaultCursor());
				return;
			} catch (IOException e) {
				System.err.println("Lost connection to ISDNPM during Logon");
				e.printStackTrace(System.err);
				JOptionPane.showMessageDialog(_parent, "There was an unexpected error with the\nsocket connection to "
				+ "ISDNPM. Restart the\napplication and try again.", "Socket Error",
				JOptionPane.ERROR_MESSAGE);
				// A socket failure during logon ends the program at once, without going through
				// exit, so position and status-only flag are not handed to the settings.
				System.exit(0);
			}

			// Users are fetched before the controls are enabled; on failure the list stays empty
			// and connecting still goes on.
			owner.retrieveUserList();

			// Enable all controls
			owner.enableControls();

			// Reactivate the Reconnect Button
			owner.miReconnect.setEnabled(true);

			// Activate the Settings Menu
			owner.mnuSettings.setEnabled(true);

			// Start the Status Thread
			owner._sThread = new StatusThread(owner, owner._isdnpm);
			// Intervals must be set before start, because the first poll reads them right away.
			owner._sThread.setInterval(owner._settings.getOfflineInt(), owner._settings.getOnlineInt());
			owner._sThread.start();
			owner.setCursor(Cursor.getDefaultCursor());
		}
		private final ISDNPMRemote owner;
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JMenuBar jMenuBar1;
	private javax.swing.JMenu mnuProgram;
	private javax.swing.JMenuItem miUpdate;
	private javax.swing.JMenuItem miDisconnect;
	private javax.swing.JMenuItem miReconnect;
	private javax.swing.JSeparator jSeparator2;
	private javax.swing.JMenuItem miShutdown;
	private javax.swing.JMenuItem miRestart;
	private javax.swing.JSeparator jSeparator1;
	private javax.swing.JMenuItem miExit;
	private javax.swing.JMenu mnuSettings;
	private javax.swing.JMenuItem miSettings;
	private javax.swing.JMenu mnuHelp;
	private javax.swing.JMenuItem miAbout;
	private javax.swing.JPopupMenu popAutodial;
	private javax.swing.JCheckBoxMenuItem miAutodial;
	private javax.swing.JCheckBoxMenuItem miMultilink;
	/**
	 * Holds one Channel tab per ISDN channel, added by updateChannelPane and removed by
	 * disableControls.
	 */
	private javax.swing.JTabbedPane jtpChannel;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JButton btnConnect;
	private javax.swing.JButton btnHangup;
	private javax.swing.JButton btnCallByCall;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JCheckBox cbStatus;
	/**
	 * Shows connection progress, the server version after logon, or the red not-connected message.
	 */
	private javax.swing.JLabel lblMessage;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JCheckBox cbAutodial;
	private javax.swing.JCheckBox cbMultilink;
	private javax.swing.JScrollPane spnUsers;
	/**
	 * Raw JList whose elements are User objects; handlers cast them back to User.
	 */
	private javax.swing.JList lstUsers;
	// End of variables declaration//GEN-END:variables
}
