/*
 * Checks that PackageInstanceProvider caches one instance per package name. Asking twice for the
 * app's own package, or asking for it by name, gives the same object. A different package name
 * gives a separate one.
 */
package app.instances;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageInstanceProviderTest {

    @Test
    public void onePackageKeepsOneInstanceAndAnotherPackageGetsItsOwn() {
        Context context = RuntimeEnvironment.getApplication();
        PackageInstanceProvider instance = PackageInstanceProvider.getInstance(context);
        assertSame(instance, PackageInstanceProvider.getInstance(context));
        assertSame(instance, PackageInstanceProvider.getInstanceForPackage(context, context.getPackageName()));
        // com.example.other is not installed, so this also shows that a new instance is made for
        // any name without checking the package manager.
        assertNotSame(instance, PackageInstanceProvider.getInstanceForPackage(context, "com.example.other"));
    }
}
