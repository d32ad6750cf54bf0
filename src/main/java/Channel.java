/*
 * Shows one channel's live state as a Swing panel with two bordered rows: a "Line" row with a
 * hangup button and an "IP" row with an address label. The panel is meant to sit as a page of a
 * tabbed pane. The constructor builds the widgets, passes hangup clicks to the caller's listener,
 * and loads a 3x3 table of tab icons shared by all instances. Each setStatus call takes a line
 * Status and an IP Status and retitles this panel's tab. It also picks the tab icon from the two
 * connection levels, refreshes the connect time, rates, byte counts and tooltip, and feeds four
 * progress bars whose maxima only rise.
 */
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

public class Channel extends JPanel {
    /**
     * Highest receive rate seen so far for the line row, used as the maximum of pbRxProgress0.
     * Fields ending in 0 belong to the line row and those ending in 1 to the IP row. Each starts
     * at 0 and is only ever raised in setStatus, so a bar shows the current rate against the peak
     * seen during this panel's lifetime.
     */
    private int _rxMax0;
    private int _txMax0;
    private int _rxMax1;
    private int _txMax1;
    /**
     * Tab icons indexed by [line level][IP level], each level being 0, 1 or 2 as computed in
     * setStatus; the first colour in a file name matches the first index. The field is static, so
     * one table serves every Channel and the first constructor call fills it.
     */
    private static Icon _icons[][] = null;

    /**
     * The listener receives the hangup button's action events. initComponents must run first
     * because btnHangup and every other widget field is null until it builds them. The rate maxima
     * are then zeroed to match the bars' initial maximum of 0.
     */
    public Channel(ActionListener l) {
        initComponents();
        btnHangup.addActionListener(l);
        _rxMax0 = 0;
        _txMax0 = 0;
        _rxMax1 = 0;
        _txMax1 = 0;

        // The null check loads the nine images only once, and later instances reuse the same Icon
        // objects. getResource resolves each "images/..." name relative to this class's location
        // on the class path. For example, red_green.gif lands at [0][2], which is line level 0 and
        // IP level 2.
        if(Channel._icons == null) {
            Channel._icons = new Icon[3][3];
            Channel._icons[0][0] = new ImageIcon(getClass().getResource("images/red_red.gif"));
            Channel._icons[0][1] = new ImageIcon(getClass().getResource("images/red_yellow.gif"));
            Channel._icons[0][2] = new ImageIcon(getClass().getResource("images/red_green.gif"));
            Channel._icons[1][0] = new ImageIcon(getClass().getResource("images/yellow_red.gif"));
            Channel._icons[1][1] = new ImageIcon(getClass().getResource("images/yellow_yellow.gif"));
            Channel._icons[1][2] = new ImageIcon(getClass().getResource("images/yellow_green.gif"));
            Channel._icons[2][0] = new ImageIcon(getClass().getResource("images/green_red.gif"));
            Channel._icons[2][1] = new ImageIcon(getClass().getResource("images/green_yellow.gif"));
            Channel._icons[2][2] = new ImageIcon(getClass().getResource("images/green_green.gif"));
        }    }

