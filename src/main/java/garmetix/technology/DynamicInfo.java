/*
 * Snapshot of a machine's changing state: memory, swap, network traffic, uptime, keyboard and
 * mouse idle figure, CPU idle percentage and a state label, plus lists of logged-in users, running
 * processes and file systems. insertIntoDataBase stores the snapshot row first. It then uses the
 * id that call returns to store every process, user and file-system entry as child rows on the
 * same connection.
 */
package garmetix.technology;

import java.io.Serializable;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Vector;

public class DynamicInfo implements Serializable {

    private static final long serialVersionUID = -1898557935891869863L;
    private long ramUsed;
    private long ramTotal;
    private long swapUsed;
    private long swapTotal;
    private long bytesSent;
    private long bytesReceived;
    private long dateUptime;
    private long dateDataCatch;
    private long mouseKeyboard;
    private double cpuIdlePerc;
    private String state;
    private Vector<UserLogin> usersLogin;
    private Vector<ProcessRunning> process;
    private Vector<FileSystem> filesSystem;

    public DynamicInfo(long ramUsed, long ramTotal, long swapUsed, long swapTotal, long bytesSent, long bytesReceived, long dateUptime, long mouseKeyboard, double idlePerc, String state, Vector<UserLogin> usersLogin, Vector<ProcessRunning> process, Vector<FileSystem> filesSystem) {
        // The capture time is taken at construction, not at insert, so a snapshot stored later
        // still records when it was gathered.
        this.dateDataCatch = System.currentTimeMillis();
        this.ramUsed = ramUsed;
        this.ramTotal = ramTotal;
        this.swapUsed = swapUsed;
        this.swapTotal = swapTotal;
        this.bytesSent = bytesSent;
        this.bytesReceived = bytesReceived;
        this.dateUptime = dateUptime;
        this.mouseKeyboard = mouseKeyboard;
        this.cpuIdlePerc = idlePerc;
        this.state = state;
        this.usersLogin = usersLogin;
        this.process = process;
        this.filesSystem = filesSystem;
    }

    public void insertIntoDataBase(String macAddress, String netAddress, Connection connection, Long dateUpdate) throws Throwable {
        CallableStatement cs = connection.prepareCall("{call insertInfo(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}");
        cs.setString(1, macAddress);
        cs.setString(2, netAddress);
        cs.setLong(3, dateUpdate);
        cs.setLong(4, this.dateUptime);
        cs.setLong(5, this.dateDataCatch);
        cs.setLong(6, this.mouseKeyboard);
        cs.setDouble(7, this.cpuIdlePerc);
        cs.setLong(8, this.ramUsed);
        cs.setLong(9, this.ramTotal);
        cs.setLong(10, this.swapUsed);
        cs.setLong(11, this.swapTotal);
        cs.setLong(12, this.bytesSent);
        cs.setLong(13, this.bytesReceived);
        cs.setString(14, state);
        // executeQuery is used because the procedure must return a row whose first column is the
        // new info id.
        ResultSet set = cs.executeQuery();
        // With no returned row, none of the child lists are stored. The three lists must be
        // non-null, since a for-each over null throws.
        if (set.next()) {
            int infoID = set.getInt(1);
            for (ProcessRunning proc : process) {
                proc.insertToDataBase(infoID, connection);
            }
            for (UserLogin user : usersLogin) {
                user.insertToDataBase(infoID, connection);
            }
            for (FileSystem fs : filesSystem) {
                fs.insertToDataBase(infoID, connection);
            }
        }
        cs.close();
    }
}
