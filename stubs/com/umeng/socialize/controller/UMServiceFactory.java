// Stand-in for the social share and sign-in SDK, which no registry serves: hands out one service a name.
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {

    private static final Map<String, UMSocialService> services = new HashMap<String, UMSocialService>();

    public static synchronized UMSocialService getUMSocialService(String name) {
        UMSocialService service = services.get(name);
        if (service == null) {
            service = new UMSocialService();
            services.put(name, service);
        }
        return service;
    }
}
