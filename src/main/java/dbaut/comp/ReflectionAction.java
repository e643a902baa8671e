/*
 * An action listener that calls the public method of the given name, taking an ActionEvent, on
 * its target.
 */
package dbaut.comp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ReflectionAction implements ActionListener
{
	private Object target;
	private String method;

	public ReflectionAction(Object target, String method)
	{
		this.target = target;
		this.method = method;
	}

	public void actionPerformed(ActionEvent e)
	{
		invoke(target, method, ActionEvent.class, e);
	}

	/**
	 * Calls target.method(event); an exception of the method is thrown on unchanged when it is
	 * unchecked.
	 */
	static void invoke(Object target, String method, Class eventType, Object event)
	{
		try
		{
			target.getClass().getMethod(method, eventType).invoke(target, event);
		}
		catch (java.lang.reflect.InvocationTargetException e)
		{
			if (e.getCause() instanceof RuntimeException)
				throw (RuntimeException)e.getCause();
			if (e.getCause() instanceof Error)
				throw (Error)e.getCause();
			throw new RuntimeException(e.getCause());
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(method + " cannot be called on " + target.getClass().getName(), e);
		}
	}
}
