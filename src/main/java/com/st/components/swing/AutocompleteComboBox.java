/*
 * Provides an editable combo box that refilters its items from a Searchable each time the editor
 * text gains or loses characters. Document events queue update on the Swing event thread. It
 * detaches the document listener and the action listeners while it repopulates naturally sorted
 * matches, then restores the typed text and caret and fires one action event. A focus and key
 * listener decides when to show the popup, and skips refiltering after arrow or page keys so the
 * user can move through the list.
 */
package com.st.components.swing;

import com.st.components.util.NaturalOrderComparatorNZ;
import com.st.components.util.Searchable;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Logger;

public class AutocompleteComboBox extends JComboBox {

	final static Logger                log                         = Logger.getLogger(AutocompleteComboBox.class.getName());
	static final long                  serialVersionUID            = 4321421L;

	// Data-Container
	protected Searchable               searchable                  = null;
	
	protected String                   inputText                   = ""; 
	protected DocumentListener         doclistener                 = null ;
	/**
	 * Set by update and force, and cleared on the next focus gain; while true, a permanent focus
	 * loss pulls focus back to the editor.
	 */
	protected boolean                  isEditing;
	protected boolean                  showPopupAtUpdateTime        = false; 

	protected JTextComponent           textComponent;
	/**
	 * True after the last key pressed was an arrow or page key; update then returns without
	 * touching the list.
	 */
	protected boolean                  arrowKey                    = false;
	/**
	 * True after Enter; it keeps focusGained from opening the popup.
	 */
	protected boolean                  enterKey                    = false;

	public AutocompleteComboBox(Searchable s) {
		super();

		this.searchable = s;

		this.setEditable(true);
		Component c = this.getEditor().getEditorComponent();
		// The listeners below need a text editor; any other editor component makes the constructor
		// throw IllegalStateException.
		if (c instanceof JTextComponent) {
			textComponent = (JTextComponent)c;
			
			this.doclistener = createDocListener();
			update();			
			textComponent.getDocument().addDocumentListener(doclistener);
			
			ComboMultiListener multiList = new ComboMultiListener();
			textComponent.addFocusListener(multiList);
			textComponent.addKeyListener(multiList);
						
		} else 
		{
			throw new IllegalStateException("Editing component is not a JTextComponent!");
		}

	}

	
	protected DocumentListener createDocListener() {
		// Also stores the listener in the field, since update and force remove and re-add that
		// same instance; attribute-only changes are ignored.
		return this.doclistener=  new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
			}

			public void insertUpdate(DocumentEvent e) {
				update();
			}

