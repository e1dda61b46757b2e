/*
 * Holds one processor description and is Serializable. It writes the description, together with
 * the machine's two address strings and an update time, to a database through a single
 * stored-procedure call.
 */
package garmetix.technology;

import java.io.Serializable;
import java.sql.CallableStatement;
import java.sql.Connection;

public class CPU implements Serializable {

    private static final long serialVersionUID = 189201058351167357L;
    private int mhz;
    private int totalCores;
    private int totalSockets;
    private int coresPerSocket;
    private String vendor;
    private String model;

    public CPU(String vendor, String model, int mhz, int totalCores, int totalSockets, int coresPerSocket) {

        this.vendor = vendor;
        this.model = model;
        this.mhz = mhz;
        this.totalCores = totalCores;
        this.totalSockets = totalSockets;
        this.coresPerSocket = coresPerSocket;
    }

    public void insertIntoDataBase(String macAddress, String netAddress, Connection connection, Long dateUpdate) throws Throwable {
        // Parameter order must match the procedure: the two addresses first, then the processor
        // fields, with dateUpdate last. The statement is closed right after execution.
        CallableStatement cs = connection.prepareCall("{call insertCPU(?, ?, ?, ?, ?, ?, ?, ?, ?)}");
        cs.setString(1, macAddress);
        cs.setString(2, netAddress);
        cs.setString(3, vendor);
        cs.setString(4, model);
        cs.setInt(5, mhz);
        cs.setInt(6, totalCores);
        cs.setInt(7, totalSockets);
        cs.setInt(8, coresPerSocket);
        cs.setLong(9, dateUpdate);
        cs.execute();
        cs.close();
    }
}