    /**
     * Refreshes the tab and all labels from two snapshots: line drives the upper row, the button
     * and the first icon index, while ip drives the lower row and the second index. The panel must
     * already be a tab of a JTabbedPane that is component 0 of its root pane's content pane,
     * because the code casts that component and looks itself up in it. Before the panel has a root
     * pane, getRootPane returns null and the call fails. Both Status objects must be non-null, and
     * ip must return an address.
     */
    public void setStatus (Status line, Status ip) {
        // Grouping pattern with no fraction digits, so 1234567 becomes "1,234,567", using the
        // default locale's grouping separator.
        NumberFormat format = new DecimalFormat("###,###,###,###");

        // find the tab of this channel
        JTabbedPane tabbedPane = (JTabbedPane)this.getRootPane().getContentPane().getComponent(0);
        // indexOfComponent gives this panel's zero-based tab index, or -1 if it is not a tab;
        // setTitleAt and setIconAt reject -1 with IndexOutOfBoundsException.
        int i = tabbedPane.indexOfComponent(this);

        // set tabbed title
        String title = line.getName();
        // An empty name falls back to the tab index, so the third tab is titled "Channel 2"
        // because indices start at 0.
        if(title.equals(""))
            title = "Channel " + String.valueOf(i);
        tabbedPane.setTitleAt(i, title);

        // Each level is 0 for down, 1 for connected or open, and 2 for established. The checks run
        // in rising order and each later match overwrites the earlier one, so established wins. A
        // Status that is neither down, connected, open nor established keeps 0.
        int level0 = 0, level1 = 0;

        // The hangup button is enabled exactly when the line is not down, whatever level is chosen
        // below.
        if(line.isDown()) {
            level0 = 0;
            btnHangup.setEnabled(false);
        } else
            btnHangup.setEnabled(true);
        if(line.isConnected() || line.isOpen())
            level0 = 1;
        if(line.isEstablished())
            level0 = 2;
        if(ip.isDown())
            level1 = 0;
        if(ip.isConnected() || ip.isOpen())
            level1 = 1;
        if(ip.isEstablished())
            level1 = 2;
        // For example, line established (2) and IP only open (1) selects _icons[2][1], the
        // green_yellow image.
        tabbedPane.setIconAt(i, Channel._icons[level0][level1]);
            // Text setzen
        linePanel.setToolTipText("Message: " + line.getMessage() + " Error: " + line.getError() );
        // The time value is turned into text here and parsed back to an int in formatSeconds. The
        // tooltip set just before puts the line's message and error text on the whole line row.
        lbTime0.setText(formatSeconds(String.valueOf(line.getTime())));
        // Rates and byte counts on both rows go through the same grouping format.
        lbRxRate0.setText(format.format(line.getRXRate()));
        lbTxRate0.setText(format.format(line.getTXRate()));
        lbRxBytes0.setText(format.format(line.getRXBytes()));
        lbTxBytes0.setText(format.format(line.getTXBytes()));
            // increase max value if needed
        if(line.getRXRate() > _rxMax0)
            pbRxProgress0.setMaximum(_rxMax0 = line.getRXRate());
            // set value progress bar
        pbRxProgress0.setValue(line.getRXRate());
        // The maximum is raised before setValue because the bar's model clamps a value to its
        // current maximum; with the starting maximum of 0, every value would otherwise show as
        // empty. For example, rates 50, 120 and 80 leave maxima of 50, 120 and 120, so the last
        // bar is two thirds full.
        if(line.getTXRate() > _txMax0)
            pbTxProgress0.setMaximum(_txMax0 = line.getTXRate());
        pbTxProgress0.setValue(line.getTXRate());

        // Only the exact text of the IPv4 loopback address blanks the label. Any other address,
        // including other loopback forms, is shown as getHostAddress returns it.
        if(ip.getAddress().getHostAddress().equals("127.0.0.1"))
            lbIP.setText(null);
        else
            lbIP.setText(ip.getAddress().getHostAddress());
        // The IP row mirrors the line row but has no time label and no button.
        lbRxRate1.setText(format.format(ip.getRXRate()));
        lbTxRate1.setText(format.format(ip.getTXRate()));
        lbRxBytes1.setText(format.format(ip.getRXBytes()));
        lbTxBytes1.setText(format.format(ip.getTXBytes()));
            // increase max value if needed
        if(ip.getRXRate() > _rxMax1)
            pbRxProgress1.setMaximum(_rxMax1 = ip.getRXRate());
            // set value progress bar
        pbRxProgress1.setValue(ip.getRXRate());
        // The same grow-only maximum as the line row, kept in separate fields so the two rows
        // scale independently.
        if(ip.getTXRate() > _txMax1)
            pbTxProgress1.setMaximum(_txMax1 = ip.getTXRate());
        pbTxProgress1.setValue(ip.getTXRate());
    }

