package garmetix;

import java.io.Serializable;

/*
 * Identity of a client in its communication with the root server
 */
public class ClientInfo implements Serializable {

	private static final long serialVersionUID = 1L;
}
