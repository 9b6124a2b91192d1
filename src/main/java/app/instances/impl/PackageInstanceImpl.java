/*
 * Holds the context and package name it was built with. Both are fixed at construction, and the
 * class adds no methods to PackageInstanceProvider.
 */
package app.instances.impl;

import android.content.Context;

import app.instances.PackageInstanceProvider;

/**
 * The instance PackageInstanceProvider keeps for one package name.
 */
public class PackageInstanceImpl extends PackageInstanceProvider {
    private final Context context;
    private final String packageName;

    public PackageInstanceImpl(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }
}
