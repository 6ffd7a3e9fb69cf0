/*
 * Decides once, when the class loads, which camera quirks apply to the running device, and keeps
 * them for lookup. Each check compares build fields against one quirk's criteria and adds one
 * instance on a match. get() then queries the resulting Quirks by class.
 */
package app.device;

import android.os.Build;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import androidx.camera.core.impl.Quirk;
import androidx.camera.core.impl.Quirks;

public class QuirkRegistry {
    public static final Quirks registry;

    // Picks the quirks that apply to this device by device name, brand and model
    static {
        List<Quirk> quirks = new ArrayList<>();

        // The device name is lowercased with the default locale before lookup, so only lowercase
        // entries in deviceNames can match.
        if (DeviceNameQuirk.deviceNames.contains(Build.DEVICE.toLowerCase(Locale.getDefault()))) {
            quirks.add(new DeviceNameQuirk());
        }

        if (("HUAWEI".equalsIgnoreCase(Build.BRAND) && "SNE-LX1".equalsIgnoreCase(Build.MODEL)) ||
                ("HONOR".equalsIgnoreCase(Build.BRAND) && "STK-LX1".equalsIgnoreCase(Build.MODEL))) {
            quirks.add(new HonorHuaweiQuirk());
        }

        // Brand and model are uppercased with Locale.US, so only uppercase entries in modelNames
        // can match.
        if ("SAMSUNG".equals(Build.BRAND.toUpperCase(Locale.US)) && SamsungQuirk.modelNames.contains(Build.MODEL.toUpperCase(Locale.US))) {
            quirks.add(new SamsungQuirk());
        }

        registry = new Quirks(quirks);
    }

    public static <T extends Quirk> T get(Class<T> key) {
        return registry.get(key);
    }
}
