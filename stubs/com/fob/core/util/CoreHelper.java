// Stand-in for the fob core library: a helper object that its callers only create.
package com.fob.core.util;

public class CoreHelper {
}
