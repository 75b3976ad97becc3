/*
 * Names the starting mode that LoginActivity reads from its "action" intent extra.
 */
package com.ixberel.swag.feature.login;

public enum LoginAction {

	REGISTER,
	LOGIN,
	SMS
}
