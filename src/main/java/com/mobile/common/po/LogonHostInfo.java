package com.mobile.common.po;

/**
 * 登录主机参数
 */
public class LogonHostInfo {
}
