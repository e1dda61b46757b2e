/*
 * Describes one running process: identifiers, start time, priority, memory, CPU share, working
 * directory, names, state and owner. It stores the process as a child row of a snapshot through
 * one procedure call.
 */
package garmetix.technology;

import java.io.Serializable;
import java.sql.CallableStatement;
import java.sql.Connection;

public class ProcessRunning implements Serializable {

    private static final long serialVersionUID = 3279470774849477895L;
    private int pid;
    private long startTime;
    private int priority;
    private long memory;
    private double cpuPercent;
    private String cwd;
    private String name;
    private String simpleName;
    private String state;
    private String userNick;
    private String userGroup;

    public ProcessRunning(String simplename, int pid, long startTime, int priority, long memory, double cpu, String cwd, String name, String state, String nick, String group) {
        this.pid = pid;
        this.startTime = startTime;
        this.priority = priority;
        this.memory = memory;
        this.cpuPercent = cpu;
        this.cwd = cwd;
        this.name = name;
        this.simpleName = simplename;
        this.state = state;
        this.userNick = nick;
        this.userGroup = group;
    }

    public void insertToDataBase(int infoID, Connection connection) throws Throwable {
        // There are twelve parameters, bound in the procedure's order rather than the
        // constructor's: simple name, pid, working directory and name, then the rest.
        CallableStatement cs = connection.prepareCall("{call insertProcess(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}");
        cs.setString(1, simpleName);
        cs.setInt(2, pid);
        cs.setString(3, cwd);
        cs.setString(4, name);
        cs.setInt(5, priority);
        cs.setLong(6, memory);
        // The CPU share is rounded to the nearest whole number for a long parameter, so 12.5
        // becomes 13 and 12.4 becomes 12.
        cs.setLong(7, Math.round(cpuPercent));
        cs.setString(8, state);
        cs.setLong(9, startTime);
        cs.setString(10, userNick);
        cs.setString(11, userGroup);
        // infoID comes from the snapshot insert in DynamicInfo and links this process row to that
        // snapshot.
        cs.setInt(12, infoID);
        cs.execute();
        cs.close();
    }
}
