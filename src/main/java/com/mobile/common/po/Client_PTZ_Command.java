/*
 * Mutable holder of three public ints: cmd, speed and param.
 */
package com.mobile.common.po;

public class Client_PTZ_Command {
	public int cmd;
	public int speed;
	public int param;
}
