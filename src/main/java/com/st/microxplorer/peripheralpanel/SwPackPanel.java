package com.st.microxplorer.peripheralpanel;

import com.st.microxplorer.ctxdoc.CtxDoc;
import com.st.microxplorer.ctxdoc.PanelToolTipUI;
import com.st.microxplorer.maingui.STM32CubeMX;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mcu.ThirdPartySw;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugin.IPluginColorsManager;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The software packs of the project: a header that opens the pack manager, then per pack a node
 * with its name and a checkbox row per component.
 */
public class SwPackPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final IPluginColorsManager colorsMngr;

	private final List<SwPackMode> rows = new ArrayList<SwPackMode>();

	public SwPackPanel(IPluginColorsManager colorsMngr) {
		this.colorsMngr = colorsMngr;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		MxSystem.addPropertyChangeListener(e -> {
			if (SwPackManager.PACKS_CHANGED.equals(e.getPropertyName()))
				refresh();
		});
		refresh();
	}

	/**
	 * Builds the rows again from the packs of the project.
	 */
	public void refresh() {
		for (SwPackMode row : rows)
			row.cleanUp();
		rows.clear();
		removeAll();

		final MainSwPackMode header = new MainSwPackMode("Software Packs", colorsMngr);
		if (STM32CubeMX.getIMainFrame() != null)
			header.initThirdPartyPlugin();
		header.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				header.openThirdPartyUI();
			}
		});
		addRow(header);

		for (ThirdPartySw sw : MxSystem.getMxMcu().getThirdParties()) {
			PackNode node = new PackNode(sw.getUserName(), colorsMngr, sw);
			node.add(new JLabel(node.getLabelName()));
			addRow(node);
			for (Mode mode : sw.getModes()) {
				CheckSwPackMode row = new CheckSwPackMode(mode, colorsMngr, sw, sw.getCmpDescription().get(mode.getName()));
				row.updateMode();
				addRow(row);
			}
		}
		revalidate();
		repaint();
	}

	private void addRow(SwPackMode row) {
		// the tooltip is the contextual documentation of the row (an empty text registers it with
		// Swing's tooltips); a component's checkbox covers its row; the header has none
		if (!(row instanceof MainSwPackMode)) {
			JComponent hovered = (row instanceof CheckSwPackMode) ? ((CheckSwPackMode) row).getCheckMode() : row;
			PanelToolTipUI.setToolTip(hovered, new CtxDoc(row));
			hovered.setToolTipText("");
		}
		rows.add(row);
		add(row);
	}
}
