/*
 * Declares no constants or methods, only an empty public constructor.
 */
package net.calvivik.appswitch;

public final class ConstantsHolder {


	public ConstantsHolder() {
	}
}
