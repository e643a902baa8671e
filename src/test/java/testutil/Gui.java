/*
 * Test helper: drives the real Swing dialogs from the test thread and sets up databases of the
 * server stand-in through ./dmconfig.ini (the tests' working directory under target/).
 */
package testutil;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import dbaut.JdmConfig;

/**
 * Static helpers only. Lookups and Swing calls go through call, so components are touched on the
 * EDT while the test thread waits.
 */
public final class Gui
{
	private Gui() {}

	public static void later(Runnable r)
	{
		// Does not wait. It is used where the action opens a modal dialog that would keep
		// invokeAndWait from returning.
		SwingUtilities.invokeLater(r);
	}

	public static void edt(Runnable r)
	{
		call(() -> { r.run(); return null; });
	}

	/**
	 * Runs c on the EDT and hands its value out through the AtomicReference. On the EDT itself c
	 * runs directly, since invokeAndWait must not be called from there. An exception from c is
	 * wrapped twice: in the inner RuntimeException, and then, after invokeAndWait rethrows it
	 * wrapped, in the outer one.
	 */
	public static <T> T call(Callable<T> c)
	{
		AtomicReference<T> result = new AtomicReference<>();
		try {
			if (SwingUtilities.isEventDispatchThread())
				return c.call();
			SwingUtilities.invokeAndWait(() -> {
				try {
					result.set(c.call());
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return result.get();
	}

	/** Waits for a showing dialog whose title contains titlePart. */
	public static JDialog dialog(String titlePart)
	{
		// Polls the showing JDialogs and returns the first whose title contains titlePart; for
		// example, "Login - RT1" matches "Login - RT1".
		return waitFor("dialog " + titlePart, () -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getTitle() != null
					&& ((JDialog) w).getTitle().contains(titlePart))
					return (JDialog) w;
			return null;
		});
	}

	public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> p)
	{
		// Fails the test when nothing matches, naming the root container in the message.
		T found = call(() -> search(root, type, p));
		if (found == null)
			fail("no " + type.getSimpleName() + " found in " + root.getName());
		return found;
	}

	private static <T extends Component> T search(Container root, Class<T> type, Predicate<T> p)
	{
		// Searches depth-first in component order and stops at the first match, so a predicate of
		// true takes the first component of the type.
		for (Component c : root.getComponents()) {
			if (type.isInstance(c) && p.test(type.cast(c)))
				return type.cast(c);
			if (c instanceof Container) {
				T t = search((Container) c, type, p);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	public static AbstractButton button(Container root, String text)
	{
		// The text is compared after trimming, so a button whose label has surrounding blanks
		// still matches.
		return find(root, AbstractButton.class, b -> b.getText() != null && b.getText().trim().equals(text));
	}

	/** A menu item of the frame's menu bar, by its text. */
	public static AbstractButton menu(javax.swing.JFrame frame, String text)
	{
		return call(() -> {
			// Only the direct items of each menu on the bar are searched, not items inside nested
			// submenus.
			for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++)
				for (Component c : frame.getJMenuBar().getMenu(i).getMenuComponents())
					if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
						return (AbstractButton) c;
			fail("no menu item " + text);
			// fail throws, so this return exists only to satisfy the compiler.
			return null;
		});
	}

	public static void click(AbstractButton b)
	{
		// Goes through later so that a button opening a modal dialog does not block the test
		// thread; callers then wait with dialog or answer.
		later(b::doClick);
	}

	/** Waits for a message or option dialog, presses the button named buttonText, returns the message. */
	public static String answer(String buttonText)
	{
		// Takes an option pane from any showing dialog. The message is read before the click,
		// because the pane closes afterwards.
		JOptionPane pane = waitFor("option pane", () -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing()) {
					JOptionPane op = search(w, JOptionPane.class, x -> true);
					if (op != null)
						return op;
				}
			return null;
		});
		String message = String.valueOf(pane.getMessage());
		click(button(pane, buttonText));
		// Waiting until the pane is hidden keeps the next answer from finding the same pane.
		waitFor("closed option pane", () -> pane.isShowing() ? null : pane);
		return message;
	}

	/** Writes section [name] of ./dmconfig.ini and creates that database, owned by SYSADM. */
	public static void database(String name, String password, String... sql) throws Exception
	{
		// The walk is sorted in reverse, so files are deleted before their folders and each folder
		// is empty when its turn comes.
		File dir = new File("dbs", name).getAbsoluteFile();
		if (dir.exists())
			try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(dir.toPath())) {
				files.sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
			}
		dir.mkdirs();
		// drops what earlier runs left in the section
		java.nio.file.Path ini = java.nio.file.Path.of("dmconfig.ini");
		if (java.nio.file.Files.exists(ini)) {
			java.util.List<String> kept = new java.util.ArrayList<>();
			boolean inSection = false;
			for (String line : java.nio.file.Files.readAllLines(ini)) {
				// Each header line switches inSection, compared without regard to case. Lines
				// before any header and lines of other sections are kept, while the [name] header
				// and its lines are dropped.
				if (line.trim().startsWith("["))
					inSection = line.trim().equalsIgnoreCase("[" + name + "]");
				if (!inSection)
					kept.add(line);
			}
			java.nio.file.Files.write(ini, kept);
		}
		JdmConfig config = new JdmConfig();
		config.fileOpen("dmconfig.ini", name, "r+");
		// Only DB_DBDIR goes into the section. The database is then created as SYSADM with
		// create=true, and the statements run in order on that one connection.
		config.insertPara("DB_DBDIR", dir.getPath(), JdmConfig.STRING_VALUE);
		config.fileClose();
		Class.forName("dbmaker.sql.JdbcOdbcDriver");
		Properties props = new Properties();
		props.setProperty("user", "SYSADM");
		props.setProperty("password", password);
		props.setProperty("create", "true");
		try (Connection conn = DriverManager.getConnection("jdbc:dbmaker:" + name, props);
			Statement stmt = conn.createStatement()) {
			for (String s : sql)
				stmt.execute(s);
		}
	}

	public static Connection connect(String name, String password) throws Exception
	{
		Class.forName("dbmaker.sql.JdbcOdbcDriver");
		// Always connects as SYSADM.
		return DriverManager.getConnection("jdbc:dbmaker:" + name, "SYSADM", password);
	}

	public static <T> T waitFor(String what, Callable<T> probe)
	{
		// Runs the probe on the EDT every 50 ms for up to 10 seconds and returns its first
		// non-null result. An interrupt stops the wait, keeps the interrupt flag set and ends in
		// fail.
		long end = System.currentTimeMillis() + 10000;
		try {
			while (System.currentTimeMillis() < end) {
				T t = call(probe);
				if (t != null)
					return t;
				Thread.sleep(50);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		fail("timed out waiting for " + what);
		return null;
	}
}
