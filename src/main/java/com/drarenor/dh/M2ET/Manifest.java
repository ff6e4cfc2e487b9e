/*
 * Holds custom Android permission names as string constants, so other code can refer to them
 * without retyping the literals.
 */
package com.drarenor.dh.M2ET;

public final class Manifest { 
	/**
	 * Each value is the package name, then ".permission.", then the constant's own name, which
	 * keeps these permissions specific to this package.
	 */
	public static final class permission {
		public static final java.lang.String JPUSH_MESSAGE="com.drarenor.dh.M2ET.permission.JPUSH_MESSAGE";
		public static final java.lang.String MIPUSH_RECEIVE="com.drarenor.dh.M2ET.permission.MIPUSH_RECEIVE";
		public static final java.lang.String PROCESS_PUSH_MSG="com.drarenor.dh.M2ET.permission.PROCESS_PUSH_MSG";
		public static final java.lang.String PUSH_PROVIDER="com.drarenor.dh.M2ET.permission.PUSH_PROVIDER";
		public static final java.lang.String PUSH_WRITE_PROVIDER="com.drarenor.dh.M2ET.permission.PUSH_WRITE_PROVIDER";
	}
}
