/*
 * Holds an operating system's description, name, architecture, version, patch level, vendor and
 * data model. It writes them with the machine's two address strings and an update time in one
 * procedure call.
 */
package garmetix.technology;

import java.io.Serializable;
import java.sql.CallableStatement;
import java.sql.Connection;

public class OperativeSystem implements Serializable {

    private static final long serialVersionUID = 4259048225557128983L;
    private String description;
    private String name;
    private String architecture;
    private String version;
    private String patchLevel;
    private String vendor;
    private String dataModel;

    public OperativeSystem(String description, String name, String architecture, String version, String patchLevel, String vendor, String dataModel) {
        this.description = description;
        this.name = name;
        this.architecture = architecture;
        this.version = version;
        this.patchLevel = patchLevel;
        this.vendor = vendor;
        this.dataModel = dataModel;
    }

    public void insertIntoDataBase(String macAddress, String netAddress, Connection connection, Long dateUpdate) throws Throwable {
        // There are ten parameters: the two addresses, the seven text fields in constructor order,
        // then dateUpdate. The statement is closed after execute.
        CallableStatement cs = connection.prepareCall("{call insertOS(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}");
        cs.setString(1, macAddress);
        cs.setString(2, netAddress);
        cs.setString(3, description);
        cs.setString(4, name);
        cs.setString(5, architecture);
        cs.setString(6, version);
        cs.setString(7, patchLevel);
        cs.setString(8, vendor);
        cs.setString(9, dataModel);
        cs.setLong(10, dateUpdate);
        cs.execute();
        cs.close();
    }
}
