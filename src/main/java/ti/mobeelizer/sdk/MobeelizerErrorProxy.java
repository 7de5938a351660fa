/*
 * Wraps one SDK validation error so script can read it as properties: code, message, and the
 * arguments list as an array. toString joins the code and the message.
 */
package ti.mobeelizer.sdk;

import com.mobeelizer.java.api.MobeelizerError;

import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.kroll.annotations.Kroll;

/**
 * One validation error; script reads code, message and arguments as properties.
 */
@Kroll.proxy
public class MobeelizerErrorProxy extends KrollProxy
{
    private final MobeelizerError error;

    public MobeelizerErrorProxy(MobeelizerError error) {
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
        // A new array is built from the list on every read.
        return error.getArguments().toArray();
    }

    @Kroll.method
    public String toString() {
        // Example: the code "required" with the message "missing" gives "required: missing".
        return error.getCode() + ": " + error.getMessage();
    }
}
