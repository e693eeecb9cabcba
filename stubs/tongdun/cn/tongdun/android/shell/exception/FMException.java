// Stand-in for the Tongdun device-fingerprint SDK (cn.tongdun.android.shell): exception.FMException.
package cn.tongdun.android.shell.exception;

/**
 * The fingerprint agent was used wrongly (unknown environment, not started).
 */
public class FMException extends Exception {

    public FMException(String message) {
        super(message);
    }
}
