/*
 * Returns a random UUID with its dashes removed: 32 lowercase hex characters, different on each
 * call.
 */
package com.alrerix.package_.util;

import java.util.UUID;

/**
 * 生成新的设备号（首次运行、文件和偏好设置里都没有时）
 */
public class DeviceIdGenerator {
    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
