// Stand-in for the JPush SDK (not the real one): a command result.
package cn.jpush.android.api;

import java.io.Serializable;

/**
 * Has no fields, unlike the SDK's CmdMessage, which carries the command and its result.
 */
public class CmdMessage implements Serializable {
}
