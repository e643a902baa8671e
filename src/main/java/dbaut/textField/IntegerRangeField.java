/*
 * A whole number field with up and down buttons that keeps its value between a minimum and a
 * maximum. Child 0 is the button pair and child 1 the text field. An empty field has no value.
 */
package dbaut.textField;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.plaf.basic.BasicArrowButton;

public class IntegerRangeField extends JPanel
{
	private int max;
	private int min;
	private IntegerField field;
	private JButton up = new BasicArrowButton(BasicArrowButton.NORTH);
	private JButton down = new BasicArrowButton(BasicArrowButton.SOUTH);

	/** Starts with initValue, kept within min and max. */
	public IntegerRangeField(int initValue, int max, int min)
	{
		this(max, min, true);
		setValue(initValue);
	}

	/** Starts with min when startWithMin is set, else empty. */
	public IntegerRangeField(int max, int min, boolean startWithMin)
	{
		super(new BorderLayout());
		this.max = max;
		this.min = min;
		field = new IntegerField(min, 0, String.valueOf(max).length());
		if (!startWithMin)
			field.setText("");
		JPanel buttons = new JPanel(new GridLayout(2, 1));
		buttons.add(up);
		buttons.add(down);
		add(buttons, BorderLayout.EAST);
		add(field, BorderLayout.CENTER);
		up.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				Integer value = getValue();
				setValue(value == null ? IntegerRangeField.this.min : value.intValue() + 1);
			}
		});
		down.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				Integer value = getValue();
				setValue(value == null ? IntegerRangeField.this.min : value.intValue() - 1);
			}
		});
		// a typed value out of range is corrected when the field is left
		field.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent e)
			{
				setValue(getStringValue());
			}
		});
	}

	/** The value within the range, or null when the field is empty. */
	public Integer getValue()
	{
		String text = field.getText().trim();
		if (text.length() == 0)
			return null;
		return Integer.valueOf(Math.max(min, Math.min(max, Integer.parseInt(text))));
	}

	public String getStringValue()
	{
		Integer value = getValue();
		return value == null ? "" : value.toString();
	}

	/** An empty string empties the field; a number is kept within the range. */
	public void setValue(String value)
	{
		if (value == null || value.trim().length() == 0)
			field.setText("");
		else
			setValue(Integer.parseInt(value.trim()));
	}

	public void setValue(int value)
	{
		field.setText(String.valueOf(Math.max(min, Math.min(max, value))));
	}

	public void setInitValue(int value)
	{
		setValue(value);
	}

	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		field.setEnabled(enabled);
		up.setEnabled(enabled);
		down.setEnabled(enabled);
	}
}