			public void removeUpdate(DocumentEvent e) {
				 update();
			}

		};
	}

	public void showPopupOnUpdate(boolean show) { 
		showPopupAtUpdateTime = show; 
	} 

	public Searchable getSearchable() {
		return this.searchable;
	}

	public void setSearchable(Searchable searchable) {
		this.searchable = searchable;
	}

	public void force(final Object obj) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (textComponent != null) {
					// Nothing changes when searchable.get finds no match; otherwise the list
					// becomes just obj.
					List<String> founds = new ArrayList<String>(searchable.get(obj));
					if (!founds.isEmpty()) {
						isEditing = true;
						textComponent.getDocument().removeDocumentListener(doclistener);
						
						int caret = textComponent.getCaretPosition();
						ActionListener[] saveaction = removeActionListeners();
						removeAllItems();
						addItem(obj);
						// The caret is clamped to the new text length, so position 7 in a
						// 4-character text moves to 4.
						textComponent.setCaretPosition(Math.min(caret, textComponent.getText().length()));
						addActionListeners(saveaction);
						fireActionEvent();

						textComponent.getDocument().addDocumentListener(doclistener);
						
					}
				}
			}
		});
	}
	
	/**
	 * Updates the combobox with elements starting with what's currently in the
	 * editor.
	 */
	public void update() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if( arrowKey ) {
					return;
				}

				isEditing = true;
				if (textComponent != null) {
					// Detached so that the item and text changes below do not queue another update
					// for themselves.
					textComponent.getDocument().removeDocumentListener(doclistener);
			
					inputText = textComponent.getText();
					int caret=textComponent.getCaretPosition();
					
					List<String> founds = new ArrayList<String>(
							searchable.search(inputText));
					Collections.sort(founds, new NaturalOrderComparatorNZ());
					
					setEditable(false);
					
					// Listeners are held back while items are removed and added, so they see one
					// action event at the end instead of one per change.
					ActionListener[] saveaction = removeActionListeners();
					removeAllItems();
					
					
					for (String s : founds) {
						addItem(s);
					}
					
					addActionListeners(saveaction);
					fireActionEvent();
			        setEditable(true);
			        
					
					if (!founds.isEmpty()) 
					{
						if (showPopupAtUpdateTime) {
							setPopupVisible(true);
						}
					}

					// Adding the first match to the emptied model selects it, which can replace
					// the editor text; the typed text is put back here.
					textComponent.setText(inputText);
					if(caret>textComponent.getText().length()) {
						caret=textComponent.getText().length();
					}
					textComponent.setCaretPosition(caret);
					textComponent.getDocument().addDocumentListener(doclistener);
			
				}
			}
		});
	}
	
	
	
	public void init() {
		arrowKey                    = false;
		enterKey                    = false;
		

		ActionListener[] saveactions = removeActionListeners();
		this.setSelectedItem(null);
		addActionListeners(saveactions);

		update();
		
	}

	
	public ActionListener[] removeActionListeners() {
		ActionListener[] saveactions = this.getActionListeners();
		for (ActionListener saveaction : saveactions) {
			this.removeActionListener(saveaction);
		}

		return saveactions;
	}
	
	public void addActionListeners(ActionListener[] listeners) {
		for (ActionListener saveaction : listeners) {
			this.addActionListener(saveaction);
		}

	}

	class ComboMultiListener implements FocusListener, KeyListener
	{
		@Override
		public void focusGained(FocusEvent e)
		{
			// The popup opens only if Enter was not the last key and the list offers something
			// new: several items, or one item that differs from the text ignoring case. For
			// example, text ab with sole item AB shows no popup.
			if (textComponent.getText().length() > 0 && isEditing)
			{
				if (	(enterKey==false)
						&&
						(
								(getItemCount() > 1)
								||
								(
									(getItemCount() == 1) && (!textComponent.getText().equalsIgnoreCase(getItemAt(0).toString()))
								)
						)
					)
				{
						setPopupVisible(true);
				}
				textComponent.setCaretPosition(textComponent.getCaretPosition());
			}
			isEditing = false;
		}
		
		@Override
		public void focusLost(FocusEvent evt) {
			arrowKey = false;
			if (evt.isTemporary()) {
				return;
			}
			if (isEditing) {
				JTextComponent c = (JTextComponent) evt.getSource();
				c.requestFocusInWindow();
			}
		}

		@Override
		public void keyTyped(KeyEvent e) {}

		@Override
		public void keyPressed(KeyEvent e) {
			// Each press resets both flags, so only the most recent key counts; Enter also
			// refilters at once.
			int[] arrowsKeyCodes = new int[] { KeyEvent.VK_DOWN, KeyEvent.VK_UP,
					KeyEvent.VK_PAGE_UP, KeyEvent.VK_PAGE_DOWN };
			arrowKey = false;
			for(int code : arrowsKeyCodes) {
				if(e.getKeyCode() == code) {
					arrowKey = true;
					break;
				}
			}

			enterKey = false;
			if(e.getKeyCode() == KeyEvent.VK_ENTER ) {
				enterKey = true;
				update();
			}

		}
		@Override
		public void keyReleased(KeyEvent e) {}


	}

}
