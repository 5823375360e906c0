/*
 * Mutable holder of three public ints for a talk session, with no behaviour.
 */
package com.mobile.common.po;

public class TalkInfo {
	public int factory_index;
	public int m_blCapture;
	public int m_blPlay;
}
