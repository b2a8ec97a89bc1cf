package cn.privorio.toolkits;

import java.io.BufferedReader;
import java.io.FileReader;

public class DeviceLibrary {
    /**
     * The device's available memory in MB, read from /proc/meminfo; 0 when it cannot be read.
     */
    public static float getMemoryFree() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemAvailable:")) {
                    return Long.parseLong(line.replaceAll("\\D", "")) / 1024f;
                }
            }
        } catch (Exception ignore) {
        }
        return 0;
    }
}
