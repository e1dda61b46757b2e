package garmetix.idle.metrics;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.NativeLong;
import com.sun.jna.Structure;
import com.sun.jna.platform.unix.X11;

/*
 * Keyboard and mouse idle time of the machine, read from the MIT-SCREEN-SAVER
 * extension of the X server
 */
public class MetricKeyboardMouse {

	/*
	 * Binding of libXss, which jna-platform does not have
	 */
	interface Xss extends Library {
		Xss INSTANCE = Native.load("Xss", Xss.class);

		XScreenSaverInfo XScreenSaverAllocInfo();

		int XScreenSaverQueryInfo(X11.Display display, X11.Drawable drawable,
				XScreenSaverInfo saverInfo);
	}

	@Structure.FieldOrder({ "window", "state", "kind", "til_or_since", "idle", "event_mask" })
	public static class XScreenSaverInfo extends Structure {
		public X11.Window window;
		public int state;
		public int kind;
		public NativeLong til_or_since;
		public NativeLong idle;
		public NativeLong event_mask;
	}

	private static MetricKeyboardMouse instance;

	private X11.Display display;
	private X11.Window root;
	private XScreenSaverInfo info;

	private MetricKeyboardMouse() {
		try {
			display = X11.INSTANCE.XOpenDisplay(null);
			if (display != null) {
				root = X11.INSTANCE.XDefaultRootWindow(display);
				info = Xss.INSTANCE.XScreenSaverAllocInfo();
			}
		} catch (Throwable e) {
			System.err.println("No X display to measure keyboard and mouse idle time: " + e);
			display = null;
		}
	}

	public static synchronized MetricKeyboardMouse getInstance() {
		if (instance == null)
			instance = new MetricKeyboardMouse();
		return instance;
	}

	/*
	 * Seconds since the last keyboard or mouse input, 0 without a display
	 */
	public synchronized long getIdleTimeInSeconds() {
		if (display == null || info == null)
			return 0;
		if (Xss.INSTANCE.XScreenSaverQueryInfo(display, root, info) == 0)
			return 0;
		return info.idle.longValue() / 1000;
	}
}
