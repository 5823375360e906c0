/*
 * Empty class with no fields or methods; only its type exists.
 */
package com.mobile.common.vo;

public class SearchFileTime {
}
