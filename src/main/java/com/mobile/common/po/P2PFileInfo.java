/*
 * Empty class with no fields or methods; only its type exists.
 */
package com.mobile.common.po;

public class P2PFileInfo {
}
