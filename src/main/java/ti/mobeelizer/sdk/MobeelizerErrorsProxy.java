/*
 * Wraps the SDK errors returned by a save that did not pass. getInvalidFields lists the names of
 * fields that have errors, and getFieldErrors wraps each error of one field as an error proxy, so
 * script goes through the fields first and then through each field's errors.
 */
package ti.mobeelizer.sdk;

import com.mobeelizer.java.api.MobeelizerError;
import com.mobeelizer.java.api.MobeelizerErrors;

import java.util.List;

import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.kroll.annotations.Kroll;

/**
 * The validation errors of a save, by field.
 */
@Kroll.proxy
public class MobeelizerErrorsProxy extends KrollProxy
{
    private final MobeelizerErrors errors;

    public MobeelizerErrorsProxy(MobeelizerErrors errors) {
        this.errors = errors;
    }

    @Kroll.method
    public String[] getInvalidFields() {
        // Passing a zero-length String array makes toArray allocate one of the right size with the
        // right element type.
        return errors.getInvalidFields().toArray(new String[0]);
    }

    @Kroll.method
    public MobeelizerErrorProxy[] getFieldErrors(String field) {
        List<MobeelizerError> fieldErrors = errors.getFieldErrors(field);
        // One proxy per error, in the order the SDK's list gives them.
        MobeelizerErrorProxy[] result = new MobeelizerErrorProxy[fieldErrors.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = new MobeelizerErrorProxy(fieldErrors.get(i));
        }
        return result;
    }
}
