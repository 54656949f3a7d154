// Stand-in for Mob SMSSDK EventHandler: receives the results of SMSSDK calls on the main thread.
package cn.smssdk;

public class EventHandler {
	public void afterEvent(int event, int result, Object data) {
	}
}
