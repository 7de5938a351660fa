/*
 * Exposes an SDK operation error to script as read-only code, message and arguments properties,
 * each read live from the wrapped error on every access.
 */
package ti.mobeelizer.sdk;

import com.mobeelizer.java.api.MobeelizerOperationError;

import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.kroll.annotations.Kroll;

/**
 * The error of an operation (login, sync, push) as script sees it: code, message and arguments.
 */
@Kroll.proxy
public class MobeelizerOperationErrorProxy extends KrollProxy
{
    private final MobeelizerOperationError error;

    public MobeelizerOperationErrorProxy(MobeelizerOperationError error) {
        this.error = error;
    }

    @Kroll.getProperty
    public String getCode() {
        return error.getCode();
    }

    @Kroll.getProperty
    public String getMessage() {
        return error.getMessage();
    }

    @Kroll.getProperty
    public Object[] getArguments() {
        // The list becomes an array so script receives it as an array.
        return error.getArguments().toArray();
    }

    @Kroll.method
    public String toString() {
        // A code "E1" with message "failed" gives "E1: failed".
        return error.getCode() + ": " + error.getMessage();
    }
}
