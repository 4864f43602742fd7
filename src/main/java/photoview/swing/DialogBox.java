/*
 * A JDialog base class for dialogs where clicking a text field opens a file chooser that starts at
 * the field's current text. dirChoose limits the chooser to directories and returns the chosen
 * absolute path, or null when the user cancels.
 */
package photoview.swing;

import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTextField;

public class DialogBox extends JDialog {
	public DialogBox(Frame parent, boolean modal){
		super(parent, modal);
	}

	/**
	 * evt must come from a JTextField, or the cast throws ClassCastException. option is a
	 * JFileChooser selection mode such as DIRECTORIES_ONLY.
	 */
	protected String fileChoose(MouseEvent evt, int option){
		String res = null;
		JTextField field = (JTextField)evt.getComponent();
		JFileChooser chooser = new JFileChooser(field.getText());
		chooser.setFileSelectionMode(option);
		chooser.setFileHidingEnabled(true);
		int ok = chooser.showOpenDialog(getParent());
		if(ok == JFileChooser.APPROVE_OPTION){
			File file = chooser.getSelectedFile();
			if(!field.getText().equals(file)){
				res = file.getAbsolutePath();
			}
		}
		return res;
	}
	
	public String dirChoose(MouseEvent evt){
		return fileChoose(evt, JFileChooser.DIRECTORIES_ONLY);
	}
}
