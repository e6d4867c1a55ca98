package com.st.microxplorer.mcufinder.gui.selector;

import com.st.microxplorer.mcufinder.gui.FinderAction;

import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * @brief Row of buttons of a DetailPanel, one per action
 */
@SuppressWarnings("serial")
public class ButtonsPanel extends JPanel {

  protected Collection<AbstractButton> m_buttons=new ArrayList<AbstractButton>();

  public ButtonsPanel(List<FinderAction> actionList){
    setLayout(new FlowLayout(FlowLayout.LEADING));
    for(FinderAction action:actionList){
      JButton button=new JButton(action);
      button.setName((String)action.getValue(FinderAction.NAME));
      m_buttons.add(button);
      add(button);
    }
  }

  /**
   * Update the availability of the buttons
   * @param mxVisible whether the selected item can be opened
   */
  public void update(boolean mxVisible){
    for(AbstractButton button:m_buttons){
      button.setEnabled(button.getAction().isEnabled() && mxVisible);
    }
  }
}