    /**
     * Splits a count of seconds into hours, minutes and seconds and pads each to at least two
     * digits. For example, "3725" gives h = 1, r = 125, m = 2, s = 5, which yields "01:02:05".
     * Hours are not wrapped, so 360000 gives "100:00:00". Integer.parseInt throws
     * NumberFormatException if the text is not a decimal int.
     */
    private String formatSeconds(String time) {
        NumberFormat format = new DecimalFormat("##00");

        int sec = Integer.parseInt(time);
        int h = sec / 3600;
        int r = sec % 3600;
        int m = r / 60;
        int s = r % 60;

        // The leftmost operand is a String, so the ':' chars are appended as text rather than
        // added as numbers.
        return format.format(h) + ':' + format.format(m) + ':' + format.format(s);
    }
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {//GEN-BEGIN:initComponents
        // Builds both rows and is called once from the constructor, before any other member
        // touches a widget. The one constraints variable gets a fresh GridBagConstraints for each
        // widget, so no setting carries over from the previous one.
        java.awt.GridBagConstraints gridBagConstraints;

        linePanel = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        pbRxProgress0 = new JProgressBar();
        pbTxProgress0 = new JProgressBar();
        lbRxRate0 = new JLabel();
        lbTxRate0 = new JLabel();
        lbRxBytes0 = new JLabel();
        lbTxBytes0 = new JLabel();
        lbTime0 = new JLabel();
        btnHangup = new JButton();
        ipPanel = new JPanel();
        jLabel9 = new JLabel();
        jLabel10 = new JLabel();
        jLabel11 = new JLabel();
        pbRxProgress1 = new JProgressBar();
        pbTxProgress1 = new JProgressBar();
        lbRxRate1 = new JLabel();
        lbTxRate1 = new JLabel();
        lbRxBytes1 = new JLabel();
        lbTxBytes1 = new JLabel();
        lbIP = new JLabel();

        // Two rows and one column with no vertical gap; linePanel is added first and takes the top
        // cell, and ipPanel takes the bottom cell.
        setLayout(new java.awt.GridLayout(2, 1, 5, 0));

        setPreferredSize(new java.awt.Dimension(413, 70));
        setMinimumSize(new java.awt.Dimension(640, 480));
        setBackground(java.awt.Color.lightGray);
        setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        // In the line row's grid, the "Line" caption and the Rx items use the default relative
        // positions, so their columns follow the order they are added. The time label and the Tx
        // items give explicit columns 0 to 4 in row 1 to line up beneath them. The button takes
        // column 5 across both rows.
        linePanel.setLayout(new java.awt.GridBagLayout());

        linePanel.setPreferredSize(new java.awt.Dimension(413, 34));
        linePanel.setBorder(new javax.swing.border.EtchedBorder());
        jLabel1.setPreferredSize(new java.awt.Dimension(45, 10));
        jLabel1.setMinimumSize(new java.awt.Dimension(45, 10));
        jLabel1.setText("Line");
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
        jLabel1.setMaximumSize(new java.awt.Dimension(45, 10));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 1, 5);
        linePanel.add(jLabel1, gridBagConstraints);

