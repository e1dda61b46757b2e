/*
 * Builds a WorkStation with one entry in each collection, inserts it twice into a MariaDB database
 * through insertIntoDataBase, and counts the resulting rows per table. Connection settings come
 * from rootserver.db.* system properties with local defaults; the nanoTime suffix keeps the MAC
 * unique per run, so rows from earlier runs do not change the counts.
 */
package garmetix.technology;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

import org.junit.Test;

public class WorkStationTest {

	/**
	 * Reads the first column of the first row as an int; at the end it is also used with a status
	 * variable name in place of a MAC.
	 */
	private static int count(Connection connection, String sql, String mac) throws Exception {
		PreparedStatement statement = connection.prepareStatement(sql);
		statement.setString(1, mac);
		ResultSet set = statement.executeQuery();
		set.next();
		return set.getInt(1);
	}

	@Test
	public void storesEveryPartThroughTheProcedures() throws Throwable {
		String mac = "00:TEST:" + System.nanoTime();
		Vector<ProcessRunning> process = new Vector<ProcessRunning>();
		process.add(new ProcessRunning("java", 42, 1000L, 20, 2048L, 3.6, "/tmp",
				"/usr/bin/java", "Running", "root", "root"));
		Vector<UserLogin> users = new Vector<UserLogin>();
		users.add(new UserLogin("root", "tty1"));
		Vector<FileSystem> fileSystems = new Vector<FileSystem>();
		fileSystems.add(new FileSystem(100f, 40f, 60f, "/dev/sda1", "/", "ext4"));
		Vector<CPU> cpus = new Vector<CPU>();
		cpus.add(new CPU("ARM", "Neoverse", 2000, 2, 1, 2));
		WorkStation workStation = new WorkStation(mac, new Network("127.0.0.1", "vm", "lab"),
				new OperativeSystem("Debian 12", "Linux", "aarch64", "6.1", "", "Debian", "64"),
				new DynamicInfo(1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 90.5, "IDLE", users, process,
						fileSystems), cpus);

		try (Connection connection = DriverManager.getConnection(
				System.getProperty("rootserver.db.url", "jdbc:mariadb://localhost:3306/garmetix"),
				System.getProperty("rootserver.db.user", "garmetix"),
				System.getProperty("rootserver.db.password", "garmetix"))) {
			// Inserting twice shows which tables keep one row per machine and which gain one per
			// insert.
			workStation.insertIntoDataBase("10.1.2.3", connection);
			workStation.insertIntoDataBase("10.1.2.3", connection);

			// The workstation row is stored once, with the host address's last octet set to 0 as
			// its network address.
			assertEquals(1, count(connection,
					"SELECT COUNT(*) FROM workstation WHERE macAddress = ? AND netAddress = '10.1.2.0'", mac));
			for (String table : new String[] { "os", "cpu", "info" })
				assertEquals(table, 2, count(connection,
						"SELECT COUNT(*) FROM " + table + " WHERE macAddress = ?", mac));
			assertEquals(2, count(connection, "SELECT COUNT(*) FROM network WHERE macAddress = ?"
					+ " AND hostAddress = '10.1.2.3'", mac));
			// Child rows are counted by distinct infoID, so 2 means each insert linked its entries
			// to its own info row.
			for (String table : new String[] { "process", "userlogin", "filesystem" })
				assertEquals(table, 2, count(connection, "SELECT COUNT(DISTINCT c.infoID) FROM "
						+ table + " c JOIN info i ON i.id = c.infoID WHERE i.macAddress = ?", mac));
			// The process was built with 3.6 as its CPU percent; the test expects 4 when reading
			// it back as an int.
			assertEquals(4, count(connection, "SELECT cpuPercent FROM process p JOIN info i"
					+ " ON i.id = p.infoID WHERE i.macAddress = ? LIMIT 1", mac));
			// every statement prepared on the server was closed
			String status = "SELECT VARIABLE_VALUE FROM information_schema.SESSION_STATUS WHERE VARIABLE_NAME = ?";
			// Equal counts of prepare and close commands in this session mean every statement
			// prepared on the server so far was closed.
			assertEquals(count(connection, status, "COM_STMT_PREPARE"), count(connection, status, "COM_STMT_CLOSE"));
		}
	}
}
