package ru.ixdaza.tkiosk

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable

/**
 * AppLauncher on the system PackageManager: null for a package that is not installed or has no
 * launch intent.
 */
class RealAppLauncher(private val packageManager: PackageManager) : AppLauncher {

    /**
     * Null when the package is missing or has no launcher activity; callers then show "App not
     * found".
     */
    override fun getLaunchIntent(packageName: String): Intent? =
        packageManager.getLaunchIntentForPackage(packageName)

    override fun getAppInfo(packageName: String): ApplicationInfo? =
        try {
            // Flags 0 asks for no extra metadata. A missing package becomes null instead of an
            // exception.
            packageManager.getApplicationInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }

    /**
     * The label is a CharSequence, and toString drops any styling.
     */
    override fun getAppLabel(appInfo: ApplicationInfo): String =
        packageManager.getApplicationLabel(appInfo).toString()

    override fun getAppIcon(appInfo: ApplicationInfo): Drawable =
        packageManager.getApplicationIcon(appInfo)
}