        jLabel2.setPreferredSize(new java.awt.Dimension(20, 10));
        jLabel2.setMinimumSize(new java.awt.Dimension(20, 10));
        jLabel2.setText("Rx:");
        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        jLabel2.setMaximumSize(new java.awt.Dimension(20, 10));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 1, 5);
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        linePanel.add(jLabel2, gridBagConstraints);

        jLabel3.setPreferredSize(new java.awt.Dimension(20, 10));
        jLabel3.setMinimumSize(new java.awt.Dimension(20, 10));
        jLabel3.setText("Tx:");
        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel3.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        jLabel3.setMaximumSize(new java.awt.Dimension(20, 10));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(1, 5, 0, 5);
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        linePanel.add(jLabel3, gridBagConstraints);

        pbRxProgress0.setMinimumSize(new java.awt.Dimension(100, 10));
        // Bars start with both minimum and maximum at 0, which is why setStatus raises the maximum
        // before setting the first value. The _rxMax and _txMax fields start at 0 to match.
        pbRxProgress0.setMaximum(0);
        pbRxProgress0.setMaximumSize(new java.awt.Dimension(32767, 10));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 1, 5);
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        linePanel.add(pbRxProgress0, gridBagConstraints);

        pbTxProgress0.setMinimumSize(new java.awt.Dimension(100, 10));
        pbTxProgress0.setMaximum(0);
        pbTxProgress0.setMaximumSize(new java.awt.Dimension(32767, 10));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(1, 5, 0, 5);
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        linePanel.add(pbTxProgress0, gridBagConstraints);

        lbRxRate0.setPreferredSize(new java.awt.Dimension(34, 10));
        lbRxRate0.setMinimumSize(new java.awt.Dimension(34, 10));
        // Sample text, shown only until the first setStatus call replaces it.
        lbRxRate0.setText("9,99 k");
        lbRxRate0.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        lbRxRate0.setMaximumSize(new java.awt.Dimension(34, 10));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 1, 5);
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        linePanel.add(lbRxRate0, gridBagConstraints);

        lbTxRate0.setPreferredSize(new java.awt.Dimension(34, 10));
        lbTxRate0.setMinimumSize(new java.awt.Dimension(34, 10));
        lbTxRate0.setText("9,99 k");
        lbTxRate0.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        lbTxRate0.setMaximumSize(new java.awt.Dimension(34, 10));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(1, 5, 0, 5);
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        linePanel.add(lbTxRate0, gridBagConstraints);

        lbRxBytes0.setPreferredSize(new java.awt.Dimension(100, 10));
        lbRxBytes0.setMinimumSize(new java.awt.Dimension(70, 10));
        lbRxBytes0.setText("99.999,99 MB");
        lbRxBytes0.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        lbRxBytes0.setMaximumSize(new java.awt.Dimension(100, 10));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 1, 5);
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        linePanel.add(lbRxBytes0, gridBagConstraints);

        lbTxBytes0.setPreferredSize(new java.awt.Dimension(100, 10));
        lbTxBytes0.setMinimumSize(new java.awt.Dimension(70, 10));
        lbTxBytes0.setText("99.999,99 MB");
        lbTxBytes0.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        lbTxBytes0.setMaximumSize(new java.awt.Dimension(100, 10));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(1, 5, 0, 5);
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        linePanel.add(lbTxBytes0, gridBagConstraints);

        lbTime0.setPreferredSize(new java.awt.Dimension(45, 10));
        lbTime0.setMinimumSize(new java.awt.Dimension(45, 10));
        lbTime0.setText("99:99:99");
        lbTime0.setHorizontalAlignment(SwingConstants.CENTER);
        lbTime0.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        lbTime0.setMaximumSize(new java.awt.Dimension(45, 10));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(1, 0, 0, 5);
        linePanel.add(lbTime0, gridBagConstraints);

        // Equal preferred, minimum and maximum sizes keep the button at 95 by 25 whatever the
        // row's layout does.
        btnHangup.setPreferredSize(new java.awt.Dimension(95, 25));
        btnHangup.setToolTipText("Hangup this line");
        btnHangup.setLabel("Hangup");
        btnHangup.setMaximumSize(new java.awt.Dimension(95, 25));
        btnHangup.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        // A zero margin leaves the whole 95 by 25 area for the "Hangup" text.
        btnHangup.setMargin(new java.awt.Insets(0, 0, 0, 0));
        btnHangup.setMinimumSize(new java.awt.Dimension(95, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        linePanel.add(btnHangup, gridBagConstraints);

        // GridLayout fills cells in the order components are added, so linePanel must be added
        // before ipPanel.
        add(linePanel);

        // The IP row repeats the line row's grid, sizes and insets so that the columns of the two
        // rows line up; lbIP takes the place of the hangup button.
        ipPanel.setLayout(new java.awt.GridBagLayout());

        ipPanel.setPreferredSize(new java.awt.Dimension(413, 34));
        ipPanel.setBorder(new javax.swing.border.EtchedBorder());
        jLabel9.setPreferredSize(new java.awt.Dimension(45, 10));
        jLabel9.setMinimumSize(new java.awt.Dimension(45, 10));
        jLabel9.setText("IP");
        jLabel9.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel9.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
        jLabel9.setMaximumSize(new java.awt.Dimension(45, 10));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 1, 5);
        ipPanel.add(jLabel9, gridBagConstraints);

        jLabel10.setPreferredSize(new java.awt.Dimension(20, 10));
        jLabel10.setMinimumSize(new java.awt.Dimension(20, 10));
        jLabel10.setText("Rx:");
        jLabel10.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel10.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        jLabel10.setMaximumSize(new java.awt.Dimension(20, 10));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 1, 5);
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        ipPanel.add(jLabel10, gridBagConstraints);

        jLabel11.setPreferredSize(new java.awt.Dimension(20, 10));
        jLabel11.setMinimumSize(new java.awt.Dimension(20, 10));
        jLabel11.setText("Tx:");
        jLabel11.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel11.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        jLabel11.setMaximumSize(new java.awt.Dimension(20, 10));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(1, 5, 0, 5);
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        ipPanel.add(jLabel11, gridBagConstraints);

        pbRxProgress1.setMinimumSize(new java.awt.Dimension(100, 10));
        pbRxProgress1.setMaximum(0);
        pbRxProgress1.setMaximumSize(new java.awt.Dimension(32767, 10));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 1, 5);
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        ipPanel.add(pbRxProgress1, gridBagConstraints);

        pbTxProgress1.setMinimumSize(new java.awt.Dimension(100, 10));
        pbTxProgress1.setMaximum(0);
        pbTxProgress1.setMaximumSize(new java.awt.Dimension(32767, 10));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(1, 5, 0, 5);
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        ipPanel.add(pbTxProgress1, gridBagConstraints);

        lbRxRate1.setPreferredSize(new java.awt.Dimension(34, 10));
        lbRxRate1.setMinimumSize(new java.awt.Dimension(34, 10));
        lbRxRate1.setText("9,99 k");
        lbRxRate1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        lbRxRate1.setMaximumSize(new java.awt.Dimension(34, 10));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 1, 5);
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        ipPanel.add(lbRxRate1, gridBagConstraints);

        lbTxRate1.setPreferredSize(new java.awt.Dimension(34, 10));
        lbTxRate1.setMinimumSize(new java.awt.Dimension(34, 10));
        lbTxRate1.setText("9,99 k");
        lbTxRate1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        lbTxRate1.setMaximumSize(new java.awt.Dimension(34, 10));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(1, 5, 0, 5);
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        ipPanel.add(lbTxRate1, gridBagConstraints);

        lbRxBytes1.setPreferredSize(new java.awt.Dimension(100, 10));
        lbRxBytes1.setMinimumSize(new java.awt.Dimension(70, 10));
        lbRxBytes1.setText("99.999,99 MB");
        lbRxBytes1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        lbRxBytes1.setMaximumSize(new java.awt.Dimension(100, 10));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 1, 5);
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        ipPanel.add(lbRxBytes1, gridBagConstraints);

        lbTxBytes1.setPreferredSize(new java.awt.Dimension(100, 10));
        lbTxBytes1.setMinimumSize(new java.awt.Dimension(70, 10));
        lbTxBytes1.setText("99.999,99 MB");
        lbTxBytes1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        lbTxBytes1.setMaximumSize(new java.awt.Dimension(100, 10));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(1, 5, 0, 5);
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        ipPanel.add(lbTxBytes1, gridBagConstraints);

        lbIP.setPreferredSize(new java.awt.Dimension(95, 25));
        lbIP.setMinimumSize(new java.awt.Dimension(95, 25));
        // Sample text; setStatus replaces it with the host address, or clears it with null for
        // loopback.
        lbIP.setText("255.255.255.255");
        lbIP.setHorizontalAlignment(SwingConstants.CENTER);
        lbIP.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        lbIP.setMaximumSize(new java.awt.Dimension(95, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        // Like the hangup button in the row above, the address label spans both grid rows.
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        ipPanel.add(lbIP, gridBagConstraints);

        add(ipPanel);

    }//GEN-END:initComponents


// Variables declaration - do not modify//GEN-BEGIN:variables
    private JPanel linePanel;
    /**
     * Fixed captions ("Line", "Rx:", "Tx:", "IP"), set once in initComponents and never changed.
     */
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    /**
     * Fields ending in 0 fill linePanel and fields ending in 1 fill ipPanel; setStatus rewrites
     * them on every refresh.
     */
    private JProgressBar pbRxProgress0;
    private JProgressBar pbTxProgress0;
    private JLabel lbRxRate0;
    private JLabel lbTxRate0;
    private JLabel lbRxBytes0;
    private JLabel lbTxBytes0;
    private JLabel lbTime0;
    /**
     * Its action listener is the one passed to the constructor, and setStatus toggles its enabled
     * state.
     */
    private JButton btnHangup;
    private JPanel ipPanel;
    private JLabel jLabel9;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JProgressBar pbRxProgress1;
    private JProgressBar pbTxProgress1;
    private JLabel lbRxRate1;
    private JLabel lbTxRate1;
    private JLabel lbRxBytes1;
    private JLabel lbTxBytes1;
    private JLabel lbIP;
// End of variables declaration//GEN-END:variables
    // </editor-fold>
}
