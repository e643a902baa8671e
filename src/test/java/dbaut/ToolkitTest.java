/*
 * Checks that DeleteFileFailedException builds its message from the backup bundle's text and the
 * given path.
 */
package dbaut;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import zallalix.backup.exception.DeleteFileFailedException;

/** The message of DeleteFileFailedException. */
class ToolkitTest
{
	@Test
	void deleteFileFailedMessageComesFromBackupBundle()
	{
		assertEquals("Delete file /tmp/a.bak failed", new DeleteFileFailedException("/tmp/a.bak").getMessage());
	}
}
