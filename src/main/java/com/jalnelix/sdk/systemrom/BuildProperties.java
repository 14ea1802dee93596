/*
 * Loads the build properties file once, in the private constructor reached through newInstance,
 * into a Properties table. Later lookups read that in-memory copy and never reread the file. The
 * stream is closed in finally even if load fails, and getValue returns null for an absent key.
 */
package com.jalnelix.sdk.systemrom;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 读取 /system/build.prop，读不到时 newInstance 抛出 IOException
 */
public class BuildProperties implements BuildMap {

    private final Properties properties;

    private BuildProperties() throws IOException {
        properties = new Properties();
        InputStream in = new FileInputStream(new File("/system/build.prop"));
        try {
            properties.load(in);
        } finally {
            in.close();
        }
    }

    public static BuildProperties newInstance() throws IOException {
        return new BuildProperties();
    }

    @Override
    public boolean containsKey(String key) {
        return properties.containsKey(key);
    }

    @Override
    public String getValue(String key) {
        return properties.getProperty(key);
    }
}
