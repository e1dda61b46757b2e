/*
 * Background thread that polls the keyboard and mouse idle counter once a second and adds up idle
 * time across activity resets. getMouseKeyboard reads the total and starts a new count.
 */
package garmetix.technology;

import garmetix.idle.metrics.MetricKeyboardMouse;

public class IDLEMouseKeyboard extends Thread {

    private long TIME_SLEEP = 1000;
    private long mouseKeyboard = 0;
    private long tempMouseKeyboard = 0;
    private long difTempMouseKeyboard = 0;
    private MetricKeyboardMouse keyboardMouse = MetricKeyboardMouse.getInstance();

    public void run() {
        while (true) {
            synchronized (this) {
                long idleTime = keyboardMouse.getIdleTimeInSeconds();
                // While the counter grows, its peak is kept. When it drops or reads 0, the
                // finished streak minus the part already reported is added to the total.
                if (idleTime != 0 && idleTime >= tempMouseKeyboard) {
                    tempMouseKeyboard = idleTime;
                } else {
                    mouseKeyboard += tempMouseKeyboard - difTempMouseKeyboard;
                    tempMouseKeyboard = idleTime;
                    difTempMouseKeyboard = 0;
                }
                try {
                    this.wait(TIME_SLEEP);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public synchronized long getMouseKeyboard(long testingPeriod, long waitPeriod) {
        long idle = mouseKeyboard + (tempMouseKeyboard - difTempMouseKeyboard);
        long mins = (waitPeriod < testingPeriod) ? 1 : waitPeriod / testingPeriod;
        // The result is clamped to between 0 and mins times testingPeriod. For example,
        // testingPeriod 60 and waitPeriod 300 give a cap of 300, so 420 is returned as 300.
        long result = (idle < 0) ? 0 : (idle > mins * testingPeriod) ? testingPeriod * mins : idle;
        // Marks the ongoing streak as reported so the next call does not count it again.
        difTempMouseKeyboard = tempMouseKeyboard;
        mouseKeyboard = 0;
        return result;
    }
}
