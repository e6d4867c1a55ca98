package com.st.microxplorer.ctxdoc;

import com.st.components.swing.GuiUtils;
import com.st.microxplorer.customgui.STGuiConst;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeListener;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.JToolTip;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicToolTipUI;

/**
 * <b> {@link PanelToolTipUI} shows the contextual documentation of a component in its tooltip </b>
 * Once a component is given a {@link CtxDoc}, its tooltip (shown by Swing when the component has a
 * tooltip text) is a panel with the HTML text of the CtxDoc instead of the tooltip text; a click on
 * a link opens its document. The tooltips of the other components are drawn as usual.
 */
public class PanelToolTipUI extends BasicToolTipUI {

    /** contextual documentation of the registered components */
    private static final Map<JComponent, CtxDoc> toolTips = new WeakHashMap<>();

    /** last mouse position over the registered components */
    private static final Map<JComponent, Point> mousePoints = new WeakHashMap<>();

    private static final MouseMotionListener mouseTracker = new MouseMotionAdapter() {
        @Override
        public void mouseMoved(MouseEvent e) {
            JComponent c = (JComponent) e.getSource();
            mousePoints.put(c, e.getPoint());
            // Swing keeps the tip shown while the tooltip text stays the same: one text per item
            Object item = getSelection(c);
            if (item != c) {
                c.setToolTipText(String.valueOf(item));
            }
        }
    };

    /** width of the documentation panel */
    private static final int PANEL_WIDTH = STGuiConst.resizeInt(400.0);

    private JToolTip tip;

    private final PropertyChangeListener tipTextListener = e -> updatePanel();

    /**
     * Shows the contextual documentation in the tooltip of the component.
     */
    public static void setToolTip(JComponent c, CtxDoc ctxDoc) {
        if (!PanelToolTipUI.class.getName().equals(UIManager.get("ToolTipUI"))) {
            UIManager.put("ToolTipUI", PanelToolTipUI.class.getName());
            UIManager.put(PanelToolTipUI.class.getName(), PanelToolTipUI.class);
        }
        toolTips.put(c, ctxDoc);
        c.removeMouseMotionListener(mouseTracker);
        c.addMouseMotionListener(mouseTracker);
    }

    /**
     * The component's tooltip is drawn as usual again.
     */
    public static void clearToolTip(JComponent c) {
        toolTips.remove(c);
        mousePoints.remove(c);
        c.removeMouseMotionListener(mouseTracker);
    }

    /**
     * @return the item under the mouse in a list (the row's first cell of the model in a table), else the component
     */
    public static Object getSelection(JComponent c) {
        Point point = mousePoints.get(c);
        if (point != null && c instanceof JList) {
            JList<?> list = (JList<?>) c;
            int index = list.locationToIndex(point);
            if (index != -1 && list.getCellBounds(index, index).contains(point)) {
                return list.getModel().getElementAt(index);
            }
        } else if (point != null && c instanceof JTable) {
            JTable table = (JTable) c;
            // a row is named by the first column of the model, wherever on the row the mouse is
            int row = table.rowAtPoint(point);
            if (row != -1) {
                return table.getModel().getValueAt(table.convertRowIndexToModel(row), 0);
            }
        }
        return c;
    }

    public static ComponentUI createUI(JComponent c) {
        return new PanelToolTipUI();
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        tip = (JToolTip) c;
        tip.setLayout(new BorderLayout());
        tip.addPropertyChangeListener("tiptext", tipTextListener);
    }

    @Override
    public void uninstallUI(JComponent c) {
        tip.removePropertyChangeListener("tiptext", tipTextListener);
        tip.removeAll();
        super.uninstallUI(c);
    }

    /**
     * Puts the documentation panel in the tooltip when its component is registered.
     */
    private void updatePanel() {
        tip.removeAll();
        JComponent c = tip.getComponent();
        CtxDoc ctxDoc = c == null ? null : toolTips.get(c);
        if (ctxDoc != null) {
            JTextPane pane = GuiUtils.createHtmlTextPane("</head><body>" + ctxDoc.getToolTipText(c) + "</body>",
                    tip.getBackground());
            pane.addHyperlinkListener(e -> {
                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                    ctxDoc.openLink(e.getDescription());
                }
            });
            pane.setSize(PANEL_WIDTH, Short.MAX_VALUE);
            Dimension size = pane.getPreferredSize();
            pane.setPreferredSize(new Dimension(Math.min(PANEL_WIDTH, size.width), size.height));
            tip.add(pane, BorderLayout.CENTER);
        }
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        if (c.getComponentCount() == 0) {
            super.paint(g, c);
        }
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        if (c.getComponentCount() == 0) {
            return super.getPreferredSize(c);
        }
        return c.getLayout().preferredLayoutSize(c);
    }
}
