/*
 * Exposes a native Mobeelizer module object to JavaScript running under Rhino, acting as the
 * prototype that holds the module's script functions and constants. Rhino turns a property name
 * into a numeric id through findPrototypeId, installs the function with its arity through
 * initPrototypeId, and on each call hands the id to execIdCall, which routes it to one wrapper
 * method. Each wrapper finds the MobeelizersdkModule proxy behind the script object, checks the
 * argument count, and converts the JavaScript arguments into strings, dictionaries, string arrays,
 * blobs or callbacks. It then calls the proxy and converts any proxy result back for the script.
 * The first prototype built is kept in a static field and serves as the prototype of later
 * instances until dispose clears it.
 */
package ti.mobeelizer.sdk;

import java.util.HashMap;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollFunction;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.common.TiConfig;
import org.appcelerator.kroll.runtime.rhino.Proxy;
import org.appcelerator.titanium.TiBlob;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.IdFunctionObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;

public class MobeelizersdkModulePrototype
    extends org.appcelerator.kroll.KrollModulePrototype
{
    /**
     * Read once when the class loads, so every wrapper's debug log line depends on the value
     * TiConfig.LOGD had at that moment; later changes to it are not seen here.
     */
    private static final boolean DBG = TiConfig.LOGD;

    /**
     * TAG only labels log output, while CLASS_TAG below is both the class name reported to Rhino
     * and the tag stamped on every function this prototype installs.
     */
    private static final String TAG = "MobeelizersdkModulePrototype";
    private static final String CLASS_TAG = "MobeelizersdkModule";

    /**
     * Shared prototype for all later instances; null before the first direct instance is built and
     * again after dispose, and getPrototype returns it as is.
     */
    private static MobeelizersdkModulePrototype mobeelizersdkModulePrototype;
    /**
     * Returns null until a MobeelizersdkModulePrototype has been constructed, and again after
     * dispose until a new one is.
     */
    public static MobeelizersdkModulePrototype getProxyPrototype(){ return mobeelizersdkModulePrototype; }
    /**
     * Dropping the static reference lets the next directly constructed prototype become the shared
     * one; until then any non-shared instance's getPrototype returns null.
     */
    public static void dispose() {
        if (DBG) {
            Log.d(TAG, "dispose()");
        }

        mobeelizersdkModulePrototype = null;
    }

    /**
     * Besides the superclass set-up, this claims the shared slot if it is free and defines the
     * module's script-visible constants on this object.
     */
    public MobeelizersdkModulePrototype() {
        super();

        // Save the first prototype created for future use
        if (mobeelizersdkModulePrototype == null && this.getClass().equals(MobeelizersdkModulePrototype.class)) {
            mobeelizersdkModulePrototype = this;
            org.appcelerator.kroll.runtime.rhino.KrollGeneratedBindings.registerUsedPrototypeClass(getClass());
        }

        isModule = true;

        // Each constant's value drops the group prefix of its name, so SYNC_NONE holds "NONE",
        // LOGIN_OK holds "OK" and COMMUNICATION_FAILURE holds "FAILURE"; scripts should compare
        // against these constants rather than guess the string.
        putConst("SYNC_TASK_PERFORMED", this, "TASK_PERFORMED");
        putConst("SYNC_STARTED", this, "STARTED");
        putConst("LOGIN_OTHER_FAILURE", this, "OTHER_FAILURE");
        putConst("SYNC_FINISHED_WITH_SUCCESS", this, "FINISHED_WITH_SUCCESS");
        putConst("LOGIN_MISSING_CONNECTION_FAILURE", this, "MISSING_CONNECTION_FAILURE");
        putConst("SYNC_FINISHED_WITH_FAILURE", this, "FINISHED_WITH_FAILURE");
        putConst("SYNC_TASK_CREATED", this, "TASK_CREATED");
        putConst("SYNC_FILE_RECEIVED", this, "FILE_RECEIVED");
        putConst("SYNC_NONE", this, "NONE");
        putConst("COMMUNICATION_SUCCESS", this, "SUCCESS");
        putConst("SYNC_FILE_CREATED", this, "FILE_CREATED");
        putConst("LOGIN_CONNECTION_FAILURE", this, "CONNECTION_FAILURE");
        putConst("LOGIN_OK", this, "OK");
        putConst("LOGIN_AUTHENTICATION_FAILURE", this, "AUTHENTICATION_FAILURE");
        putConst("COMMUNICATION_FAILURE", this, "FAILURE");        
    }

    /**
     * Builds a two-step chain: the shared prototype points at KrollModulePrototype's shared
     * prototype, and every other instance points at the shared one. After dispose the static field
     * is null, so a non-shared instance returns null here.
     */
    public Scriptable getPrototype() {
        if (this == mobeelizersdkModulePrototype) {
            return org.appcelerator.kroll.KrollModulePrototype.getProxyPrototype();
        }

        return mobeelizersdkModulePrototype;
    }

    /**
     * Names KrollModulePrototype as the parent class, which matches the object getPrototype
     * returns for the shared instance.
     */
    protected Class<? extends Proxy> getParent() {
        return org.appcelerator.kroll.KrollModulePrototype.class;
    }

    /**
     * Creates the native MobeelizersdkModule proxy through KrollProxy.createProxy, handing it this
     * object's Rhino object along with the creation arguments and URL.
     */
    protected org.appcelerator.kroll.KrollProxySupport createProxy(String creationUrl, Object[] creationArgs) {
        return org.appcelerator.kroll.KrollProxy.createProxy(MobeelizersdkModule.class, getRhinoObject(), creationArgs, creationUrl);
    }



    /* --------------- FUNCTIONS --------------- */

    private static final int
        Id_constructor                                = 1,
        Id_loginToInstanceAndWait                     = 2,
        Id_loginToInstance                            = 3,
        Id_syncAllAndWait                             = 4,
        Id_isLoggedIn                                 = 5,
        Id_checkSyncStatus                            = 6,
        Id_createFile                                 = 7,
        Id_sendRemoteNotificationToGroupOnDevice      = 8,
        Id_sendRemoteNotificationToDevice             = 9,
        Id_sendRemoteNotificationToUsers              = 10,
        Id_syncAll                                    = 11,
        Id_logout                                     = 12,
        Id_registerForRemoteNotifications             = 13,
        Id_unregisterForRemoteNotifications           = 14,
        Id_sendRemoteNotificationToUsersOnDevice      = 15,
        Id_sync                                       = 16,
        Id_sendRemoteNotificationToGroup              = 17,
        Id_getDatabase                                = 18,
        Id_syncAndWait                                = 19,
        Id_registerSyncStatusListener                 = 20,
        Id_login                                      = 21,
        Id_sendRemoteNotification                     = 22,
        Id_getExistingFile                            = 23,
        Id_loginAndWait                               = 24;

    /**
     * MAX_PROTOTYPE_ID must equal the highest Id_ value above, 24, because getMaxPrototypeId
     * reports it to Rhino as the upper bound of this prototype's ids; adding a function means
     * raising it too.
     */
    public static final int
        MAX_PROTOTYPE_ID                              = 24,
        MAX_INSTANCE_ID                               = -1;

    /**
     * Takes three strings from script, passes them in order to the module proxy and returns the
     * resulting MobeelizerOperationErrorProxy wrapped for JavaScript.
     */
    public Object loginToInstanceAndWait(Context cx, Scriptable thisObj, Object[] args)
    {
        if (DBG) {
            Log.d(TAG, "loginToInstanceAndWait()");
        }

        try {
            // thisObj is whatever execIdCall found on the prototype chain; if that walk ended at
            // null or at a non-Proxy object, this cast throws inside the try and reaches the catch
            // below.
            MobeelizersdkModule proxy = (MobeelizersdkModule) ((Proxy) thisObj).getProxy();

            // Only a shortfall is rejected; a call with four or more arguments uses the first
            // three and ignores the rest.
            if (args.length < 3) {
                throw new IllegalArgumentException("loginToInstanceAndWait: Invalid number of arguments. Expected 3 but got " + args.length);
            }

            // Each argument goes through jsObjectToJavaString with thisObj as scope, so numbers or
            // other values passed from script are turned into Java strings rather than rejected.
            String arg0 = org.appcelerator.kroll.runtime.rhino.TypeConverter.jsObjectToJavaString(args[0], thisObj);
            String arg1 = org.appcelerator.kroll.runtime.rhino.TypeConverter.jsObjectToJavaString(args[1], thisObj);
            String arg2 = org.appcelerator.kroll.runtime.rhino.TypeConverter.jsObjectToJavaString(args[2], thisObj);

            MobeelizerOperationErrorProxy javaResult = proxy.loginToInstanceAndWait(arg0, arg1, arg2);
            // The Java result is converted back to a script object with this prototype as the
            // scope and then cast to Proxy before returning.
            return (Proxy) org.appcelerator.kroll.runtime.rhino.TypeConverter.javaObjectToJsObject(
                    javaResult, this);
        } catch (Throwable t) {
            // Any failure, including the argument checks above and cast errors, is rethrown to
            // script through Rhino's throwAsScriptRuntimeEx; the following return only satisfies
            // the compiler.
            Context.throwAsScriptRuntimeEx(t);
            return Undefined.instance;
        }
    }

    /**
     * Five arguments: three strings followed by two callbacks, all forwarded in order; nothing is
     * returned, and execIdCall hands Undefined to script instead.
     */
    public void loginToInstance(Context cx, Scriptable thisObj, Object[] args)
    {
        if (DBG) {
            Log.d(TAG, "loginToInstance()");
        }

        try {
            MobeelizersdkModule proxy = (MobeelizersdkModule) ((Proxy) thisObj).getProxy();

            if (args.length < 5) {
                throw new IllegalArgumentException("loginToInstance: Invalid number of arguments. Expected 5 but got " + args.length);
            }

            String arg0 = org.appcelerator.kroll.runtime.rhino.TypeConverter.jsObjectToJavaString(args[0], thisObj);
            String arg1 = org.appcelerator.kroll.runtime.rhino.TypeConverter.jsObjectToJavaString(args[1], thisObj);
            String arg2 = org.appcelerator.kroll.runtime.rhino.TypeConverter.jsObjectToJavaString(args[2], thisObj);
            // Both callbacks are cast to KrollFunction after conversion; passing something that
            // does not convert to a function raises a ClassCastException, which the catch turns
            // into a script error.
            KrollFunction arg3 = (KrollFunction) org.appcelerator.kroll.runtime.rhino.TypeConverter.jsObjectToJavaObject(args[3], thisObj);
            KrollFunction arg4 = (KrollFunction) org.appcelerator.kroll.runtime.rhino.TypeConverter.jsObjectToJavaObject(args[4], thisObj);

            proxy.loginToInstance(arg0, arg1, arg2, arg3, arg4);
        } catch (Throwable t) {
            Context.throwAsScriptRuntimeEx(t);
        }
    }

    /**
     * Takes no script arguments; any passed are ignored, and the proxy's
     * MobeelizerOperationErrorProxy result is converted for script.
     */
    public Object syncAllAndWait(Context cx, Scriptable thisObj, Object[] args)
    {
        if (DBG) {
            Log.d(TAG, "syncAllAndWait()");
        }

        try {
            MobeelizersdkModule proxy = (MobeelizersdkModule) ((Proxy) thisObj).getProxy();

            MobeelizerOperationErrorProxy javaResult = proxy.syncAllAndWait();
            return (Proxy) org.appcelerator.kroll.runtime.rhino.TypeConverter.javaObjectToJsObject(
                    javaResult, this);
        } catch (Throwable t) {
            Context.throwAsScriptRuntimeEx(t);
            return Undefined.instance;
        }
    }

    /**
     * Unlike the wrappers returning proxies, this hands the proxy's result straight back to Rhino
     * with no TypeConverter step.
     */
    public Object isLoggedIn(Context cx, Scriptable thisObj, Object[] args)
    {
        if (DBG) {
            Log.d(TAG, "isLoggedIn()");
        }

        try {
            MobeelizersdkModule proxy = (MobeelizersdkModule) ((Proxy) thisObj).getProxy();

            return proxy.isLoggedIn();
        } catch (Throwable t) {
            Context.throwAsScriptRuntimeEx(t);
            return Undefined.instance;
        }
    }

    /**
     * Returns the proxy's checkSyncStatus value directly, without conversion, and ignores any
     * script arguments.
     */
    public Object checkSyncStatus(Context cx, Scriptable thisObj, Object[] args)
    {
        if (DBG) {
            Log.d(TAG, "checkSyncStatus()");
        }

        try {
            MobeelizersdkModule proxy = (MobeelizersdkModule) ((Proxy) thisObj).getProxy();

            return proxy.checkSyncStatus();
        } catch (Throwable t) {
            Context.throwAsScriptRuntimeEx(t);
            return Undefined.instance;
        }
    }

    /**
     * Needs a name string and a blob; the blob argument is converted and cast to TiBlob, and the
     * new MobeelizerFileProxy is returned wrapped for script.
     */
    public Object createFile(Context cx, Scriptable thisObj, Object[] args)
    {
        if (DBG) {
            Log.d(TAG, "createFile()");
        }

        try {
            MobeelizersdkModule proxy = (MobeelizersdkModule) ((Proxy) thisObj).getProxy();

            if (args.length < 2) {
                throw new IllegalArgumentException("createFile: Invalid number of arguments. Expected 2 but got " + args.length);
            }

            String arg0 = org.appcelerator.kroll.runtime.rhino.TypeConverter.jsObjectToJavaString(args[0], thisObj);
            // A script value that does not convert to a TiBlob fails this cast, and the catch
            // reports it as a script error.
            TiBlob arg1 = (TiBlob) org.appcelerator.kroll.runtime.rhino.TypeConverter.jsObjectToJavaObject(args[1], thisObj);

            MobeelizerFileProxy javaResult = proxy.createFile(arg0, arg1);
            return (Proxy) org.appcelerator.kroll.runtime.rhino.TypeConverter.javaObjectToJsObject(
                    javaResult, this);
        } catch (Throwable t) {
            Context.throwAsScriptRuntimeEx(t);
            return Undefined.instance;
        }
    }

    /**
     * Expects a notification dictionary, then two strings, and forwards all three in that order to
     * the proxy.
     */
    public Object sendRemoteNotificationToGroupOnDevice(Context cx, Scriptable thisObj, Object[] args)
    {
        if (DBG) {
            Log.d(TAG, "sendRemoteNotificationToGroupOnDevice()");
        }

        try {
            MobeelizersdkModule proxy = (MobeelizersdkModule) ((Proxy) thisObj).getProxy();

            if (args.length < 3) {
                throw new IllegalArgumentException("sendRemoteNotificationToGroupOnDevice: Invalid number of arguments. Expected 3 but got " + args.length);
            }

            KrollDict arg0;
            // A JavaScript null reaches the proxy as a null KrollDict; any other value is
            // converted, cast to HashMap and wrapped in a new KrollDict, so a value that does not
            // convert to a map fails the cast.
            if (args[0] == null) {
                arg0 = null;
            } else {
                arg0 = new KrollDict((HashMap)org.appcelerator.kroll.runtime.rhino.TypeConverter.jsObjectToJavaObject(args[0], thisObj));
            }
            String arg1 = org.appcelerator.kroll.runtime.rhino.TypeConverter.jsObjectToJavaString(args[1], thisObj);
            String arg2 = org.appcelerator.kroll.runtime.rhino.TypeConverter.jsObjectToJavaString(args[2], thisObj);

            MobeelizerOperationErrorProxy javaResult = proxy.sendRemoteNotificationToGroupOnDevice(arg0, arg1, arg2);
            return (Proxy) org.appcelerator.kroll.runtime.rhino.TypeConverter.javaObjectToJsObject(
                    javaResult, this);
        } catch (Throwable t) {
            Context.throwAsScriptRuntimeEx(t);
            return Undefined.instance;
        }
    }

    /**
     * Expects a notification dictionary and one string, with the same null handling for the
     * dictionary as the other notification wrappers.
     */
    public Object sendRemoteNotificationToDevice(Context cx, Scriptable thisObj, Object[] args)
    {
        if (DBG) {
            Log.d(TAG, "sendRemoteNotificationToDevice()");
        }

        try {
            MobeelizersdkModule proxy = (MobeelizersdkModule) ((Proxy) thisObj).getProxy();

            if (args.length < 2) {
                throw new IllegalArgumentException("sendRemoteNotificationToDevice: Invalid number of arguments. Expected 2 but got " + args.length);
            }

            KrollDict arg0;
            if (args[0] == null) {
                arg0 = null;
            } else {
                arg0 = new KrollDict((HashMap)org.appcelerator.kroll.runtime.rhino.TypeConverter.jsObjectToJavaObject(args[0], thisObj));
            }
            String arg1 = org.appcelerator.kroll.runtime.rhino.TypeConverter.jsObjectToJavaString(args[1], thisObj);

            MobeelizerOperationErrorProxy javaResult = proxy.sendRemoteNotificationToDevice(arg0, arg1);
            return (Proxy) org.appcelerator.kroll.runtime.rhino.TypeConverter.javaObjectToJsObject(
                    javaResult, this);
        } catch (Throwable t) {
            Context.throwAsScriptRuntimeEx(t);
            return Undefined.instance;
        }
    }

    /**
     * Expects a notification dictionary and an array of user names, returning the proxy's
     * MobeelizerOperationErrorProxy.
     */
    public Object sendRemoteNotificationToUsers(Context cx, Scriptable thisObj, Object[] args)
    {
        if (DBG) {
            Log.d(TAG, "sendRemoteNotificationToUsers()");
        }

        try {
            MobeelizersdkModule proxy = (MobeelizersdkModule) ((Proxy) thisObj).getProxy();

            if (args.length < 2) {
                throw new IllegalArgumentException("sendRemoteNotificationToUsers: Invalid number of arguments. Expected 2 but got " + args.length);
            }

            KrollDict arg0;
            if (args[0] == null) {
                arg0 = null;
            } else {
                arg0 = new KrollDict((HashMap)org.appcelerator.kroll.runtime.rhino.TypeConverter.jsObjectToJavaObject(args[0], thisObj));
            }
            String[] arg1;
            // Only a Scriptable or null is accepted for the user list; passing the bare string
            // "alice" instead of ["alice"] takes the else branch, which logs the message and
            // throws.
            if (args[1] instanceof Scriptable || args[1] == null) {
                // The null case is passed on to jsArrayToJavaStringArray through the cast, so how
                // a missing list is treated depends on that converter.
                arg1 = (String[])org.appcelerator.kroll.runtime.rhino.TypeConverter.jsArrayToJavaStringArray((Scriptable)args[1], thisObj);
            } else {
                String error = "Invalid value, expected type Scriptable, got: " + args[1];
                Log.e(TAG, error);
                throw new IllegalArgumentException(error);
            }

            MobeelizerOperationErrorProxy javaResult = proxy.sendRemoteNotificationToUsers(arg0, arg1);
            return (Proxy) org.appcelerator.kroll.runtime.rhino.TypeConverter.javaObjectToJsObject(
                    javaResult, this);
        } catch (Throwable t) {
            Context.throwAsScriptRuntimeEx(t);
            return Undefined.instance;
        }
    }

    /**
     * Takes two callbacks and returns nothing; both are checked for count before either is
     * converted.
     */
    public void syncAll(Context cx, Scriptable thisObj, Object[] args)
    {
        if (DBG) {
            Log.d(TAG, "syncAll()");
        }

        try {
            MobeelizersdkModule proxy = (MobeelizersdkModule) ((Proxy) thisObj).getProxy();

            if (args.length < 2) {
                throw new IllegalArgumentException("syncAll: Invalid number of arguments. Expected 2 but got " + args.length);
            }

            KrollFunction arg0 = (KrollFunction) org.appcelerator.kroll.runtime.rhino.TypeConverter.jsObjectToJavaObject(args[0], thisObj);
            KrollFunction arg1 = (KrollFunction) org.appcelerator.kroll.runtime.rhino.TypeConverter.jsObjectToJavaObject(args[1], thisObj);

            proxy.syncAll(arg0, arg1);
        } catch (Throwable t) {
            Context.throwAsScriptRuntimeEx(t);
        }
    }

    /**
     * Takes no arguments and returns nothing, so execIdCall gives script Undefined.
     */
    public void logout(Context cx, Scriptable thisObj, Object[] args)
    {
        if (DBG) {
            Log.d(TAG, "logout()");
        }

        try {
            MobeelizersdkModule proxy = (MobeelizersdkModule) ((Proxy) thisObj).getProxy();

            proxy.logout();
        } catch (Throwable t) {
            Context.throwAsScriptRuntimeEx(t);
        }
    }

    /**
     * Needs one string, converted and passed to the proxy; the operation result comes back as a
     * converted MobeelizerOperationErrorProxy.
     */
    public Object registerForRemoteNotifications(Context cx, Scriptable thisObj, Object[] args)
    {
        if (DBG) {
            Log.d(TAG, "registerForRemoteNotifications()");
        }

        try {
            MobeelizersdkModule proxy = (MobeelizersdkModule) ((Proxy) thisObj).getProxy();

            if (args.length < 1) {
                throw new IllegalArgumentException("registerForRemoteNotifications: Invalid number of arguments. Expected 1 but got " + args.length);
            }

            String arg0 = org.appcelerator.kroll.runtime.rhino.TypeConverter.jsObjectToJavaString(args[0], thisObj);

            MobeelizerOperationErrorProxy javaResult = proxy.registerForRemoteNotifications(arg0);
            return (Proxy) org.appcelerator.kroll.runtime.rhino.TypeConverter.javaObjectToJsObject(
                    javaResult, this);
        } catch (Throwable t) {
            Context.throwAsScriptRuntimeEx(t);
            return Undefined.instance;
        }
    }

    /**
     * Takes no script arguments and returns the proxy's operation result converted for script.
     */
    public Object unregisterForRemoteNotifications(Context cx, Scriptable thisObj, Object[] args)
    {
        if (DBG) {
            Log.d(TAG, "unregisterForRemoteNotifications()");
        }

        try {
            MobeelizersdkModule proxy = (MobeelizersdkModule) ((Proxy) thisObj).getProxy();

            MobeelizerOperationErrorProxy javaResult = proxy.unregisterForRemoteNotifications();
            return (Proxy) org.appcelerator.kroll.runtime.rhino.TypeConverter.javaObjectToJsObject(
                    javaResult, this);
        } catch (Throwable t) {
            Context.throwAsScriptRuntimeEx(t);
            return Undefined.instance;
        }
    }

    /**
     * Three arguments in order: dictionary, array of user names and a string. Conversion runs left
     * to right, so a bad user list throws before the third argument is read.
     */
    public Object sendRemoteNotificationToUsersOnDevice(Context cx, Scriptable thisObj, Object[] args)
    {
        if (DBG) {
            Log.d(TAG, "sendRemoteNotificationToUsersOnDevice()");
        }

        try {
            MobeelizersdkModule proxy = (MobeelizersdkModule) ((Proxy) thisObj).getProxy();

            if (args.length < 3) {
                throw new IllegalArgumentException("sendRemoteNotificationToUsersOnDevice: Invalid number of arguments. Expected 3 but got " + args.length);
            }

            KrollDict arg0;
            if (args[0] == null) {
                arg0 = null;
            } else {
                arg0 = new KrollDict((HashMap)org.appcelerator.kroll.runtime.rhino.TypeConverter.jsObjectToJavaObject(args[0], thisObj));
            }
            String[] arg1;
            if (args[1] instanceof Scriptable || args[1] == null) {
                arg1 = (String[])org.appcelerator.kroll.runtime.rhino.TypeConverter.jsArrayToJavaStringArray((Scriptable)args[1], thisObj);
            } else {
                String error = "Invalid value, expected type Scriptable, got: " + args[1];
                Log.e(TAG, error);
                throw new IllegalArgumentException(error);
            }
            String arg2 = org.appcelerator.kroll.runtime.rhino.TypeConverter.jsObjectToJavaString(args[2], thisObj);

            MobeelizerOperationErrorProxy javaResult = proxy.sendRemoteNotificationToUsersOnDevice(arg0, arg1, arg2);
            return (Proxy) org.appcelerator.kroll.runtime.rhino.TypeConverter.javaObjectToJsObject(
                    javaResult, this);
        } catch (Throwable t) {
            Context.throwAsScriptRuntimeEx(t);
            return Undefined.instance;
        }
    }

    /**
     * Same shape as syncAll: two callbacks forwarded in order, with no value returned.
     */
    public void sync(Context cx, Scriptable thisObj, Object[] args)
    {
        if (DBG) {
            Log.d(TAG, "sync()");
        }

        try {
            MobeelizersdkModule proxy = (MobeelizersdkModule) ((Proxy) thisObj).getProxy();

            if (args.length < 2) {
                throw new IllegalArgumentException("sync: Invalid number of arguments. Expected 2 but got " + args.length);
            }

            KrollFunction arg0 = (KrollFunction) org.appcelerator.kroll.runtime.rhino.TypeConverter.jsObjectToJavaObject(args[0], thisObj);
            KrollFunction arg1 = (KrollFunction) org.appcelerator.kroll.runtime.rhino.TypeConverter.jsObjectToJavaObject(args[1], thisObj);

            proxy.sync(arg0, arg1);
        } catch (Throwable t) {
            Context.throwAsScriptRuntimeEx(t);
        }
    }

    /**
     * Expects a notification dictionary and one string, forwarded in that order.
     */
    public Object sendRemoteNotificationToGroup(Context cx, Scriptable thisObj, Object[] args)
    {
        if (DBG) {
            Log.d(TAG, "sendRemoteNotificationToGroup()");
        }

        try {
            MobeelizersdkModule proxy = (MobeelizersdkModule) ((Proxy) thisObj).getProxy();

            if (args.length < 2) {
                throw new IllegalArgumentException("sendRemoteNotificationToGroup: Invalid number of arguments. Expected 2 but got " + args.length);
            }

            KrollDict arg0;
            if (args[0] == null) {
                arg0 = null;
            } else {
                arg0 = new KrollDict((HashMap)org.appcelerator.kroll.runtime.rhino.TypeConverter.jsObjectToJavaObject(args[0], thisObj));
            }
            String arg1 = org.appcelerator.kroll.runtime.rhino.TypeConverter.jsObjectToJavaString(args[1], thisObj);

            MobeelizerOperationErrorProxy javaResult = proxy.sendRemoteNotificationToGroup(arg0, arg1);
            return (Proxy) org.appcelerator.kroll.runtime.rhino.TypeConverter.javaObjectToJsObject(
                    javaResult, this);
        } catch (Throwable t) {
            Context.throwAsScriptRuntimeEx(t);
            return Undefined.instance;
        }
    }

    /**
     * Takes no arguments and returns the MobeelizerDatabaseProxy from the module proxy, converted
     * for script.
     */
    public Object getDatabase(Context cx, Scriptable thisObj, Object[] args)
    {
        if (DBG) {
            Log.d(TAG, "getDatabase()");
        }

        try {
            MobeelizersdkModule proxy = (MobeelizersdkModule) ((Proxy) thisObj).getProxy();

            MobeelizerDatabaseProxy javaResult = proxy.getDatabase();
            return (Proxy) org.appcelerator.kroll.runtime.rhino.TypeConverter.javaObjectToJsObject(
                    javaResult, this);
        } catch (Throwable t) {
            Context.throwAsScriptRuntimeEx(t);
            return Undefined.instance;
        }
    }

    /**
     * Takes no arguments; the proxy's MobeelizerOperationErrorProxy result is converted and
     * returned.
     */
    public Object syncAndWait(Context cx, Scriptable thisObj, Object[] args)
    {
        if (DBG) {
            Log.d(TAG, "syncAndWait()");
        }

        try {
            MobeelizersdkModule proxy = (MobeelizersdkModule) ((Proxy) thisObj).getProxy();

            MobeelizerOperationErrorProxy javaResult = proxy.syncAndWait();
            return (Proxy) org.appcelerator.kroll.runtime.rhino.TypeConverter.javaObjectToJsObject(
                    javaResult, this);
        } catch (Throwable t) {
            Context.throwAsScriptRuntimeEx(t);
            return Undefined.instance;
        }
    }

    /**
     * Needs exactly one callback at minimum, converted and cast to KrollFunction before being
     * handed to the proxy.
     */
    public void registerSyncStatusListener(Context cx, Scriptable thisObj, Object[] args)
    {
        if (DBG) {
            Log.d(TAG, "registerSyncStatusListener()");
        }

        try {
            MobeelizersdkModule proxy = (MobeelizersdkModule) ((Proxy) thisObj).getProxy();

            if (args.length < 1) {
                throw new IllegalArgumentException("registerSyncStatusListener: Invalid number of arguments. Expected 1 but got " + args.length);
            }

            KrollFunction arg0 = (KrollFunction) org.appcelerator.kroll.runtime.rhino.TypeConverter.jsObjectToJavaObject(args[0], thisObj);

            proxy.registerSyncStatusListener(arg0);
        } catch (Throwable t) {
            Context.throwAsScriptRuntimeEx(t);
        }
    }

    /**
     * Four arguments: two strings, then two callbacks, all passed on in that order; nothing is
     * returned to script.
     */
    public void login(Context cx, Scriptable thisObj, Object[] args)
    {
        if (DBG) {
            Log.d(TAG, "login()");
        }

        try {
            MobeelizersdkModule proxy = (MobeelizersdkModule) ((Proxy) thisObj).getProxy();

            if (args.length < 4) {
                throw new IllegalArgumentException("login: Invalid number of arguments. Expected 4 but got " + args.length);
            }

            String arg0 = org.appcelerator.kroll.runtime.rhino.TypeConverter.jsObjectToJavaString(args[0], thisObj);
            String arg1 = org.appcelerator.kroll.runtime.rhino.TypeConverter.jsObjectToJavaString(args[1], thisObj);
            KrollFunction arg2 = (KrollFunction) org.appcelerator.kroll.runtime.rhino.TypeConverter.jsObjectToJavaObject(args[2], thisObj);
            KrollFunction arg3 = (KrollFunction) org.appcelerator.kroll.runtime.rhino.TypeConverter.jsObjectToJavaObject(args[3], thisObj);

            proxy.login(arg0, arg1, arg2, arg3);
        } catch (Throwable t) {
            Context.throwAsScriptRuntimeEx(t);
        }
    }

    /**
     * The only required argument is the notification dictionary, which may be null; the proxy's
     * operation result is returned converted.
     */
    public Object sendRemoteNotification(Context cx, Scriptable thisObj, Object[] args)
    {
        if (DBG) {
            Log.d(TAG, "sendRemoteNotification()");
        }

        try {
            MobeelizersdkModule proxy = (MobeelizersdkModule) ((Proxy) thisObj).getProxy();

            if (args.length < 1) {
                throw new IllegalArgumentException("sendRemoteNotification: Invalid number of arguments. Expected 1 but got " + args.length);
            }

            KrollDict arg0;
            if (args[0] == null) {
                arg0 = null;
            } else {
                arg0 = new KrollDict((HashMap)org.appcelerator.kroll.runtime.rhino.TypeConverter.jsObjectToJavaObject(args[0], thisObj));
            }

            MobeelizerOperationErrorProxy javaResult = proxy.sendRemoteNotification(arg0);
            return (Proxy) org.appcelerator.kroll.runtime.rhino.TypeConverter.javaObjectToJsObject(
                    javaResult, this);
        } catch (Throwable t) {
            Context.throwAsScriptRuntimeEx(t);
            return Undefined.instance;
        }
    }

    /**
     * Needs two strings, both converted before the proxy is asked for the file, and returns a
     * converted MobeelizerFileProxy.
     */
    public Object getExistingFile(Context cx, Scriptable thisObj, Object[] args)
    {
        if (DBG) {
            Log.d(TAG, "getExistingFile()");
        }

        try {
            MobeelizersdkModule proxy = (MobeelizersdkModule) ((Proxy) thisObj).getProxy();

            if (args.length < 2) {
                throw new IllegalArgumentException("getExistingFile: Invalid number of arguments. Expected 2 but got " + args.length);
            }

            String arg0 = org.appcelerator.kroll.runtime.rhino.TypeConverter.jsObjectToJavaString(args[0], thisObj);
            String arg1 = org.appcelerator.kroll.runtime.rhino.TypeConverter.jsObjectToJavaString(args[1], thisObj);

            MobeelizerFileProxy javaResult = proxy.getExistingFile(arg0, arg1);
            return (Proxy) org.appcelerator.kroll.runtime.rhino.TypeConverter.javaObjectToJsObject(
                    javaResult, this);
        } catch (Throwable t) {
            Context.throwAsScriptRuntimeEx(t);
            return Undefined.instance;
        }
    }

    /**
     * Needs two strings and returns the proxy's MobeelizerOperationErrorProxy converted for
     * script.
     */
    public Object loginAndWait(Context cx, Scriptable thisObj, Object[] args)
    {
        if (DBG) {
            Log.d(TAG, "loginAndWait()");
        }

        try {
            MobeelizersdkModule proxy = (MobeelizersdkModule) ((Proxy) thisObj).getProxy();

            if (args.length < 2) {
                throw new IllegalArgumentException("loginAndWait: Invalid number of arguments. Expected 2 but got " + args.length);
            }

            String arg0 = org.appcelerator.kroll.runtime.rhino.TypeConverter.jsObjectToJavaString(args[0], thisObj);
            String arg1 = org.appcelerator.kroll.runtime.rhino.TypeConverter.jsObjectToJavaString(args[1], thisObj);

            MobeelizerOperationErrorProxy javaResult = proxy.loginAndWait(arg0, arg1);
            return (Proxy) org.appcelerator.kroll.runtime.rhino.TypeConverter.javaObjectToJsObject(
                    javaResult, this);
        } catch (Throwable t) {
            Context.throwAsScriptRuntimeEx(t);
            return Undefined.instance;
        }
    }


    /* --------------- INIT REST --------------- */

    protected int getMaxPrototypeId() {
        // Reports 24, the highest id that findPrototypeId, initPrototypeId and execIdCall handle.
        return MAX_PROTOTYPE_ID;
    }
    /**
     * Maps a property name to its Id_ value, or to 0 when the name is not one of this prototype's
     * functions.
     */
    protected int findPrototypeId(String s)
    {
        // Stays 0 for any length with no case below, such as a 9-character name, so such names
        // never match.
        int id = 0;
        // Candidate name picked by length and a distinguishing character, verified below
        String X = null;

        // The length narrows the choice to at most three names, and where several share a length,
        // one character splits them.
        switch (s.length()) {
            case 4: {
                X = "sync";
                id = Id_sync;
                break;
            }
            case 5: {
                X = "login";
                id = Id_login;
                break;
            }
            case 6: {
                X = "logout";
                id = Id_logout;
                break;
            }
            case 7: {
                X = "syncAll";
                id = Id_syncAll;
                break;
            }
            case 10: {
                // Both 10-character names differ in their first letter: "createFile" starts with
                // 'c' and "isLoggedIn" with 'i'; a 10-character name starting with anything else
                // leaves X null and the id 0.
                int c = s.charAt(0);
                if (c == 'c') {
                    X = "createFile";
                    id = Id_createFile;
                }
                else if (c == 'i') {
                    X = "isLoggedIn";
                    id = Id_isLoggedIn;
                }
                break;
            }
            case 11: {
                int c = s.charAt(0);
                if (c == 'c') {
                    X = "constructor";
                    id = Id_constructor;
                }
                else if (c == 'g') {
                    X = "getDatabase";
                    id = Id_getDatabase;
                }
                else if (c == 's') {
                    X = "syncAndWait";
                    id = Id_syncAndWait;
                }
                break;
            }
            case 12: {
                X = "loginAndWait";
                id = Id_loginAndWait;
                break;
            }
            case 14: {
                X = "syncAllAndWait";
                id = Id_syncAllAndWait;
                break;
            }
            case 15: {
                int c = s.charAt(0);
                if (c == 'c') {
                    X = "checkSyncStatus";
                    id = Id_checkSyncStatus;
                }
                else if (c == 'g') {
                    X = "getExistingFile";
                    id = Id_getExistingFile;
                }
                else if (c == 'l') {
                    X = "loginToInstance";
                    id = Id_loginToInstance;
                }
                break;
            }
            case 22: {
                int c = s.charAt(0);
                if (c == 'l') {
                    X = "loginToInstanceAndWait";
                    id = Id_loginToInstanceAndWait;
                }
                else if (c == 's') {
                    X = "sendRemoteNotification";
                    id = Id_sendRemoteNotification;
                }
                break;
            }
            case 26: {
                X = "registerSyncStatusListener";
                id = Id_registerSyncStatusListener;
                break;
            }
            case 29: {
                // Both 29-character names share the 24-character start "sendRemoteNotificationTo",
                // so index 24 is the first differing letter: 'G' for the group variant and 'U' for
                // the users variant.
                int c = s.charAt(24);
                if (c == 'G') {
                    X = "sendRemoteNotificationToGroup";
                    id = Id_sendRemoteNotificationToGroup;
                }
                else if (c == 'U') {
                    X = "sendRemoteNotificationToUsers";
                    id = Id_sendRemoteNotificationToUsers;
                }
                break;
            }
            case 30: {
                int c = s.charAt(0);
                if (c == 'r') {
                    X = "registerForRemoteNotifications";
                    id = Id_registerForRemoteNotifications;
                }
                else if (c == 's') {
                    X = "sendRemoteNotificationToDevice";
                    id = Id_sendRemoteNotificationToDevice;
                }
                break;
            }
            case 32: {
                X = "unregisterForRemoteNotifications";
                id = Id_unregisterForRemoteNotifications;
                break;
            }
            case 37: {
                // The 37-character names share the same 24-character start as the 29-character
                // pair, so index 24 again separates 'G' from 'U'.
                int c = s.charAt(24);
                if (c == 'G') {
                    X = "sendRemoteNotificationToGroupOnDevice";
                    id = Id_sendRemoteNotificationToGroupOnDevice;
                }
                else if (c == 'U') {
                    X = "sendRemoteNotificationToUsersOnDevice";
                    id = Id_sendRemoteNotificationToUsersOnDevice;
                }
                break;
            }
        }
        // The candidate is only a guess from length and one letter, so it must match in full;
        // "syncAbc" has length 7 and picks "syncAll", but equals fails and the id drops to 0. The
        // identity test only skips equals when the same string object was passed.
        if (X != null && X != s && !X.equals(s)) {
            id = 0;
        }
        return id;
    }
    /**
     * Gives Rhino the name and arity for an id; each arity here equals the minimum argument count
     * its wrapper enforces, for example 5 for loginToInstance and 0 for logout.
     */
    protected void initPrototypeId(int id) {
        String s;
        int arity;
        switch (id) {
            case Id_constructor: {
                arity = 0;
                s = "constructor";
                break;
            }
            case Id_loginToInstanceAndWait: {
                arity = 3;
                s = "loginToInstanceAndWait";
                break;
            }
            case Id_loginToInstance: {
                arity = 5;
                s = "loginToInstance";
                break;
            }
            case Id_syncAllAndWait: {
                arity = 0;
                s = "syncAllAndWait";
                break;
            }
            case Id_isLoggedIn: {
                arity = 0;
                s = "isLoggedIn";
                break;
            }
            case Id_checkSyncStatus: {
                arity = 0;
                s = "checkSyncStatus";
                break;
            }
            case Id_createFile: {
                arity = 2;
                s = "createFile";
                break;
            }
            case Id_sendRemoteNotificationToGroupOnDevice: {
                arity = 3;
                s = "sendRemoteNotificationToGroupOnDevice";
                break;
            }
            case Id_sendRemoteNotificationToDevice: {
                arity = 2;
                s = "sendRemoteNotificationToDevice";
                break;
            }
            case Id_sendRemoteNotificationToUsers: {
                arity = 2;
                s = "sendRemoteNotificationToUsers";
                break;
            }
            case Id_syncAll: {
                arity = 2;
                s = "syncAll";
                break;
            }
            case Id_logout: {
                arity = 0;
                s = "logout";
                break;
            }
            case Id_registerForRemoteNotifications: {
                arity = 1;
                s = "registerForRemoteNotifications";
                break;
            }
            case Id_unregisterForRemoteNotifications: {
                arity = 0;
                s = "unregisterForRemoteNotifications";
                break;
            }
            case Id_sendRemoteNotificationToUsersOnDevice: {
                arity = 3;
                s = "sendRemoteNotificationToUsersOnDevice";
                break;
            }
            case Id_sync: {
                arity = 2;
                s = "sync";
                break;
            }
            case Id_sendRemoteNotificationToGroup: {
                arity = 2;
                s = "sendRemoteNotificationToGroup";
                break;
            }
            case Id_getDatabase: {
                arity = 0;
                s = "getDatabase";
                break;
            }
            case Id_syncAndWait: {
                arity = 0;
                s = "syncAndWait";
                break;
            }
            case Id_registerSyncStatusListener: {
                arity = 1;
                s = "registerSyncStatusListener";
                break;
            }
            case Id_login: {
                arity = 4;
                s = "login";
                break;
            }
            case Id_sendRemoteNotification: {
                arity = 1;
                s = "sendRemoteNotification";
                break;
            }
            case Id_getExistingFile: {
                arity = 2;
                s = "getExistingFile";
                break;
            }
            case Id_loginAndWait: {
                arity = 2;
                s = "loginAndWait";
                break;
            }
            // Ids outside this table are left to the parent prototype to set up.
            default:
                super.initPrototypeId(id);
                return;
        }
        // Installing the function under CLASS_TAG is what lets execIdCall recognise it later as
        // belonging to this prototype.
        initPrototypeMethod(CLASS_TAG, id, s, arity);
    }
    /**
     * Returns CLASS_TAG, the same tag attached to every function this prototype installs.
     */
    public String getClassName() {
        return CLASS_TAG;
    }
    /**
     * Every call to one of this prototype's functions arrives here, is matched by id and forwarded
     * to its wrapper with the resolved thisObj.
     */
    public Object execIdCall(IdFunctionObject f, final Context cx, final Scriptable scope, Scriptable thisObj, final Object[] args)
    {
        // Functions carrying another tag were installed by a parent prototype and are executed
        // there.
        if (!f.hasTag(CLASS_TAG)) {
            return super.execIdCall(f, cx, scope, thisObj, args);
        }

        // Walks up the prototype chain until it reaches a MobeelizersdkModulePrototype, so calls
        // made through objects inheriting from this one still reach the module; if none is found
        // thisObj ends as null and the wrapper's cast fails inside its try.
        while (thisObj != null && !(thisObj instanceof MobeelizersdkModulePrototype)) {
            thisObj = thisObj.getPrototype();
        }
        int id = f.methodId();

        switch (id) {
            // The constructor id is handled by the inherited jsConstructor with the call's scope
            // and arguments, not by a wrapper.
            case Id_constructor: return jsConstructor(scope, args);
            case Id_loginToInstanceAndWait: return loginToInstanceAndWait(cx, thisObj, args);
            // Wrappers declared void give script no value, so Undefined.instance is returned for
            // them explicitly.
            case Id_loginToInstance:
                loginToInstance(cx, thisObj, args);
                return Undefined.instance;
            case Id_syncAllAndWait: return syncAllAndWait(cx, thisObj, args);
            case Id_isLoggedIn: return isLoggedIn(cx, thisObj, args);
            case Id_checkSyncStatus: return checkSyncStatus(cx, thisObj, args);
            case Id_createFile: return createFile(cx, thisObj, args);
            case Id_sendRemoteNotificationToGroupOnDevice: return sendRemoteNotificationToGroupOnDevice(cx, thisObj, args);
            case Id_sendRemoteNotificationToDevice: return sendRemoteNotificationToDevice(cx, thisObj, args);
            case Id_sendRemoteNotificationToUsers: return sendRemoteNotificationToUsers(cx, thisObj, args);
            case Id_syncAll:
                syncAll(cx, thisObj, args);
                return Undefined.instance;
            case Id_logout:
                logout(cx, thisObj, args);
                return Undefined.instance;
            case Id_registerForRemoteNotifications: return registerForRemoteNotifications(cx, thisObj, args);
            case Id_unregisterForRemoteNotifications: return unregisterForRemoteNotifications(cx, thisObj, args);
            case Id_sendRemoteNotificationToUsersOnDevice: return sendRemoteNotificationToUsersOnDevice(cx, thisObj, args);
            case Id_sync:
                sync(cx, thisObj, args);
                return Undefined.instance;
            case Id_sendRemoteNotificationToGroup: return sendRemoteNotificationToGroup(cx, thisObj, args);
            case Id_getDatabase: return getDatabase(cx, thisObj, args);
            case Id_syncAndWait: return syncAndWait(cx, thisObj, args);
            case Id_registerSyncStatusListener:
                registerSyncStatusListener(cx, thisObj, args);
                return Undefined.instance;
            case Id_login:
                login(cx, thisObj, args);
                return Undefined.instance;
            case Id_sendRemoteNotification: return sendRemoteNotification(cx, thisObj, args);
            case Id_getExistingFile: return getExistingFile(cx, thisObj, args);
            case Id_loginAndWait: return loginAndWait(cx, thisObj, args);
        }

        // Reached only for a tagged id with no case above; the message is just the id number.
        throw new IllegalArgumentException(String.valueOf(id));
    }
}
