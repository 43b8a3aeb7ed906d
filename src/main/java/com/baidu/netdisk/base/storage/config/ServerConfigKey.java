/*
 * Holds config identifiers in two forms: an enum of eight config types, and string key constants
 * split into a Public group of two and a Private group of six. Each enum value has a same-named
 * constant in exactly one group, though no code here links them.
 */
package com.baidu.netdisk.base.storage.config;

public abstract class ServerConfigKey {

    /**
     * SystemLimitConfig.getInstance calls this with SYSTEM_LIMIT and passes the returned string to
     * its constructor as JSON text.
     */
    public static String resolveKey(ServerConfigType type) {
        return "";
    }

    public enum ServerConfigType {
        SYSTEM_LIMIT,
        PRIVILEGE,
        LOGIN_INFO,

        FREE_PRIVILEGE,
        ACCOUNT_MANAGER,
        SERVICE_CHANNEL_CONFIG,
        EXTERNAL_COMPONENT_CONFIG,
        PRIVILEGE_EXEMPTION
    }

    public interface GlobalServerEncryptConfigKey {
        public interface Public {
            String LOGIN_INFO = "public_login_info";
            String PRIVILEGE_EXEMPTION = "public_privilege_exemption";
        }

        public interface Private {
            String SYSTEM_LIMIT = "private_system_limit";
            String FREE_PRIVILEGE = "private_free_privilege";
            String PRIVILEGE = "private_privilege";
            String ACCOUNT_MANAGER = "private_account_manager";
            String SERVICE_CHANNEL_CONFIG = "private_service_channel_config";
            String EXTERNAL_COMPONENT_CONFIG = "private_external_component_config";
        }

    }
}
