package com.brivinia.customer.product.start;

import com.brivinia.customer.product.start.utils.RestTemplateUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Collections;

/**
 * 产品校验:由客户中心判断本机地址是否属于有效产品的服务器
 */
public class ProductValidation {

    /**
     * @param url 客户中心应用校验地址,{ip}为本机地址
     * @return 客户中心是否认可该地址
     */
    public static boolean checkIPisValid(String url, String ip) {
        Response res = RestTemplateUtils.rt.getForObject(url, Response.class, ip);
        return res != null && Boolean.TRUE.equals(res.getData());
    }

    /**
     * 本机网卡上的IPv4地址,优先公网地址,其次内网地址
     */
    public static String getPublicNetIP() {
        String siteLocal = null;
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!(address instanceof Inet4Address) || address.isLoopbackAddress() || address.isLinkLocalAddress()) {
                        continue;
                    }
                    if (!address.isSiteLocalAddress()) {
                        return address.getHostAddress();
                    }
                    if (siteLocal == null) {
                        siteLocal = address.getHostAddress();
                    }
                }
            }
            return siteLocal != null ? siteLocal : InetAddress.getLocalHost().getHostAddress();
        } catch (SocketException | UnknownHostException e) {
            throw new IllegalStateException("读取本机地址失败！", e);
        }
    }
}
