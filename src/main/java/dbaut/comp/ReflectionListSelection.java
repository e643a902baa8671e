/*
 * A list selection listener that calls the public method of the given name, taking a
 * ListSelectionEvent, on its target.
 */
package dbaut.comp;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ReflectionListSelection implements ListSelectionListener
{
	private Object target;
	private String method;

	public ReflectionListSelection(Object target, String method)
	{
		this.target = target;
		this.method = method;
	}

	public void valueChanged(ListSelectionEvent e)
	{
		ReflectionAction.invoke(target, method, ListSelectionEvent.class, e);
	}
}
