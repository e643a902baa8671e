/*
 * A text field that takes digits only, at most maxLength of them.
 */
package dbaut.textField;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class IntegerField extends JTextField
{
	public IntegerField(int value, int columns, final int maxLength)
	{
		super(columns);
		setDocument(new PlainDocument()
		{
			public void insertString(int offset, String s, AttributeSet a) throws BadLocationException
			{
				// The whole insertion, typed or pasted, is refused when it holds any non-digit or
				// would push the length past maxLength; with maxLength 3 and "12" already in the
				// field, pasting "34" is refused.
				if (s == null || !s.matches("[0-9]*")
					|| getLength() + s.length() > maxLength)
				{
					getToolkit().beep();
					return;
				}
				super.insertString(offset, s, a);
			}
		});
		// setText goes through insertString, so a negative value or one with more than maxLength
		// digits leaves the field empty.
		setText(String.valueOf(value));
	}
}
