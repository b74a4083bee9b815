/*
 * Uploads a stream to Aliyun OSS and builds the object's download address from settings that the
 * caller passes in a map. Each call builds its own OSSClient from those settings, so no connection
 * state is held between calls.
 */
package com.brivinia.customer.service.impl;

import com.aliyun.oss.OSSClient;
import com.brivinia.customer.service.AliyunInterface;
import com.brivinia.customer.service.ConfigService;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AliyunInterfaceImpl implements AliyunInterface {

    @Autowired
    private ConfigService configService;
    @Override
    public String uploadFile(InputStream inputStream,String key, Map<String, String> mapProperties) throws UnsupportedEncodingException {
        String accessKeyId = mapProperties.get("aliyun.accesskey.id");
        String accessKeySecret = mapProperties.get("aliyun.accesskey.secret");
        String ossEndPoint = mapProperties.get("aliyun.oss.endpoint");
        String ossBucket = mapProperties.get("aliyun.oss.bucket");
        String ossDownloadUrl = mapProperties.get("aliyun.oss.download.url");
        OSSClient client = new OSSClient(ossEndPoint, accessKeyId, accessKeySecret);
        client.putObject(ossBucket, key, inputStream);
        // The address joins the download base, the bucket and the key with slashes, so base D,
        // bucket B and key K give D/B/K. A missing map entry shows up as the text null.
        return ossDownloadUrl + "/" + ossBucket + "/" + key;
    }
}
