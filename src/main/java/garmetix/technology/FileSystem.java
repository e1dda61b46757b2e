/*
 * Holds one file system's size figures in gigabytes along with its device, directory and type
 * names. It stores them as a child row of a snapshot.
 */
package garmetix.technology;

import java.io.Serializable;
import java.sql.CallableStatement;
import java.sql.Connection;

public class FileSystem implements Serializable {

    private static final long serialVersionUID = -5212690231517459639L;
    private float totalGB;
    private float usedGB;
    private float freeGB;
    private String devName;
    private String dirName;
    private String sysTypeName;

    public FileSystem(float totalGB, float usedGB, float freeGB, String devName, String dirName, String sysTypeName) {
        this.totalGB = totalGB;
        this.usedGB = usedGB;
        this.freeGB = freeGB;
        this.devName = devName;
        this.dirName = dirName;
        this.sysTypeName = sysTypeName;
    }

    public void insertToDataBase(int infoID, Connection connection) throws Throwable {
        // infoID, bound last, is the id returned by the snapshot insert in DynamicInfo and ties
        // this row to that snapshot.
        CallableStatement cs = connection.prepareCall("{call insertFileSystem(?, ?, ?, ?, ?, ?, ?)}");
        cs.setFloat(1, this.totalGB);
        cs.setFloat(2, this.usedGB);
        cs.setFloat(3, this.freeGB);
        cs.setString(4, this.devName);
        cs.setString(5, this.dirName);
        cs.setString(6, this.sysTypeName);
        cs.setInt(7, infoID);
        cs.execute();
        cs.close();
    }
}
