/*
 * Reads a classpath properties resource into a plain String map; Start.getSysConfig uses it for
 * LOCAL starts, whose entries then become system properties.
 */
package com.brivinia.customer.product.start;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.function.Function;

public class LocalObtainSysProperties implements Function<String,Map<String,String>> {

    @Override
    public Map<String, String> apply(String configFileName) {
        // Read as UTF-8 so non-ASCII values load correctly. A missing file or an IOException
        // yields an empty map instead of an exception.
        try (InputStream is = ClassLoader.getSystemResourceAsStream(configFileName)) {
            if (is == null) {
                // Thrown so that a missing resource takes the same catch path as a read error.
                throw new FileNotFoundException(configFileName);
            }
            Properties properties = new Properties();
            properties.load(new InputStreamReader(is, "utf-8"));
            Map<String,String> map = new HashMap<>(64);
            // stringPropertyNames skips any entry whose key or value is not a String.
            for(String key : properties.stringPropertyNames()){
                map.put(key,properties.getProperty(key));
            }
            return map;
        } catch (IOException e) {
            e.printStackTrace();
            // This empty map is immutable, unlike the HashMap returned on success.
            return Collections.emptyMap();
        }
    }
}
