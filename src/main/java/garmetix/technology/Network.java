/*
 * Holds a machine's host address, host name and domain name. It stores them with the machine's two
 * address strings and an update time through one procedure call.
 */
package garmetix.technology;

import java.io.Serializable;
import java.sql.CallableStatement;
import java.sql.Connection;

public class Network implements Serializable {

    private static final long serialVersionUID = -895368933706383456L;
    private String hostAddress;
    private String hostName;
    private String domainName;

    public Network(String hostAddress, String hostName, String domainName) {
        this.hostAddress = hostAddress;
        this.hostName = hostName;
        this.domainName = domainName;
    }

    /**
     * Lets the host address be replaced after construction; insertIntoDataBase binds whatever
     * value is current.
     */
    public void setHostAddress(String hostAddress) {
        this.hostAddress = hostAddress;
    }

    public void insertIntoDataBase(String macAddress, String netAddress, Connection connection, Long dateUpdate) throws Throwable {
        // Bind order follows the procedure's six parameters, with dateUpdate last.
        CallableStatement cs = connection.prepareCall("{call insertNetwork(?, ?, ?, ?, ?, ?)}");
        cs.setString(1, macAddress);
        cs.setString(2, netAddress);
        cs.setString(3, hostAddress);
        cs.setString(4, hostName);
        cs.setString(5, domainName);
        cs.setLong(6, dateUpdate);
        cs.execute();
        cs.close();
    }
}
