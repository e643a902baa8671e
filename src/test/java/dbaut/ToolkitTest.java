package dbaut;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import zallalix.backup.exception.DeleteFileFailedException;

/** The toolkit rules the jobs rest on (job 13 and dmconfig.ini). */
class ToolkitTest
{
	@Test
	void deleteFileFailedMessageComesFromBackupBundle()
	{
		assertEquals("Delete file /tmp/a.bak failed", new DeleteFileFailedException("/tmp/a.bak").getMessage());
	}

	@Test
	void dmconfigSectionIsRewrittenInPlace() throws Exception
	{
		Path file = Path.of("toolkit.ini");
		Files.write(file, List.of("; databases", "[B]", "DB_DBDIR = /b", "DB_FODIR = /b/fo", "", "[A]", "DB_DBDIR = /a"));
		JdmConfig config = new JdmConfig();
		config.fileOpen("toolkit.ini", "B", "r+");
		config.procDelete("DB_FODIR", 0);
		config.insertPara("DB_DBDIR", "/new b", JdmConfig.STRING_VALUE);
		config.insertPara("db_usrfo", 1, JdmConfig.NUMBER_VALUE);
		config.fileClose();
		config.fileOpen("toolkit.ini", "C", "r+");
		config.insertPara("DB_DBDIR", "/c", JdmConfig.STRING_VALUE);
		config.fileClose();
		assertEquals(List.of("; databases", "[B]", "DB_DBDIR = \"/new b\"", "DB_USRFO = 1", "", "[A]", "DB_DBDIR = /a",
			"[C]", "DB_DBDIR = /c"), Files.readAllLines(file));
		assertEquals(List.of("A", "B", "C"), JdmConfig.getDatabaseNames("toolkit.ini", false, true));
		config.fileOpen("toolkit.ini", "B", "r");
		assertEquals("/new b", config.getPara("db_dbdir"));
	}

	@Test
	void identifiersAreQuotedUnlessPlainUpperCase()
	{
		assertEquals("IX_1", GuiUt.getIDString(" IX_1 "));
		assertEquals("\"ix\"", GuiUt.getIDString("ix"));
		assertEquals("\"A\"\"B\"", GuiUt.getIDString("A\"B"));
	}
}
