/*
 * Lists seven alert kinds, from device limit and connectivity to custom.
 */
package com.ixreren.util;

public enum AlertType {
    DEVICE_LIMIT,
    NO_CONNECTIVITY,
    DISABLED_CONNECTIVITY,
    MOBILE_DOWNLOADS_DISABLED,
    GENERAL_ERROR,
    HUAWEI_NOTIFICATIONS,
    CUSTOM
}
