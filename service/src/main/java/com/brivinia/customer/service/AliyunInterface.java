package com.brivinia.customer.service;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 阿里云服务器交互
 *
 */
public interface AliyunInterface {

    /**
     * 发送文件到指定位置
     *
     * @param input         文件输入流
     * @param objectFolders 文件目录，eg：folder1/folder2
     * @param entitymap     文件相关参数
     * @return 上传结果
     * @throws UnsupportedEncodingException
     */
    String uploadFile(InputStream input, String objectFolders, Map<String, String> entitymap) throws UnsupportedEncodingException;


}
