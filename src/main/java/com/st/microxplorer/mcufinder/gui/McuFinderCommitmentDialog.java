/*
 * Shows a dialog with a longevity commitment notice, built as an HTML text pane whose title,
 * wording and series list depend on two flags given at construction. The constructor stores the
 * flags before initComponents lays out the content pane and button. Then customInitComponents
 * hides the button, builds the HTML pane with createHTMLTextPane, puts an image label above it and
 * attaches a hyperlink listener that opens activated links in the desktop browser. Callers get the
 * dialog through getCommitmentDialogManager, which keeps one static instance. The CLOSE button,
 * Esc and the window close box all end in doClose, which records the status read by
 * getReturnStatus.
 */
package com.st.microxplorer.mcufinder.gui;

import com.st.components.swing.GuiUtils;
import com.st.microxplorer.customgui.IconsList;
import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.db.DbException;
import com.st.microxplorer.mcufinder.db.McuFinderConstants;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.BadLocationException;

import org.apache.log4j.Logger;

/**
 * Dedicated class for displaying the dialog with the longevity commitment
 * for STM32 and STM8 MCUs
 *
 */
public class McuFinderCommitmentDialog extends JDialog
										implements PropertyChangeListener,
													McuFinderConstants {

	/**
	 * log
	 */
	final static Logger log = Logger.getLogger(McuFinderCommitmentDialog.class.getName());

	/**
	 * return values
	 */
	public static final int RET_CANCEL = 0;
	/**
	 * RET_OK is recorded only by the CLOSE button. Esc and the window close box record RET_CANCEL,
	 * which is also the starting value of returnStatus.
	 */
	public static final int RET_OK = 1;

	/**
	 * commitment dialog manager: it is a singleton, assuming that only one instance
	 * of this dialog is needed
	 */
	private static McuFinderCommitmentDialog commitmentDialog = null;

	/**
	 * flags for STM32 and STM8 display
	 */
	private boolean displaySTM32 = true;
	/**
	 * Both flags are read only while createHTMLTextPane runs inside the constructor, so the text
	 * is fixed once the dialog exists.
	 */
	private boolean displaySTM8 = false;

	/**
	 * bound support
	 */
	private final PropertyChangeSupport boundSupport;

	/**
	 * Built by createHTMLTextPane; customInitComponents places it in the centre of jPanel1 and
	 * gives it the hyperlink listener.
	 */
	private JTextPane htmlTextPane;

	private JDialog jDialog1;
	private JPanel jPanel1;
	/**
	 * Made the root pane's default button in initComponents, then hidden by customInitComponents
	 * after the layout has been built around it.
	 */
	private JButton okButton;

	/**
	 * constructor
	 *
	 * @param parent
	 * @param modal
	 * @param displaySTM32
	 * @param displaySTM8
	 * @throws BadLocationException
	 */
	private McuFinderCommitmentDialog(Frame parent, boolean modal,
			boolean displaySTM32,
			boolean displaySTM8) throws BadLocationException {
		super(parent, modal);

		// The flags must be stored before customInitComponents runs, because createHTMLTextPane
		// reads them while building the text.
		this.displaySTM32 = displaySTM32;
		this.displaySTM8 = displaySTM8;

		// Created before the component set-up so the overridden add and remove listener methods
		// have a target.
		boundSupport = new PropertyChangeSupport(this);
		initComponents();
		customInitComponents();

		// Close the dialog when Esc is pressed
		String cancelName = "cancel";
		// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Esc work whichever child of the dialog holds
		// focus. The key maps to the "cancel" name, and the action map binds that name to a
		// RET_CANCEL close.
		InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), cancelName);
		ActionMap actionMap = getRootPane().getActionMap();
		actionMap.put(cancelName, new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				doClose(RET_CANCEL);
			}
		});

	}

	/**
	 * create HTML text pane with commitment information
	 */
	private JTextPane createHTMLTextPane() {

		// Both strings start empty and grow from the flags. With both flags true the title joins
		// the two family names with " and ". With only displaySTM8 true, that family stands alone.
		// With neither, the title is just " Longevity Commitment" with a leading space and the
		// phrase is " microcontrollers".
		String titleString = "";
		String mcuString = "";

		if (displaySTM32) {
			titleString = "STM32";
			mcuString = "STM32 ARM"+'\u00ae'+" Cortex"+'\u00ae'+"-M";
			if (displaySTM8) {
				titleString = titleString + " and STM8";
				mcuString = mcuString + " and STM8";
			}
		}
		else if (displaySTM8) {
			titleString = "STM8";
			mcuString = "STM8";
		}
		titleString = titleString + " Longevity Commitment";
		mcuString = mcuString + " microcontrollers";

		String intro1String = "STMicroelectronics provides a minimum longevity commitment of 10 years for its below listed "+mcuString+".";
		String intro2String = "The 10 years longevity commitment starts from the following dates:";
		String startingDate = "starting January 1st 2019";
		// Each entry becomes one list item. Only the array whose flag is true is emitted.
		String stm32series[] = {
				"STM32F0 Series"   + ", " + startingDate,
				"STM32F1 Series"   + ", " + startingDate,
				"STM32F2 Series"   + ", " + startingDate,
				"STM32F3 Series"   + ", " + startingDate,
				"STM32F4 Series"   + ", " + startingDate,
				"STM32F7 Series"   + ", " + startingDate,
				"STM32G0 Series"   + ", " + startingDate,
				"STM32H7 Series"   + ", " + startingDate,
				"STM32L0 Series"   + ", " + startingDate,
				"STM32L1 Series"   + ", " + startingDate,
				"STM32L4 Series"   + ", " + startingDate,
				"STM32L4+ Series"   + ", " + startingDate,
				"STM32WB Series"  + ", " + "starting February 25th 2019",
				"STM32MP1 Series"    + ", " + "starting February 20th 2019"
		};
		String stm8series[] = {
				"STM8AF Series"   + ", " + startingDate,
				"STM8AL Series"   + ", " + startingDate,
				"STM8L Series"    + ", " + startingDate,
				"STM8S Series"    + ", " + startingDate
		};

		String conclusion1String = "The 10 years longevity commitment includes the period of notification as set forth in the standard STMicroelectronics end-of-life notification policy (PTN).";
		String conclusion2String = "In case of significant volume decrease, technology or manufacturing changes, a switch to a comparable product, another technology or a different manufacturing facility could be decided by " +
				" STMicroelectronics who will notify customers using the standard STMicroelectronics product/process change policy (PCN).";
		String urlString1 = "Visit ";
		String urlString2 = " for more information on ST Longevity Commitment.";

		String newline = "\n";

		// The style rules give lists, spans and divs 11px normal text, and headings 13px bold
		// centred text; the string then opens the body.
		String descString =
				"<style>" + newline +
				"ul, li, span, div  {" + newline +
				"    font-style: normal;" + newline +
				"    font-weight: normal;" +
				"    font-size: 11px;" +
				"}" + newline +
				"th, h2 {" + newline +
				"    font-style: normal;" + newline +
				"    font-weight: bold;" + newline +
				"    font-size: 13px;" +
				"    text-align: center;" +
				"}" + newline +
				"</style>" +
				newline +
				"</head>" +
				newline +
				"<body>" +
				newline;

		// The heading, the intro span and the list all take the BlueTypo colour as a hex string
		// from STGraphicChart.
		descString = descString +
				"<h2 style=\"color:" + STGraphicChart.BlueTypo.getHexaColor() + "\">" +
				"<font face=\"arial\" >" +
				titleString +
				"</font>" +
				"</h2>" + newline +
				"<div><font face=\"arial\" >" + newline +
				"<span style=\"color:" + STGraphicChart.BlueTypo.getHexaColor() + "\">" +
				intro1String + "<br>" +
				newline +
				intro2String +
				"</span>" +
				newline +
				"<ul style=\"color:" + STGraphicChart.BlueTypo.getHexaColor() + "\">" + newline;
		// STM32 items are appended before STM8 items in the same list. With both flags true the
		// list has 14 then 4 entries, 18 in all; with neither flag the list is empty.
		if (displaySTM32) {
			for (String series: stm32series) {
				descString = descString + "<li>" + series + "</li>" + newline;
			}
		}
		if (displaySTM8) {
			for (String series: stm8series) {
				descString = descString + "<li>" + series + "</li>" + newline;
			}
		}
		// Adds the two conclusion paragraphs and a link paragraph; the anchor's href is the
		// address the hyperlink listener later opens.
		descString = descString +
				"</ul>" +
				newline +
				"<span style=\"color:" + STGraphicChart.BlueTypo.getHexaColor() + "\">" +
				conclusion1String + "<br>" +
				newline +
				conclusion2String +
				"" + newline +
				"</span>" +
				newline +
				"<p>" +
				"<div><font face=\"arial\" >" + "<span style=\"color:" + STGraphicChart.BlueTypo.getHexaColor() + "\">" +
				urlString1 +
				"<a href=\"https://www.vendor.example/support/resources/product-longevity.html\">" + "<span style=\"color:#58585a\">https://www.vendor.example</span></a>" +
				urlString2 +
				"</span>" +
				newline +
				"</font>" +
				"</div>" +
				"<div>&nbsp " + newline +
				"</p>" +
				"</font></div>" + newline +
				"</font></div>" + newline +
				"</body>";
		// The pane is kept in the field as well as returned, so customInitComponents and the field
		// refer to the same component.
		htmlTextPane = GuiUtils.createHtmlTextPane(descString, STGraphicChart.WhiteBG.getColor());
		return htmlTextPane;
	}


	/**
	 * Add the hyperlink listener
	 *
	 * @param textPane
	 */
	private void addMyHyperlinkListener(JTextPane textPane) {
		// Only ACTIVATED events are acted on, so moving the mouse over or off the link does
		// nothing.
		textPane.addHyperlinkListener(new HyperlinkListener() {
			@Override
			public void hyperlinkUpdate(HyperlinkEvent hle) {
				if (HyperlinkEvent.EventType.ACTIVATED.equals(hle.getEventType())) {
					//uses Desktop API to open url
					URI uri = null;
					try {
						// The URL is first converted to a URI as a check. If it does not parse,
						// the error is logged and the browser is not opened.
						uri = hle.getURL().toURI();
					} catch (URISyntaxException ex) {
						log.fatal("Exception caught", ex);
					}
					if (uri != null)
						try {
							// Desktop.browse can throw when the desktop action is unsupported or
							// fails. Such errors are printed and the dialog stays open.
							java.awt.Desktop.getDesktop().browse(hle.getURL().toURI());
						} catch (Exception e) {
							e.printStackTrace();
						}
				}
			}
		});
	}

	/**
	 * get the commitment dialog
	 *
	 * @param parent
	 * @param modal
	 * @param displaySTM32
	 * @param displaySTM8
	 * @return
	 * @throws DbException
	 * @throws BadLocationException
	 */
	public static McuFinderCommitmentDialog getCommitmentDialogManager(Frame parent, boolean modal, boolean displaySTM32, boolean displaySTM8) throws
			DbException,
			BadLocationException {
		//Check the single instance
		//The commitment has singleton design pattern
		if (commitmentDialog == null) {
			// The parent, modality and flags matter only on this first call; later arguments are
			// not used.
			commitmentDialog = new McuFinderCommitmentDialog(parent, modal, displaySTM32, displaySTM8);
		}
		return commitmentDialog;
	}

	/**
	 * dialog status
	 *
	 * @return
	 */
	public int getReturnStatus() {
		return returnStatus;
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents() {

		jDialog1 = new JDialog();
		okButton = new JButton();
		jPanel1 = new JPanel();

		GroupLayout jDialog1Layout = new GroupLayout(jDialog1.getContentPane());
		jDialog1.getContentPane().setLayout(jDialog1Layout);
		jDialog1Layout.setHorizontalGroup(
			jDialog1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGap(0, STGuiConst.resizeInt(400.0), Short.MAX_VALUE)
		);
		jDialog1Layout.setVerticalGroup(
			jDialog1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGap(0, STGuiConst.resizeInt(300.0), Short.MAX_VALUE)
		);

		// The window close box goes through closeDialog, which ends in doClose(RET_CANCEL).
		addWindowListener(new java.awt.event.WindowAdapter() {
			@Override
			public void windowClosing(java.awt.event.WindowEvent evt) {
				closeDialog(evt);
			}
		});

		okButton.setText("CLOSE");
		okButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				okButtonActionPerformed(evt);
			}
		});

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		// These gaps give jPanel1 a scaled preferred size of 420 by 595. customInitComponents
		// later replaces this layout with a BorderLayout and a preferred size of 480 by 623.
		jPanel1Layout.setHorizontalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGap(0, STGuiConst.resizeInt(420.0), Short.MAX_VALUE)
		);
		jPanel1Layout.setVerticalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGap(0, STGuiConst.resizeInt(595.0), Short.MAX_VALUE)
		);

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// Horizontally the panel stretches and the button sits to its right with a fixed width of
		// 67 and a gap of 23. Vertically the panel stretches with 45 below it, while the button is
		// pushed to the bottom with 26 below. Each size passes through STGuiConst.resizeInt.
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(okButton, GroupLayout.PREFERRED_SIZE, STGuiConst.resizeInt(67.0), GroupLayout.PREFERRED_SIZE)
				.addGap(STGuiConst.resizeInt(23.0), STGuiConst.resizeInt(23.0), STGuiConst.resizeInt(23.0)))
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addGap(STGuiConst.resizeInt(45.0), STGuiConst.resizeInt(45.0), STGuiConst.resizeInt(45.0)))
			.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(okButton)
				.addGap(STGuiConst.resizeInt(26.0), STGuiConst.resizeInt(26.0), STGuiConst.resizeInt(26.0)))
		);

		getRootPane().setDefaultButton(okButton);
		// pack sizes the window from the preferred sizes known at this point.
		pack();
	}// </editor-fold>

	private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
		doClose(RET_OK);
	}

	/**
	 * Closes the dialog
	 */
	private void closeDialog(java.awt.event.WindowEvent evt) {
		doClose(RET_CANCEL);
	}

	private void doClose(int retStatus) {
		// The status is stored before hiding. A modal caller's setVisible(true) returns only after
		// the hide, so getReturnStatus then reports this value.
		returnStatus = retStatus;
		setVisible(false);
		// dispose releases the window's native resources, but the static field still holds the
		// object.
		dispose();
	}

	/**
	 * main
	 *
	 * @param args
	 */
	public static void main(String args[]) {
		try {
			// Nimbus is used if installed, otherwise the current look and feel stays. Any failure
			// is logged and startup continues.
			for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
				if ("Nimbus".equals(info.getName())) {
					UIManager.setLookAndFeel(info.getClassName());
					break;
				}
			}
		} catch (ClassNotFoundException ex) {
			log.fatal("Exception caught", ex);
		} catch (InstantiationException ex) {
			log.fatal("Exception caught", ex);
		} catch (IllegalAccessException ex) {
			log.fatal("Exception caught", ex);
		} catch (UnsupportedLookAndFeelException ex) {
			log.fatal("Exception caught", ex);
		}

		/* Create and display the dialog */
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				McuFinderCommitmentDialog dialog = null;
				try {
					// The standalone run shows both families in a modal dialog owned by a new
					// frame.
					dialog = new McuFinderCommitmentDialog(new JFrame(), true, true, true);
				} catch (BadLocationException ex) {
					log.fatal("Exception caught", ex);
				}
				dialog.addWindowListener(new java.awt.event.WindowAdapter() {
					@Override
					public void windowClosing(java.awt.event.WindowEvent e) {
						// Closing the window in the standalone run ends the JVM.
						System.exit(0);
					}
				});
				dialog.setVisible(true);
			}
		});
	}

	/**
	 * return status flag
	 */
	private int returnStatus = RET_CANCEL;

	/**
	 * Reaction to the browse action
	 *
	 * @param evt
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Acts only on events whose source is a URLBrowseAction. The URL text comes from the
		// event's old value, is parsed into a URL and opened in the browser; any failure is
		// printed.
		if ((evt.getSource() instanceof URLBrowseAction)) {
			try {
				String url = (String) evt.getOldValue();
				Desktop.getDesktop().browse(new URL(url).toURI());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * add a bound listener
	 *
	 * @param l
	 */
	@Override
	public void addPropertyChangeListener(PropertyChangeListener l) {
		// Listeners are stored in boundSupport rather than in the inherited Component
		// registration, so removal must go through the matching override below.
		boundSupport.addPropertyChangeListener(l);
	}

	/**
	 * remove a property change listener
	 *
	 * @param l
	 */
	@Override
	public void removePropertyChangeListener(PropertyChangeListener l) {
		boundSupport.removePropertyChangeListener(l);
	}

	/**
	 * perform the initializations
	 */
	private void customInitComponents() {

		okButton.setVisible(false);

		jPanel1.setPreferredSize(new Dimension(STGuiConst.resizeInt(480.0), STGuiConst.resizeInt(623.0)));

		htmlTextPane = createHTMLTextPane();
		jPanel1.setLayout(new BorderLayout());
		jPanel1.add(htmlTextPane, BorderLayout.CENTER);
		addMyHyperlinkListener(htmlTextPane);
		ImageIcon ii = new ImageIcon(IconsList.LongevityCommitment.getImage(80, 80));
		JLabel splashLabel = new JLabel(ii);
		jPanel1.add(splashLabel, BorderLayout.NORTH);
	}

}
