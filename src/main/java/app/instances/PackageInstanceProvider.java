/*
 * Keeps one PackageInstanceProvider per package name in a static map, creating a
 * PackageInstanceImpl the first time a name is asked for and returning that same object
 * afterwards. getInstance switches to the application context when there is one and keys on its
 * package name.
 */
package app.instances;

import android.content.Context;

import app.instances.impl.PackageInstanceImpl;
import app.scope.ScopedInstance;

import java.util.HashMap;
import java.util.Map;

public abstract class PackageInstanceProvider implements ScopedInstance {
    /**
     * Keyed by package name; entries are never removed, and the map is read and written only while
     * holding lock.
     */
    private static final Map<String, PackageInstanceProvider> instances = new HashMap<>();

    private static final Object lock = new Object();

    public static PackageInstanceProvider getInstance(Context context) {
        Context applicationContext = context.getApplicationContext();

        // Prefer the application context when one is available.
        if (applicationContext != null) {
            context = applicationContext;
        }

        return getInstanceForPackage(context, context.getPackageName());
    }

    public static PackageInstanceProvider getInstanceForPackage(Context context, String packageName) {

        // The lookup and the insert share one synchronized block, so concurrent first calls for a
        // package create a single instance; only the context from that first call reaches the
        // constructor.
        synchronized (lock) {
            PackageInstanceProvider instance = instances.get(packageName);

            if (instance == null) {
                instance = new PackageInstanceImpl(context, packageName);
                instances.put(packageName, instance);
            }

            return instance;
        }
    }
}
