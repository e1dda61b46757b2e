package garmetix.transfer.client.socket;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

import garmetix.transfer.client.Transfer;

/**
 * Downloads over a plain socket: sends the execution ID and the file name, and
 * receives whether the server has the file, then its length and its bytes, or
 * the error message of the server.
 */
public class ClientFileServerBySocket extends Transfer {

	/**
	 * Implementation of the method to download the file located on the server.
	 */
	public void downloadFile(File localDirectoryBase, Long executionID, String downloadFileName) throws Exception {

		File outputFile = resolveInsideDirectory(localDirectoryBase, downloadFileName);

		try (Socket socket = new Socket(this.properties.getHost(), this.properties.getPort())) {

			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			out.writeLong(executionID);
			out.writeUTF(downloadFileName);
			out.flush();

			DataInputStream in = new DataInputStream(socket.getInputStream());
			if (!in.readBoolean())
				throw new IOException("The file server refused the download: " + in.readUTF());

			long length = in.readLong();
			byte[] buffer = new byte[8192];
			try (OutputStream os = new BufferedOutputStream(new FileOutputStream(outputFile))) {
				while (length > 0) {
					int read = in.read(buffer, 0, (int) Math.min(buffer.length, length));
					if (read < 0)
						throw new IOException("Connection closed before the end of " + downloadFileName);
					os.write(buffer, 0, read);
					length -= read;
				}
			}
		}
	}
}
